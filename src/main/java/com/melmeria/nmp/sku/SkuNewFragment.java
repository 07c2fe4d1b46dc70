/*
 * Runs the first step of a form inside SkuNewOrEditActivity that creates or edits a sku. The
 * category chosen in a bottom popup decides which rows show, which carry a required mark, what
 * validateForm checks and what fillSkuFromForm copies. Channels are toggled in a grid, and
 * categories 2 and 10 also take one of three kinds. The activity's sku tells editing from creating
 * and prefills the form. nextStep validates, fills and sends the sku to SkuService, and the
 * handler stores the reply on the activity and advances it.
 */
package com.melmeria.nmp.sku;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.ind.Channel;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.NoScrollGridView;
import com.dalvolia.core.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Must be hosted by SkuNewOrEditActivity, because onCreateView casts the host to it and most
 * methods then dereference that field without a null check.
 */
public class SkuNewFragment extends BaseFragment {

    private SkuNewOrEditActivity activity;
    private CategoryListAdapter categoryAdapter;
    private ChannelAdapter channelAdapter;
    private ProgressDialog progressDialog;
    /**
     * The category in use. After the popup closes it can be an item that is no longer in any list.
     * This is why syncCategorySelection matches rows by category and otc values, not by object.
     */
    private CategoryItem selectedCategory;
    /**
     * buildCategories refills and returns this very list, so once syncCategorySelection assigns
     * the result, filteredCategories is the same object. The popup's dismiss listener empties it,
     * and the next sync builds fresh items.
     */
    private List<CategoryItem> categories = new ArrayList<>();
    private List<CategoryItem> filteredCategories = new ArrayList<>();
    private List<Channel> channels = new ArrayList<>();
    /**
     * Ids of the toggled channels. This list is passed to sku.setChannels in fillSkuFromForm. In
     * edit mode restoreChannelSelection replaces it with the sku's own list.
     */
    private List<Integer> selectedChannelIds = new ArrayList<>();

    @Bind(R.id.btn_next)
    TextView btnNext;
    @Bind(R.id.btn_proxy_category)
    TextView btnCategory;
    @Bind(R.id.edt_name)
    EditText edtName;
    @Bind(R.id.edt_specs)
    EditText edtSpecs;
    @Bind(R.id.edt_factory)
    EditText edtFactory;
    @Bind(R.id.edt_dosage)
    EditText edtDosage;
    @Bind(R.id.edt_patent)
    EditText edtPatent;
    @Bind(R.id.edt_charge_code)
    EditText edtChargeCode;
    @Bind(R.id.edt_superiority)
    EditText edtSup;
    @Bind(R.id.ll_patent)
    LinearLayout llPatent;
    @Bind(R.id.view_patent)
    View viewPatent;
    @Bind(R.id.ll_charge_code)
    LinearLayout llChargeCode;
    @Bind(R.id.view_charge_code)
    View viewChargeCode;
    @Bind(R.id.ll_specs)
    LinearLayout llSpecs;
    @Bind(R.id.view_spece)
    View viewSpecs;
    @Bind(R.id.ll_dosage)
    LinearLayout llDosage;
    @Bind(R.id.view_dosage)
    View viewDosage;
    @Bind(R.id.ll_approval)
    LinearLayout llApproval;
    @Bind(R.id.edt_approval)
    EditText edtApproval;
    @Bind(R.id.view_approval)
    View viewApproval;

    @Bind(R.id.ll_price)
    LinearLayout llPrice;
    @Bind(R.id.edt_price)
    EditText edtPrice;
    @Bind(R.id.view_price)
    View viewPrice;

    @Bind(R.id.ll_brand)
    LinearLayout llBrand;
    @Bind(R.id.edt_brand)
    EditText edtBrand;
    @Bind(R.id.view_brand)
    View viewBrand;

    @Bind(R.id.gv)
    NoScrollGridView gv;

    @Bind(R.id.ll_kinds)
    LinearLayout llKinds;
    @Bind(R.id.tv_kind_first)
    TextView tvKindFirst;
    @Bind(R.id.tv_kind_second)
    TextView tvKindSecond;
    @Bind(R.id.tv_kind_third)
    TextView tvKindThird;

    @Bind(R.id.must_brand)
    TextView mustBrand;
    @Bind(R.id.must_dosage)
    TextView mustDosage;
    @Bind(R.id.must_factory)
    TextView mustFactory;
    @Bind(R.id.must_price)
    TextView mustPrice;
    @Bind(R.id.must_specs)
    TextView mustSpecs;


    /* the sku being created or edited; handed to SkuAdActivity after a new sku is saved */
    private SkuItem sku;
    /**
     * 1, 2 or 3 for the highlighted kind button, or null when none is lit. validateForm requires
     * it for categories 2 and 10.
     */
    private Integer kindType;
    /**
     * These three flags mirror the kind highlight. After any kind click, reset or restore, at most
     * one of them is true.
     */
    private boolean firstKindSelected;
    private boolean secondKindSelected;
    private boolean thirdKindSelected;

    /**
     * nextStep sets this before each request, and the handler reads it when the reply arrives to
     * tell an add from an update.
     */
    private boolean isNewSku = false;

    /**
     * MessageHandlers.create delivers SkuService replies to onSuccess or onError. Both paths
     * re-enable btnNext and dismiss the progress dialog, undoing what nextStep set.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // The reply object replaces the sku field.
            sku = (SkuItem) msg.obj;
            // On update, the ad message and picture list are copied from the activity's current
            // sku onto the reply, so they are kept when the reply replaces that sku.
            if (!isNewSku) {
                // pass ad msg and sku pic list to new sku object
                sku.setAdMsg(activity.getSku().getAdMsg());
                sku.setSkuPicList(activity.getSku().getSkuPicList());
            }
            // Only status 200 or 201 stores the reply and moves the activity to step 1. Any other
            // status just unlocks the form and stays on this step, with no message shown.
            if (sku.getStatus().intValue() == 200 || sku.getStatus().intValue() == 201) {
                btnNext.setEnabled(true);
                activity.setSku(sku);
                dismissProgressDialog();
                activity.goToStep(1);
                if (isNewSku) {
                    // This local shadows the field. It is the object just passed to setSku, and it
                    // is handed to SkuAdActivity only for a newly added sku.
                    SkuItem sku = activity.getSku();
                    SkuAdActivity.start(activity, sku, "com.melmeria.nmp.sku.NEW_SKU");
                }
            } else {
                btnNext.setEnabled(true);
                dismissProgressDialog();
            }
        }

        @Override
        public void onError(Message msg) {
            // The ErrorBean carried in msg.obj is shown before the form is unlocked.
            showError((ErrorBean) msg.obj);
            btnNext.setEnabled(true);
            dismissProgressDialog();
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sku_form_first;
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getPageName() {
        return "SkuNewFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters. Views are bound first, then the activity is taken because initSku and
        // the steps after it dereference it. bindListeners fills the channel adapter before
        // initSku, since editing restores channel selection from that adapter's items.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        if (getActivity() != null) {
            activity = (SkuNewOrEditActivity) getActivity();
        }
        bindListeners();
        initSku();
        if (activity.getSku() == null) {
            // With no sku on the activity, the first built category is preselected and its code
            // decides which rows show. Example: row 0 has category code 1, which shows specs,
            // dosage and approval but hides patent, charge code, kinds, brand and price.
            selectedCategory = buildCategories().get(0);
            selectedCategory.setSelect(true);
            btnCategory.setText(selectedCategory.getName());
            updateFieldVisibility(selectedCategory.getCategory());
        }
        return rootView;
    }

    private void bindListeners() {
        if (channelAdapter == null) {
            channelAdapter = new ChannelAdapter(context);
        }
        channelAdapter.setItems(buildChannels());
        gv.setAdapter(channelAdapter);
        // A click flips the channel's select flag and adds its id to selectedChannelIds or removes
        // it, then redraws the grid.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Channel channel = (Channel) channelAdapter.getItem(position);
                if (channel.isSelect()) {// select-> cancel
                    channel.setSelect(false);
                    selectedChannelIds.remove(channel.getId());
                } else {
                    channel.setSelect(true);
                    selectedChannelIds.add(channel.getId());
                }
                channelAdapter.notifyDataSetChanged();
            }
        });

        // The three kind buttons act as radio buttons that can also be cleared. Clicking the lit
        // one turns all three off and sets kindType to null. Clicking another lights only that one
        // and sets kindType to its number. Example: first then second leaves only the second lit
        // with kindType 2, and a second click on it clears kindType to null.
        tvKindFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstKindSelected) {
                    setKindHighlight(tvKindFirst, false);
                    setKindHighlight(tvKindSecond, false);
                    setKindHighlight(tvKindThird, false);
                    firstKindSelected = secondKindSelected = thirdKindSelected = false;
                    kindType = null;
                } else {
                    setKindHighlight(tvKindFirst, true);
                    setKindHighlight(tvKindSecond, false);
                    setKindHighlight(tvKindThird, false);
                    firstKindSelected = true;
                    secondKindSelected = thirdKindSelected = false;
                    kindType = 1;
                }
            }
        });
        tvKindSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (secondKindSelected) {
                    setKindHighlight(tvKindFirst, false);
                    setKindHighlight(tvKindSecond, false);
                    setKindHighlight(tvKindThird, false);
                    firstKindSelected = secondKindSelected = thirdKindSelected = false;
                    kindType = null;
                } else {
                    setKindHighlight(tvKindSecond, true);
                    setKindHighlight(tvKindFirst, false);
                    setKindHighlight(tvKindThird, false);
                    secondKindSelected = true;
                    firstKindSelected = thirdKindSelected = false;
                    kindType = 2;
                }
            }
        });
        tvKindThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thirdKindSelected) {
                    setKindHighlight(tvKindFirst, false);
                    setKindHighlight(tvKindSecond, false);
                    setKindHighlight(tvKindThird, false);
                    firstKindSelected = secondKindSelected = thirdKindSelected = false;
                    kindType = null;
                } else {
                    setKindHighlight(tvKindThird, true);
                    setKindHighlight(tvKindFirst, false);
                    setKindHighlight(tvKindSecond, false);
                    thirdKindSelected = true;
                    firstKindSelected = secondKindSelected = false;
                    kindType = 3;
                }
            }
        });
    }

    /**
     * Runs only in edit mode. syncCategorySelection must run before updateMustMarks, because it
     * sets selectedCategory, which updateMustMarks dereferences. updateFieldVisibility then shows
     * the rows for the sku's category and prefills them.
     */
    private void initSku() {
        if (activity.getSku() != null) {
            // editing an existing sku
            sku = activity.getSku();
            syncCategorySelection();
            updateMustMarks();
            updateFieldVisibility(sku.getCategory());
        }
    }

    @OnClick(R.id.btn_proxy_category)
    public void setCategory(View view) {
        // Once the activity holds a sku, whether editing or after a save, the category is locked,
        // because it decides which fields were stored.
        if (activity.getSku() != null)
            ToastHelper.show(context, "编辑产品不能重选类型", R.drawable.toast_notice, 3000);
        else {
            showCategoryPopup();
        }
    }

    /**
     * Hides the keyboard, dims the window and shows the category list at the bottom, anchored to
     * btnNext's window.
     */
    private void showCategoryPopup() {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edtName.getWindowToken(), 0);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.sku_category_select, null);
        PopupWindow popupWindow = new PopupWindow(layout, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // dim the activity while the popup is shown
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // An alpha of 0.3 dims the activity while the popup is up; the dismiss listener sets it
        // back to 1.0.
        params.alpha = 0.3f;
        activity.getWindow().setAttributes(params);
        popupWindow.setAnimationStyle(R.style.dialog_anim_bottom);
        popupWindow.showAtLocation(btnNext, Gravity.BOTTOM, 0, 0);

        // set adapter
        if (categoryAdapter == null) {
            categoryAdapter = new CategoryListAdapter(context);
        }
        // Rebuilds the list if the last dismiss emptied it, and marks the current selection, so
        // the popup opens with the chosen row checked.
        syncCategorySelection();
        categoryAdapter.setItems(filteredCategories);
        ListView lv = (ListView) layout.findViewById(R.id.lv);
        lv.setDividerHeight(1);
        lv.setAdapter(categoryAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears the select flag on every row before marking the clicked one, so only one
                // row stays checked. selectedCategory is reused as the loop variable, and only the
                // assignment after the loop counts.
                for (int i = 0; i <= categoryAdapter.getCount() - 1; i++) {
                    selectedCategory = (CategoryItem) categoryAdapter.getItem(i);
                    selectedCategory.setSelect(false);
                }
                selectedCategory = (CategoryItem) categoryAdapter.getItem(position);
                selectedCategory.setSelect(true);

                categoryAdapter.notifyDataSetChanged();
                btnCategory.setText(selectedCategory.getName());
                // Rows are switched and prefilled first; then updateMustMarks sets the required
                // marks for the new selectedCategory.
                updateFieldVisibility(selectedCategory.getCategory());

                updateMustMarks();
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
                // Emptying the lists here makes the next opening build new CategoryItem objects
                // through syncCategorySelection.
                categories.clear();
                filteredCategories.clear();
            }
        });
    }


    /**
     * Works in two passes. In edit mode the first pass marks the row matching the sku and sets
     * selectedCategory and the button text from it. The second pass clears every flag and marks
     * the row for selectedCategory by the same rule. This also covers a selectedCategory object
     * left over from a list that has since been cleared.
     */
    private void syncCategorySelection() {
        if (filteredCategories.size() <= 0) {
            filteredCategories = buildCategories();
        }
        if (activity.getSku() != null) {
            // Category 1 appears in two rows that differ only in otc: otc 1 picks row 0 and any
            // other otc picks row 1. Example: a sku with category 1 and otc 2 selects row 1. Every
            // other category picks the row with the same code.
            if (1 == sku.getCategory().intValue()) {
                if (1 == sku.getOtc().intValue()) {
                    filteredCategories.get(0).setSelect(true);
                    selectedCategory = filteredCategories.get(0);
                    btnCategory.setText(filteredCategories.get(0).getName());
                } else {
                    filteredCategories.get(1).setSelect(true);
                    selectedCategory = filteredCategories.get(1);
                    btnCategory.setText(filteredCategories.get(1).getName());
                }
            } else {
                for (CategoryItem categoryItem : filteredCategories) {
                    if (sku.getCategory().equals(categoryItem.getCategory())) {
                        categoryItem.setSelect(true);
                        selectedCategory = categoryItem;
                        btnCategory.setText(categoryItem.getName());
                    }
                }
            }
        }

        if (selectedCategory != null) {
            btnCategory.setText(selectedCategory.getName());
            for (CategoryItem categoryItem : filteredCategories) {
                categoryItem.setSelect(false);
            }
            if (1 == selectedCategory.getCategory().intValue()) {
                if (1 == selectedCategory.getOtc().intValue()) {
                    filteredCategories.get(0).setSelect(true);
                } else {
                    filteredCategories.get(1).setSelect(true);
                }
            } else {
                for (CategoryItem categoryItem : filteredCategories) {
                    categoryItem.setSelect(false);
                    if (selectedCategory.getCategory().equals(categoryItem.getCategory())) {
                        categoryItem.setSelect(true);
                    }
                }
            }
        }
    }


    private void fillSkuFromForm() {
        // Writes into the activity's sku when there is one, so an edit changes that object in
        // place. Otherwise it starts a new SkuItem with no id, which nextStep then adds.
        sku = activity.getSku();
        if (sku == null) {
            sku = new SkuItem();
        }
        sku.setChannels(selectedChannelIds);
        sku.setName(edtName.getText().toString());
        sku.setFactory(edtFactory.getText().toString());
        sku.setAdva(edtSup.getText().toString());
        // category and otc
        sku.setCategory(selectedCategory.getCategory());
        sku.setOtc(selectedCategory.getOtc());

        // Category 14 stores only price beyond the common fields. Every other code stores specs
        // and license number. Example: category 12 also gets dosage form, price and brand from the
        // next block, and category 1 gets dosage from the switch.
        if (selectedCategory.getCategory() != 14) {
            sku.setSpecs(edtSpecs.getText().toString());
            sku.setLicenseNum(edtApproval.getText().toString());
        } else {
            sku.setPrice(edtPrice.getText().toString());
        }

        if (selectedCategory.getCategory() == 11 ||
                selectedCategory.getCategory() == 12 ||
                selectedCategory.getCategory() == 13 ||
                selectedCategory.getCategory() == 15) {
            sku.setDosageForm(edtDosage.getText().toString());
            sku.setPrice(edtPrice.getText().toString());
            sku.setBrand(edtBrand.getText().toString());
        }

        switch (selectedCategory.getCategory()) {
            case 1:
                sku.setDosageForm(edtDosage.getText().toString());
                break;
            case 2:
                sku.setPatent(edtPatent.getText().toString());
                sku.setChargeCode(edtChargeCode.getText().toString());
                // kindType is not null here, because nextStep calls this only after validateForm,
                // which requires a kind for 2 and 10.
                sku.setType(kindType);
                break;
            case 10:
                sku.setPatent(edtPatent.getText().toString());
                sku.setChargeCode(edtChargeCode.getText().toString());
                sku.setType(kindType);
                break;
        }
    }

    public static boolean isValidPrice(String price) {
        Pattern pattern = Pattern.compile("^\\d+$$|\\d+\\.\\d+$");
        // matches() needs the whole string to fit, so the check accepts digits alone, or digits, a
        // dot and more digits. Example: 12 and 3.50 pass, while 3., .5, -1 and 1,000 fail.
        return pattern.matcher(price).matches();

    }

    @OnClick(R.id.btn_next)
    public void nextStep(View view) {
        Log.e("=======",selectedCategory.getCategory()+"");
        Log.e("=======",selectedCategory.getOtc()+"");
        // The format check runs only when the price box is not empty, and it reads the box even if
        // the price row is hidden.
        if (!edtPrice.getText().toString().equals("") && !isValidPrice(edtPrice.getText().toString())) {
            ToastHelper.show(context, "请输入正确格式的价格", R.drawable.toast_notice, 3000);
            return;
        } else {
            // validateForm decides whether to save. btnNext then stays disabled until the handler
            // gets a reply, so repeated taps send no second request.
            if (validateForm()) {
                fillSkuFromForm();
                // next button disable, if error, make it enable
                btnNext.setEnabled(false);
                // A sku with a null or 0 id is added; otherwise it is updated. Example: a new form
                // has no activity sku, so fillSkuFromForm makes one without an id and add is
                // called.
                if (sku == null || sku.getId() == null || sku.getId() == 0) {
                    isNewSku = true;
                    SkuService.add(activity, sku, new Messenger(handler));
                } else {
                    isNewSku = false;
                    SkuService.update(activity, sku, new Messenger(handler));
                }
                showProgressDialog();
                //hide soft input board
                InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));

                // getSystemService may return null, hence the check. The decor view's token hides
                // the keyboard whichever field has focus.
                if (manager != null) {
                    manager.hideSoftInputFromWindow(baseActivity.getWindow().getDecorView().getWindowToken(), 0);
                }
            } else {
                //toast warning
                ToastHelper.show(context, "请填写带(*)必填项", R.drawable.toast_notice, 3000);
            }
            // The analytics event is logged after any attempt that passed the price check, whether
            // the form was valid or not.
            MobclickAgent.onEvent(getAppContext(), "setting_sku_next");
        }
    }

    private void showProgressDialog() {
        // Each call creates a new dialog, and the field keeps only the latest one, which
        // dismissProgressDialog closes.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("提交中...");
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();

    }

    private boolean validateForm() {
        // Name, edtSup and at least one channel are required for every category. Text is trimmed
        // first, so a box holding only spaces counts as empty.
        if (edtName.getText().toString().trim().equals("")
                || edtSup.getText().toString().trim().equals("")|| selectedChannelIds.size() == 0) {
            return false;
        }
        // Each case then checks its own fields. Categories 14, 15 and any other code pass once the
        // common checks do. Example: category 13 with factory, brand and price filled passes even
        // with empty specs and dosage.
        switch (selectedCategory.getCategory()) {
            case 1:
                if (edtSpecs.getText().toString().trim().equals("")
                        || edtDosage.getText().toString().trim().equals("")
                        || edtFactory.getText().toString().trim().equals("")) {
                    return false;
                }else {
                    return true;
                }
            case 2:
                if (edtSpecs.getText().toString().trim().equals("")
                        || edtFactory.getText().toString().trim().equals("")
                        || kindType == null) {
                    return false;
                }else {
                    return true;
                }
            case 10:
                if (edtSpecs.getText().toString().trim().equals("")
                        || edtFactory.getText().toString().trim().equals("")
                        || kindType == null) {
                    return false;
                }else {
                    return true;
                }
            case 11:
                if (edtSpecs.getText().toString().trim().equals("")
                        || edtDosage.getText().toString().trim().equals("")
                        || edtFactory.getText().toString().trim().equals("")
                        || edtPrice.getText().toString().trim().equals("")
                        ) {
                    return false;
                }else {
                    return true;
                }
            case 12:
                if (edtBrand.getText().toString().trim().equals("")
                        || edtDosage.getText().toString().trim().equals("")
                        || edtFactory.getText().toString().trim().equals("")
                        || edtPrice.getText().toString().trim().equals("")
                        ) {
                    return false;
                }else {
                    return true;
                }
            case 13:
                if (edtFactory.getText().toString().trim().equals("")
                        || edtBrand.getText().toString().trim().equals("")
                        || edtPrice.getText().toString().trim().equals("")
                        ) {
                    return false;
                }else {
                    return true;
                }
        }
        return true;
    }

    /**
     * The parameter is a category code and hides the selectedCategory field inside this method.
     * Kind selection is reset first for categories other than 2 and 10. In edit mode
     * restoreKindSelection puts the saved kind back when the kinds row is shown.
     */
    private void updateFieldVisibility(int selectedCategory) {
        if (selectedCategory != 2 && selectedCategory != 10) {
            setKindHighlight(tvKindFirst, false);
            setKindHighlight(tvKindSecond, false);
            setKindHighlight(tvKindThird, false);
            firstKindSelected = secondKindSelected = thirdKindSelected = false;
            kindType = null;
        }
        // Each row and its divider are shown or hidden together. In edit mode a visible row is
        // prefilled from the activity's sku. Specs and approval show for every code but 14, and
        // dosage for every code but 2, 10 and 14. Patent, charge code and kinds show only for 2
        // and 10, brand for 11, 12, 13 and 15, and price for 11 through 15.
        llSpecs.setVisibility(selectedCategory == 14 ? View.GONE : View.VISIBLE);
        viewSpecs.setVisibility(selectedCategory == 14 ? View.GONE : View.VISIBLE);
        // The prefill reads the visibility just set, so a hidden row keeps whatever text it had,
        // and fillSkuFromForm ignores it for that category.
        if (llSpecs.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtSpecs.setText(activity.getSku().getSpecs());
        }
        llDosage.setVisibility(selectedCategory == 2 || selectedCategory == 10 || selectedCategory == 14 ? View.GONE : View.VISIBLE);
        viewDosage.setVisibility(selectedCategory == 2 || selectedCategory == 10 || selectedCategory == 14 ? View.GONE : View.VISIBLE);
        if (llDosage.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtDosage.setText(activity.getSku().getDosageForm());
        }
        llApproval.setVisibility(selectedCategory == 14 ? View.GONE : View.VISIBLE);
        viewApproval.setVisibility(selectedCategory == 14 ? View.GONE : View.VISIBLE);
        if (llApproval.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtApproval.setText(activity.getSku().getLicenseNum());
        }

        llPatent.setVisibility(selectedCategory == 2 || selectedCategory == 10 ? View.VISIBLE : View.GONE);
        viewPatent.setVisibility(selectedCategory == 2 || selectedCategory == 10 ? View.VISIBLE : View.GONE);
        if (llPatent.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtPatent.setText(activity.getSku().getPatent());
        }

        llChargeCode.setVisibility(selectedCategory == 2 || selectedCategory == 10 ? View.VISIBLE : View.GONE);
        viewChargeCode.setVisibility(selectedCategory == 2 || selectedCategory == 10 ? View.VISIBLE : View.GONE);
        if (llChargeCode.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtChargeCode.setText(activity.getSku().getChargeCode());
        }
        llKinds.setVisibility(selectedCategory == 2 || selectedCategory == 10 ? View.VISIBLE : View.GONE);
        if (llKinds.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            // Runs only in edit mode, and only for 2 and 10, the codes the reset above skips, so
            // the sku's saved kind is lit again.
            restoreKindSelection();
        }

        llBrand.setVisibility(selectedCategory == 13 || selectedCategory == 11
                || selectedCategory == 12 || selectedCategory == 15 ? View.VISIBLE : View.GONE);
        viewBrand.setVisibility(selectedCategory == 13 || selectedCategory == 11
                || selectedCategory == 12 || selectedCategory == 15 ? View.VISIBLE : View.GONE);
        if (llBrand.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtBrand.setText(activity.getSku().getBrand());
        }

        llPrice.setVisibility(selectedCategory == 12 || selectedCategory == 13 || selectedCategory == 11
                || selectedCategory == 14|| selectedCategory == 15 ? View.VISIBLE : View.GONE);
        viewPrice.setVisibility(selectedCategory == 12 || selectedCategory == 13 || selectedCategory == 11
                || selectedCategory == 14|| selectedCategory == 15 ? View.VISIBLE : View.GONE);
        if (llPrice.getVisibility() == View.VISIBLE && activity.getSku() != null) {
            edtPrice.setText(activity.getSku().getPrice());
        }

        // In edit mode, name, factory and edtSup are prefilled for every category, and the channel
        // grid is restored from the sku.
        if (activity.getSku() != null) {
            edtName.setText(activity.getSku().getName());
            edtFactory.setText(activity.getSku().getFactory());
            edtSup.setText(activity.getSku().getAdva());

            restoreChannelSelection();
        }
    }

    private void restoreChannelSelection() {
        // Replaces selectedChannelIds with the sku's channel list and marks each adapter channel
        // whose id is in it. A null list leaves both untouched. Flags are only ever set here,
        // never cleared.
        if (activity.getSku().getChannels() != null) {
            selectedChannelIds = activity.getSku().getChannels();
            for (int i = 0; i <= channelAdapter.getCount() - 1; i++) {
                Channel channel = (Channel) channelAdapter.getItem(i);
                for (Integer channelId : selectedChannelIds) {
                    if (channel.getId() == channelId) {
                        channel.setSelect(true);
                    }
                }
            }
            channelAdapter.notifyDataSetChanged();
        }

    }

    private void restoreKindSelection() {
        // Type 1 selects the first button and type 2 the second. Any other value, including 3,
        // selects the third.
        if (activity.getSku().getType() == 1) {
            setKindHighlight(tvKindFirst, true);
            setKindHighlight(tvKindSecond, false);
            setKindHighlight(tvKindThird, false);
            firstKindSelected = true;
            secondKindSelected = thirdKindSelected = false;
            kindType = 1;
        } else if (activity.getSku().getType() == 2) {
            setKindHighlight(tvKindFirst, false);
            setKindHighlight(tvKindSecond, true);
            setKindHighlight(tvKindThird, false);
            secondKindSelected = true;
            firstKindSelected = thirdKindSelected = false;
            kindType = 2;
        } else {
            setKindHighlight(tvKindFirst, false);
            setKindHighlight(tvKindSecond, false);
            setKindHighlight(tvKindThird, true);
            thirdKindSelected = true;
            firstKindSelected = secondKindSelected = false;
            kindType = 3;
        }
    }


    private void setKindHighlight(TextView view, boolean selected) {
        // Blue background with white text marks the selected kind; grey with the title color marks
        // the rest. Only the look changes here; callers set the flags and kindType.
        if (selected) {
            view.setBackgroundResource(R.drawable.border_solid_blue_round);
            view.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.border_solid_grey_round);
            view.setTextColor(context.getResources().getColor(R.color.text_color_title));
        }

    }


    private void updateMustMarks() {
        // Requires a non-null selectedCategory. Codes 1, 2 and 10 only turn the factory, dosage
        // and specs marks on, and leave brand and price as they were. Codes 11 through 15 set all
        // five marks. Example: choosing 13 after 11 turns brand on and dosage and specs off.
        if (selectedCategory.getCategory() == 1||selectedCategory.getCategory() == 2||selectedCategory.getCategory() == 10) {
            mustFactory.setVisibility(View.VISIBLE);
            mustDosage.setVisibility(View.VISIBLE);
            mustSpecs.setVisibility(View.VISIBLE);
        }

        switch (selectedCategory.getCategory()) {
            case 11:
                mustBrand.setVisibility(View.GONE);
                mustPrice.setVisibility(View.VISIBLE);
                mustFactory.setVisibility(View.VISIBLE);
                mustDosage.setVisibility(View.VISIBLE);
                mustSpecs.setVisibility(View.VISIBLE);
                break;
            case 12:
                mustBrand.setVisibility(View.VISIBLE);
                mustPrice.setVisibility(View.VISIBLE);
                mustFactory.setVisibility(View.VISIBLE);
                mustDosage.setVisibility(View.VISIBLE);
                mustSpecs.setVisibility(View.GONE);
                break;
            case 13:
                mustBrand.setVisibility(View.VISIBLE);
                mustPrice.setVisibility(View.VISIBLE);
                mustFactory.setVisibility(View.VISIBLE);
                mustDosage.setVisibility(View.GONE);
                mustSpecs.setVisibility(View.GONE);
                break;
            case 14:
                mustBrand.setVisibility(View.VISIBLE);
                mustPrice.setVisibility(View.GONE);
                mustFactory.setVisibility(View.GONE);
                mustDosage.setVisibility(View.VISIBLE);
                mustSpecs.setVisibility(View.VISIBLE);
                break;
            case 15:
                mustBrand.setVisibility(View.GONE);
                mustPrice.setVisibility(View.GONE);
                mustFactory.setVisibility(View.GONE);
                mustDosage.setVisibility(View.GONE);
                mustSpecs.setVisibility(View.GONE);
                break;
        }
    }

    public List<CategoryItem> buildCategories() {
        // Clears and refills the categories field with nine new items and returns that same list,
        // so every holder of it sees the refill. Row order matters: onCreateView preselects row 0,
        // and syncCategorySelection picks row 0 or 1 for category 1 by otc value.
        categories.clear();
        CategoryItem rx = new CategoryItem(1, 1, "处方药");
        CategoryItem otc = new CategoryItem(2, 1, "OTC");
        CategoryItem medical = new CategoryItem(0, 2, "器械");
        CategoryItem material = new CategoryItem(0, 10, "耗材");
        CategoryItem food = new CategoryItem(0, 11, "食品");
        CategoryItem healthProducts = new CategoryItem(0, 12, "保健品");
        CategoryItem cosmetics = new CategoryItem(0, 13, "化妆品");
        CategoryItem medicalServices = new CategoryItem(0, 14, "医疗服务");
        CategoryItem others = new CategoryItem(0, 15, "其他");

        categories.add(rx);
        categories.add(otc);
        categories.add(medical);
        categories.add(material);
        categories.add(food);
        categories.add(healthProducts);
        categories.add(cosmetics);
        categories.add(medicalServices);
        categories.add(others);
        return categories;
    }

    /**
     * Fills channels with seven channels with ids 1 to 7 when it is still empty, and returns it.
     * These ids are what selectedChannelIds holds and what is sent as the sku's channels.
     */
    public List<Channel> buildChannels() {
        // Returning the existing list keeps the same Channel objects, with their select flags,
        // across calls.
        if (!channels.isEmpty()) {
            return channels;
        }

        Channel channel1 = new Channel(1, "临床销售");
        Channel channel2 = new Channel(2, "药店(OTC)");
        Channel channel3 = new Channel(3, "院外药房");
        Channel channel4 = new Channel(4, "第三终端");
        Channel channel5 = new Channel(5, "民营医院");
        Channel channel6 = new Channel(6, "电商");
        Channel channel7 = new Channel(7, "其他");


        channels.add(channel1);
        channels.add(channel2);
        channels.add(channel3);
        channels.add(channel4);
        channels.add(channel5);
        channels.add(channel6);
        channels.add(channel7);
        return channels;
    }
}
