/*
 * Shows a form for creating or editing the product (Sku) passed in the launching Intent. It then
 * sends either the whole product or only its changed fields to the server. initViews reads the
 * extras, hides rows per category and prefills the inputs; when the product has a uuid it also
 * loads detail, pictures and regions. collectChanges records differences between the inputs and
 * the Sku in updateParams before collectInput copies the inputs into the Sku, because the copy
 * would erase those differences. After saving, the screen either shares to WeChat or finishes,
 * depending on editOrNew and the launch source.
 */
package com.melmeria.nmp.sku.activity;

import app.util.AppUtils2;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.ind.activity.IndActivityNew;
import com.melmeria.nmp.mix.activity.SelectLocalPicsOrTakePics;
import com.melmeria.nmp.mix.model.BorderLinearLayout;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.adapter.SelectableAreaAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPic;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.sku.model.SkuUuid;
import com.google.gson.Gson;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.ViewHelper.NoScrollGridView;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SkuNewOrEditActivityNew extends ToolBarActivity {

    private static final String TAG = "SkuNewOrEditActivityNew";
    /**
     * Filled by ButterKnife.bind in onCreate. Every one is null before that call, so nothing that
     * touches them may run earlier.
     */
    @Bind(R.id.grid_channel)
    NoScrollGridView channelGrid;
    @Bind(R.id.sku_upload_img)
    ImageView skuUploadImg;
    @Bind(R.id.img_has_left)
    TextView imgHasLeft;
    @Bind(R.id.btn_pub)
    TextView btnPub;

    /**
     * Three type buttons, wired up only for categories 2 and 10. Their look is driven entirely by
     * selectedType through updateTypeButtons.
     */
    @Bind(R.id.type1)
    TextView type1;
    @Bind(R.id.type2)
    TextView type2;
    @Bind(R.id.type3)
    TextView type3;

    @Bind(R.id.edt_sku_name)
    EditText edtSkuName;
    @Bind(R.id.edt_sku_adv)
    EditText edtSkuAdv;
    @Bind(R.id.edt_sku_dosage_form)
    EditText edtSkuDosageForm;
    @Bind(R.id.edt_sku_specs)
    EditText edtSkuSpecs;
    @Bind(R.id.edt_sku_factory)
    EditText edtSkuFactory;
    @Bind(R.id.edt_sku_licnese_num)
    EditText edtSkuLicenseNum;
    @Bind(R.id.edt_sku_patent)
    EditText edtSkuPatent;
    @Bind(R.id.edt_sku_price)
    EditText edtSkuPrice;
    @Bind(R.id.edt_sku_charge_code)
    EditText edtSkuChargeCode;
    @Bind(R.id.edt_sku_brand)
    EditText edtSkuBrand;

    /**
     * Required-field markers. collectInput treats an input as required only while both its marker
     * and its row are visible, and isAreaSet checks the region only while xArea is visible.
     */
    @Bind(R.id.x_specs)
    TextView xSpecs;
    @Bind(R.id.x_dosage_form)
    TextView xDosageForm;
    @Bind(R.id.x_factory)
    TextView xFactory;
    @Bind(R.id.x_patent)
    TextView xPatent;
    @Bind(R.id.x_charge_code)
    TextView xChargeCode;
    @Bind(R.id.x_brand)
    TextView xBrand;
    @Bind(R.id.x_area)
    TextView xArea;

    /**
     * Rows that setupForm hides or shows per category. Hiding a row also makes its input optional
     * in collectInput.
     */
    @Bind(R.id.lay_specs)
    BorderLinearLayout laySpecs;
    @Bind(R.id.lay_dosage_form)
    BorderLinearLayout layDosageForm;
    @Bind(R.id.lay_factory)
    BorderLinearLayout layFactory;
    @Bind(R.id.lay_licnese_num)
    BorderLinearLayout layLicenseNum;
    @Bind(R.id.lay_patent)
    BorderLinearLayout layPatent;
    @Bind(R.id.lay_price)
    BorderLinearLayout layPrice;
    @Bind(R.id.lay_charge_code)
    BorderLinearLayout layChargeCode;
    @Bind(R.id.lay_brand)
    BorderLinearLayout layBrand;
    @Bind(R.id.lay_yi_bao)
    LinearLayout layYiBao;

    @Bind(R.id.lay_ind)
    RelativeLayout layInds;
    @Bind(R.id.lay_sale)
    RelativeLayout layManager;

    @Bind(R.id.ll_more_info)
    LinearLayout llMoreInfo;
    @Bind(R.id.bt_more_info)
    TextView btMoreInfo;

    @Bind(R.id.go_to_inds)
    TextView goToInds;
    @Bind(R.id.ind_has_set)
    TextView indHasSet;
    @Bind(R.id.sku_ad_msg)
    EditText skuAdMsg;
    @Bind(R.id.go_to_area)
    TextView goToArea;
    @Bind(R.id.area_has_set)
    TextView areaHasSet;
    @Bind(R.id.go_to_yi_bao)
    TextView goToYiBao;

    /**
     * Created once in setupChannelGrid and used by selectChannels, which ticks items on it.
     */
    private SelectableAreaAdapter channelAdapter;
    private List<OptionItem> channelItems = new ArrayList<>();
    /**
     * Channel ids currently ticked. selectChannels replaces this list with the Sku's own list, and
     * collectInput stores it back into the Sku, so both can end up being the same list object.
     */
    private ArrayList<Integer> selectedChannelIds = new ArrayList<>();
    /**
     * Copy of the channels the Sku arrived with, filled by addAll so later ticking does not change
     * it. collectChanges compares the current selection against this copy.
     */
    private ArrayList<Integer> originalChannelIds = new ArrayList<>();
    /**
     * 0 means no type is chosen; 1 to 3 correspond to the three type buttons.
     */
    private int selectedType = 0;

    /**
     * Region entries returned by loadSkuPros. collectAreaIds derives areaIds from them.
     */
    private List<SkuPro> skuProList;

    /**
     * The product being edited. collectInput copies the inputs into it, and it is the body that
     * publishSkuV2 posts.
     */
    private Sku sku;
    /**
     * Server detail of the product, or the Sku itself when it has no uuid. The department, region
     * and ad-message views and the screens they open read it.
     */
    private Sku detailSku;
    /**
     * Province ids that goToYiBao needs before it opens. They are set by region events or by
     * collectAreaIds.
     */
    private ArrayList<Integer> areaIds;
    /**
     * True when pictures were changed in the picker. It counts as an unsaved change on its own and
     * stops server pictures from replacing the chosen ones.
     */
    private boolean imgRePut = false;

    private AlertDialog unsavedDialog;
    /**
     * 0 for a new product and any other value for an edit. It changes only the publish label and
     * what finishAfterSave does.
     */
    private int editOrNew;
    /**
     * Changed values keyed by server field name. Entries are only ever added or overwritten, never
     * removed, and updateSku sends the whole map.
     */
    private HashMap<String, Object> updateParams = new HashMap<>();
    /**
     * Launch source. The value meeting_sku_add makes finishAfterSave post MeetingSkuAdded and
     * close instead of sharing.
     */
    private String fromSource;
    /**
     * Scaled local picture, kept so loadThumb can reuse it for the share thumbnail instead of
     * loading the picture again.
     */
    private Bitmap skuBitmap;
    // true while the request for a new sku uuid is running
    private boolean uuidRequesting = false;

    @Override
    protected int getLayoutResource() {
        return 2131427469;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // The toolbar up button goes through onBackPressed, so it gets the same
            // unsaved-changes check. Every item is reported as handled by returning true.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // collectChanges also writes any differences into updateParams, so even a back press
        // updates the map. Pictures changed in the picker count as unsaved on their own.
        if (collectChanges() || imgRePut) {

            // The dialog is built on the first back press that has changes and is reused
            // afterwards.
            if (unsavedDialog == null) {
                showUnsavedDialog();
            }
            unsavedDialog.show();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initViews, which reads and sets the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Closes an unsaved dialog that is still open while the activity goes away.
        if (!isDestroyedCompatible() && unsavedDialog != null)
            unsavedDialog.cancel();
        super.onDestroy();
    }

    /**
     * Event bus callback delivered on the main thread, because it changes views. Type 1 carries a
     * department count and type 3 the chosen region; other types are ignored.
     */
    public void onEventMainThread(FilterState filterState) {
        switch (filterState.getType()) {
        case 1:
            if (filterState.getCount() > 0) {
                // A count of 4 gives 已设置4个科室 (4 departments set); zero or less gives 未设置 (not
                // set).
                String s = "已设置" + filterState.getCount() + "个科室";
                indHasSet.setText(s);
            } else {
                indHasSet.setText("未设置");
            }
            break;
        case 3:
            // Area ids from the region screen replace any ids that collectAreaIds derived earlier.
            areaIds = filterState.getSelectedIds();
            // Page holds the province count and total holds the city count. Page 2 with total 5
            // gives 已设置2个省5个市, while page 0 with total 0 falls back to the flag, which shows
            // either 已设置 or 未设置; isAreaSet later reads that exact text.
            if (filterState.getPage() > 0) {
                if (filterState.getTotal() > 0) {
                    String s = "已设置" + filterState.getPage() + "个省" + filterState.getTotal() + "个市";
                    areaHasSet.setText(s);
                } else {
                    String s = "已设置" + filterState.getPage() + "个省";
                    areaHasSet.setText(s);
                }
            } else {
                if (filterState.getTotal() > 0) {
                    String s = "已设置" + filterState.getTotal() + "个市";
                    areaHasSet.setText(s);
                } else {
                    if (filterState.isFlagged()) {
                        areaHasSet.setText("已设置");
                    } else {
                        areaHasSet.setText("未设置");
                    }
                }
            }
        }
    }

    private void initViews() {
        Intent intent = getIntent();
        sku = (Sku) intent.getSerializableExtra("sku");
        // Absent extras default to no picture change, a new product (0), no source and, below, an
        // empty map.
        imgRePut = intent.getBooleanExtra("imgRePut", false);
        editOrNew = intent.getIntExtra("editOrNew", 0);
        fromSource = intent.getStringExtra("from");
        // Unchecked cast of the map passed in by the launcher. An absent extra yields a fresh map
        // instead.
        updateParams = (HashMap<String, Object>) intent.getSerializableExtra("updateParams");
        if (updateParams == null) {
            updateParams = new HashMap<>();
        }
        // Pictures chosen in the picker are always resent. The list is serialised with Gson and
        // reparsed into a fastjson array, which is stored under the key imgs.
        if (imgRePut) {
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(new Gson().toJson(sku.getImgs()));
            updateParams.put("imgs", jsonArray);
        }
        // Remembers the starting channels. The catch absorbs any exception here, including one
        // from a missing sku, which the check below then reports.
        try {
            if (!AppUtils2.isListEmpty(sku.getChannels())) {
                originalChannelIds.clear();
                originalChannelIds.addAll(sku.getChannels());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every later step needs sku. Without it a toast is shown and setup stops, leaving the
        // form unfilled.
        if (sku == null) {
            ToastUtils.showImageToast(mContext, "参数错误，请重试", 2131231010, 3000);
            return;
        }
        // The first picture is shown from its local path when it has one, scaled by
        // loadScaledBitmap with 600. Otherwise it is loaded from its remote ad picture.
        if (!AppUtils2.isListEmpty(sku.getSkuPicList())) {
            SkuPic skuPic = sku.getSkuPicList().get(0);
            if (!TextUtils.isEmpty(skuPic.getPath())) {
                skuBitmap = AppUtils2.loadScaledBitmap(skuPic.getPath(), 600.0F);
                if (skuBitmap != null) {
                    skuUploadImg.setImageBitmap(skuBitmap);
                }
            } else {
                Picasso.with(mContext).load(skuPic.getAdPic()).into(skuUploadImg);
            }
        }
        // Counter of chosen pictures out of five; for example, 3 pictures show 3/5.
        if (!AppUtils2.isListEmpty(sku.getImgs())) {
            String more = sku.getImgs().size() + "/5";
            imgHasLeft.setText(more);
        }
        // When the first picture has a remote ad picture, that image is also loaded into the same
        // view.
        if (!AppUtils2.isListEmpty(sku.getSkuPicList()) && !TextUtils.isEmpty(sku.getSkuPicList().get(0).getAdPic())) {
            Picasso.with(mContext).load(sku.getSkuPicList().get(0).getAdPic()).into(skuUploadImg);
        }
        setupChannelGrid();
        setupForm();
        // Without a uuid the product exists only locally and serves as its own detail. Otherwise
        // the detail is fetched behind a loading dialog.
        if (TextUtils.isEmpty(sku.getUuid())) {
            detailSku = sku;
        } else {
            showLoadingDialog(2131427951, 0, true);
            loadSkuDetail();
        }
        skuUploadImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes must be collected before collectInput copies the inputs into sku;
                // afterwards each input would compare equal to itself.
                final boolean needRePut = collectChanges();

                collectInput(false);

                // The picker receives the updated sku and map, and this screen finishes. From here
                // on, the edit state lives only in what is passed along.
                SelectLocalPicsOrTakePics.launch(mContext, sku, editOrNew, needRePut, updateParams, fromSource);
                finish();
            }
        });
        btMoreInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Required fields are checked first, then the product is posted once to obtain a
                // uuid. uuidRequesting blocks repeated taps until the request ends, and the greyed
                // button shows that it is busy.
                if (collectInput(true)) {
                    if (!uuidRequesting) {
                        showLoadingDialog(2131427951, 0, false);
                        requestSkuUuid();
                        uuidRequesting = true;
                        setTextHighlight(btMoreInfo, uuidRequesting);
                    }
                } else {
                    ToastUtils.showImageToast(mContext, "*项必填", 2131231010, 3000);
                }

            }
        });
        if (editOrNew == 1) {
            btnPub.setText("保    存");
        }
    }

    /**
     * Copies each non-empty input into sku. With check true it returns false at the first empty
     * required field, but fields earlier in the order have already been written. With check false
     * it never rejects and always returns true.
     */
    private boolean collectInput(boolean check) {
        if (TextUtils.isEmpty(edtSkuName.getText())) {
            if (check) return false;
        } else {
            sku.setName(edtSkuName.getText().toString().trim());
        }
        if (TextUtils.isEmpty(edtSkuAdv.getText())) {
            if (check) return false;
        } else {
            sku.setAdva(edtSkuAdv.getText().toString());
        }
        // Specs, dosage form, factory and brand are required only while both their marker and
        // their row are visible, which setupForm decides per category.
        if (TextUtils.isEmpty(edtSkuSpecs.getText())) {
            if (xSpecs.getVisibility() == View.VISIBLE && laySpecs.getVisibility() == View.VISIBLE) {
                if (check) return false;
            }
        } else {
            sku.setSpecs(edtSkuSpecs.getText().toString());
        }
        if (TextUtils.isEmpty(edtSkuDosageForm.getText())) {
            if (xDosageForm.getVisibility() == View.VISIBLE && layDosageForm.getVisibility() == View.VISIBLE) {
                if (check) return false;
            }
        } else {
            sku.setDosageForm(edtSkuDosageForm.getText().toString());
        }

        if (TextUtils.isEmpty(edtSkuFactory.getText())) {
            if (xFactory.getVisibility() == View.VISIBLE && layFactory.getVisibility() == View.VISIBLE) {
                if (check) return false;
            }
        } else {
            sku.setFactory(edtSkuFactory.getText().toString());
        }

        // Price is optional in every category and is copied only when entered.
        if (!TextUtils.isEmpty(edtSkuPrice.getText())) {
            sku.setPrice(edtSkuPrice.getText().toString());
        }
        if (TextUtils.isEmpty(edtSkuBrand.getText())) {
            if (xBrand.getVisibility() == View.VISIBLE && layBrand.getVisibility() == View.VISIBLE) {
                if (check) return false;
            }
        } else {
            sku.setBrand(edtSkuBrand.getText().toString());
        }
        // At least one channel is required. The list itself is stored on sku, not a copy of it.
        if (AppUtils2.isListEmpty(selectedChannelIds)) {
            if (check) return false;
        } else {
            sku.setChannels(selectedChannelIds);
        }
        // The type is required only while the type selector is visible, which setupForm arranges
        // for categories 2 and 10.
        if (layManager.getVisibility() == View.VISIBLE) {
            if (selectedType > 0) {
                sku.setType(selectedType);
            } else {
                if (check) return false;
            }
        }
        //更多信息
        if (edtSkuLicenseNum.getText() != null) {
            // These optional fields are copied even when empty, so clearing an input also clears
            // the value on sku.
            sku.setLicenseNum(edtSkuLicenseNum.getText().toString());
        }
        if (edtSkuPatent.getText() != null) {
            sku.setPatent(edtSkuPatent.getText().toString());
        }
        if (edtSkuChargeCode.getText() != null) {
            sku.setChargeCode(edtSkuChargeCode.getText().toString());
        }
        if (skuAdMsg.getText() != null) {
            sku.setAdMsg(skuAdMsg.getText().toString());
        }
        return true;
    }


    /**
     * Greys a view while a request is pending and restores the other colour afterwards. It is used
     * on btnPub around publish and update calls.
     */
    private void setViewHighlight(boolean highlight, View view) {
        if (highlight) {
            view.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {
            view.setBackgroundColor(getResources().getColor(2131099695));
        }
    }

    /**
     * Same colours as setViewHighlight, used for the more-info button while uuidRequesting is set.
     */
    private void setTextHighlight(TextView textView, boolean b) {
        if (b) {
            textView.setBackgroundColor(getResources().getColor(R.color.grey));
        } else {
            textView.setBackgroundColor(getResources().getColor(2131099695));
        }
    }

    /**
     * Fetches the server copy of the product, then, in order, picks pictures, reveals the
     * more-info section, binds the detail views and loads regions. Without a uuid the same steps
     * run on the local sku.
     */
    private void loadSkuDetail() {
        if (!TextUtils.isEmpty(sku.getUuid())) {
            RetrofitClient.getInstance()
                    .create(SkuService.class)
                    .getSkuDetail(AuthPrefs.create(mContext).getAuthHeader(), sku.getUuid(),
                            AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().<Sku>bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<Sku>() {
                        @Override
                        public void onSuccess(Sku sku) {
                            dismissLoadingDialog();
                            detailSku = sku;
                            // The callback parameter hides the field, so the outer sku is named
                            // explicitly. Server pictures are adopted only when there are no local
                            // ones and the picker did not change them.
                            if (AppUtils2.isListEmpty(SkuNewOrEditActivityNew.this.sku.getSkuPicList()) &&
                                    !imgRePut) {
                                SkuNewOrEditActivityNew.this.sku.setSkuPicList(sku.getSkuPicList());
                            }
                            loadSkuImage();
                            llMoreInfo.setVisibility(View.VISIBLE);
                            btMoreInfo.setVisibility(View.GONE);
                            bindDetailViews();
                            loadSkuPros();
                        }

                        @Override
                        public void handleError(StatusResult error) {
                            // On failure the loading dialog closes and the more-info section stays
                            // hidden.
                            dismissLoadingDialog();
                            showRestError(error);
                        }
                    });
        } else {
            dismissLoadingDialog();
            detailSku = sku;
            loadSkuImage();
            llMoreInfo.setVisibility(View.VISIBLE);
            btMoreInfo.setVisibility(View.GONE);
            bindDetailViews();
            loadSkuPros();
        }
    }

    /**
     * Rebuilds areaIds as the distinct province ids in skuProList, in first-seen order; for
     * example, provinces 11, 11, 12 give [11, 12]. An empty or missing list leaves areaIds
     * unchanged.
     */
    private void collectAreaIds() {
        if (skuProList != null && skuProList.size() > 0) {
            areaIds = new ArrayList<>();
            for (SkuPro skuPro : skuProList) {
                boolean putIn = true;
                for (Integer id : areaIds) {
                    // Ids are compared with equals, so boxed values match by value rather than by
                    // identity.
                    if (skuPro.getProvArea().getId().equals(id)) {
                        putIn = false;
                    }
                }
                if (putIn) {
                    areaIds.add(skuPro.getProvArea().getId());
                }
            }
        }
    }

    private void showUnsavedDialog() {
        // Builds the reminder dialog. The negative button discards changes by finishing, and the
        // positive button only closes the dialog so the user can press publish.
        AlertDialog.Builder builder = AppUtils.createAlertDialogBuilder(mContext);
        builder.setTitle("温馨提示");
        builder.setMessage("修改尚未保存，点击底部发布按钮发布产品");
        builder.setNegativeButton("放弃修改", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setPositiveButton("去发布", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        unsavedDialog = builder.create();
    }

    /**
     * Loads region entries for the product's uuid. On success it derives areaIds, which goToYiBao
     * requires before it opens.
     */
    private void loadSkuPros() {
        RetrofitClient.getInstance()
                .create(SkuService.class)
                .listSkuAreasV2(AuthPrefs.create(mContext).getAuthHeader(), sku.getUuid(),
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<List<SkuPro>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<SkuPro>>() {
                    @Override
                    public void onSuccess(List<SkuPro> skuPros) {
                        skuProList = skuPros;
                        collectAreaIds();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    private void setupChannelGrid() {
        // The adapter is created once and kept across calls.
        if (channelAdapter == null) {
            channelAdapter = new SelectableAreaAdapter(mContext);
        }
        channelAdapter.setItems(buildChannelItems());
        channelGrid.setAdapter(channelAdapter);
        channelGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OptionItem item = channelAdapter.getItem(position);
                // Tapping an item toggles it and keeps selectedChannelIds in step. getId yields an
                // Integer, so remove deletes that value rather than an index.
                if (item.isSelect()) {
                    item.setSelect(false);
                    selectedChannelIds.remove(item.getId());
                } else {
                    item.setSelect(true);
                    selectedChannelIds.add(item.getId());
                }
                channelAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setupForm() {
        // Adjusts rows and markers to the product category. Categories not listed keep the
        // layout's defaults, and categories 2 and 10 get identical treatment.
        switch (sku.getCategory()) {
        case 1:
            layPrice.setVisibility(View.GONE);
            layBrand.setVisibility(View.GONE);
            break;
        // Shows the patent and charge-code rows without markers, so both stay optional, and turns
        // on the type selector with its click handling.
        case 2:
            layPrice.setVisibility(View.GONE);
            layBrand.setVisibility(View.GONE);
            layDosageForm.setVisibility(View.GONE);
            layPatent.setVisibility(View.VISIBLE);
            layChargeCode.setVisibility(View.VISIBLE);
            xPatent.setVisibility(View.GONE);
            xChargeCode.setVisibility(View.GONE);
            layManager.setVisibility(View.VISIBLE);
            bindTypeClicks();
            break;
        case 10:
            layPrice.setVisibility(View.GONE);
            layBrand.setVisibility(View.GONE);
            layDosageForm.setVisibility(View.GONE);
            layPatent.setVisibility(View.VISIBLE);
            layChargeCode.setVisibility(View.VISIBLE);
            xPatent.setVisibility(View.GONE);
            xChargeCode.setVisibility(View.GONE);
            layManager.setVisibility(View.VISIBLE);
            bindTypeClicks();
            break;
        // Categories 11 to 15 hide the department and reimbursement rows. Removing a marker makes
        // its input optional; category 13, for instance, no longer requires specs, dosage form or
        // region.
        case 11:
            xBrand.setVisibility(View.GONE);
            layInds.setVisibility(View.GONE);
            layYiBao.setVisibility(View.GONE);
            break;
        case 12:
            xSpecs.setVisibility(View.GONE);
            layInds.setVisibility(View.GONE);
            layYiBao.setVisibility(View.GONE);
            break;
        case 13:
            xSpecs.setVisibility(View.GONE);
            xDosageForm.setVisibility(View.GONE);
            layInds.setVisibility(View.GONE);
            xArea.setVisibility(View.GONE);
            layYiBao.setVisibility(View.GONE);

            break;
        case 14:
            layDosageForm.setVisibility(View.GONE);
            laySpecs.setVisibility(View.GONE);
            xFactory.setVisibility(View.GONE);
            layLicenseNum.setVisibility(View.GONE);
            layBrand.setVisibility(View.GONE);
            layInds.setVisibility(View.GONE);
            xArea.setVisibility(View.GONE);
            layYiBao.setVisibility(View.GONE);
            break;
        case 15:
            xSpecs.setVisibility(View.GONE);
            xDosageForm.setVisibility(View.GONE);
            xFactory.setVisibility(View.GONE);
            xBrand.setVisibility(View.GONE);
            layInds.setVisibility(View.GONE);
            xArea.setVisibility(View.GONE);
            layYiBao.setVisibility(View.GONE);
            break;
        }
        // Only non-empty values are written, so empty values leave the inputs as the layout
        // defines them.
        if (!TextUtils.isEmpty(sku.getName())) {
            edtSkuName.setText(sku.getName());
        }
        if (!TextUtils.isEmpty(sku.getAdva())) {
            edtSkuAdv.setText(sku.getAdva());
        }
        if (!TextUtils.isEmpty(sku.getSpecs())) {
            edtSkuSpecs.setText(sku.getSpecs());
        }
        if (!TextUtils.isEmpty(sku.getDosageForm())) {
            edtSkuDosageForm.setText(sku.getDosageForm());
        }
        if (!TextUtils.isEmpty(sku.getFactory())) {
            edtSkuFactory.setText(sku.getFactory());
        }
        if (!TextUtils.isEmpty(sku.getPrice())) {
            edtSkuPrice.setText(sku.getPrice());
        }
        if (!TextUtils.isEmpty(sku.getBrand())) {
            edtSkuBrand.setText(sku.getBrand());
        }
        if (!AppUtils2.isListEmpty(sku.getChannels())) {
            selectChannels();
        }
        // This has to run after the category switch, which decides whether the type selector is
        // visible.
        if (layManager.getVisibility() == View.VISIBLE) {
            restoreType();
        }
        if (!TextUtils.isEmpty(sku.getLicenseNum())) {
            edtSkuLicenseNum.setText(sku.getLicenseNum());
        }
        if (!TextUtils.isEmpty(sku.getPatent())) {
            edtSkuPatent.setText(sku.getPatent());
        }
        if (!TextUtils.isEmpty(sku.getChargeCode())) {
            edtSkuChargeCode.setText(sku.getChargeCode());
        }
        btnPub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更新
                if (collectChanges() || imgRePut) {
                    // The region must also be set whenever its marker is visible; failing either
                    // check shows the required-fields toast instead of sending.
                    if (collectInput(true) && isAreaSet()) {
                        Log.d(TAG, "need put");
                        setViewHighlight(true, btnPub);
                        // A product without a uuid is posted whole. One with a uuid, including one
                        // that got it from the more-info button, sends only updateParams.
                        if (TextUtils.isEmpty(sku.getUuid())) {
                            publishNewSku();
                        } else {
                            updateSku(sku.getUuid());
                        }
                    } else {
                        ToastUtils.showImageToast(mContext, "*项必填", 2131231010, 3000);
                    }
                } else {
                    // With nothing changed, publishing simply closes the screen.
                    finish();
                }
            }
        });
    }

    /**
     * Reads the status text rather than data. The region counts as missing only while its marker
     * is visible and the text still reads 未设置, which bindDetailViews and region events set.
     */
    private boolean isAreaSet() {
        if (xArea.getVisibility() == View.VISIBLE &&
                areaHasSet.getText().toString().equals("未设置")) {
            return false;
        }
        return true;
    }

    /**
     * Makes selectedChannelIds the sku's own list and ticks every adapter item whose id appears in
     * it. The adapter must already hold items, which setupChannelGrid ensures by running first.
     */
    private void selectChannels() {
        if (sku.getChannels() == null) return;
        selectedChannelIds = sku.getChannels();
        for (int i = 0; i <= channelAdapter.getCount() - 1; ++i) {
            OptionItem item = channelAdapter.getItem(i);
            for (Integer id : selectedChannelIds) {
                if (item.getId().equals(id)) {
                    item.setSelect(true);
                }
            }
        }
        channelAdapter.notifyDataSetChanged();
    }

    private void restoreType() {
        // A missing or negative type is ignored. A type of 0 is applied and shows all three
        // buttons unselected.
        if (sku.getType() == null || sku.getType() < 0) return;
        selectedType = sku.getType();
        updateTypeButtons();
    }

    private void bindTypeClicks() {
        type1.setOnClickListener(typeClickListener);
        type2.setOnClickListener(typeClickListener);
        type3.setOnClickListener(typeClickListener);
    }

    private void bindDetailViews() {
        // Falls back to the local sku so the views below always have a source.
        if (detailSku == null) {
            detailSku = sku;
        }
        // An indNum of 3 shows 已设置3个科室; null or 0 shows 未设置.
        if (detailSku.getIndNum() != null && detailSku.getIndNum() > 0) {
            String s = "已设置" + detailSku.getIndNum() + "个科室";
            indHasSet.setText(s);
        } else {
            indHasSet.setText("未设置");
        }
        // Each listener reads detailSku at click time, so a later reassignment of the field is
        // seen.
        goToInds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SkuNewOrEditActivityNew.this, IndActivityNew.class);
                intent.putExtra("com.melmeria.nmp.ind.extra.SKU_ID", detailSku);
                intent.putExtra("com.melmeria.nmp.ind.extra.SKU_TYPE", "com.melmeria.nmp.sku.EDIT_SKU");
                intent.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST", 1);
                startActivity(intent);
            }
        });
        if (detailSku.getAdMsg() != null) {
            skuAdMsg.setText(detailSku.getAdMsg());
        }
        // Uses the same region wording as the event handler. Provinces and cities are shown when
        // both are positive, either one alone otherwise, and finally 已设置 if the two hospital
        // counts sum above zero.
        if (detailSku.getProvinceNum() != null && detailSku.getProvinceNum() > 0) {
            if (detailSku.getCityNum() != null && detailSku.getCityNum() > 0) {
                String s = "已设置" + detailSku.getProvinceNum() + "个省" + detailSku.getCityNum() + "个市";
                areaHasSet.setText(s);
            } else {
                String s = "已设置" + detailSku.getProvinceNum() + "个省";
                areaHasSet.setText(s);
            }
        } else if (detailSku.getCityNum() != null && detailSku.getCityNum() > 0) {
            String s = "已设置" + detailSku.getCityNum() + "个市";
            areaHasSet.setText(s);
        } else {
            if (detailSku.getHopSlNum() + detailSku.getHopKfNum() > 0) {
                areaHasSet.setText("已设置");
            } else {
                areaHasSet.setText("未设置");
            }
        }
        goToArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkuAgentActivity.start(SkuNewOrEditActivityNew.this, detailSku, "com.melmeria.nmp.sku.EDIT_SKU");
            }
        });
        goToYiBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The reimbursement screen needs province ids. Until regions load or are chosen, a
                // toast asks the user to set the investment region.
                if (areaIds != null && areaIds.size() > 0) {
                    SkuProActivity.startWithUuid(SkuNewOrEditActivityNew.this, detailSku.getUuid(), "com.melmeria.nmp.sku.NEW_SKU", areaIds);
                } else {
                    ToastUtils.showCompoundIconToast(mContext, "请设置招商区域", 2131231690, 3000);
                }
            }
        });
    }

    private void loadSkuImage() {
        // Does nothing when detailSku has no pictures or the picker changed them, so chosen
        // pictures are not replaced.
        if (!AppUtils2.isListEmpty(detailSku.getSkuPicList()) && !imgRePut) {
            SkuPic skuPic = detailSku.getSkuPicList().get(0);
            if (!TextUtils.isEmpty(skuPic.getPath())) {
                skuBitmap = AppUtils2.loadScaledBitmap(skuPic.getPath(), 600.0F);
                if (skuBitmap != null) {
                    skuUploadImg.setImageBitmap(skuBitmap);
                }
            } else {
                Picasso.with(mContext).load(skuPic.getAdPic()).into(skuUploadImg);
            }
            // The counter prefers the local image list. With no local images and 2 server pictures
            // it shows 2/5.
            if (!AppUtils2.isListEmpty(sku.getImgs())) {
                String more = sku.getImgs().size() + "/5";
                imgHasLeft.setText(more);
            } else {
                String more = detailSku.getSkuPicList().size() + "/5";
                imgHasLeft.setText(more);
            }
        }
    }

    /**
     * Compares each input with the value on sku, records every difference in updateParams under
     * the server's field name, and returns whether any difference exists. This side effect happens
     * on every call: back press, picture tap and publish. The first seven text fields count only
     * when non-empty, so clearing one is not a change.
     */
    private boolean collectChanges() {
        boolean needRePut = false;
        //1.名称没删除过
        if (!TextUtils.isEmpty(edtSkuName.getText()) && !edtSkuName.getText().toString().equals(sku.getName())) {
            Log.d(TAG, "needRePut 1");
            needRePut = true;
            updateParams.put("name", edtSkuName.getText().toString());
        }
        if (!TextUtils.isEmpty(edtSkuAdv.getText()) && !edtSkuAdv.getText().toString().equals(sku.getAdva())) {
            Log.d(TAG, "needRePut 2");
            needRePut = true;
            updateParams.put("adva", edtSkuAdv.getText().toString());
        }
        //3.规格调整过
        if (!TextUtils.isEmpty(edtSkuSpecs.getText()) && !edtSkuSpecs.getText().toString().equals(sku.getSpecs())) {
            Log.d(TAG, "needRePut 3");
            needRePut = true;
            updateParams.put("specs", edtSkuSpecs.getText().toString());
        }
        //4.剂型
        if (!TextUtils.isEmpty(edtSkuDosageForm.getText()) && !edtSkuDosageForm.getText().toString().equals(sku.getDosageForm())) {
            Log.d(TAG, "needRePut 4");
            needRePut = true;
            updateParams.put("dosage_form", edtSkuDosageForm.getText().toString());
        }
        //5.生产厂家
        if (!TextUtils.isEmpty(edtSkuFactory.getText()) && !edtSkuFactory.getText().toString().equals(sku.getFactory())) {
            Log.d(TAG, "needRePut 5");
            needRePut = true;
            updateParams.put("factory", edtSkuFactory.getText().toString());
        }

        //6.价格
        if (sku.getPrice() == null) {
            if (!TextUtils.isEmpty(edtSkuPrice.getText())) {
                needRePut = true;
                Log.d(TAG, "needRePut 6");
                updateParams.put("price", edtSkuPrice.getText().toString());
            }
        } else if (!TextUtils.isEmpty(edtSkuPrice.getText()) && !edtSkuPrice.getText().toString().equals(sku.getPrice())) {
            Log.d(TAG, "needRePut 6");
            needRePut = true;
            updateParams.put("price", edtSkuPrice.getText().toString());
        }
        //7.品牌
        if (!TextUtils.isEmpty(edtSkuBrand.getText()) && !edtSkuBrand.getText().toString().equals(sku.getBrand())) {
            Log.d(TAG, "needRePut 7");
            needRePut = true;
            updateParams.put("brand", edtSkuBrand.getText().toString());
        }
        //8.销售渠道
        if (originalChannelIds.size() == selectedChannelIds.size()) {
            boolean channelChanged = false;
            for (int i : selectedChannelIds) {
                if (!originalChannelIds.contains(i)) {
                    needRePut = true;
                    channelChanged = true;
                }
            }
            if (channelChanged) {
                Gson gson = new Gson();
                gson.toJson(selectedChannelIds);

                Log.d(TAG, gson.toJson(selectedChannelIds));

                com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(gson.toJson(selectedChannelIds));
                updateParams.put("channels", jsonArray);
            }
        } else {
            needRePut = true;
            Gson gson = new Gson();
            gson.toJson(selectedChannelIds);
            Log.d(TAG, gson.toJson(selectedChannelIds));
            com.alibaba.fastjson.JSONArray jsonArray = com.alibaba.fastjson.JSON.parseArray(gson.toJson(selectedChannelIds));
            updateParams.put("channels", jsonArray);
        }
        // With no original type, only a chosen type counts as a change. Otherwise any difference
        // from the stored type counts, and the value is sent as a string.
        if (sku.getType() == null) {
            if (selectedType > 0) {
                Log.d(TAG, "needRePut 9");
                needRePut = true;
                updateParams.put("type", String.valueOf(selectedType));
            }
        } else if (selectedType != sku.getType()) {
            Log.d(TAG, "needRePut 9");
            needRePut = true;
            updateParams.put("type", String.valueOf(selectedType));
        }
        //10.证件号
        if (!equalsOrEmpty(edtSkuLicenseNum.getText().toString(), sku.getLicenseNum())) {
            Log.d(TAG, "needRePut 10");
            needRePut = true;
            updateParams.put("license_num", edtSkuLicenseNum.getText().toString());
        }
        //11.专利权
        if (!equalsOrEmpty(edtSkuPatent.getText().toString(), sku.getPatent())) {
            Log.d(TAG, "needRePut 11");
            needRePut = true;
            updateParams.put("patent", edtSkuPatent.getText().toString());
        }
        //12.医保编码
        if (!equalsOrEmpty(edtSkuChargeCode.getText().toString(), sku.getChargeCode())) {
            Log.d(TAG, "needRePut 12");
            needRePut = true;
            updateParams.put("charge_code", edtSkuChargeCode.getText().toString());
        }
        //13.广告语
        if (!equalsOrEmpty(skuAdMsg.getText().toString(), sku.getAdMsg())) {
            Log.d(TAG, "needRePut 13");
            needRePut = true;
            updateParams.put("ad_msg", skuAdMsg.getText().toString());
        }
        return needRePut;
    }

    private void updateTypeButtons() {
        // Paints the button for selectedType in the selected style with white text and the other
        // two in the unselected style. Any value other than 1 to 3 leaves all three unselected.
        switch (selectedType) {
        case 1:
            type1.setBackgroundResource(2131230895);
            type1.setTextColor(mContext.getResources().getColor(R.color.white));
            type2.setBackgroundResource(2131230958);
            type2.setTextColor(mContext.getResources().getColor(2131099898));
            type3.setBackgroundResource(2131230958);
            type3.setTextColor(mContext.getResources().getColor(2131099898));
            break;
        case 2:
            type2.setBackgroundResource(2131230895);
            type2.setTextColor(mContext.getResources().getColor(R.color.white));
            type1.setBackgroundResource(2131230958);
            type1.setTextColor(mContext.getResources().getColor(2131099898));
            type3.setBackgroundResource(2131230958);
            type3.setTextColor(mContext.getResources().getColor(2131099898));
            break;
        case 3:
            type3.setBackgroundResource(2131230895);
            type3.setTextColor(mContext.getResources().getColor(R.color.white));
            type2.setBackgroundResource(2131230958);
            type2.setTextColor(mContext.getResources().getColor(2131099898));
            type1.setBackgroundResource(2131230958);
            type1.setTextColor(mContext.getResources().getColor(2131099898));
            break;
        default:
            type1.setBackgroundResource(2131230958);
            type1.setTextColor(mContext.getResources().getColor(2131099898));
            type2.setBackgroundResource(2131230958);
            type2.setTextColor(mContext.getResources().getColor(2131099898));
            type3.setBackgroundResource(2131230958);
            type3.setTextColor(mContext.getResources().getColor(2131099898));
        }
    }

    private boolean equalsOrEmpty(String field, String origin) {
        // A null origin is treated as empty text. The field itself must not be null, because
        // equals is called on it.
        origin = (origin == null) ? "" : origin;
        return field.equals(origin);
    }

    private void shareAndGoToMine() {
        // Without a sku or an installed WeChat it returns, and the screen stays open. Sharing runs
        // on its own thread, so SkuMineActivity opens and this screen finishes without waiting for
        // the share.
        if (sku == null) return;
        if (!AppUtils2.checkWechatInstalled(mContext, false)) {
            return;
        }
        shareToWeChat(sku);
        if (!isFinishing()) {
            SkuMineActivity.launch(mContext, AuthPrefs.create(mContext).getAuthUserDetail(), "");
            finish();
        }
    }

    public List<OptionItem> buildChannelItems() {
        // Appends seven fixed channels with ids 1 to 7 to channelItems and returns that same list.
        // These ids are the values held in selectedChannelIds and sent as channels; a second call
        // would append them again.
        OptionItem item1 = new OptionItem(1, "临床销售");
        OptionItem item2 = new OptionItem(2, "药店(OTC)");
        OptionItem item3 = new OptionItem(3, "院外药房");
        OptionItem item4 = new OptionItem(4, "第三终端");
        OptionItem item5 = new OptionItem(5, "民营医院");
        OptionItem item6 = new OptionItem(6, "电商");
        OptionItem item7 = new OptionItem(7, "其他");
        channelItems.add(item1);
        channelItems.add(item2);
        channelItems.add(item3);
        channelItems.add(item4);
        channelItems.add(item5);
        channelItems.add(item6);
        channelItems.add(item7);
        return channelItems;
    }

    /**
     * Maps the three button ids to types 1 to 3 and leaves the type unchanged for any other view.
     * As a field initializer it already exists when bindTypeClicks runs.
     */
    private View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.type1:
                selectedType = 1;
                break;
            case R.id.type2:
                selectedType = 2;
                break;
            case R.id.type3:
                selectedType = 3;
                break;
            }
            updateTypeButtons();
        }
    };

    private void requestSkuUuid() {
        // Posts the current sku to obtain a uuid so the detail section can open. From then on,
        // btnPub treats the product as existing and sends only updateParams.
        RetrofitClient.getInstance(30)
                .create(SkuService.class)
                .publishSkuV2(AuthPrefs.create(mContext).getAuthHeader(), sku,
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<SkuUuid>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuUuid>() {
                    @Override
                    public void onSuccess(SkuUuid skuUuid) {
                        dismissLoadingDialog();
                        llMoreInfo.setVisibility(View.VISIBLE);
                        btMoreInfo.setVisibility(View.GONE);
                        // The uuid must be stored before loadSkuPros runs, because that call sends
                        // it.
                        sku.setUuid(skuUuid.getUuid());
                        bindDetailViews();
                        loadSkuPros();
                        uuidRequesting = false;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // The flag and highlight are reset so the button can be tapped again.
                        showRestError(error);
                        dismissLoadingDialog();
                        uuidRequesting = false;
                        setTextHighlight(btMoreInfo, uuidRequesting);
                    }
                });
    }

    /**
     * A new product (editOrNew 0) from the meeting flow posts MeetingSkuAdded and closes; from any
     * other source it goes on to share. An edit simply closes.
     */
    private void finishAfterSave() {
        //如果是新建的需要去我发布的页 0 新建
        if (editOrNew == 0) {
            //edit from add new meeting
            if (!TextUtils.isEmpty(fromSource) && fromSource.equals("meeting_sku_add")) {
                de.greenrobot.event.EventBus.getDefault().post(new FilterState.MeetingSkuAdded());
                finish();
            } else {
                //share to wechat and go to mine
                shareAndGoToMine();
            }
        } else {
            finish();
        }
    }

    /**
     * Posts the whole sku when it has no uuid yet, then finishes like updateSku.
     */
    private void publishNewSku() {
        showLoadingDialog(2131427951, 0, false);
        RetrofitClient.getInstance(30)
                .create(SkuService.class)
                .publishSkuV2(AuthPrefs.create(mContext).getAuthHeader(), sku,
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<SkuUuid>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<SkuUuid>() {
                    @Override
                    public void onSuccess(SkuUuid skuUuid) {
                        // The uuid is stored before finishAfterSave because the share link is
                        // built from it.
                        sku.setUuid(skuUuid.getUuid());
                        setViewHighlight(false, btnPub);
                        dismissLoadingDialog();
                        // SkuUpdated is posted to the event bus before the screen moves on.
                        de.greenrobot.event.EventBus.getDefault().post(new FilterState.SkuUpdated());
                        finishAfterSave();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                        dismissLoadingDialog();
                        setViewHighlight(false, btnPub);
                    }
                });
    }

    private void updateSku(String uuid) {
        // Sends only the entries collected in updateParams for the existing uuid. The map is not
        // cleared afterwards.
        showLoadingDialog(2131427951, 0, false);
        RetrofitClient.getInstance(30)
                .create(SkuService.class)
                .updateSkuV2(AuthPrefs.create(mContext).getAuthHeader(), uuid, updateParams,
                        AuthPrefs.create(mContext).getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo info) {
                        Log.d(TAG, "updateSku success");
                        setViewHighlight(false, btnPub);
                        dismissLoadingDialog();
                        de.greenrobot.event.EventBus.getDefault().post(new FilterState.SkuUpdated());
                        finishAfterSave();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                        // Logs the server's detail text and status next to the shown error.
                        Log.d(TAG, "update err " + error.getDetail() + "   " + error.getStatus());
                        dismissLoadingDialog();
                        setViewHighlight(false, btnPub);
                    }
                });
    }

    /**
     * Runs on the sharing thread because Picasso's get blocks, which Picasso does not allow on the
     * main thread. The source is skuBitmap first, then the bundled image when the url is blank,
     * otherwise the url. The result is compressed by compressBitmapToMaxKb with 32, within
     * WeChat's 32 KB thumbnail limit, and any failure returns null.
     */
    private Bitmap loadThumb(String skuAdPic) {
        Bitmap thumb = null;
        try {
            String iconUrl;
            Bitmap source;
            if (skuBitmap != null) {
                source = skuBitmap;
            } else {
                if (skuAdPic == null || "".equals(skuAdPic.trim())) {
                    source = Picasso.with(mContext).load(2131231672).get();
                } else {
                    iconUrl = skuAdPic;
                    source = Picasso.with(mContext).load(iconUrl).get();
                }
            }
            thumb = AppUtils2.compressBitmapToMaxKb(source, 32);
        } catch (Exception e) {
            // no thumbnail when loading or compressing fails
        }
        return thumb;
    }

    /**
     * Builds and sends a webpage share on a new thread, since loadThumb may download an image.
     */
    private void shareToWeChat(final Sku sku) {
        final AuthPrefs authPrefs = AuthPrefs.create(mContext);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String title;
                // A view count of 120 and name X give 120人正在抢代理X. Personally authenticated users
                // get the 【会员】 prefix in front.
                if (authPrefs.getAuthUser().isPersonalAuth()) {
                    title = "【会员】" + sku.getViewNum() + "人正在抢代理" + sku.getName();
                } else {
                    title = sku.getViewNum() + "人正在抢代理" + sku.getName();
                }
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                WXWebpageObject webpage = new WXWebpageObject();
                WXMediaMessage msg = new WXMediaMessage();
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time in milliseconds serves as the request's transaction id.
                req.transaction = String.valueOf(System.currentTimeMillis());

                // The link points at the product's detail page for its uuid, with a query flag
                // that marks it as a WeChat share.
                webpage.webpageUrl = "https://www.shop.example/sku/m/detail/v2/" + sku.getUuid() +
                        "?weixinShare=1";
                msg.mediaObject = webpage;
                msg.title = title;
                String iconUrl = "";
                // Without a local path the remote ad picture is used; any failure reading the
                // first picture leaves "", so loadThumb uses skuBitmap or the bundled image.
                try {
                    // Uses the local path when present, otherwise the remote ad picture.
                    SkuPic firstPic = sku.getSkuPicList().get(0);
                    iconUrl = TextUtils.isEmpty(firstPic.getPath()) ? firstPic.getAdPic() : firstPic.getPath();
                } catch (Exception e) {
                }
                msg.setThumbImage(loadThumb(iconUrl));
                // Records SKU_EDIT_NEW as the last share source before the request is sent.
                AppPrefs prefs = new AppPrefs(AppContextHolder.getAppContext());
                prefs.saveLastWxShareFrom("SKU_EDIT_NEW");
                req.message = msg;
                // Shares to the WeChat Moments timeline rather than to a chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }).start();
    }

    /**
     * Starts the form without a source or saved map. initViews then uses no picture change and an
     * empty map.
     */
    public static void launch(Context context, Sku sku, int editOrNew) {
        Intent intent = new Intent(context, SkuNewOrEditActivityNew.class);
        intent.putExtra("sku", sku);
        intent.putExtra("editOrNew", editOrNew);
        context.startActivity(intent);
    }

    /**
     * Adds the launch source that finishAfterSave checks for the meeting flow.
     */
    public static void launchFrom(Context context, Sku sku, int editOrNew, String from) {
        Intent intent = new Intent(context, SkuNewOrEditActivityNew.class);
        intent.putExtra("sku", sku);
        intent.putExtra("editOrNew", editOrNew);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * Passes the picture flag and the accumulated changes in; no source is set.
     */
    public static void launchWithParams(Context context, Sku sku,
                                        boolean imgRePut,
                                        int editOrNew,
                                        HashMap<String, Object> updateParams) {
        Intent intent = new Intent(context, SkuNewOrEditActivityNew.class);
        intent.putExtra("sku", sku);
        intent.putExtra("imgRePut", imgRePut);
        intent.putExtra("editOrNew", editOrNew);
        intent.putExtra("updateParams", updateParams);
        context.startActivity(intent);
    }

    /**
     * Same as launchWithParams, plus the launch source.
     */
    public static void launchWithParamsFrom(Context context, Sku sku,
                                            boolean imgRePut,
                                            int editOrNew,
                                            HashMap<String, Object> updateParams, String from) {
        Intent intent = new Intent(context, SkuNewOrEditActivityNew.class);
        intent.putExtra("sku", sku);
        intent.putExtra("imgRePut", imgRePut);
        intent.putExtra("editOrNew", editOrNew);
        intent.putExtra("updateParams", updateParams);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

}
