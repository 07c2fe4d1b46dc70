/*
 * Drives the last page of the SKU create/edit flow inside SkuNewOrEditActivity: it shows whether
 * the ad, ind, yibao and area sections are set, and each row opens the screen that edits that
 * section. The host activity is cast once in onActivityCreated and holds the shared SKU and flags;
 * views must already be bound in onCreateView before refreshStatus touches them. Status changes
 * arrive later as CollectEvents on the main thread. The area list returned by SkuService fills
 * provinceIds, which the yibao row needs before it will open. Finishing may go through a
 * server-made poster that is downloaded and shared to the WeChat timeline before the activity is
 * told to end editing.
 */
package com.melmeria.nmp.sku;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.melmeria.nmp.AppConstants;
import com.melmeria.nmp.R;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.customWidget.MessageDialog;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.ind.IndActivity;
import com.melmeria.nmp.web.WebSkuActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.util.DialogBuilder;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SkuEditFragment extends BaseFragment {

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
    @Bind(R.id.btn_area_set)
    LinearLayout btnSkuArea;
    @Bind(R.id.btn_sku_ad)
    LinearLayout btnAd;
    @Bind(R.id.txt_ad)
    TextView txtAd;
    @Bind(R.id.txt_ind_set)
    TextView txtInd;
    @Bind(R.id.txt_yibao_set)
    TextView txtYiBao;
    @Bind(R.id.txt_area_set)
    TextView txtArea;
    @Bind(R.id.txt_info_border)
    View txtBorder;
    @Bind(R.id.tv_tip1)
    TextView tvTip1;
    @Bind(R.id.tv_tip2)
    TextView tvTip2;

    /**
     * Host screen, set in onActivityCreated; every click handler and event branch reads the SKU
     * and flags through it.
     */
    private SkuNewOrEditActivity activity;
    /**
     * Distinct province ids drawn from the SKU's areas; it is filled by collectProvinceIds or
     * replaced by an area CollectEvents. When null or empty, the yibao row refuses to open.
     */
    private ArrayList<Integer> provinceIds;
    /**
     * Raw area entries last returned by the area-list request; only collectProvinceIds reads them.
     */
    private List<SkuAreaEntry> areaList;
    /**
     * Color for sections that are not set yet. Both colors are resolved in onActivityCreated and
     * reused by every status update.
     */
    private int redTextColor;
    private int grayTextColor;

    @Override
    public String getFragmentTag() {
        return "SkuEditFragment";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sku_form_third;
    }

    @Override
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding has to happen after the base class inflates the layout and before
        // onActivityCreated, which starts writing to these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (this.getActivity() != null) {
            // Cast without a check: this fragment only works when hosted by SkuNewOrEditActivity.
            activity = (SkuNewOrEditActivity) this.getActivity();
            if (activity.getSku() != null && activity.getSku().getCategory() != null) {
                // SKUs in any of the five NO_IND categories hide both the ind row and the yibao
                // row; other categories, or a null category, keep them visible.
                if (activity.getSku().getCategory() == AppConstants.CATEGORY_NO_IND_FIRST ||
                        activity.getSku().getCategory() == AppConstants.CATEGORY_NO_IND_SECOND ||
                        activity.getSku().getCategory() == AppConstants.CATEGORY_NO_IND_THIRD ||
                        activity.getSku().getCategory() == AppConstants.CATEGORY_NO_IND_FOURTH ||
                        activity.getSku().getCategory() == AppConstants.CATEGORY_NO_IND_FIFTH) {
                    btnSkuInd.setVisibility(View.GONE);
                    btnYiBaoPros.setVisibility(View.GONE);
                }
            }
        }

        // Colors are resolved before refreshStatus because every set/unset label it writes uses
        // one of them.
        redTextColor = DialogBuilder.getColor(this.getContext(), R.color.red_text_notice);
        grayTextColor = DialogBuilder.getColor(this.getContext(), R.color.text_color_disabled);
        refreshStatus();
    }

    /**
     * 更新状态文字,已设置还是未设置
     */
    public void onEventMainThread(CollectEvents event) {
        // The event type picks the row: 0 ad, 1 ind, 2 yibao, 3 area. Any other type is ignored.
        switch (event.getType()) {
            case 0:
                updateStatusText(event, txtAd);
                // Ad and yibao changes reset the activity's edited flag, while ind and area
                // changes leave it as it is.
                activity.setEdited(false);
                break;
            case 1:
                updateStatusText(event, txtInd);
                break;
            case 2:
                updateStatusText(event, txtYiBao);
                activity.setYiBaoSet(event.isSet());
                activity.setEdited(false);
                break;
            case 3:
                updateStatusText(event, txtArea);
                // Area events carry their own province list and replace whatever
                // collectProvinceIds built, so the latest source wins.
                provinceIds = event.getProvinceIds();
                break;
        }
    }

    /**
     * Shared set/unset rendering: gray "set" text when event.isSet(), otherwise red "not set"
     * text.
     */
    private void updateStatusText(CollectEvents event, TextView view) {
        if (event.isSet()) {
            view.setText(getString(R.string.on_set));
            view.setTextColor(grayTextColor);
        } else {
            view.setText(getString(R.string.no_set));
            view.setTextColor(redTextColor);
        }
    }

    private void refreshStatus() {

        //如果是新建，则隐藏基本信息
        if(activity.getSkuType().equals("com.melmeria.nmp.sku.NEW_SKU")){
            btnSkuInfo.setVisibility(View.GONE);
            txtBorder.setVisibility(View.GONE);
        }else{
            btnSkuInfo.setVisibility(View.VISIBLE);
            txtBorder.setVisibility(View.VISIBLE);
        }

        SkuItem item = activity.getSku();
        if (item != null) {
            // The ad counts as set when there is a non-empty ad message or at least one picture;
            // either one is enough.
            if ((item.getAdMsg() != null && !item.getAdMsg().equals("")) ||
                    (item.getSkuPicList() != null && item.getSkuPicList().size() > 0)) {
                txtAd.setText(getString(R.string.on_set));
                txtAd.setTextColor(grayTextColor);
            } else {
                txtAd.setText(getString(R.string.no_set));
                txtAd.setTextColor(redTextColor);
            }

            // Ind is set only for a positive count; null or 0 shows red.
            if (activity.getSku().getIndNum() != null && activity.getSku().getIndNum() > 0) {
                txtInd.setText(getString(R.string.on_set));
                txtInd.setTextColor(grayTextColor);
            } else {
                txtInd.setText(getString(R.string.no_set));
                txtInd.setTextColor(redTextColor);
            }

            // Asynchronous: the area list comes back later through areaHandler, which rebuilds
            // provinceIds. The area label below does not wait for it.
            SkuService.startSkuAreaList(activity, activity.getSku().getId(), new Messenger(areaHandler));

            // Area status adds up the four optional counts and treats null as 0; for example,
            // province 2, city null, and the other two 0 give 2, so the row shows as set.
            int totalCnt = 0;
            if (item.getProvinceNum() != null) {
                totalCnt += item.getProvinceNum();
            }
            if (item.getCityNum() != null) {
                totalCnt += item.getCityNum();
            }
            if (item.getHopSlNum() != null) {
                totalCnt += item.getHopSlNum();
            }
            if (item.getHopKfNum() != null) {
                totalCnt += item.getHopKfNum();
            }
            if (totalCnt > 0) {
                txtArea.setText(getString(R.string.on_set));
                txtArea.setTextColor(grayTextColor);
            } else {
                txtArea.setText(getString(R.string.no_set));
                txtArea.setTextColor(redTextColor);
            }

            // Yibao status comes from the activity flag, which yibao events keep updated, and not
            // from SKU fields.
            if (activity.isYiBaoSet()) {
                txtYiBao.setText(getString(R.string.on_set));
                txtYiBao.setTextColor(grayTextColor);
            } else {
                txtYiBao.setText(getString(R.string.no_set));
                txtYiBao.setTextColor(redTextColor);
            }

            // Both tips are passed a highlight range in the action-bar color: characters 4 to 10
            // of the first tip, and 10 to the end of the second.
            tvTip1.setText(CommonUtils.highlightText(getString(R.string.sku_edit_tip1), DialogBuilder.getColor(getContext(), R.color.actionbar_background), 4, 10));
            tvTip2.setText(CommonUtils.highlightText(getString(R.string.sku_edit_tip2), DialogBuilder.getColor(getContext(), R.color.actionbar_background), 10, getString(R.string.sku_edit_tip2).length()));
        }
    }

    /**
     * Field initializer, so the handler exists before refreshStatus passes it to SkuService.
     */
    private Handler areaHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            // On success the message object is expected to be the list of area entries; province
            // ids are derived at once.
            areaList = (List<SkuAreaEntry>) msg.obj;
            collectProvinceIds();
        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }

    });


    @OnClick(R.id.btn_sku_info)
    public void clickSkuInfo(View v) {
        // Page 0 of the host activity holds the basic SKU info.
        activity.showPage(0);
    }

    @OnClick(R.id.btn_sku_ad)
    public void clickSkuAd(View v) {
        SkuAdActivity.start(activity, activity.getSku(), "com.melmeria.nmp.sku.EDIT_SKU");
    }

    /**
     * Receives the result of requestSkuDetail, which asks the server to create a poster, then
     * downloads the poster image for sharing.
     */
    private Handler posterHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {

        @Override
        public void onSuccess(Message msg) {
            PosterResponse entry = (PosterResponse) msg.obj;
            // An empty poster address stops the flow here, and editing is not finished.
            if (!TextUtils.isEmpty(entry.getPosterPic())) {
                Messenger messenger = new Messenger(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        Bitmap shareBitmap = (Bitmap) msg.obj;
                        // Only a downloaded bitmap leads on to sharing and finishing; a null
                        // bitmap leaves the screen open.
                        if (shareBitmap != null) {
                            shareBitmapToWeixin(shareBitmap);

                            MobclickAgent.onEvent(getHostContext(), "setting_sku_done");
                            // 发送事件
                            EventBus.getDefault().post(new CollectEvents.RefreshEvent());
                            activity.finishEdit();
                        }
                    }
                });
                SkuService.startSkuDrawable(context, entry.getPosterPic(), messenger);
            }

        }

        @Override
        public void onFailure(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    @OnClick(R.id.btn_finish)
    public void clickFinish(View v) {
        // Posted goes out before any branch, so listeners get it whether or not the share dialog
        // appears.
        EventBus.getDefault().post(new CollectEvents.Posted());

        final SkuItem sku = activity.getSku();
        // Only SKUs with pictures get the poster dialog; otherwise editing finishes at once.
        if (sku.getSkuPicList() != null && sku.getSkuPicList().size() > 0) {
            //sku包含图片，弹窗
            final MessageDialog.Builder dialog = new MessageDialog.Builder(context);
            dialog.setTitle("您的产品已华丽变身");
            dialog.setMessage("恭喜您！专属您的精美产品海报已生成，赶紧向朋友们炫耀一下吧！");
            dialog.setPositiveButton("分享", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Share path: finishing is deferred to posterHandler, after the poster has
                    // been built and downloaded.
                    requestSkuDetail(sku.getId());
                }
            });
            dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    // Same finish sequence as the other exits: analytics event, RefreshEvent
                    // broadcast, then finishEdit on the host.
                    MobclickAgent.onEvent(getHostContext(), "setting_sku_done");
                    // 发送事件
                    EventBus.getDefault().post(new CollectEvents.RefreshEvent());
                    activity.finishEdit();
                }
            });
            dialog.create().show();
        } else {
            //sku无图片
            MobclickAgent.onEvent(getHostContext(), "setting_sku_done");
            // 发送事件
            EventBus.getDefault().post(new CollectEvents.RefreshEvent());
            activity.finishEdit();
        }
    }

    public void requestSkuDetail(Integer skuId) {
        SkuService.startSkuCreatePoster(context, skuId, new Messenger(posterHandler));
    }

    /**
     * Runs on a new thread so SDK setup, scaling and byte conversion stay off the main thread.
     */
    private void shareBitmapToWeixin(final Bitmap shareBitmap) {

        new Thread(new Runnable() {

            @Override
            public void run() {
                IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
                api.registerApp("YOUR_WECHAT_APP_ID");

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                WXMediaMessage msg = new WXMediaMessage();

                req.transaction = "img";
                WXImageObject imgObj = new WXImageObject(shareBitmap);
                msg.mediaObject = imgObj;
                // The thumbnail is a 60x100 scaled copy, made before the original is recycled.
                Bitmap bmp = Bitmap.createScaledBitmap(shareBitmap, 60, 100, true);
                // The original bitmap is recycled once the image object is built from it, so only
                // bmp is used after this line.
                shareBitmap.recycle();
                msg.thumbData = CommonUtils.bitmapToBytes(bmp, true);
                req.message = msg;
                // Sends to the timeline scene, not to a single chat.
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                api.sendReq(req);
            }
        }).start();
    }

    @OnClick(R.id.btn_sku_ind)
    public void clickSkuInd(View v) {
        // Opens the ind screen in edit mode with the SKU and a from-request flag of 1.
        Intent i = new Intent(activity, IndActivity.class);
        i.putExtra("com.melmeria.nmp.ind.extra.SKU_ID",activity.getSku());
        i.putExtra("com.melmeria.nmp.ind.extra.SKU_TYPE", "com.melmeria.nmp.sku.EDIT_SKU");
        i.putExtra("com.melmeria.nmp.ind.extra.FROM_REQUEST",1);
        activity.startActivity(i);
    }

    @OnClick(R.id.btn_yibao_pros)
    public void clickYiBaoPros(View v) {

        // Yibao needs at least one province, from the area list or an area event; otherwise a
        // three-second toast asks the user to set areas first.
        if (provinceIds == null || provinceIds.size() <= 0) {
            ToastHelper.showToast(activity, "请设置招商区域", R.drawable.toast_notice, 3000);
        } else {
            SkuProActivity.start(activity, activity.getSku().getId(), "com.melmeria.nmp.sku.NEW_SKU", provinceIds);
        }
    }

    @OnClick(R.id.btn_area_set)
    public void clickSkuArea(View v) {
        // Area editing gets the whole SKU and the EDIT_SKU type.
        SkuAgentActivity.start(activity, activity.getSku(), "com.melmeria.nmp.sku.EDIT_SKU");
    }

    @OnClick(R.id.btn_preview)
    public void clickPreview(View v) {
        // Sets the shared WebActivity toolbar flag before the web screen starts.
        WebActivity.setShowToolbar(true);

        // The user's nickname is URL-encoded so that it can go in the query string; it is read
        // even when the preview is skipped.
        String userNick = CommonUtils.urlEncode(new AuthSession(getActivity()).getUser().getNick());
        // Preview needs a saved SKU with an id, since the id forms the page path; otherwise the
        // tap does nothing.
        if (activity.getSku() != null && activity.getSku().getId() != null) {
            WebSkuActivity.start(getActivity(), "from_sku_edit3", "https://www.shop.example/sku/m/detail/" + activity.getSku().getId() + "?owner=" + userNick, activity.getSku().getName(), 1, activity.getSku());
        }
    }

    /**
     * 收集sku投放区域中所有的省份ID
     */
    private void collectProvinceIds() {
        // A null or empty area list leaves any earlier provinceIds in place.
        if (areaList != null && areaList.size() > 0) {
            provinceIds = new ArrayList<>();
            for (SkuAreaEntry skuAreaEntry : areaList) {
                boolean b = true;
                // Linear duplicate check, keeping the order of first appearance; for example,
                // entries with provinces 11, 11, 32 give [11, 32].
                for (Integer id : provinceIds) {
                    if (skuAreaEntry.getProvArea().getId().equals(id)) {
                        b = false;
                    }
                }
                if (b) {
                    provinceIds.add(skuAreaEntry.getProvArea().getId());
                }
            }
        }
    }
}
