/*
 * Shows one meeting's product list with three sort tabs, a header logo, a follow toggle, ad
 * overlays on list rows and per-row sharing. onCreate reads the intent extras, wires the adapter
 * and then fires three independent requests: the logo, the first list page and the subscription
 * status, whose reply builds the follow controls. Paging state lives in sortType and pageIndex.
 * Each tab resets pageIndex to 1 and calls loadListByType, which clears the list on page 1 and
 * advances the page only when the reply has a next link. Each successful list page triggers
 * loadAdvertisements, which writes ad fields into rows at their order positions. Returning from
 * the customer-service page with request code 101 and result code 102 opens the meet dialog.
 */
package com.melmeria.nmp.meeting.activity;

import app.util.AppUtils2;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ExplainShowDialog;
import com.melmeria.nmp.dialog.MeetDialog;
import com.melmeria.nmp.meeting.adapter.MeetingAdapter;
import com.melmeria.nmp.meeting.api.MeetingApi;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingDetail;
import com.melmeria.nmp.meeting.model.MeetingDetailAd;
import com.melmeria.nmp.meeting.model.MeetingDetailBean;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.share.WXShareDialog;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingDetailActivity extends ToolBarActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        MeetingAdapter.OnChildClickListener , OnItemClickListener {

    @Bind(2131298035)
    RecyclerView recyclerView;
    @Bind(2131298730)
    TextView tvBtnTime;
    @Bind(2131298729)
    TextView tvBtnContribution;
    @Bind(2131297605)
    ImageView headerImg;
    @Bind(2131298901)
    TextView tvMyProduct;
    @Bind(2131297954)
    LinearLayout llNoResult;
    @Bind(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Holds the list rows. The list loader, the ad overlay and both click handlers all index into
     * it by adapter position.
     */
    private MeetingAdapter meetingDetailAdapter;

    /**
     * Comes from the "meeting_uuid" extra and is sent with every request this screen makes.
     */
    private String meetingUuid;
    private String meetingName;
    private AuthPrefs userSession;
    /**
     * Remembers which meeting uuids have already shown the explain dialog, so it appears once per
     * meeting.
     */
    private AppPrefs meetingVisitStore;

    /**
     * Last sort passed to loadListByType. It is null for the first load, which misses both the
     * "time" and "myProduct" checks and takes the else branch, the same branch the contribution
     * tab reaches with "".
     */
    private String sortType;
    /**
     * Changed only by a status-200 reply from checkSubscribe, subscribe or unsubscribe, and read
     * at click time to choose which request the follow button sends.
     */
    private boolean subscribed;
    /**
     * 1-based number of the next page to request. Tabs reset it to 1, and a reply that carries a
     * next link increments it.
     */
    private int pageIndex = 1;

    /**
     * Created on the first share and reused for every later one.
     */
    private WXShareDialog shareHelper;

    private String moduleName;


    /**
     * Sends a HEAD request with the module and the account in the query string and the auth header
     * attached. The reply body is discarded and failures are only printed. Nothing is sent when
     * there is no account.
     */
    private void recordInitData(String module){

        if(userSession.getAccount() == null){
            return;
        }

        // Runs on its own thread because Android rejects network calls on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String baseUrl = "https://www.pharma-fair.example/index/api/jump?module=" +module +"&mobile="+userSession.getAccount();
                HttpURLConnection connection = null;
                try {
                    URL url = new URL(baseUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("HEAD");
                    connection.setRequestProperty("Authorization", userSession.getAuthHeader());
                    connection.setRequestProperty("User-agent", "Mozilla/4.0");
                    // getInputStream is what sends the request. The stream is closed at once
                    // because only the request matters here.
                    InputStream inputStream = connection.getInputStream();
                    inputStream.close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // disconnect sits in finally so the connection is released on failure as well
                    // as on success.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the request code used when the customer-service page is opened in
        // setupFollowButton. The meet dialog opens only when that request comes back with result
        // 102.
        if (requestCode == 101 && resultCode == 102) {
            showMeetDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to come first, because every view field used below is null until it runs.
        ButterKnife.bind(this);

        userSession = new AuthPrefs(mContext);
        meetingVisitStore = new AppPrefs(mContext);
        meetingUuid = getIntent().getStringExtra("meeting_uuid");
        meetingName = getIntent().getStringExtra("meeting_name");
        moduleName = getIntent().getStringExtra("module");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        meetingDetailAdapter = new MeetingAdapter(recyclerView, new ArrayList<MeetingDetailBean.ResultsBean>());
        meetingDetailAdapter.setOnLoadMoreListener(this);
        meetingDetailAdapter.setItemListener(this);
        meetingDetailAdapter.setChildListener(this);
        recyclerView.setAdapter(meetingDetailAdapter);

        // These three requests run in parallel and may finish in any order. The list call passes
        // the still-null sortType, so the contribution tab starts highlighted.
        loadMeetingDetail();
        loadListByType(sortType);
        loadMeetingInfo();

        // Only startWithModule supplies a module, so a launch through start records nothing.
        if(moduleName != null){
            recordInitData(moduleName);
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses the current sort and the pageIndex that the previous page already advanced. For
        // example, after page 1 returns a next link, pageIndex is 2 and this call fetches page 2
        // with the same sort.
        Log.d("tester", "xxx");
        loadListByType(sortType);
    }

    /**
     * Each tab resets pageIndex to 1 before loading, so loadListByType clears the old rows and
     * paging restarts under the new sort.
     */
    @OnClick({2131298730, 2131298729, 2131298901, 2131297703})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131298730:
                pageIndex = 1;
                loadListByType("time");
                break;
            case 2131298729:
                pageIndex = 1;
                loadListByType("");
                break;
            case 2131298901:
                pageIndex = 1;
                loadListByType("myProduct");
                break;
            case 2131297703:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only the logo from the detail reply is used. Glide loads it into headerImg.
     */
    private void loadMeetingDetail() {
        RetrofitClient.getInstance()
                .create2(MeetingApi.class)
                .fetchDetail(meetingUuid, userSession.getAccount())
                .compose(new LifecycleTransformers().<MeetingDetail>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MeetingDetail>() {
                    @Override
                    public void onSuccess(MeetingDetail response) {
                        com.bumptech.glide.Glide.with(mContext).load(response.getLogo()).into(headerImg);
                    }

                    @Override
                    public void handleError(StatusResult err) {
                        showRestError(err);
                    }
                });
    }

    /**
     * Runs each time loadMeetingInfo succeeds. It makes the follow container visible, sets the
     * button background from subscribed and attaches both listeners. The params map holds the
     * meeting uuid under "expo" and is reused by every subscribe request.
     */
    private void setupFollowButton() {
        final HashMap<String, String> params = new HashMap<>();
        params.put("expo", meetingUuid);

        // These views have no bound fields, so they are looked up directly in the inflated layout.
        RelativeLayout mRLayout = (RelativeLayout) findViewById(2131297944);
        ImageView icCustomerService = (ImageView) findViewById(2131297733);
        final TextView followButton = (TextView) findViewById(2131299069);
        mRLayout.setVisibility(View.VISIBLE);

        if (subscribed) {
            followButton.setBackgroundResource(2131231275);
        } else {
            followButton.setBackgroundResource(2131231274);
        }

        icCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.setBridgeEnabled(true);
                WebActivity.activityStartForResult(
                        MeetingDetailActivity.this, 101,
                        "https://www.pharma-fair.example/enterprise/introduce/vip?mobile=" + userSession.getAccount(),
                        "药交会介绍");
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Besides the fast-click guard, the button stays disabled until the reply arrives.
                // Both onSuccess and handleError re-enable it, so a failed request cannot leave it
                // stuck.
                if (!AppUtils2.isFastClick()) {
                    followButton.setEnabled(false);
                    if(subscribed){
                        // 取消订阅
                        RetrofitClient.getInstance()
                                .create2(MeetingApi.class)
                                .unsubscribe(userSession.getAuthHeader(), meetingUuid, userSession.getAccount())
                                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(MeetingDetailActivity.this))
                                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                    @Override
                                    public void onSuccess(StatusInfo response) {
                                        // Only status 200 flips subscribed and the background. Any
                                        // other status leaves both unchanged but still re-enables
                                        // the button.
                                        if (response.getStatus() == 200) {
                                            subscribed = false;

                                            ToastUtils.showImageToast(mContext, "取消会场跟踪", 2131231011, 3000);
                                            followButton.setBackgroundResource(2131231274);
                                        }
                                        followButton.setEnabled(true);
                                    }

                                    @Override
                                    public void handleError(StatusResult err) {
                                        showRestError(err);
                                        followButton.setEnabled(true);
                                    }
                                });
                    }else{
                        // 订阅会场
                        RetrofitClient.getInstance()
                                .create2(MeetingApi.class)
                                .subscribe(userSession.getAuthHeader(), params, userSession.getAccount())
                                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(MeetingDetailActivity.this))
                                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                    @Override
                                    public void onSuccess(StatusInfo response) {
                                        if (response.getStatus() == 200) {
                                            followButton.setBackgroundResource(2131231275);
                                            subscribed = true;

                                            ToastUtils.showImageToast(mContext, "会场已跟踪", 2131231011, 3000);
                                        }
                                        followButton.setEnabled(true);
                                    }

                                    @Override
                                    public void handleError(StatusResult err) {
                                        showRestError(err);
                                        followButton.setEnabled(true);
                                    }
                                });
                    }

                }
            }
        });
    }

    /**
     * Sets subscribed only when the reply status is 200, yet builds the follow controls for any
     * successful reply. On error setupFollowButton is not called, so the follow and
     * customer-service views get no listeners.
     */
    private void loadMeetingInfo() {
        RetrofitClient.getInstance()
                .create2(MeetingApi.class)
                .checkSubscribe(userSession.getAuthHeader(), meetingUuid, userSession.getAccount())
                .compose(new LifecycleTransformers().<Meeting>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<Meeting>() {
                    @Override
                    public void onSuccess(Meeting meeting) {
                        if (meeting.getStatus() == 200) {
                            subscribed = meeting.isSubscribed();
                        }
                        // The dialog shows before the uuid is marked, so each meeting shows it
                        // once per stored state. A repeated uuid skips it.
                        if (!meetingVisitStore.isMeetingIn(meeting.getUuid())) {
                            ExplainShowDialog explainShowDialog = new ExplainShowDialog(mContext, "Meeting");
                            explainShowDialog.setBitmap(BitmapFactory.decodeResource(getResources(), 2131230919));
                            explainShowDialog.show();
                            meetingVisitStore.markMeetingIn(meeting.getUuid());
                        }
                        setupFollowButton();
                    }

                    @Override
                    public void handleError(StatusResult err) {
                        showRestError(err);
                    }
                });
    }

    /**
     * Apply opens the product selection for this meeting when the uuid is non-empty and shows an
     * error toast otherwise. The dialog is dismissed in both cases.
     */
    private void showMeetDialog() {
        final MeetDialog md = new MeetDialog(mContext);
        md.setApplyListener(new MeetDialog.ApplyListener() {
            @Override
            public void apply() {
                if (!meetingUuid.equals("")) {
                    SkuSelectInMeetingActivity.start(mContext, meetingUuid);
                }else{
                    ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "参数传递错误，请退出尝试!", 2131231689, 1000);
                }
                md.dismiss();
            }
        });
        md.show();
    }

    /**
     * Passes no "module" extra, so onCreate skips recordInitData.
     */
    public static void start(Context context, String meetingUuid, String meetingName) {
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra("meeting_uuid", meetingUuid);
        intent.putExtra("meeting_name", meetingName);
        context.startActivity(intent);
    }


    /**
     * The first id opens a page chosen by the row's ad type: 0 opens a news page with the
     * URL-encoded nick, and 1 opens a product page. Any other type does nothing. visitId and
     * adType are the values loadAdvertisements wrote into the row. The second id shares the row.
     */
    @Override
    public void onChildClick(View view, int position) {
        switch (view.getId()) {
            case 2131298340:
                String visitId = meetingDetailAdapter.getItem(position).getVisitId();
                if(meetingDetailAdapter.getItem(position).getAdType() == 0){
                    WebActivity.activityStart(this, "https://www.pharma-fair.example/news/mdetail/" + visitId+ "?nick="
                            + URLEncoder.encode(userSession.getAuthUser().getNick()) + "&mobile=" + userSession.getAccount());

                }
                else if(meetingDetailAdapter.getItem(position).getAdType() == 1){
                    WebSkuActivity.startSkuWebByUuid(mContext, "from_sku_chat",
                            "https://www.pharma-fair.example/sku/m/detail/v2/" + visitId + "?mobile=" + userSession.getAccount(),
                            "", Integer.valueOf(3),visitId);
                }

                break;
            case 2131299006:
                shareMeetingItem(meetingDetailAdapter.getItem(position));
                break;
            default:
                break;
        }
    }

    /**
     * Same as start plus the "module" extra, which makes onCreate call recordInitData.
     */
    public static void startWithModule(Context context, String meetingUuid, String meetingName,String moduleName) {
        Intent intent = new Intent(context, MeetingDetailActivity.class);
        intent.putExtra("meeting_uuid", meetingUuid);
        intent.putExtra("meeting_name", meetingName);
        intent.putExtra("module",moduleName);
        context.startActivity(intent);
    }

    /**
     * Records the sort, highlights the matching tab and requests pageIndex for it. Only
     * "myProduct" sends the user's eid; every other sort sends "". The loading dialog is dismissed
     * on both success and error.
     */
    private void loadListByType(String sortType) {
        this.sortType = sortType;

        String eid = "";
        if ("time".equals(sortType)) {
            tvBtnTime.setTextColor(getResources().getColor(2131099696));
            tvBtnContribution.setTextColor(getResources().getColorStateList(R.color.grey));
            tvMyProduct.setTextColor(getResources().getColorStateList(R.color.grey));

        } else if ("myProduct".equals(sortType)) {
            eid = userSession.getAuthUserDetail().getEid();

            tvBtnTime.setTextColor(getResources().getColor(R.color.grey));
            tvBtnContribution.setTextColor(getResources().getColorStateList(R.color.grey));
            tvMyProduct.setTextColor(getResources().getColorStateList(2131099696));
        } else {
            tvBtnTime.setTextColor(getResources().getColor(R.color.grey));
            tvBtnContribution.setTextColor(getResources().getColorStateList(2131099696));
            tvMyProduct.setTextColor(getResources().getColorStateList(R.color.grey));
        }

        // Clearing only on page 1 lets later pages append to the rows already shown.
        if (pageIndex == 1) {
            meetingDetailAdapter.clearData();
        }
        showLoadingDialog(2131427951, 0, true);
        RetrofitClient.getInstance().create2(MeetingApi.class)
                .fetchSkuDetail(meetingUuid, sortType, pageIndex, eid, userSession.getAccount())
                .compose(new LifecycleTransformers().<MeetingDetailBean>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MeetingDetailBean>() {

                    @Override
                    public void onSuccess(MeetingDetailBean meetingDetailBean) {
                        dismissLoadingDialog();
                        if (meetingDetailBean != null && meetingDetailBean.getResults() != null) {
                            meetingDetailAdapter.addData(meetingDetailBean.getResults());
                        }
                        // A non-empty next link means more pages. For example, page 1 with a next
                        // link sets pageIndex to 2, and a page 2 reply with an empty next calls
                        // loadMoreEnd and leaves pageIndex at 2.
                        if (meetingDetailBean != null && !TextUtils.isEmpty(meetingDetailBean.getNext())) {
                            meetingDetailAdapter.loadMoreComplete();
                            pageIndex ++ ;
                        } else {
                            meetingDetailAdapter.loadMoreEnd();
                        }

                        // Ads are fetched again after every page, so they are written over the
                        // rows present at that moment, including rows added by later pages.
                        loadAdvertisements();
                        // With no rows, the list is hidden and the empty-result views are shown.
                        // Otherwise the reverse.
                        if (meetingDetailAdapter.getItemCount() <= 0) {
                            recyclerView.setVisibility(View.GONE);
                            llNoResult.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.VISIBLE);
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);
                            llNoResult.setVisibility(View.GONE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void handleError(StatusResult err) {
                        dismissLoadingDialog();
                        // loadMoreComplete lets the adapter request again, and since pageIndex is
                        // unchanged the retry asks for the same page. On page 1 the rows were
                        // already cleared before the failed request.
                        meetingDetailAdapter.loadMoreComplete();
                        showRestError(err);
                    }
                });
    }

    /**
     * For each ad with a picture, a visit id and an order number from 1 to itemCount-1, overwrites
     * the row at that position with the ad's visit id, picture and type. For example, with 10
     * rows, order numbers 0 and 10 are skipped and 3 patches row 3. Errors are ignored.
     */
    private void loadAdvertisements() {
        RetrofitClient.getInstance().create2(MeetingApi.class)
                .fetchAdList(meetingUuid, userSession.getAccount())
                .compose(new LifecycleTransformers().<List<MeetingDetailAd>>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<MeetingDetailAd>>() {
                    @Override
                    public void onSuccess(List<MeetingDetailAd> meetingDetailAds) {
                        for (MeetingDetailAd ad : meetingDetailAds) {
                            if (ad != null && !TextUtils.isEmpty(ad.getPicture())
                                    && !TextUtils.isEmpty(ad.getVisit_id())
                                    && ad.getOrder_num() > 0
                                    && ad.getOrder_num() < meetingDetailAdapter.getItemCount()) {
                                meetingDetailAdapter.getItem(ad.getOrder_num()).setVisitId(ad.getVisit_id());
                                meetingDetailAdapter.getItem(ad.getOrder_num()).setPicture(ad.getPicture());
                                meetingDetailAdapter.getItem(ad.getOrder_num()).setAdType(ad.getAd_type());
                            }
                        }
                        // One full refresh covers all rows changed in the loop.
                        meetingDetailAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void handleError(StatusResult err) {
                    }
                });
    }


    @Override
    public void onItemClick(View view, int position) {
        // Opens the product page for the row's sku uuid, whatever ad fields the row carries.
        String skuId = meetingDetailAdapter.getItem(position).getSku().getUuid();
        WebSkuActivity.startSkuWebByUuid(mContext,"from_sku_chat","https://www.pharma-fair.example/sku/m/detail/v2/" + skuId + "?mobile=" + userSession.getAccount(),"",Integer.valueOf(3),skuId);

    }

    @Override
    protected int getLayoutResource() {
        return 2131427419;
    }

    /**
     * Returns early for a null row. Without a cover picture it shares an image built from a local
     * drawable; with one it shares a web page that uses the cover and adds a weixinShare
     * parameter. Both share URLs carry the meeting uuid and the row id.
     */
    private void shareMeetingItem(MeetingDetailBean.ResultsBean resultsBean) {
        if(resultsBean == null){
            return;
        }
        //分享对话框
        if(shareHelper == null) {
            shareHelper = new WXShareDialog(mContext, false);
        }
        if(resultsBean.getSku().getCover_pic() == null || resultsBean.getSku().getCover_pic().equals("")){
            shareHelper.setImageData("https://www.pharma-fair.example/expo/m/detail/share/" + meetingUuid + "?id=" +  resultsBean.getId(),Integer.valueOf(2131231672),
                    "线上药交会："+ meetingName+","+resultsBean.getSku().getName()+"正在招商",
                    resultsBean.getSku().getAdva());
        }else{
            shareHelper.setWebpageData("https://www.pharma-fair.example/expo/m/detail/share/" + meetingUuid + "?id=" +  resultsBean.getId() + "&weixinShare=",
                    resultsBean.getSku().getCover_pic(),
                    "线上药交会：" + meetingName + "," + resultsBean.getSku().getName()+"正在招商",
                    resultsBean.getSku().getAdva());
        }
        shareHelper.show();
        // Called after show, so it acts on the dialog already on screen.
        shareHelper.hideChatLayout();
    }
}
