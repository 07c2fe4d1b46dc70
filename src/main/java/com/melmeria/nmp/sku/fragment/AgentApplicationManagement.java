/*
 * Screen that lists agent applications in a paging list and, when it was opened with a Sku, adds a
 * footer button that shares that Sku to WeChat. The Sku travels in the "sku" Intent extra set by
 * startWithSku, and both initView and loadAgentPage read it. The list fetches pages only through
 * its paging listener. Each call to loadAgentPage picks one of three endpoints, passes the page
 * number from the shared counter, and on success hands the rows to the list and moves the counter
 * forward. Sharing runs on a background thread because the thumbnail is downloaded with a blocking
 * call.
 */
package com.melmeria.nmp.sku.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.sku.adapter.AgentApplicationAdapter;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.sku.model.AgentMessage;
import com.melmeria.nmp.sku.model.EnterpriseAgentMessage;
import com.melmeria.nmp.sku.model.EnterpriseAgentPage;
import com.melmeria.nmp.sku.model.PersonalAgentPage;
import com.melmeria.nmp.sku.model.Sku;
import com.galvovik.listview.PagingListView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import app.util.SnackbarUtils;

import java.util.List;

public class AgentApplicationManagement extends ToolBarActivity {
    /**
     * 1-based page number sent with the next request. Every success branch of loadAgentPage
     * increments it after the rows are handed to the list, so it stays at the same value after an
     * error and the same page is asked for again.
     */
    private int page = 1;
    private AgentApplicationAdapter adapter;
    private BootstrapButton shareButton;
    private Sku sku;
    @Bind(R.id.lv)
    PagingListView lv;
    @Bind(R.id.title)
    TextView titleView;
    @Override
    protected int getLayoutResource() {return R.layout.activity_agent_application_managment;}
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because initView uses the bound lv and the click handler uses
        // toolbar-based snackbars.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    private void initView(){
        // Null when the screen was opened through start(). In that case no share footer is added
        // and loadAgentPage lists all enterprise agent pages.
        sku= (Sku) getIntent().getSerializableExtra("sku");
        View shareView= LayoutInflater.from(mContext).inflate(R.layout.layout_share_sku2,null);
        shareButton= (BootstrapButton) shareView.findViewById(R.id.share);
        shareButton.setBootstrapBrand(new CustomBootstrapBrand(mContext));
        adapter=new AgentApplicationAdapter(this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(17);
        // No request is made in initView; the first and each later page come only from
        // onLoadMoreItems calling loadAgentPage.
        lv.setCanReflash(false);
        lv.setHasMoreItems(true);
        lv.setPagingableListener(new PagingListView.Pagingable() {
            @Override
            public void onLoadMoreItems() {
                 loadAgentPage();
            }
        });
        if (sku!=null){
            lv.addFooterView(shareView);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This instance is used only to check whether the WeChat client is installed.
                    // The send inside the thread builds its own instance.
                    IWXAPI api = WXAPIFactory.createWXAPI(AgentApplicationManagement.this, null);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    if(!api.isWXAppInstalled())
                        SnackbarUtils.showSnackbar(toolbar,"请先安装微信客户端！", 3);
                    else{
                        // Picasso's get() in loadThumbnail blocks until the image arrives, so the
                        // title, message and thumbnail are built and sent on a new thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AuthPrefs authPrefs = new AuthPrefs(mContext);
                                String url = "https://www.market.example/sku/m/detail/v2/" + sku.getUuid();
                                String imageURL = sku.getPic();
                                String title;

                                // Three title variants, chosen in this order: the Sku's own
                                // isAuthOk, then whether the signed-in user from AuthPrefs is
                                // personally authenticated, then a plain form. Each variant
                                // contains the view count followed by the Sku name.
                                if (sku.isAuthOk()) {
                                    title = "【厂家直招】" + sku.getViewNum() + "人正在向厂家抢代理" + sku.getName();
                                } else if (authPrefs.getAuthUser().isPersonalAuth()) {
                                    title = "【会员】" + sku.getViewNum() + "人正在抢代理" + sku.getName();
                                } else {
                                    title = sku.getViewNum() + "人正在抢代理" + sku.getName();
                                }

                                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                                api.registerApp("YOUR_WECHAT_APP_ID");

                                SendMessageToWX.Req req = new SendMessageToWX.Req();
                                WXMediaMessage msg = new WXMediaMessage();
                                WXWebpageObject webpage = new WXWebpageObject();
                                // The current time in milliseconds serves as the request's
                                // transaction id.
                                req.transaction = String.valueOf(System.currentTimeMillis());
                                // The URL built above has no '?', so the share flag is added as
                                // "?&weixinShare=1". A URL that already had a query string would
                                // get "&weixinShare=1" instead.
                                if(url.contains("?"))
                                    webpage.webpageUrl = url+"&weixinShare=1";
                                else
                                    webpage.webpageUrl = url+"?&weixinShare=1";
                                msg.mediaObject = webpage;
                                msg.title = title;
                                msg.description = mContext.getResources().getString(R.string.share_note_title);
                                // May be null when loading or compression fails; the message is
                                // still sent.
                                Bitmap bitmap = AgentApplicationManagement.this.loadThumbnail(imageURL);
                                msg.setThumbImage(bitmap);
                                req.message = msg;
                                // Posts to the WeChat timeline scene rather than to a single chat.
                                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                                api.sendReq(req);
                            }
                        }).start();
                    }
                }
            });
        }

    }
    /**
     * Puts the Sku in the "sku" extra. Sku must be Serializable here, because initView and
     * loadAgentPage read it back with getSerializableExtra.
     */
    public static void startWithSku(Context context, Sku sku) {
        Intent intent = new Intent(context, AgentApplicationManagement.class);
        intent.putExtra("sku",sku);
        context.startActivity(intent);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, AgentApplicationManagement.class);
        context.startActivity(intent);
    }
    /**
     * Fetches the share thumbnail synchronously and must not be called on the main thread. A null
     * or blank URL falls back to the bundled logo drawable. The result goes through
     * compressBitmapToMaxKb with a limit of 32. Any exception, from either loading or compression,
     * is printed and turns the result into null.
     */
    private Bitmap loadThumbnail(String imageURL) {
        Bitmap bitmap = null;

        try {
            if (imageURL == null || "".equals(imageURL.trim())) {
                bitmap = Picasso.with(mContext).load(R.drawable.logo_96).get();
            } else {
                bitmap = Picasso.with(mContext).load(imageURL).get();
            }

            bitmap = AppUtils2.compressBitmapToMaxKb(bitmap, 32);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }

        return bitmap;
    }
    /**
     * Loads the next page into the list. A Sku from an enterprise uses the enterprise agent page
     * for that Sku's uuid, any other Sku uses the personal agent page, and no Sku uses the
     * all-enterprise agent page. Each request sends the auth header, the current page and the
     * account from AuthPrefs. Each request is also composed with bindUntilDestroy(this). The
     * adapter's enterprise mode is set to match the row type before the rows are added.
     */
    private void loadAgentPage(){
        sku= (Sku) getIntent().getSerializableExtra("sku");
        if (sku!=null){
            if(sku.isFromEnterprise()){
                RetrofitClient.getInstance().create2(SkuService.class)
                        .getEnterpriseAgentPage(AuthPrefs.create(mContext).getAuthHeader(),sku.getUuid(),page,
                           AuthPrefs.create(mContext).getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<EnterpriseAgentPage>() {
                            @Override
                            public void onSuccess(EnterpriseAgentPage r) {
                                List<EnterpriseAgentMessage> data=r.getEnterpriseAgentList();
                                adapter.setEnterpriseMode(true);
                                // A null or blank next link means the server has no more pages, so
                                // false is passed and the list stops asking. Any other value
                                // passes true.
                                if (r.getNext() == null || "".equals(r.getNext().trim())) {
                                    lv.onFinishLoading(false,data);
                                } else {
                                    lv.onFinishLoading(true,data);
                                }
                                // Shows the empty notice only when the very first page is empty.
                                // For example, page 1 with 0 rows shows titleView and leaves lv as
                                // it is, while page 2 with 0 rows hides titleView and shows lv.
                                if (page==1 && data.size()==0){
                                    titleView.setVisibility(View.VISIBLE);
                                }
                                else {
                                    lv.setVisibility(View.VISIBLE);
                                    titleView.setVisibility(View.GONE);
                                }

                                page++;
                            }

                            @Override
                            public void handleError(StatusResult e) {
                                showRestError(e);
                            }
                        });
            }else {
                RetrofitClient.getInstance().create2(SkuService.class)
                        .getPersonalAgentPage(AuthPrefs.create(mContext).getAuthHeader(),sku.getUuid(),page,
                          AuthPrefs.create(mContext).getAccount())
                        .compose(new LifecycleTransformers().bindUntilDestroy(this))
                        .subscribe(new ErrorHandlingObserver<PersonalAgentPage>() {
                            @Override
                            public void onSuccess(PersonalAgentPage r) {
                                List<AgentMessage> data=r.getAgentList();
                                adapter.setEnterpriseMode(false);
                                // Same paging rule as the enterprise branch, applied to personal
                                // agent rows.
                                if (r.getNext() == null || "".equals(r.getNext().trim())) {
                                    lv.onFinishLoading(false,data);
                                } else {
                                    lv.onFinishLoading(true,data);
                                }
                                if (page==1 && data.size()==0){
                                    titleView.setVisibility(View.VISIBLE);
                                }
                                else {
                                    lv.setVisibility(View.VISIBLE);
                                    titleView.setVisibility(View.GONE);
                                }
                                page++;

                            }
                            @Override
                            public void handleError(StatusResult e) {
                                showRestError(e);

                            }
                        });
            }
        }
      else {
            RetrofitClient.getInstance().create2(SkuService.class)
                    .getAllEnterpriseAgentPage(AuthPrefs.create(mContext).getAuthHeader(),page,
                       AuthPrefs.create(mContext).getAccount())
                    .compose(new LifecycleTransformers().bindUntilDestroy(this))
                    .subscribe(new ErrorHandlingObserver<EnterpriseAgentPage>() {
                        @Override
                        public void onSuccess(EnterpriseAgentPage r) {
                            List<EnterpriseAgentMessage> data=r.getEnterpriseAgentList();
                            adapter.setEnterpriseMode(true);
                            // Same paging and empty-notice handling as the per-Sku branches, but
                            // with no Sku filter.
                            if (r.getNext() == null || "".equals(r.getNext().trim())) {
                                lv.onFinishLoading(false,data);
                            } else {
                                lv.onFinishLoading(true,data);
                            }
                            if (page==1 && data.size()==0){
                                titleView.setVisibility(View.VISIBLE);
                            }
                           else {
                                lv.setVisibility(View.VISIBLE);
                                titleView.setVisibility(View.GONE);
                            }
                            page++;
                        }

                        @Override
                        public void handleError(StatusResult e) {
                            showRestError(e);
                        }
                    });



        }
    }
}
