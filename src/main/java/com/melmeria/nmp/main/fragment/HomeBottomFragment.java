/*
 * Shows one home-page list, chosen by the int "type" argument, in a RecyclerView and pages it in
 * from the SKU service. onCreateView binds views and strings and builds the footer that holds the
 * tab title. bindTab then wires the title's click, and setupList maps the tab to a server list
 * type, picks an adapter and loads the first page. Each successful response appends items and then
 * either signals that more can follow or adds the footer and ends loading. reload resets the page
 * counter and runs the same path again, and item clicks open a detail screen chosen by the mapped
 * list type.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.BindString;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.home.model.HomeTabBean;
import com.melmeria.nmp.home.model.HomeTabPage;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.main.adapter.HomeTabAdapter;
import com.melmeria.nmp.main.adapter.UserListAdapter;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.proxy.ProxyActivity;
import com.melmeria.nmp.recyclerview.OnItemClickListener;
import com.melmeria.nmp.sku.activity.SkuActivity2;
import com.melmeria.nmp.sku.api.SkuService;
import com.melmeria.nmp.tender.activity.TenderActivity;
import com.melmeria.nmp.tender.activity.TenderDetailActivity;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.dalvolia.core.BaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class HomeBottomFragment extends BaseFragment implements OnItemClickListener {
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.rlRoot)
    RelativeLayout rlRoot;
    /**
     * Not bound by ButterKnife: the view lives inside footerView and is looked up there in
     * initTabView.
     */
    TextView tabTitle;
    @BindString(R.string.goNewsPublish)
    String strGoCompany;
    @BindString(R.string.goNewSkuPublish)
    String strGoNewSku;
    @BindString(R.string.getSkuPublish)
    String strGoSku;
    @BindString(R.string.goProxyPublish)
    String strGoProxy;
    @BindString(R.string.goTenderPublish)
    String strGoTender;
    @BindString(R.string.goNewsTab)
    String strGoNews;

    private String[] titles ;
    private BaseQuickAdapter adapter;
    private MainActivity mainActivity;
    private AuthPrefs accountManager;
    private View footerView;

    /**
     * All flags start false. Only index 1 is read, in loadData, where it gates a one-time cache
     * write and is then cleared.
     */
    final boolean[] firstLoadFlags = new boolean[4];

    /**
     * Next page to request. It starts at 1, advances only after a page for list types 0, 1, 4 or 6
     * arrives, and is reset by reload.
     */
    private int pageNo=1;



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException. The reference
        // is later used for intents and error toasts.
        mainActivity=(MainActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the auth header, account and login state that every request and detail URL
        // uses.
        accountManager=new AuthPrefs(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View bottomView= super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen first, because it fills the @BindString fields that titles is built
        // from on the next line.
        ButterKnife.bind(this,bottomView);
        // The order matches the tab index that bindTab uses, so a type outside 0..5 makes
        // titles[tab] throw ArrayIndexOutOfBoundsException.
        titles=new String[]{strGoCompany,strGoNewSku,strGoSku,strGoProxy,strGoTender,strGoNews};
        // Arguments must be set before the view is created; a missing "type" key reads as 0.
        type=getArguments().getInt("type");
        // Must run before bindTab, which sets text and a click listener on tabTitle.
        initTabView(inflater);
        bindTab(type);
        return bottomView;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_home_bottom;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private int type;
    @Override
    protected void reload() {
        super.reload();
        pageNo=1;
        // The footer may still sit in the previous list. A view that still has a parent cannot be
        // added again, so it is detached first.
        if(footerView.getParent()!=null)
            ((ViewGroup) footerView.getParent()).removeView(footerView);
        // setupList builds a new adapter over an empty list, so items loaded before the reload are
        // dropped.
        bindTab(type);
    }

    private void bindTab(final int tab){

        tabTitle.setText(titles[tab]);
        // Tab indexes 0 to 3 all open SkuActivity2, 4 opens ProxyActivity and 5 opens
        // TenderActivity; any other index does nothing.
        tabTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (tab){
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        Intent intent=new Intent(mContext, SkuActivity2.class);
                        startActivity(intent);
                        break;
                    case 4:
                        intent=new Intent(mainActivity, ProxyActivity.class);
                        startActivity(intent);
                        break;
                    case 5:
                        intent=new Intent(mainActivity, TenderActivity.class);
                        startActivity(intent);
                        break;
                }
            }
        });
        setupList(tab);
    }
    /**
     * 根据不同的菜单设置 loading更多类型
     */
    private int tabType=0; // 0 直招  1 最新 2 代理 3 求购 4 热门 6 会员
    /**
     * Turns the tab index into the list type sent to the server. For example, tab 3 becomes type 1
     * and tab 5 becomes type 3, while an index outside 0..5 passes through unchanged.
     */
    private void setupList(int tab){
        switch (tab){
            case 0:
                tab=0;
                break;
            case 1:
                tab=6; // 会员
                break;
            case 2:
                tab=4;
                break;
            case 3:
                tab=1;
                break;
            case 4:
                tab=2;
                break;
            case 5:
                tab=3;
        }
        // Stored in a field because the load-more listener and onItemClick read it after this call
        // returns.
        this.tabType=tab;


            // Types 0, 1, 4 and 6 use HomeTabAdapter; every other type, including 2 and 3, uses
            // UserListAdapter.
            switch (tab){
                case 0:
                case 1:
                case 4:
                case 6:
                    adapter=new HomeTabAdapter(recyclerView,new ArrayList<>(),tab,this);
                    break;
                default:
                    adapter=new UserListAdapter(recyclerView,new ArrayList<>(),tab,this);

            }


            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);

        // Requests the first page with the current pageNo, which is 1 on creation and after
        // reload.
        loadData(this.tabType, pageNo);

        // Later pages reuse the mapped type together with whatever pageNo the last response left.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(tabType,pageNo);
            }
        });
    }
    private void initTabView(LayoutInflater inflater){
        // Inflated without a parent so it can be attached as a list footer later; tabTitle is a
        // text view inside it.
        footerView=inflater.inflate(R.layout.footview_tab_loading,null);
        tabTitle=(TextView) footerView.findViewById(R.id.tvAddNewsPublish);
    }
    private void loadData(final int tab,int pageNumber){
        // A new service proxy is created on each call from the shared Retrofit client.
        SkuService service= RetrofitClient.getInstance().create(SkuService.class);

        // The response passes through LifecycleTransformers bound to this fragment before it
        // reaches the observer. The platform string and the account are sent along with the auth
        // header, type and page.
        service.listHomeItems(accountManager.getAuthHeader(),tab,pageNumber,"Android",accountManager.getAccount()).compose(new LifecycleTransformers<HomeTabPage>().bindUntilDestroy(this)).subscribe(new ErrorHandlingObserver<HomeTabPage>() {
            @Override
            public void onSuccess(HomeTabPage page) {
                //对于第一次加载的数据，缓存数据
                if(firstLoadFlags[1]){
                    // The list type is appended to this key, so type 1 writes under the key ending
                    // in CACHE_HOME_TAB_NEW_PUB1.
                    final String CACE_KEY="com.melmeria.nmp.sku.cache.CACHE_HOME_TAB_NEW_PUB";
                    //缓存时间，两个小时
                    cache.put(CACE_KEY+tab, gson.toJson(page),2*60*60);
                    firstLoadFlags[1]=false;
                }
                List<HomeTabBean> homeTabBeanList=page.getDataList();
                // A null data list adds nothing, but the paging logic below still runs.
                if(homeTabBeanList!=null)
                    adapter.addData(homeTabBeanList);
                // Only these types page. A missing or blank next marker ends loading and shows the
                // footer once; otherwise the adapter is told that more may follow.
                if(tab==1||tab==0||tab==4||tab==6){
                    String nextStr=page.next;
                    if(nextStr==null||"".equals(nextStr.trim())) {
                        if(footerView.getParent()==null)
                            adapter.addFooterView(footerView);
                        adapter.loadMoreEnd();
                    }else adapter.loadMoreComplete();
                    // Advances for every page of these types, including the last one.
                    pageNo++;
                }else{
                    // Other types are treated as a single page: the footer is added at most once
                    // and loading ends at once.
                    if(footerView.getParent()==null)
                        adapter.addFooterView(footerView);
                    adapter.loadMoreEnd();
                }

            }

            @Override
            public void handleError(StatusResult error) {
                // A failure shows a short toast on the host activity and then goes to the base
                // class's error display.
                Toast.makeText(mainActivity, "数据异常，请保持网络环境良好并重试", Toast.LENGTH_SHORT).show();
                showRestError(error);
            }

        });
    }

    private  String buildNewsUrl(int newsId){
        // The account is always added as mobile. For example, news id 7 and account 123 give
        // .../news/mdetail/7?mobile=123.
        String url="https://www.pharmamall.example/news/mdetail/"+newsId+"?mobile="+accountManager.getAccount();
        if (!accountManager.isLoggedIn()){
            return url;
        }
        else {
            // Logged-in users also get their nick, URL-encoded as UTF-8, so a nick such as "a b"
            // is sent as a+b.
            String nick=accountManager.getAuthUser().getNick();
            try {
                url+="&nick="+ URLEncoder.encode(nick,"utf-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the exception is only logged and the URL is returned without
                // the nick.
                e.printStackTrace();
            }
        }
        return url;
    }

    /**
     * tabType
     * 0:首页的直招 sku
     * 1:首页的最新 sku
     * 2:首页的代理经销 企业信息
     * 3:首页的求购信息
     * 4:首页的热门产品 sku
     * 5:首页的热门新闻 news
     * 6:首页的会员 sku
     */
    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored.
        if(position>=0){
            HomeTabBean homeTabBean;
            // Branches on the mapped list type from setupList, not on the tab index.
            switch (tabType){
                case 0:
                case 6:
                    Log.d("HomeBottomFragment","position:"+tabType);
                    homeTabBean = (HomeTabBean) adapter.getItem(position);
                    if(homeTabBean==null)return;
                    WebActivity.setBridgeEnabled(true);

                    // The detail page opens only when the item has a user with a nick. Any
                    // exception while reading the item or starting the page is caught and logged.
                    try{
                        if(homeTabBean.getUser()!=null&&homeTabBean.getUser().getNick()!=null){
                            // Types 0 and 6 build the same URL from the item's uuid and differ
                            // only in their module label.
                            if(tabType==0)
                                WebSkuActivity.startSkuWebByIdModule(mContext,"from_sku_list","https://www.pharmamall.example/sku/m/detail/v2/"+homeTabBean.getUuid()+"?mobile="+accountManager.getAccount(),homeTabBean.getName(), 3,homeTabBean.getId().intValue(),"首页.直招");
                            else if(tabType==6){
                                WebSkuActivity.startSkuWebByIdModule(mContext,"from_sku_list","https://www.pharmamall.example/sku/m/detail/v2/"+homeTabBean.getUuid()+"?mobile="+accountManager.getAccount(),homeTabBean.getName(), 3,homeTabBean.getId().intValue(),"首页.会员");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                    break;
                case 1:

                    homeTabBean = (HomeTabBean) adapter.getItem(position);

                    if(homeTabBean==null)return;
                    WebActivity.setBridgeEnabled(true);

                    try{
                        if(homeTabBean.getUser()!=null&&homeTabBean.getUser().getNick()!=null){

                            // Same URL form as types 0 and 6, but passes 1 instead of 3 as the int
                            // argument.
                            WebSkuActivity.startSkuWebByIdModule(mContext,"from_sku_list","https://www.pharmamall.example/sku/m/detail/v2/"+homeTabBean.getUuid()+"?mobile="+accountManager.getAccount(),homeTabBean.getName(), 1,homeTabBean.getId().intValue(),"首页.最新");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    homeTabBean = (HomeTabBean) adapter.getItem(position);

                    // Agent items need an eid; without one the click is dropped.
                    if(homeTabBean==null||homeTabBean.getEid()==null)return;
                    ChatUserDetailActivity.startChatUserDetailActivity(mContext,homeTabBean.getEid(), 1,true,false,"agent","首页.代理");
                    break;
                case 3:
                    homeTabBean = (HomeTabBean) adapter.getItem(position);

                    if(homeTabBean==null||homeTabBean.getId()==null)return;
                    // Opens the tender detail for the item id, with "home" as the source.
                    TenderDetailActivity.startWithModule(mContext,homeTabBean.getId(),"home","首页.求购");
                    break;
                case 4:
                    homeTabBean = (HomeTabBean) adapter.getItem(position);
                    WebActivity.setBridgeEnabled(true);

                    try{
                        if(homeTabBean.getUser()!=null&&homeTabBean.getUser().getNick()!=null){
                            WebSkuActivity.startSkuWebByIdModule(mContext,"from_sku_list","https://www.pharmamall.example/sku/m/detail/v2/"+homeTabBean.getUuid()+"?mobile="+accountManager.getAccount(),homeTabBean.getName(), 1,homeTabBean.getId().intValue(),"首页.热门");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case 5:

                    homeTabBean = (HomeTabBean) adapter.getItem(position);
                    if(homeTabBean==null||homeTabBean.getId()==null)return;
                    // The item is copied into a News object, which WebActivity holds as the
                    // current news before the page opens.
                    News news=new News();
                    news.setId(homeTabBean.getId());
                    news.setTitle(homeTabBean.getTitle());
                    news.setPic(homeTabBean.getPic());
                    news.setDescription(homeTabBean.getDescription());
                    WebActivity.setCurrentNews(news);
                    WebActivity.setBridgeEnabled(true);

                    // The same news URL fills two argument positions; the title, picture and
                    // description fill the rest.
                    WebActivity.activityStartWithParams(mContext,
                            "from_news",
                            buildNewsUrl(news.getId().intValue()),
                            news.getTitle() ,
                            buildNewsUrl(news.getId().intValue()),
                            news.getPic(),
                            news.getTitle() ,
                            news.getDescription());

                    break;
                default:
                    break;
            }
        }


    }
}
