/*
 * Lets a user enter or edit a product record in a form whose rows depend on the chosen category,
 * and submit it to the server. When the view is created, the fragment binds its views and builds
 * the channel grid and kind chips. It then either pre-fills everything from the Sku held by the
 * host SkuNewOrEditActivity, when editing, or selects the first category for a new record. The
 * selected category drives several methods in step: updateFieldsForCategory shows rows,
 * updateMustFields shows required markers, and isInputValid and fillSkuFromInput read only that
 * category's fields. nextStep validates, copies the inputs into the Sku and calls create or
 * update, and onSkuLoaded stores the result on the activity and moves to the next page.
 */
package com.melmeria.nmp.sku.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.sku.activity.SkuAdActivity;
import com.melmeria.nmp.sku.activity.SkuNewOrEditActivity;
import com.melmeria.nmp.sku.adapter.SelectableAreaAdapter;
import com.melmeria.nmp.sku.adapter.SkuPubTypeAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPubType;
import com.melmeria.nmp.u.bean.OptionItem;
import com.melmeria.nmp.R;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ViewHelper.NoScrollGridView;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Needs its host to be a SkuNewOrEditActivity: activity is cast from getActivity in onCreateView
 * and used throughout, so attaching the fragment elsewhere fails at that cast.
 */
public class SkuNewFragment extends BaseFragment {


    /**
     * The bound fields from here to the markers are filled by the generated ViewBinder; they are
     * null before ButterKnife.bind runs in onCreateView and after unbind.
     */
    @Bind(R.id.btnNext)
    TextView btnNext;
    @Bind(R.id.btnCategory)
    TextView btnCategory;
    @Bind(R.id.edtName)
    EditText edtName;
    @Bind(R.id.edtSpecs)
    EditText edtSpecs;
    @Bind(R.id.edtFactory)
    EditText edtFactory;
    @Bind(R.id.edtDosage)
    EditText edtDosage;
    @Bind(R.id.edtPatent)
    EditText edtPatent;
    @Bind(R.id.edtChargeCode)
    EditText edtChargeCode;
    @Bind(R.id.edtSup)
    EditText edtSup;
    @Bind(R.id.llPatent)
    LinearLayout llPatent;
    @Bind(R.id.viewPatent)
    View viewPatent;
    @Bind(R.id.llChargeCode)
    LinearLayout llChargeCode;
    @Bind(R.id.viewChargeCode)
    View viewChargeCode;
    @Bind(R.id.llSpecs)
    LinearLayout llSpecs;
    @Bind(R.id.viewSpecs)
    View viewSpecs;
    @Bind(R.id.llDosage)
    LinearLayout llDosage;
    @Bind(R.id.viewDosage)
    View viewDosage;
    @Bind(R.id.llApproval)
    LinearLayout llApproval;
    @Bind(R.id.edtApproval)
    EditText edtApproval;
    @Bind(R.id.viewApproval)
    View viewApproval;
    @Bind(R.id.llPrice)
    LinearLayout llPrice;
    @Bind(R.id.edtPrice)
    EditText edtPrice;
    @Bind(R.id.viewPrice)
    View viewPrice;
    @Bind(R.id.llBrand)
    LinearLayout llBrand;
    @Bind(R.id.edtBrand)
    EditText edtBrand;
    @Bind(R.id.viewBrand)
    View viewBrand;

    @Bind(R.id.gv)
    NoScrollGridView gv;
    @Bind(R.id.llKinds)
    LinearLayout llKinds;
    @Bind(R.id.tv_kind_first)
    TextView tvKindFirst;
    @Bind(R.id.tv_kind_second)
    TextView tvKindSecond;
    @Bind(R.id.tv_kind_third)
    TextView tvKindThird;
    @Bind(R.id.mustBrand)
    TextView mustBrand;
    @Bind(R.id.mustDosage)
    TextView mustDosage;
    @Bind(R.id.mustFactory)
    TextView mustFactory;
    @Bind(R.id.mustPrice)
    TextView mustPrice;
    @Bind(R.id.mustSpecs)
    TextView mustSpecs;

    /**
     * Rebuilt by getPubTypes; once refreshSelectedType assigns categoryTypes from getPubTypes,
     * both names refer to this same list object.
     */
    private List<SkuPubType> allTypes = new ArrayList<SkuPubType>(); // all  types
    /**
     * List shown in the category popup; it is cleared when the popup is dismissed, so the next
     * refreshSelectedType rebuilds it with fresh SkuPubType objects.
     */
    private List<SkuPubType> categoryTypes = new ArrayList<SkuPubType>(); // current category types
    private SkuPubType selectedType; //当前选中的分类
    private SelectableAreaAdapter kindAdapter;
    private SkuNewOrEditActivity activity;
    private SkuPubTypeAdapter typeAdapter;
    private ProgressDialog progressDialog;
    private Sku sku;
    private List<OptionItem> kinds = new ArrayList<>();

    private boolean firstKindSelected;
    private boolean secondKindSelected;
    private boolean thirdKindSelected;
    /**
     * Kind chosen with the three chips, 1, 2 or 3, or null when none is selected; it is required
     * for categories 2 and 10 and written to the Sku only for them.
     */
    private Integer kindType;
    /**
     * Ids of the checked channel grid items; isInputValid requires at least one, and
     * restoreChannels replaces this list with the edited Sku's channels.
     */
    private ArrayList<Integer> channelIds = new ArrayList<>();
    /**
     * Set by nextStep before the request. The response handlers read it to choose between carrying
     * over the ad message and pictures on an update and opening the ad screen after a create.
     */
    private boolean isNewSku = false;
    /**
     * Registers message callbacks for this fragment with the project's handler helper: one takes
     * an error StatusResult, the other a Sku in msg.obj, matching what onRequestError and
     * onSkuLoaded do.
     */
    public SkuNewFragment() {
        MessageHandlers.createFragmentHandler(this, new MessageHandlers.MessageCallback() {
            @Override
            public void onResult(Message msg) {
                showRestError((StatusResult) msg.obj);
                btnNext.setEnabled(true);
                dismissProgressDialog();
            }

            // Treats msg.obj as the saved Sku and applies the same carry-over and 200/201 status
            // check as onSkuLoaded, acting only on those two statuses.
            @Override
            public void onOtherMessage(Message msg) {
                sku = (Sku) msg.obj;
                if (!isNewSku) {
                    sku.setAdMsg(activity.getSku().getAdMsg());
                    sku.setSkuPicList(activity.getSku().getSkuPicList());
                }
                if (sku.getStatus() == 200 || sku.getStatus() == 201) {
                    btnNext.setEnabled(true);
                    activity.setSku(sku);
                    dismissProgressDialog();
                    activity.showFragment(1);
                    if (isNewSku) {
                        Sku sku = activity.getSku();
                        SkuAdActivity.start(activity, sku, "com.melmeria.nmp.sku.NEW_SKU");
                    }
                }
            }

        });
    }

    /**
     * Creates a new dialog on each call and keeps only the latest one in progressDialog, which
     * dismissProgressDialog later closes.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("提交中...");
        progressDialog.show();
    }

    /**
     * Opens a bottom popup listing the categories so the user can pick one; it is called only from
     * setCategory, when no Sku is being edited.
     */
    private void showCategoryPopup() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtName.getWindowToken(), 0);  //隐藏键盘
        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.sku_layout_category_select, null);

        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Dims the whole activity window while the popup is up; the dismiss listener sets the
        // alpha back to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.3f;
        activity.getWindow().setAttributes(lp);
        //出现时背景是黑暗的
        //设置动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        popupWindow.showAtLocation(btnNext, Gravity.BOTTOM, 0, 0);
        if (typeAdapter == null) {
            typeAdapter = new SkuPubTypeAdapter(mContext);
        }
        // Must run before setItems, so that categoryTypes is rebuilt if the last dismiss cleared
        // it and the current selection is checked in the new list.
        refreshSelectedType();
        typeAdapter.setItems(categoryTypes);
        ListView listView = (ListView) menuView.findViewById(R.id.lvMain);
        listView.setDividerHeight(1);
        listView.setAdapter(typeAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // selectedType serves as the loop variable here: every item is unchecked, and
                // selectedType ends on the last item until the next line points it at the clicked
                // one.
                for (int i = 0; i <= typeAdapter.getCount() - 1; i++) {//取消勾选
                    selectedType = (SkuPubType) typeAdapter.getItem(i);
                    selectedType.setSelect(false);
                }
                selectedType = (SkuPubType) typeAdapter.getItem(position);
                selectedType.setSelect(true);
                typeAdapter.notifyDataSetChanged();
                btnCategory.setText(selectedType.getType());
                // Switching category updates the visible rows, resets the kind chips for
                // categories other than 2 and 10, and refreshes the required markers. Closing the
                // popup afterwards fires the dismiss listener below.
                updateFieldsForCategory(selectedType.getCategory());
                updateMustFields();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().setAttributes(lp);
                // Clearing both lists, which are one object once refreshSelectedType has run,
                // leaves selectedType as the only record of the choice; the next opening rebuilds
                // the list and re-checks it from selectedType.
                allTypes.clear();
                categoryTypes.clear();
            }
        });
    }

    /**
     * Handles the Next button: drops a fast repeated click, checks the price format, validates the
     * fields required for the category, then copies the form into sku and sends it. The button
     * stays disabled until a response or an error re-enables it.
     */
    @OnClick(R.id.btnNext)
    public void nextStep(View view) {
        if (AppUtils2.isFastClick()) {
            return;
        }
        // An empty price skips the format check, and isInputValid decides whether price is
        // required. For example "12.5" and "12" pass isNumeric, while "12." or "1,2" show a
        // warning and stop here.
        if (!"".equals(edtPrice.getText().toString())) {
            if (!isNumeric(edtPrice.getText().toString())) {
                ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "请输入正确格式的价格", R.drawable.icon_tip_warn, 3000);
                return;
            }
        }
        if (isInputValid()) {
            // fillSkuFromInput starts from the activity's Sku, so when editing the id is kept and
            // the update branch below is taken.
            fillSkuFromInput();
            btnNext.setEnabled(false);
            // A Sku without an id, or with id 0, is treated as new and sent to createSku; any
            // other id goes to updateSku along with the Sku.
            if (sku == null || sku.getId() == null || sku.getId() == 0) {
                isNewSku = true;
                // Both requests pass the auth header and account from AuthPrefs and are composed
                // with the project's lifecycle transformer for this fragment before subscribing.
                RetrofitClient.getInstance().create2(SkuService.class)
                        .createSku(AuthPrefs.create(mContext).getAuthHeader(), sku,
                                AuthPrefs.create(mContext).getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<Sku>() {

                            @Override
                            public void onSuccess(Sku sku) {
                                onSkuLoaded(sku);
                            }

                            @Override
                            public void handleError(StatusResult status) {
                                onRequestError(status);
                            }


                        });
            } else {
                isNewSku = false;
                RetrofitClient.getInstance().create2(SkuService.class)
                        .updateSku(AuthPrefs.create(mContext).getAuthHeader(), sku.getId(), sku,
                                AuthPrefs.create(mContext).getAccount()).compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<Sku>() {

                            @Override
                            public void onSuccess(Sku sku) {
                                onSkuLoaded(sku);
                            }

                            @Override
                            public void handleError(StatusResult status) {
                                onRequestError(status);
                            }


                        });

            }
            // The dialog is shown after subscribing, and both result handlers close it through
            // dismissProgressDialog.
            showProgressDialog();
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow((mActivity.getWindow().getDecorView().getWindowToken()), 0);
            }
        } else {
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "请填写带(*)必填项", R.drawable.icon_tip_warn, 3000);
        }

        // The analytics event is sent for every click that passes the fast-click guard, whether or
        // not the form was valid.
        MobclickAgent.onEvent(getParentActivity(), "setting_sku_next");
    }

    @Override
    public String getFragmentName() {
        return "SkuNewFragment";
    }
    @Override
    protected void reload() {

    }
    @Override
    public int getLayoutResource() {
        return R.layout.sku_layout_new2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Views must be bound before initKindViews and loadSkuData, which read and write them.
        ButterKnife.bind(this, v);
        if (getActivity() != null) {
            activity = (SkuNewOrEditActivity) getActivity();
        }
        // Kind views are set up before loadSkuData, so restoreChannels and restoreKindSelection
        // find the grid adapter and the chip views ready.
        initKindViews();
        loadSkuData();
        // With no Sku on the activity, the form starts empty on the first type from getPubTypes,
        // one of the two category 1 entries; updateMustFields does not run on this path.
        if (activity.getSku() == null) {
            selectedType = getPubTypes().get(0);
            selectedType.setSelect(true);
            btnCategory.setText(selectedType.getType());
            updateFieldsForCategory(selectedType.getCategory());
        }
        return v;
    }


    @OnClick(R.id.btnCategory)
    public void setCategory(View view) {
        // A sku on the activity means an existing product is being edited, and its category
        // stays fixed.
        if (activity.getSku() != null) {
            ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "编辑产品不能重选类型", R.drawable.icon_tip_warn, 3000);
        } else {
            showCategoryPopup();
        }
    }

    /**
     * Makes categoryTypes and selectedType agree. When editing, it picks the type matching the
     * Sku's category, splitting category 1 by its otc flag. It then sets the button text and
     * clears every select flag before checking the entry that matches selectedType.
     */
    private void refreshSelectedType() {
        // An empty list means first use or a dismissed popup, so it is refilled from getPubTypes,
        // which also resets allTypes.
        if (categoryTypes.size() <= 0) {
            categoryTypes = getPubTypes();
        }
        if (activity.getSku() != null) {
            // Uses the sku field, which loadSkuData sets from the activity before calling here.
            // Category 1 appears twice in getPubTypes: index 0 is taken when otc equals 1, index 1
            // otherwise.
            if (1 == sku.getCategory()) {
                if (1 == sku.getOtc()) {
                    categoryTypes.get(0).setSelect(true);
                    selectedType = categoryTypes.get(0);
                    btnCategory.setText(categoryTypes.get(0).getType());
                } else {
                    categoryTypes.get(1).setSelect(true);
                    selectedType = categoryTypes.get(1);
                    btnCategory.setText(categoryTypes.get(1).getType());
                }
            } else {
                // For other categories the last entry with a matching category wins; each category
                // besides 1 appears once in getPubTypes, so at most one matches.
                for (SkuPubType type : categoryTypes) {
                    if (sku.getCategory().equals(type.getCategory())) {
                        type.setSelect(true);
                        selectedType = type;
                        btnCategory.setText(type.getType());
                    }
                }
            }

        }
        if (selectedType != null) {//正常调用 按钮显示和checked
            btnCategory.setText(selectedType.getType());
            // Unchecking everything first leaves only the entry chosen below checked, since the
            // earlier selection may be an object from an older list.
            for (SkuPubType type : categoryTypes) {
                type.setSelect(false);
            }
            // Category 1 is matched by otc flag and list index rather than by category, because
            // both of its entries share that category value; any otc other than 1 checks index 1.
            if (1 == selectedType.getCategory()) {
                if (1 == selectedType.getOTC()) {
                    categoryTypes.get(0).setSelect(true);
                } else {
                    categoryTypes.get(1).setSelect(true);
                }
            } else {
                for (SkuPubType type : categoryTypes) {
                    type.setSelect(false);
                    if (selectedType.getCategory().equals(type.getCategory())) {
                        type.setSelect(true);
                    }
                }
            }
        }
    }

    /**
     * Shows the required markers for the selected category. Categories 1, 2 and 10 only turn on
     * the factory, dosage and specs markers and leave brand and price as they were. Categories 11
     * to 15 set all five markers explicitly, and other values change nothing.
     */
    private void updateMustFields() {
        if (selectedType.getCategory() == 1 || selectedType.getCategory() == 2 || selectedType.getCategory() == 10) {
            mustFactory.setVisibility(View.VISIBLE);
            mustDosage.setVisibility(View.VISIBLE);
            mustSpecs.setVisibility(View.VISIBLE);
        }
        switch (selectedType.getCategory()) {
            case 11://food
                mustBrand.setVisibility(View.GONE);
                mustPrice.setVisibility(View.VISIBLE);
                mustFactory.setVisibility(View.VISIBLE);
                mustDosage.setVisibility(View.VISIBLE);
                mustSpecs.setVisibility(View.VISIBLE);
                break;
            case 12://health products
                mustBrand.setVisibility(View.VISIBLE);
                mustPrice.setVisibility(View.VISIBLE);
                mustFactory.setVisibility(View.VISIBLE);
                mustDosage.setVisibility(View.VISIBLE);
                mustSpecs.setVisibility(View.GONE);
                break;
            case 13://Cosmetics
                mustBrand.setVisibility(View.VISIBLE);
                mustPrice.setVisibility(View.VISIBLE);
                mustFactory.setVisibility(View.VISIBLE);
                mustDosage.setVisibility(View.GONE);
                mustSpecs.setVisibility(View.GONE);
                break;
            case 14://Medical service
                mustBrand.setVisibility(View.VISIBLE);
                mustPrice.setVisibility(View.GONE);
                mustFactory.setVisibility(View.GONE);
                mustDosage.setVisibility(View.VISIBLE);
                mustSpecs.setVisibility(View.VISIBLE);
                break;
            case 15://Others
                mustBrand.setVisibility(View.GONE);
                mustPrice.setVisibility(View.GONE);
                mustFactory.setVisibility(View.GONE);
                mustDosage.setVisibility(View.GONE);
                mustSpecs.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Returns false when any field required by the selected category is blank after trimming.
     * Name, the edtSup text and at least one channel are required for every category; categories
     * 14 and 15 need nothing more.
     */
    private boolean isInputValid() {
        if (edtName.getText().toString().trim().equals("")
                || edtSup.getText().toString().trim().equals("") || channelIds.size() == 0) {
            return false;
        }
        // Categories 2 and 10 also require a kind chip. Example: a category 12 form with brand,
        // dosage, factory and price filled passes even with an empty specs field.
        switch (selectedType.getCategory()) {
            case 1: {
                if (edtSpecs.getText().toString().trim().equals("") ||
                        edtDosage.getText().toString().trim().equals("") ||
                        edtFactory.getText().toString().trim().equals("")) {
                    return false;
                }
                break;
            }
            case 2: {
                if (edtSpecs.getText().toString().trim().equals("") ||
                        edtFactory.getText().toString().trim().equals("") || kindType == null) {
                    return false;
                }
                break;
            }
            case 10: {
                if (edtSpecs.getText().toString().trim().equals("") ||
                        edtFactory.getText().toString().trim().equals("") || kindType == null) {
                    return false;
                }
                break;
            }
            case 11: {
                if (edtSpecs.getText().toString().trim().equals("") ||
                        edtDosage.getText().toString().trim().equals("") ||
                        edtFactory.getText().toString().trim().equals("") ||
                        edtPrice.getText().toString().trim().equals("")) {
                    return false;
                }
                break;
            }
            case 12: {
                if (edtBrand.getText().toString().trim().equals("") ||
                        edtDosage.getText().toString().trim().equals("") ||
                        edtFactory.getText().toString().trim().equals("") ||
                        edtPrice.getText().toString().trim().equals("")) {
                    return false;
                }
                break;
            }
            // Category 13 needs factory, brand and price, but not specs or dosage.
            case 13: {
                if (edtFactory.getText().toString().trim().equals("") ||
                        edtBrand.getText().toString().trim().equals("") ||
                        edtPrice.getText().toString().trim().equals("")) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Skips the dismiss when no dialog was created or when the host activity is finishing;
     * getActivity must be non-null when this runs.
     */
    private void dismissProgressDialog() {
        if (null != progressDialog && !getActivity().isFinishing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Fills the channel grid and wires the three kind chips. Grid items toggle independently,
     * while the chips act like radio buttons that can also be cleared by tapping the selected one
     * again.
     */
    private void initKindViews() {
        if (kindAdapter == null) {
            kindAdapter = new SelectableAreaAdapter(mContext);
        }
        // getKinds appends seven items to the kinds field and returns that field, which then backs
        // the adapter.
        kindAdapter.setItems(getKinds());
        gv.setAdapter(kindAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap flips the item's select flag and updates channelIds to match: checking
                // adds the item's id, and unchecking passes that id to remove.
                OptionItem item = kindAdapter.getItem(position);
                if (item.isSelect()) {
                    item.setSelect(false);
                    channelIds.remove(item.getId());
                } else {
                    item.setSelect(true);
                    channelIds.add(item.getId());
                }
                kindAdapter.notifyDataSetChanged();
            }
        });

        // Each chip handler sets all three flags and kindType together, so at most one flag is
        // true. Example: tapping the second chip while the first is selected sets kindType to 2,
        // and tapping it again sets kindType to null.
        tvKindFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstKindSelected) {
                    setKindSelected(tvKindFirst, false);
                    setKindSelected(tvKindSecond, false);
                    setKindSelected(tvKindThird, false);
                    thirdKindSelected = false;
                    secondKindSelected = false;
                    firstKindSelected = false;
                    kindType = null;
                } else {
                    setKindSelected(tvKindFirst, true);
                    setKindSelected(tvKindSecond, false);
                    setKindSelected(tvKindThird, false);
                    firstKindSelected = true;
                    thirdKindSelected = false;
                    secondKindSelected = false;
                    kindType = 1;
                }
            }
        });
        tvKindSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondKindSelected) {
                    setKindSelected(tvKindFirst, false);
                    setKindSelected(tvKindSecond, false);
                    setKindSelected(tvKindThird, false);
                    thirdKindSelected = false;
                    secondKindSelected = false;
                    firstKindSelected = false;
                    kindType = null;
                } else {
                    setKindSelected(tvKindSecond, true);
                    setKindSelected(tvKindFirst, false);
                    setKindSelected(tvKindThird, false);
                    secondKindSelected = true;
                    firstKindSelected = false;
                    thirdKindSelected = false;
                    kindType = 2;
                }
            }
        });
        tvKindThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdKindSelected) {
                    setKindSelected(tvKindFirst, false);
                    setKindSelected(tvKindSecond, false);
                    setKindSelected(tvKindThird, false);
                    thirdKindSelected = false;
                    secondKindSelected = false;
                    firstKindSelected = false;
                    kindType = null;
                } else {
                    setKindSelected(tvKindThird, true);
                    setKindSelected(tvKindFirst, false);
                    setKindSelected(tvKindSecond, false);
                    thirdKindSelected = true;
                    secondKindSelected = false;
                    firstKindSelected = false;
                    kindType = 3;
                }
            }
        });
    }

    /**
     * Runs only when editing: it copies the activity's Sku into sku, restores the category
     * selection, then the markers and the rows with their saved values. The order matters because
     * updateMustFields reads the selectedType set by refreshSelectedType.
     */
    private void loadSkuData() {
        if (activity.getSku() == null) {
            return;
        }
        sku = activity.getSku();
        refreshSelectedType();
        updateMustFields();//回显必填项
        updateFieldsForCategory(sku.getCategory());

    }

    /**
     * Copies the form into the Sku, writing only the fields the selected category shows; on an
     * edited Sku, fields hidden for that category keep their old values.
     */
    private void fillSkuFromInput() {
        // Reusing the activity's Sku keeps its id, pictures and other fields that the form does
        // not edit.
        sku = activity.getSku();
        if (sku == null) {
            sku = new Sku();
        }
        sku.setChannels(channelIds);
        sku.setName(edtName.getText().toString());
        sku.setFactory(edtFactory.getText().toString());
        sku.setAdva(edtSup.getText().toString());
        sku.setCategory(selectedType.getCategory());
        sku.setOtc(selectedType.getOTC());
        // Category 14 has no specs or approval rows, so only its price is taken; every other
        // category stores specs and license number.
        if (selectedType.getCategory() != 14) {
            sku.setSpecs(edtSpecs.getText().toString());
            sku.setLicenseNum(edtApproval.getText().toString());
        } else {
            sku.setPrice(edtPrice.getText().toString());
        }
        // These categories show brand, price and dosage rows. Example: category 12 stores specs,
        // license number, dosage, price and brand.
        if (selectedType.getCategory() == 11 || selectedType.getCategory() == 12
                || selectedType.getCategory() == 13 || selectedType.getCategory() == 15) {
            sku.setDosageForm(edtDosage.getText().toString());
            sku.setPrice(edtPrice.getText().toString());
            sku.setBrand(edtBrand.getText().toString());
        }
        // Category 1 adds only dosage, while categories 2 and 10 add patent, charge code and the
        // chosen kind.
        switch (selectedType.getCategory()) {
            case 1:
                sku.setDosageForm(edtDosage.getText().toString());
                break;
            case 10:
                sku.setPatent(edtPatent.getText().toString());
                sku.setChargeCode(edtChargeCode.getText().toString());
                sku.setType(kindType);
                break;
            case 2:
                sku.setPatent(edtPatent.getText().toString());
                sku.setChargeCode(edtChargeCode.getText().toString());
                sku.setType(kindType);
                break;
        }
    }


    /**
     * Restores the channel checks from the edited Sku, matching grid items by id; a null channel
     * list leaves the current selection untouched.
     */
    private void restoreChannels() {
        if (activity.getSku().getChannels() == null) {
            return;
        }
        channelIds = activity.getSku().getChannels();
        // Items are only checked here, never unchecked, so the result relies on the grid starting
        // unselected.
        for (int i = 0; i <= kindAdapter.getCount() - 1; i++) {
            OptionItem data = kindAdapter.getItem(i);
            for (Integer integer : channelIds) {
                if (data.getId() == integer) {
                    data.setSelect(true);
                }
            }
        }
        kindAdapter.notifyDataSetChanged();
    }

    /**
     * Applies the edited Sku's type to the chips and to kindType; any type other than 1 or 2
     * selects the third chip.
     */
    private void restoreKindSelection() {
        if (activity.getSku().getType() == 1) {
            setKindSelected(tvKindFirst, true);
            setKindSelected(tvKindSecond, false);
            setKindSelected(tvKindThird, false);
            firstKindSelected = true;
            thirdKindSelected = false;
            secondKindSelected = false;
            kindType = 1;
        } else if (activity.getSku().getType() == 2) {
            setKindSelected(tvKindFirst, false);
            setKindSelected(tvKindSecond, true);
            setKindSelected(tvKindThird, false);
            firstKindSelected = false;
            thirdKindSelected = false;
            secondKindSelected = true;
            kindType = 2;
        } else {
            setKindSelected(tvKindFirst, false);
            setKindSelected(tvKindSecond, false);
            setKindSelected(tvKindThird, true);
            firstKindSelected = false;
            thirdKindSelected = true;
            secondKindSelected = false;
            kindType = 3;
        }
    }

    /**
     * Builds the seven channel options with ids 1 to 7 and appends them to the kinds field.
     */
    public List<OptionItem> getKinds() {
        OptionItem kindTwo = new OptionItem(1, "临床销售");
        OptionItem kindThree = new OptionItem(2, "药店(OTC)");
        OptionItem kindFour = new OptionItem(3, "院外药房");
        OptionItem kindFive = new OptionItem(4, "第三终端");
        OptionItem kindSix = new OptionItem(5, "民营医院");
        OptionItem kindSeven = new OptionItem(6, "电商");
        OptionItem kindEight = new OptionItem(7, "其他");
        kinds.add(kindTwo);
        kinds.add(kindThree);
        kinds.add(kindFour);
        kinds.add(kindFive);
        kinds.add(kindSix);
        kinds.add(kindSeven);
        kinds.add(kindEight);
        return kinds;
    }

    /**
     * Rebuilds the nine category types in a fixed order and returns allTypes itself, so any caller
     * holding the list sees it cleared and refilled on the next call.
     */
    public List<SkuPubType> getPubTypes() {
        allTypes.clear();
        // Two entries share category 1 and differ only in their first argument;
        // refreshSelectedType relies on them staying at indexes 0 and 1.
        SkuPubType drugType = new SkuPubType(1, 1, "处方药");
        SkuPubType otcType = new SkuPubType(2, 1, "OTC");
        SkuPubType machineType = new SkuPubType(0, 2, "器械");
        SkuPubType consumableType = new SkuPubType(0, 10, "耗材");
        SkuPubType foodType = new SkuPubType(0, 11, "食品");
        SkuPubType healthType = new SkuPubType(0, 12, "保健品");
        SkuPubType CosmeticsType = new SkuPubType(0, 13, "化妆品");
        SkuPubType MedicalType = new SkuPubType(0, 14, "医疗服务");
        SkuPubType OtherType = new SkuPubType(0, 15, "其他");
        allTypes.add(drugType);
        allTypes.add(otcType);
        allTypes.add(machineType);
        allTypes.add(consumableType);
        allTypes.add(foodType);
        allTypes.add(healthType);
        allTypes.add(CosmeticsType);
        allTypes.add(MedicalType);
        allTypes.add(OtherType);
        return allTypes;
    }

    /**
     * matches requires the whole string to fit, so plain digits, or digits then a dot then digits,
     * are accepted: "3" and "3.50" pass, while ".5", "3." and "-3" fail.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^\\d+$$|\\d+\\.\\d+$");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    /**
     * Handles a successful response for both create and update. On an update, the ad message and
     * picture list from the activity's Sku are copied onto the returned Sku before it replaces
     * that Sku.
     */
    private void onSkuLoaded(Sku sku) {
        this.sku = sku;
        if (!isNewSku) {
            sku.setAdMsg(activity.getSku().getAdMsg());
            this.sku.setSkuPicList(activity.getSku().getSkuPicList());
        }
        // Only statuses 200 and 201 count as saved. Then the activity stores the Sku and shows its
        // page 1, and a newly created Sku also opens the ad screen with it.
        if (this.sku.getStatus() == 200 || this.sku.getStatus() == 201) {
            btnNext.setEnabled(true);
            activity.setSku(this.sku);
            dismissProgressDialog();
            activity.showFragment(1);
            if (isNewSku) {
                Sku storedSku = activity.getSku();
                SkuAdActivity.start(activity, storedSku, "com.melmeria.nmp.sku.NEW_SKU");
            }
        } else {
            // Any other status only restores the button and closes the dialog, leaving the form as
            // entered.
            btnNext.setEnabled(true);
            dismissProgressDialog();
        }
    }

    /**
     * Shows the error through the base fragment, then re-enables Next and closes the dialog so the
     * user can retry.
     */
    private void onRequestError(StatusResult statusResult) {
        showRestError(statusResult);
        btnNext.setEnabled(true);
        dismissProgressDialog();

    }

    /**
     * Shows or hides each row and its divider for the category and, when editing, fills the
     * visible rows from the activity's Sku. Example: category 2 shows specs, approval, patent,
     * charge code and kinds and hides dosage, brand and price; category 14 shows price and hides
     * the other rows handled here.
     */
    private void updateFieldsForCategory(int category) {
        if (category != 2 && category != 10) {
            // Only categories 2 and 10 have kinds, so any other category clears the kind
            // selection.
            setKindSelected(tvKindFirst, false);
            setKindSelected(tvKindSecond, false);
            setKindSelected(tvKindThird, false);
            thirdKindSelected = false;
            secondKindSelected = false;
            firstKindSelected = false;
            kindType = null;
        }
        // Each row is filled only while it is visible, so a hidden row keeps whatever text it had.
        llSpecs.setVisibility(category == 14 ? View.GONE : View.VISIBLE);
        viewSpecs.setVisibility(category == 14 ? View.GONE : View.VISIBLE);
        if (llSpecs.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtSpecs.setText(activity.getSku().getSpecs());
        }
        llDosage.setVisibility(category == 2 || category == 10 || category == 14 ? View.GONE : View.VISIBLE);
        viewDosage.setVisibility(category == 2 || category == 10 || category == 14 ? View.GONE : View.VISIBLE);
        if (llDosage.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtDosage.setText(activity.getSku().getDosageForm());
        }
        llApproval.setVisibility(category == 14 ? View.GONE : View.VISIBLE);
        viewApproval.setVisibility(category == 14 ? View.GONE : View.VISIBLE);
        if (llApproval.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtApproval.setText(activity.getSku().getLicenseNum());
        }
        llPatent.setVisibility(category == 2 || category == 10 ? View.VISIBLE : View.GONE);
        viewPatent.setVisibility(category == 2 || category == 10 ? View.VISIBLE : View.GONE);
        if (llPatent.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtPatent.setText(activity.getSku().getPatent());
        }
        llChargeCode.setVisibility(category == 2 || category == 10 ? View.VISIBLE : View.GONE);
        viewChargeCode.setVisibility(category == 2 || category == 10 ? View.VISIBLE : View.GONE);
        if (llChargeCode.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtChargeCode.setText(activity.getSku().getChargeCode());
        }
        llKinds.setVisibility(category == 2 || category == 10 ? View.VISIBLE : View.GONE);
        // The reset above runs only for other categories, so an edited category 2 or 10 Sku gets
        // its chip selection back here.
        if (llKinds.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            restoreKindSelection();
        }
        llBrand.setVisibility(category == 13 || category == 11 || category == 12 || category == 15
                ? View.VISIBLE : View.GONE);
        viewBrand.setVisibility(category == 13 || category == 11 || category == 12 || category == 15
                ? View.VISIBLE : View.GONE);
        if (llBrand.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtBrand.setText(activity.getSku().getBrand());
        }
        llPrice.setVisibility(category == 11 || category == 12 || category == 13
                || category == 14 || category == 15 ? View.VISIBLE : View.GONE);
        viewPrice.setVisibility(category == 11 || category == 12 || category == 13
                || category == 14 || category == 15 ? View.VISIBLE : View.GONE);
        if (llPrice.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtPrice.setText(activity.getSku().getPrice());
        }
        // Name, factory, the edtSup text and channels apply to every category, so they are
        // restored on each call while editing.
        if (activity.getSku() != null) {
            edtName.setText(activity.getSku().getName());
            edtFactory.setText(activity.getSku().getFactory());
            edtSup.setText(activity.getSku().getAdva());
            restoreChannels();
        }
    }

    /**
     * Swaps the background and text color to mark a chip selected or not; it changes only the
     * look, and callers update the flags and kindType themselves.
     */
    private void setKindSelected(TextView tv, boolean selected) {
        if (selected) {
            tv.setBackgroundResource(R.drawable.shape_kind_channel);
            tv.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv.setBackgroundResource(R.drawable.shape_gray_white200_channel);
            tv.setTextColor(mContext.getResources().getColor(R.color.main_black));
        }
    }
}
