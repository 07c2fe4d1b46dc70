/*
 * Shows a bottom-anchored dialog in which the user picks one or more areas and optional tags for a
 * product, then submits a proxy request and sends chat messages about it. onCreate loads the
 * top-level areas asynchronously, builds one tab per area, and loads the chosen tab's child areas
 * into a list whose items toggle membership in selectedAreas. Submitting joins the selected ids
 * and names with commas and posts them with the typed text and checked tags. On a 200 status it
 * sends one chat message per returned entry or, when none came back and type is not 3, one message
 * to sessionId. setArguments must be called before the dialog is shown, since initViews reads
 * type, sku and picUrl.
 */
package com.melmeria.nmp.sku;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.area.adapter.ProxySetAreaAdapter;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.area2.AreaCache;
import app.util.CacheStore;
import com.google.gson.Gson;
import com.melmeria.nmp.area2.AreaService;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.CompanySkuProxy;
import com.melmeria.nmp.sku.model.ProxyMessage;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuProxyMsg;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserProfile;
import com.melmeria.nmp.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class SkuSetProxyDialog extends Dialog {

    private Context context;
    private BootstrapButton submitButton;
    /**
     * Top-level areas in tab order; a tab's index is also its index in this list.
     */
    private List<Area> rootAreas;
    /**
     * Child list of the tab shown last, with an entry for the tab's own area inserted at index 0
     * by showAreas.
     */
    private List<Area> childAreas;

    /**
     * Areas ticked by the user across all tabs; it keeps entries from other tabs when the tab
     * changes, and showAreas re-marks them by id.
     */
    private List<Area> selectedAreas;
    /**
     * Area whose children are listed; showAreas copies its id and name into the first list entry,
     * so it must be set before loadAreas is called.
     */
    private Area currentArea;
    private ListView areaListView;
    private ProxySetAreaAdapter areaAdapter;
    /**
     * Set by setArguments; 3 picks the intent-only tip, sends 1 instead of 0 as the request type,
     * and suppresses the fallback chat message.
     */
    private int type;
    private LinearLayout tabContainer;
    private List<View> tabViews;
    private Sku sku;
    private String picUrl;
    private Integer selectedAreaId;
    /**
     * Comma-joined names built on submit and read again when the submit response arrives, for the
     * fallback chat message.
     */
    private String selectedAreaNames ="";
    private String selectedTags ="";
    private EditText searchInput;
    /**
     * Search text plus checked tags, captured on submit and copied into every chat message that
     * sendProxyMessage builds.
     */
    private String orderText;
    /**
     * Chat session used only when one message goes to a single peer, not per returned account.
     */
    private String sessionId;
    private boolean searchActive;

    /**
     * Empty until loadUserMobile's response arrives, and it becomes null if that call fails.
     * sendProxyMessage only checks for null.
     */
    String mobile =  "";

    public SkuSetProxyDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_product_proxy);
        ButterKnife.bind(this);

        // The request runs on the io scheduler and the result arrives on the main thread, so
        // initViews below runs first and areaAdapter stays null until the first showAreas call.
        AreaCache.fetchAreas(RequestCodes.RESULT_CODE_S, CacheStore.get(context), new Gson())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {
                        rootAreas = areas;
                        // The first top-level area is the default tab, so its children are
                        // requested before the tabs exist.
                        currentArea = rootAreas.get(0);
                        loadAreas(currentArea.getId());
                        buildProvinceTabs();
                    }

                    @Override
                    public void handleError(StatusResult error) {
                    }
                });

        // Order matters: initViews needs the bound checkboxes from ButterKnife.bind and registers
        // the listeners the loaded areas will use.
        configureWindow();
        initViews();
        loadUserMobile();
    }

    /**
     * Looks up views, fills the header text and icon, and wires all click handlers; listeners read
     * selectedAreas, which is created here, so nothing may touch it before this runs.
     */
    private void initViews() {

        final LinearLayout ll_region_select = (LinearLayout)findViewById(R.id.ll_region_select);
        final LinearLayout ll_create_top = (LinearLayout)findViewById(R.id.ll_create_top);
        final ScrollView sv_tab = (ScrollView)findViewById(R.id.sv_tab);

        LinearLayout lltb = (LinearLayout)findViewById(R.id.lltb_regional);
        submitButton = (BootstrapButton) findViewById(R.id.bt_gray_confirm);
        submitButton.setBootstrapBrand(new com.beardedhen.androidbootstrap.CustomBootstrapBrand(context));

        final BootstrapCircleThumbnail bctProductIcon = (BootstrapCircleThumbnail) findViewById(R.id.bct_product_icon);

        final TextView tvSecTip =  (TextView) findViewById(R.id.tv_sec_tip);
        final TextView tvRegion =  (TextView) findViewById(R.id.tv_region);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);

        searchInput = (EditText) findViewById(R.id.et_text_input);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView retBack = (TextView) findViewById(R.id.tv_dialog_next);

        tabContainer = (LinearLayout)findViewById(R.id.ll_province_tab);

        areaListView = (ListView) findViewById(R.id.lv_area);

        selectedAreas = new ArrayList<Area>();

        String tip = "";


        // For any type other than 3, sku and its user must be non-null here, or building the tip
        // throws.
        if(type==3){
            tip = "您好，请留下您意向代理的区域，方便招商经理联系您";
        }else{
            tip = "您好，我是招商经理"+sku.getUser().getNick()+",您联系我之前，我想知道您希望代理的区域";
        }

        if (picUrl != null && !"".equals(picUrl)) {
            Picasso.with(context).load(picUrl).into(bctProductIcon);
        }
        bctProductIcon.setVisibility(View.VISIBLE);
        tvSecTip.setText(tip);
        tvRegion.setText("必填");
        tvRegion.setTextColor(context.getResources().getColor(R.color.color_power_be6));

        // Tapping the region row switches to the area picker and hides the keyboard; it attaches
        // areaAdapter as it is at that moment, which may still be null before the first load
        // finishes.
        lltb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchActive = false;

                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                ll_region_select.setVisibility(View.GONE);
                ll_create_top.setVisibility(View.VISIBLE);
                sv_tab.setVisibility(View.VISIBLE);
                ll_create_top.setBackgroundColor(context.getResources().getColor(R.color.pin_7f060023));
                areaListView.setAdapter(areaAdapter);
                tvTitle.setText("选择代理区域");
            }

        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After dismissing, it clears the isSelect flags on both the selected areas and
                // the shown children, then empties the selection, so a reopened dialog shows
                // nothing ticked.
                dismiss();
                for (Area a : selectedAreas) {
                    a.setIsSelect(false);
                }
                if (childAreas != null) {
                    for (Area a : childAreas) {
                        a.setIsSelect(false);
                    }
                }
                selectedAreas.clear();
                if (areaAdapter != null) {
                    areaAdapter.notifyDataSetChanged();
                }
            }
        });

        retBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ll_create_top.setVisibility(View.GONE);
                ll_region_select.setVisibility(View.VISIBLE);
                if (selectedAreas.size() > 0) {
                    // One area shows its name; more show the first name with a count, e.g. three
                    // areas starting with A give "A等(3)".
                    tvRegion.setText(selectedAreas.size() > 1 ? selectedAreas.get(0).getName() + "等(" + selectedAreas.size() + ")" : selectedAreas.get(0).getName());
                    tvRegion.setTextColor(context.getResources().getColor(R.color.pay_text_color));
                } else {
                    tvRegion.setText("必填");
                    tvRegion.setTextColor(context.getResources().getColor(R.color.color_power_be6));
                }
            }
        });

        areaListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Tapping toggles the entry both ways: its isSelect flag drives the row's look and
                // the list membership drives submission, so both change together.
                Area city = areaAdapter.getItem(position);
                Log.e("========city",city.getId() + "");
                if(city.isSelect()){
                    city.setIsSelect(false);
                    selectedAreas.remove(city);
                }else{
                    city.setIsSelect(true);
                    selectedAreas.add(city);
                }
                areaAdapter.notifyDataSetChanged();
            }
        });

        // Disabled first so a second tap cannot send twice. It is re-enabled on an empty
        // selection, on error, and once the submit response arrives.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitButton.setEnabled(false);

                if (selectedAreas.size() > 0) {
                    // Each checked box adds a space and its paired label, e.g. cb1 and cb3 checked
                    // with labels x and y give " x y".
                    selectedTags ="";

                    if(cb1.isChecked()){
                        selectedTags = selectedTags +" " +txt1.getText().toString();
                    }
                    if(cb2.isChecked()){
                        selectedTags = selectedTags +" " +txt2.getText().toString();
                    }
                    if(cb3.isChecked()){
                        selectedTags = selectedTags +" " +txt3.getText().toString();
                    }
                    if(cb4.isChecked()){
                        selectedTags = selectedTags +" " +txt4.getText().toString();
                    }
                    if(cb5.isChecked()){
                        selectedTags = selectedTags +" " +txt5.getText().toString();
                    }
                    if(cb6.isChecked()){
                        selectedTags = selectedTags +" " +txt6.getText().toString();
                    }

                    selectedAreaNames = "";
                    orderText = searchInput.getText().toString()+selectedTags;
                    // Each id and name is followed by a comma, e.g. ids 11 and 12 give "11,12,",
                    // which the trim below turns into "11,12"; the list is non-empty in this
                    // branch, so the trim never runs on an empty string.
                    String selectedAreaIds = "";
                    if(selectedAreas.size()>0){
                        for (int i = 0; i < selectedAreas.size();i++){
                            selectedAreaIds = selectedAreaIds+selectedAreas.get(i).getId()+",";
                            selectedAreaNames = selectedAreaNames+selectedAreas.get(i).getName()+",";
                        }
                    }
                    // drop the trailing comma
                    selectedAreaIds = selectedAreaIds.substring(0, selectedAreaIds.length() - 1);
                    selectedAreaNames = selectedAreaNames.substring(0, selectedAreaNames.length() - 1);

                    // Only the fourth argument depends on type (1 for type 3, otherwise 0); the
                    // channel is always 1.
                    if(type==3){
                        Log.e("===",sku.getId()+"");
                        Log.e("===",selectedAreaIds+"");
                        submitProxy(sku.getId(), selectedAreaIds,orderText, 1,1);
                    }else {
                        submitProxy(sku.getId(), selectedAreaIds,orderText, 0,1);
                    }
                }else{
                    ToastUtils.showCompoundIconToast(context.getApplicationContext(), "请选择代理区域", R.drawable.ic_toast_rsp, 3000);
                    submitButton.setEnabled(true);
                }
            }
        });
    }


    /**
     * Rebuilds the province tabs from rootAreas and, when something is already selected, asks the
     * server which tab holds the first selected area. That response is posted to the main thread,
     * so it runs after the tab loop below has filled tabViews.
     */
    private void buildProvinceTabs() {

        if (selectedAreas != null && selectedAreas.size() > 0) {
            // highlight the province tab of the first selected area
            RetrofitClient.getInstance().create2(AreaService.class)
                    .getCity(selectedAreas.get(0).getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new ErrorHandlingObserver<Area>() {
                        @Override
                        public void onSuccess(final Area areas) {
                            // A parent value of 1 means the first selected area is matched against
                            // the tab ids itself; any other parent value is matched against the
                            // tab ids instead.
                            if (areas.getParent() == 1) {
                                for (int i = 0; i < rootAreas.size(); i++) {
                                    if (rootAreas.get(i).getId().equals(selectedAreas.get(0).getId())) {
                                        selectTab(i);
                                    }
                                }
                            } else {
                                for (int i = 0; i < rootAreas.size(); i++) {
                                    if (rootAreas.get(i).getId().equals(areas.getParent())) {
                                        selectTab(i);
                                    }
                                }
                            }
                        }

                        @Override
                        public void handleError(StatusResult status) {

                        }
                    });
        } else {
            // With nothing selected it falls back to the first tab and reloads its children.
            currentArea = rootAreas.get(0);
            loadAreas(currentArea.getId());
        }

        tabContainer.removeAllViews();
        tabViews = new ArrayList<>();
        for (int i = 0; i < rootAreas.size(); i++) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.item_area_tab, null);

            TextView tv_name = (TextView) tabView.findViewById(R.id.tv_item_name);
            tv_name.setText(rootAreas.get(i).getName());
            // Only the first tab starts highlighted, matching the default currentArea; selectTab
            // later recolours all of them.
            if (i == 0) {
                tv_name.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
            tabView.setTag(i);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectTab((Integer) view.getTag());
                }
            });

            tabViews.add(tabView);
            tabContainer.addView(tabView);
        }
    }

    /**
     * Anchors the dialog to the bottom edge at full width, with no decor padding and a transparent
     * background, so only the layout's own content shows.
     */
    private void configureWindow() {
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        lp.windowAnimations = R.style.my_dialog_animstyle_bottom;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        this.setCancelable(true);

        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }


    /**
     * Must run before show(): onCreate reads type, sku and picUrl synchronously, and sessionId is
     * used when the submit response arrives.
     */
    public void setArguments(int type, String picUrl, Sku sku,String sessionId) {
        this.type = type;
        this.sku = sku;
        this.picUrl = picUrl;
        this.sessionId = sessionId;
    }


    private void loadUserMobile(){
        UserApiCalls.getMine(context).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile profile) {
                        mobile = profile.getMobile();
                    }
                    @Override
                    public void handleError(StatusResult error) {
                        mobile = null;
                    }
                });
    }

    /**
     * The type parameter shadows the field; the fallback branch in the response reads the field
     * through SkuSetProxyDialog.this. The button stays disabled until one of the two callbacks
     * re-enables it.
     */
    private void submitProxy(Integer skuId, String areaId, String remark, int type,int channel) {

        RetrofitClient.getInstance().create2(SkuService.class)
                .submitSkuProxy(AuthPrefs.create(context).getAuthHeader(),
                        skuId,
                        areaId,
                        remark,
                        type,
                        channel,
                        AuthPrefs.create(context).getAccount())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<CompanySkuProxy>() {
                    @Override
                    public void onSuccess(final CompanySkuProxy proxyResult) {
                        // Only status 200 counts as success; any other status shows a failure
                        // toast and leaves the selection untouched for a retry.
                        if(proxyResult.getStatus() == 200){
                            List<ProxyMessage> messages = proxyResult.getMessage();
                            //发送消息
                            if(messages!=null && proxyResult.getMessage().size()>0){
                                List<ProxyMessage> areaProxyMessage =  proxyResult.getMessage();
                                for (int i = 0; i<areaProxyMessage.size();i++){
                                    // Each returned entry gives its own area names and account, so
                                    // one message is sent per entry through sendSkuProxy.
                                    sendProxyMessage(areaProxyMessage.get(i).getArea(),true,areaProxyMessage.get(i).getAccid());
                                }
                            }else if (SkuSetProxyDialog.this.type !=3){
                                sendProxyMessage(selectedAreaNames,false,null);
                            }
                            // The dialog closes and the selection empties only on success; the
                            // area flags themselves are left as they are.
                            dismiss();
                            selectedAreas.clear();
                            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "提交成功", R.drawable.ic_toast_success, 3000);
                            submitButton.setEnabled(true);
                        } else {
                            ToastUtils.showCompoundIconToast(context.getApplicationContext(), "提交失败，请重试", R.drawable.ic_toast_fail, 3000);
                            submitButton.setEnabled(true);
                        }
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        ToastUtils.showCompoundIconToast(context.getApplicationContext(), error.getDetail(), R.drawable.ic_toast_fail, 3000);
                        submitButton.setEnabled(true);
                    }
                });
    }


    /**
     * Paints every tab with the toolbar colour and then the chosen one white, then makes that root
     * the current area and loads its children. currentArea is set before loadAreas because
     * showAreas reads it when the response arrives.
     */
    private void selectTab(int selectedPosition) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabContainer.getChildAt(i);
            TextView tv_name = (TextView) tabView.findViewById(R.id.tv_item_name);
            tv_name.setBackgroundColor(context.getResources().getColor(R.color.color_toolbar));
            if (i == selectedPosition) {
                tv_name.setBackgroundColor(context.getResources().getColor(R.color.white));
            }
        }

        currentArea = rootAreas.get(selectedPosition);
        selectedAreaId = rootAreas.get(selectedPosition).getId();
        loadAreas(selectedAreaId);
        // The adapter attached here is the current one; the children requested above replace its
        // items later through notifyDataSetChanged.
        areaListView.setAdapter(areaAdapter);
    }


    /**
     * Builds the message from sku and orderText. With isSendAll true it goes to the given account
     * through sendSkuProxy, otherwise a one-to-one session is opened with sessionId. Nothing is
     * sent while mobile is null.
     */
    private void sendProxyMessage(String areaNames,boolean isSendAll,String accid){
        SkuProxyMsg skuProxyMsg = new SkuProxyMsg();
        skuProxyMsg.setSkuId(sku.getId());
        skuProxyMsg.setSkuPic(sku.getPic());
        skuProxyMsg.setSkuName(sku.getName());
        skuProxyMsg.setOrder(orderText);
        skuProxyMsg.setAreas(areaNames);

        if(mobile!=null){
            if(isSendAll){
                SessionHelper.sendSkuProxy(mobile,accid,skuProxyMsg, type);
            }else{
                SessionHelper.startP2PSessionSkuProxy(context, mobile, sessionId, skuProxyMsg, type);
            }
        }else{
            ToastUtils.showCompoundIconToast(context, "获取用户信息失败，请重试", R.drawable.ic_toast_fail, 3000);
        }
    }


    /**
     * Loads the children of the given parent from AreaCache on the io scheduler and shows them on
     * the main thread; a failed load leaves the current list as it is.
     */
    private void loadAreas(Integer parent) {
        AreaCache.fetchAreas(parent, CacheStore.get(context), new Gson())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<List<Area>>() {
                    @Override
                    public void onSuccess(List<Area> areas) {
                        showAreas(areas);
                    }

                    @Override
                    public void handleError(StatusResult status) {

                    }
                });
    }


    /**
     * Checkbox n is paired with txtn: on submit each checked cbn adds the text of txtn to the
     * tags.
     */
    @Bind(R.id.cb1)
    CheckBox cb1;

    @Bind(R.id.cb2)
    CheckBox cb2;

    @Bind(R.id.cb3)
    CheckBox cb3;

    @Bind(R.id.cb4)
    CheckBox cb4;

    @Bind(R.id.cb5)
    CheckBox cb5;

    @Bind(R.id.cb6)
    CheckBox cb6;

    @Bind(R.id.txt1)
    TextView txt1;

    @Bind(R.id.txt2)
    TextView txt2;

    @Bind(R.id.txt3)
    TextView txt3;

    @Bind(R.id.txt4)
    TextView txt4;

    @Bind(R.id.txt5)
    TextView txt5;

    @Bind(R.id.txt6)
    TextView txt6;


    /**
     * Inserts a copy of currentArea at index 0 of the received list itself, so the tab's own area
     * can be picked as a whole. The adapter is created once and reused.
     */
    private void showAreas(List<Area> areas) {
        childAreas = areas;
        // the province itself is offered as the first selectable entry
        Area area = new Area(currentArea.getId(), currentArea.getName());
        childAreas.add(0, area);
        if (areaAdapter == null) {
            areaAdapter = new ProxySetAreaAdapter(context, "city");
        }
        areaAdapter.setItems(childAreas);
        // Re-marks the new entries whose id matches a selected area, so ticks survive switching
        // tabs even though each load brings new Area objects.
        for(Area ar : childAreas){
            for(Area s : selectedAreas){
                if(ar.getId().equals(s.getId())){
                    ar.setIsSelect(true);
                }
            }
        }
        areaAdapter.notifyDataSetChanged();
    }
}
