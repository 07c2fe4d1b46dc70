package com.melmeria.nmp.main.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.meeting.api.MeetingApi;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.MarkerDHolder;
import com.melmeria.nmp.holder.CountedItem;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.meeting.activity.MeetingDetailActivity;
import com.melmeria.nmp.meeting.adapter.MeetingListAdapter;
import com.melmeria.nmp.meeting.model.Meeting;
import com.melmeria.nmp.meeting.model.MeetingAdvertising;
import com.melmeria.nmp.meeting.model.MeetingPage;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.stx.xhb.xbanner.XBanner;
import com.stx.xhb.xbanner.transformers.Transformer;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import java.util.ArrayList;
import java.util.List;

public class MeetFragment extends LazyBaseFragment {
    private View rootView;
    private TextView trackTab, allTab;
    private XBanner banner;
    private TextSwitcher advSwitcher;
    private List<String> advTexts;
    private int advIndex;
    private Runnable advRotator;
    private boolean viewReady = false;
    private boolean dataLoaded = false;
    private boolean pageReported = false;
    private String trackingFilter = "false";
    private UserInfo2 user;
    private Integer pageNo = 1;

    String authorization = "";

    private AuthPrefs userInfo;
    /*--adapters----*/
    private MeetingListAdapter adapter;
    @Bind(R.id.lv)
    ListView lv;
    @Bind(R.id.ll_no_result)
    LinearLayout llNoResult;
    private String category = "全部";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(mContext);
        View header = inflater.inflate(R.layout.meet_header, null);
        trackTab = (TextView) header.findViewById(R.id.track);
        allTab = (TextView) header.findViewById(R.id.all);


        banner = (XBanner) header.findViewById(R.id.xbanner);
        advSwitcher = (TextSwitcher) header.findViewById(R.id.adv_title);
        setupSwitcher();
        lv.addHeaderView(header);
        viewReady = true;

        if (trackingFilter.equals("true")){
            trackTab.setBackgroundResource(R.drawable.ele_s);
            allTab.setBackgroundResource(R.drawable.left);
            trackTab.setTextColor(getResources().getColor(R.color.main_colore));
            allTab.setTextColor(getResources().getColor(R.color.white));
        }else{
            trackTab.setBackgroundResource(R.drawable.bottomas);
            allTab.setBackgroundResource(R.drawable.aele_s);
            trackTab.setTextColor(getResources().getColor(R.color.white));
            allTab.setTextColor(getResources().getColor(R.color.main_colore));
        }

        setupBannerTransformer();


        return rootView;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_meet;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.title_meeting);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userInfo = new AuthPrefs(getActivity());
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (advSwitcher != null) {
            advSwitcher.removeCallbacks(advRotator);
        }
        super.onDestroyView();
    }

    public void onEventMainThread(MarkerDHolder update) {
        if (update != null) {
           loadContent();
        }
    }



    @Override
    public void onStop() {
        super.onStop();
    }

    private void loadMeetings() {
        RetrofitClient.getInstance().create2(MeetingApi.class)
                .fetchPage(authorization,trackingFilter,userInfo.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MeetingPage>() {
                    @Override
                    public void onSuccess(MeetingPage page) {
                        dismissLoadingDialog();
                        List<Meeting> meetings = page.getMeetings();
                        adapter.setItems(meetings);
                        advTexts = page.advs;
                        advIndex = 0;
                        showNextAdvert();
                        if (pageNo == 1 && meetings.size() == 0) {
                            llNoResult.setVisibility(View.VISIBLE);
                        }
                        pageNo++;
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }

    private void loadAdvertisements() {
        RetrofitClient.getInstance().create2(MeetingApi.class)
                .fetchNews(authorization, userInfo.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<List<MeetingAdvertising>>() {
                    @Override
                    public void onSuccess(List<MeetingAdvertising> ads) {
                        final List<MeetingAdvertising> advertisings = new ArrayList<>();
                        for(int i=0;i<ads.size();i++){
                            advertisings.add(ads.get(i));
                        }
                        banner.setAutoPlayAble(advertisings.size() > 1);
                        banner.setBannerData(R.layout.item_xbanner, advertisings);
                        banner.loadImage(new XBanner.XBannerAdapter() {
                            @Override
                            public void loadBanner(XBanner banner, Object model, View view, int position) {
                                String url = ((MeetingAdvertising) model).getImg();
                                SimpleDraweeView v = (SimpleDraweeView) view;
                                try {
                                    v.setImageURI(Uri.parse(url));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        banner.setOnItemClickListener(new XBanner.OnItemClickListener() {
                            @Override
                            public void onItemClick(XBanner banner, Object model, View view, int position) {
                                WebActivity.setBridgeEnabled(true);
                               WebActivity.activityStart(getContext(), advertisings.get(position).getJump_url()+"?mobile="+userInfo.getAccount());
                            }
                        });



                    }

                    @Override
                    public void handleError(StatusResult error) {
                        showRestError(error);
                    }
                });
    }




    private void setupBannerTransformer() {
        banner.setPageTransformer(Transformer.Default);
    }

    private void loadIfLoggedIn() {
        if (!requiredLogin()) {
            return;
        }
        loadContent();
    }

    private void loadContent() {
        dataLoaded = true;

        showLoadingDialog(getContext(), 2131427951,1000);
        if (user != null) {
            authorization = "Token" + "  " + user.getToken();
        } else {
            authorization = userInfo.getAuthHeader();
        }

        adapter = new MeetingListAdapter(mContext);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (!requiredLogin()) {
                    return;
                }
                Meeting meeting = (Meeting) lv.getItemAtPosition(position);
                if (meeting == null) {
                    return;
                }
                MeetingDetailActivity.startWithModule(mContext, meeting.getUuid(),meeting.getTitle(),"会场."+category+"."+meeting.getTitle());
            }
        });
        trackTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter("true");category = "跟踪";
                trackTab.setBackgroundResource(R.drawable.ele_s);
                allTab.setBackgroundResource(R.drawable.left);
                trackTab.setTextColor(getResources().getColor(R.color.main_colore));
                allTab.setTextColor(getResources().getColor(R.color.white));
            }
        });

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFilter("false");
                category = "全部";
                trackTab.setBackgroundResource(R.drawable.bottomas);
                allTab.setBackgroundResource(R.drawable.aele_s);
                trackTab.setTextColor(getResources().getColor(R.color.white));
                allTab.setTextColor(getResources().getColor(R.color.main_colore));
            }
        });

        loadAdvertisements();
        loadMeetings();
    }

    private void setupSwitcher() {
        advSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View view = inflater.inflate(R.layout.view_advertisement_title, null);
                return view.findViewById(R.id.tv_text);
            }
        });
    }

    private void showNextAdvert() {
        advSwitcher.removeCallbacks(advRotator);
        if (advTexts == null || advTexts.isEmpty()) {
            return;
        }
        advSwitcher.setText(advTexts.get(advIndex));
        advRotator = new Runnable() {
            @Override
            public void run() {
                if(getActivity() != null && !getActivity().isFinishing()){
                    advIndex++;
                    if(advIndex == advTexts.size()){
                        advIndex = 0;
                    }
                    showNextAdvert();
                }
            }
        };
        advSwitcher.postDelayed(advRotator, 6000);
    }

    /**
     * ********************* 页面统计 ****************
     */

    @Override
    protected void onVisible() {
        ((MainActivity)getActivity()).showMeetHint();
        if (!viewReady || !visibleToUser || dataLoaded) {
            return;
        }
        loadIfLoggedIn();
    }

    @Override
    protected void onInvisible() {
        if (!viewReady) {
            return;
        }
        if (visibleToUser) {
            if (!pageReported) {
                com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                pageReported = true;
            }
        } else {
            if (pageReported) {
                com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                pageReported = false;
            }
        }
    }

    @Override
    public String getFragmentName() {
        return "MeetFragment";
    }

    public void onEventMainThread(CountedItem result) {
        if (result != null) {
            if (result.getCount() == 1) {
                user = result.getTarget();
                loadContent();
            } else {
                ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "登录失败，请检查网络", R.drawable.queding, 3000);
                LoginActivity.start(mContext, null);
            }
        }
    }

    private void setFilter( String filter) {
        pageNo = 1;
        this.trackingFilter = filter;
        llNoResult.setVisibility(View.GONE);
        adapter.removeAllItems();
        loadMeetings();
    }


}
