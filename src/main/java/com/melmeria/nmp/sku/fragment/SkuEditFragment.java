/*
 * Shows the final step of creating or editing a sku: a list of rows that each open an editor, each
 * with a label reading set or unset. onActivityCreated casts the host to SkuNewOrEditActivity,
 * which holds the sku and is used by every handler. refreshStatus then paints the labels from the
 * sku's fields and asks the server for the sku's areas to collect distinct province area ids.
 * FilterState events from the editors update single labels, and some of them ask the activity to
 * reload the sku. Finishing fetches the sku detail, shares it as a web page on a background
 * thread, and closes the activity.
 */
package com.melmeria.nmp.sku.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.RequestCodes;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.ind.activity.IndActivityNew;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.sku.activity.SkuAdActivity;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.melmeria.nmp.sku.activity.SkuNewOrEditActivity;
import com.melmeria.nmp.sku.activity.SkuProActivity;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.sku.model.SkuPro;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import com.umeng.analytics.MobclickAgent;
import app.util.AppUtils;
import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class SkuEditFragment extends BaseFragment {

    /**
     * Set only in onActivityCreated. refreshStatus and every click and event handler dereference
     * it, so none of them may run before that point.
     */
    private SkuNewOrEditActivity activity;
    @Bind(R.id.btn_preview)
    TextView btnPreview;
    @Bind(R.id.btn_finish)
    TextView btnFinish;
    @Bind(R.id.btn_sku_info)
    LinearLayout btnSkuInfo;
    @Bind(R.id.btn_sku_ind)
    LinearLayout btnSkuInd;
    @Bind(R.id.btn_yibao_pros)
    LinearLayout btnYiBaoPros;
    @Bind(R.id.btn_sku_area)
    LinearLayout btnSkuArea;
    @Bind(R.id.btn_ad)
    LinearLayout btnAd;
    @Bind(R.id.txt_ad)
    TextView txtAd;
    @Bind(R.id.txt_ind)
    TextView txtInd;
    @Bind(R.id.txt_yibao)
    TextView txtYiBao;
    @Bind(R.id.txt_area)
    TextView txtArea;
    @Bind(R.id.txt_border)
    View txtBorder;
    /**
     * Both colours are resolved in onActivityCreated before refreshStatus runs. Until then they
     * are 0, and labels painted earlier would get that colour.
     */
    private int unsetTextColor;
    private int setTextColor;
    /**
     * Latest area list returned by the server. It is the only input to collectAreaIds.
     */
    private List<SkuPro> skuPros;
    /**
     * Stays null until the area request succeeds with a non-empty list or a type 3 FilterState
     * arrives. clickYiBaoPros only opens its editor when this list is non-empty.
     */
    private ArrayList<Integer> provinceAreaIds;
    @Bind(R.id.tv_tip1)
    TextView tvTip1;
    @Bind(R.id.tv_tip2)
    TextView tvTip2;
    @Bind(R.id.pb)
    ProgressBar progressBar;
    private Bitmap thumbBitmap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public String getFragmentName() {
        return "SkuEditFragment";
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_sku_edit;
    }

    @Override
    protected void reload() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            activity = (SkuNewOrEditActivity) getActivity();
            if (activity.getSku() != null) {
                // The null check comes first because the category is compared with ==, which would
                // unbox a null category and throw. For these five category codes the ind and yibao
                // rows are hidden.
                if (activity.getSku().getCategory() != null
                        && (activity.getSku().getCategory() == RequestCodes.RESULT_CODE_11 || activity.getSku().getCategory() == RequestCodes.RESULT_CODE_12
                        || activity.getSku().getCategory() == RequestCodes.RESULT_CODE_13 || activity.getSku().getCategory() == RequestCodes.RESULT_CODE_14
                        || activity.getSku().getCategory() == RequestCodes.RESULT_CODE_15))
                {
                    btnSkuInd.setVisibility(View.GONE);
                    btnYiBaoPros.setVisibility(View.GONE);
                }
            }
        }
        // Resolved before refreshStatus because it paints every label with one of these two
        // colours.
        unsetTextColor = AppUtils.getColorCompat(getContext(), R.color.textTertiary);
        setTextColor = AppUtils.getColorCompat(getContext(), R.color.material_blue_500);
        refreshStatus();
    }

    /**
     * Builds the distinct province area ids in first-seen order. For each entry it scans the ids
     * collected so far, comparing with equals so boxed Integers match by value. Example: province
     * area ids 3, 5, 3 give [3, 5]. A null or empty skuPros leaves provinceAreaIds as it was
     * rather than clearing it.
     */
    private void collectAreaIds() {
        if (skuPros != null && skuPros.size() > 0) {
            provinceAreaIds = new ArrayList<>();
            for (SkuPro skuPro : skuPros) {
                boolean addId = true;
                for (Integer existsId : provinceAreaIds) {
                    if (skuPro.getProvArea().getId().equals(existsId)) {
                        addId = false;
                    }
                }
                if (addId) {
                    provinceAreaIds.add(skuPro.getProvArea().getId());
                }
            }
        }
    }

    private void refreshStatus() {
        // The info row and its border show only when the activity's type differs from the new-sku
        // action string, so visibility is set even when no sku is loaded yet.
        boolean isNewSku = activity.getType().equals("com.melmeria.nmp.sku.NEW_SKU");
        if (isNewSku) {
            btnSkuInfo.setVisibility(View.GONE);
            txtBorder.setVisibility(View.GONE);
        } else {
            btnSkuInfo.setVisibility(View.VISIBLE);
            txtBorder.setVisibility(View.VISIBLE);
        }
        Sku sku = activity.getSku();
        if (sku == null) {
            return;
        }

        // The ad label counts as set if there is a non-empty ad message or at least one picture.
        // Either alone is enough.
        if ((sku.getAdMsg() != null && !sku.getAdMsg().equals(""))
                || (sku.getSkuPicList() != null && sku.getSkuPicList().size() > 0)) {
            txtAd.setText(getString(R.string.label_adv_set));
            txtAd.setTextColor(setTextColor);
        } else {
            txtAd.setText(getString(R.string.label_adv_unset));
            txtAd.setTextColor(unsetTextColor);
        }

        // A null indNum counts as unset, the same as zero or a negative number.
        if (activity.getSku().getIndNum() != null && activity.getSku().getIndNum() > 0) {
            txtInd.setText(getString(R.string.label_adv_set));
            txtInd.setTextColor(setTextColor);
        } else {
            txtInd.setText(getString(R.string.label_adv_unset));
            txtInd.setTextColor(unsetTextColor);
        }

        // Runs asynchronously, so skuPros and provinceAreaIds fill in after this method returns.
        // None of the labels below depend on this response.
        RetrofitClient.getInstance().create2(SkuService.class)
                .listSkuAreas(AuthPrefs.getInstance(mContext).getAuthHeader(), activity.getSku().getId(), AuthPrefs.getInstance(mContext).getAccount())//mobile
                .compose(new LifecycleTransformers<List<SkuPro>>().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<SkuPro>>() {
                    @Override
                    public void onSuccess(List<SkuPro> result) {
                        skuPros = result;
                        collectAreaIds();
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        showRestError(statusResult);
                    }
                });

        // The area label uses the sum of the four counts, with nulls skipped. Example: provinceNum
        // 2, cityNum null, hopSlNum 1, hopKfNum null gives 3, so the label reads set. The label
        // stays unset only when the sum is 0 or less.
        int areaCount = 0;
        if (sku.getProvinceNum() != null) {
            areaCount += sku.getProvinceNum();
        }
        if (sku.getCityNum() != null) {
            areaCount += sku.getCityNum();
        }
        if (sku.getHopSlNum() != null) {
            areaCount += sku.getHopSlNum();
        }
        if (sku.getHopKfNum() != null) {
            areaCount += sku.getHopKfNum();
        }
        if (areaCount > 0) {
            txtArea.setText(getString(R.string.label_adv_set));
            txtArea.setTextColor(setTextColor);
        } else {
            txtArea.setText(getString(R.string.label_adv_unset));
            txtArea.setTextColor(unsetTextColor);
        }

        // The yibao label comes from the activity's hasPro flag, which the type 2 event handler
        // keeps up to date.
        if (activity.getHasPro()) {
            txtYiBao.setText(getString(R.string.label_adv_set));
            txtYiBao.setTextColor(setTextColor);
        } else {
            txtYiBao.setText(getString(R.string.label_adv_unset));
            txtYiBao.setTextColor(unsetTextColor);
        }

        // Both tip texts are rebuilt on each refresh, with green spans from
        // AppUtils2.createColoredSpan.
        tvTip1.setText(AppUtils2.createColoredSpan(getString(R.string.sku_adv_tip1), AppUtils.getColorCompat(getContext(), R.color.textGreen), 4, 10));
        tvTip2.setText(AppUtils2.createColoredSpan(getString(R.string.sku_adv_tip2), AppUtils.getColorCompat(getContext(), R.color.textGreen), 2, 13));



    }

    /**
     * Shares the sku and closes the editor. When the detail request starts, its callbacks finish the
     * activity; otherwise it is finished at the end of this method. The isFinishing checks keep
     * finishAndRefresh from running again.
     */
    @OnClick(R.id.btn_finish)
    public void clickFinish(View view) {
        Sku sku = activity.getSku();

        // Sharing is attempted only when a sku exists and the WeChat check passes. Otherwise the
        // else branch closes the editor straight away.
        if (sku != null && AppUtils2.checkWechatInstalled(mContext, false)) {
            // Shown while the detail request runs. Only onSuccess hides it again.
            progressBar.setVisibility(View.VISIBLE);
            SkuRequests.getSkuDetail(mContext, String.valueOf(sku.getId())).compose(new LifecycleTransformers<Sku>().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<Sku>() {
                        @Override
                        public void onSuccess(Sku sku) {
                            // shareToWeixin only starts a thread and returns, so the activity
                            // begins finishing before the share request is actually sent.
                            shareToWeixin(sku);
                            if (!activity.isFinishing()) {
                                activity.finishAndRefresh();
                            }
                            progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void handleError(StatusResult statusResult) {
                            if (!activity.isFinishing()) {
                                activity.finishAndRefresh();
                            }
                        }
                    });
        } else if (!activity.isFinishing()) {
            activity.finishAndRefresh();
        }

        // The analytics event is logged on every tap, whichever branch ran.
        MobclickAgent.onEvent(getParentActivity(), "setting_sku_done");
    }

    @OnClick(R.id.btn_preview)
    public void clickPreview(View view) {
        // Turns on the web bridge before the page opens.
        WebActivity.setBridgeEnabled(true);
        AuthPrefs authPrefs = new AuthPrefs(getActivity());

        AppUtils2.urlEncode(authPrefs.getAuthUser().getNick());
        if (activity.getSku() != null && activity.getSku().getId() != null) {
            // Opens only for a sku that already has an id. The page address is built from the sku
            // id and the logged-in account, with a refresh flag.
            WebSkuActivity.startSkuWebById(getActivity(), "from_sku_edit3", "https://www.shop.example/sku/m/detail/v2/" + activity.getSku().getId() + "?refresh=true&mobile=" + authPrefs.getAccount(), activity.getSku().getName(), 1, activity.getSku().getId());
        }

    }

    @OnClick(R.id.btn_sku_info)
    public void clickSkuInfo(View view) {
        // Switches the host activity to its fragment at index 0.
        activity.showFragment(0);
    }

    @OnClick(R.id.btn_sku_ind)
    public void clickSkuInd(View view) {
        Intent intent = new Intent(activity, IndActivityNew.class);
        // The whole Sku object goes under the SKU_ID extra, which needs Sku to be Serializable or
        // Parcelable.
        intent.putExtra("com.melmeria.nmp.ind.extra.SKU_ID", activity.getSku());
        intent.putExtra("com.melmeria.nmp.ind.extra.SKU_TYPE", "com.melmeria.nmp.sku.EDIT_SKU");
        intent.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST", 1);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btn_yibao_pros)
    public void clickYiBaoPros(View view) {
        // The editor needs the collected province area ids. Without any, a warning toast shows for
        // 3000 ms and nothing opens.
        if (provinceAreaIds != null && provinceAreaIds.size() > 0) {
            SkuProActivity.startWithId(activity, activity.getSku().getId(), "com.melmeria.nmp.sku.NEW_SKU", provinceAreaIds);
        } else {
            ToastUtils.showCompoundIconToast(activity, "请设置招商区域", R.mipmap.icon_toast_warn, 3000);
        }
    }

    @OnClick(R.id.btn_sku_area)
    public void clickSkuArea(View view) {
        // Hands the current sku to the area editor in edit mode. Its result comes back as a type 3
        // FilterState.
        SkuAgentActivity.start(activity, activity.getSku(), "com.melmeria.nmp.sku.EDIT_SKU");
    }

    @OnClick(R.id.btn_ad)
    public void clickSkuAd(View view) {
        // Hands the current sku to the ad editor in edit mode. Its result comes back as a type 0
        // FilterState.
        SkuAdActivity.start(activity, activity.getSku(), "com.melmeria.nmp.sku.EDIT_SKU");
    }

    /**
     * The event type selects the row: 0 ad, 1 ind, 2 yibao, 3 area. Types 0 and 2 also ask the
     * activity to reload the sku, and type 2 also updates the activity's hasPro flag. Type 3
     * replaces provinceAreaIds with the editor's selection, which clickYiBaoPros then uses. Any
     * other type is ignored.
     */
    public void onEventMainThread(FilterState filterState) {
        int state = filterState.getType();
        switch (state) {
            case 0:
                updateStatusText(filterState, txtAd);
                activity.loadSku(false);
                break;
            case 1:
                updateStatusText(filterState, txtInd);
                break;
            case 2:
                updateStatusText(filterState, txtYiBao);
                activity.setHasPro(filterState.isEnabled());
                activity.loadSku(false);
                break;
            case 3:
                updateStatusText(filterState, txtArea);
                provinceAreaIds = filterState.getSelectedIds();
                break;
        }
    }

    /**
     * Applies the same set or unset text and colour that refreshStatus uses, driven by the event's
     * enabled flag.
     */
    private void updateStatusText(FilterState filterState, TextView txtAdv) {
        if (filterState.isEnabled()) {
            txtAdv.setText(getString(R.string.label_adv_set));
            txtAdv.setTextColor(setTextColor);
        } else {
            txtAdv.setText(getString(R.string.label_adv_unset));
            txtAdv.setTextColor(unsetTextColor);
        }
    }

    /**
     * Any NameLabelPair event closes the activity. Its contents are not read.
     */
    public void onEventMainThread(TextHolderS.NameLabelPair nameLabelPair) {
        activity.finishAndRefresh();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the thumbnail's pixel memory when one is held.
        if (thumbBitmap != null) {
            thumbBitmap.recycle();
        }
    }

    private void shareToWeixin(final Sku sku) {
        // A plain thread is used because loadThumb blocks on Picasso's synchronous get, which may
        // not run on the main thread.
        new Thread() {
            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                WXMediaMessage msg = new WXMediaMessage();
                WXWebpageObject webpage = new WXWebpageObject();
                // The current time in milliseconds serves as the transaction id for this request.
                req.transaction = String.valueOf(System.currentTimeMillis());
                // The shared page is addressed by the sku's uuid rather than its numeric id, with
                // a share flag added.
                webpage.webpageUrl = "https://www.shop.example/sku/m/detail/v2/" + sku.getUuid() + "?weixinShare=1";
                msg.mediaObject = webpage;
                msg.title = "正在招商：" + sku.getName();
                // The thumbnail may be null if loading failed; it is passed to setThumbImage
                // unchanged.
                msg.setThumbImage(loadThumb(sku.getPic()));
                // Uses the application context and records the share's origin before the request
                // is sent.
                AppPrefs prefs = new AppPrefs(AppContextHolder.getAppContext());
                prefs.saveLastWxShareFrom("SKU_EDIT_NEW");
                req.message = msg;
                // The message targets the WeChat timeline scene rather than a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }.start();
    }

    /**
     * Blocks the calling thread. A null or blank URL, for example "  " after trimming, loads the
     * launcher icon instead. The bitmap is then passed through compressBitmapToMaxKb with a limit
     * of 32. Any exception while loading or compressing is printed and yields null.
     */
    private Bitmap loadThumb(String picUrl) {
        Bitmap thumb;
        try {
            if (picUrl == null || "".equals(picUrl.trim())) {
                thumb = Picasso.with(mContext).load(R.mipmap.ic_launcher).get();
            } else {
                thumb = Picasso.with(mContext).load(picUrl).get();
            }
            thumb = AppUtils2.compressBitmapToMaxKb(thumb, 32);
        } catch (Exception e) {
            e.printStackTrace();
            thumb = null;
        }
        return thumb;
    }
}
