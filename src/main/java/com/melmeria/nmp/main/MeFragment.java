/*
 * Shows the signed-in user's profile page. Once the views are bound and the page is visible, it
 * requests the user's info. On success it fills name, avatar, counts and version; on failure it
 * hides the content and shows an error that onReload can retry. Tapping rows opens related
 * screens, and a service dialog offers a chat or a phone dial. Several events refetch the profile,
 * while profile change events patch the cached user in place. Visibility flags keep analytics page
 * start and end calls paired.
 */
package com.melmeria.nmp.main;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.SkuManager.PurchaseManageActivity;
import com.melmeria.nmp.active.ActiveMineActivity;
import com.melmeria.nmp.active.ActiveMineTransactionActivity;
import com.melmeria.nmp.auth.LoginActivity;
import com.melmeria.nmp.auth.AuthSession;
import com.melmeria.nmp.event.CollectEvents;
import com.melmeria.nmp.event.ProfileEvents;
import com.melmeria.nmp.chat.ChatContact;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.me.FeedbackActivity;
import com.melmeria.nmp.me.LoadEvents;
import com.melmeria.nmp.me.SettingActivity;
import com.melmeria.nmp.me.SettingUserActivity;
import com.melmeria.nmp.mix.MyDocSkuActivity;
import com.melmeria.nmp.mix.PicActivity;
import com.melmeria.nmp.mix.SkuChangedEvent;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.moments.MyMomentActivity;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.recruit.RecruitMineActivity;
import com.melmeria.nmp.sku.SkuMineActivity;
import com.melmeria.nmp.user.UserIntentService;
import com.melmeria.nmp.user.UserInfo;
import com.melmeria.nmp.user.ChatTarget;
import com.squareup.picasso.Picasso;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;

import de.greenrobot.event.EventBus;

public class MeFragment extends LazyBaseFragment {

    final int placeholderRes=R.string.no_set;
    private View rootView;
    /**
     * Set once onCreateView has bound the views; lazyLoad and onVisibilityChanged do nothing
     * before that.
     */
    private boolean viewReady=false;
    @Bind(R.id.iv_me_avatar) BootstrapCircleThumbnail ivAvatar;
    @Bind (R.id.tv_nick) TextView nick;
    @Bind (R.id.scroll_me) ScrollView scrollMe;
    @Bind (R.id.tv_version) TextView tvVersion;
    @Bind (R.id.tr_me_auth) TextView tvMeAuth;
    @Bind(R.id.sku_num) TextView  skuNum;
    @Bind(R.id.hir_num) TextView hirNum;
    @Bind (R.id.ll_me) LinearLayout llMe;
    private UserInfo currentUser;
    private AuthSession sessionHelper;
    private boolean loaded=false;
    /**
     * Becomes true only in bindProfile after a successful load. From then on lazyLoad no longer
     * fetches, while the event handlers still call loadProfile directly.
     */
    private boolean infoLoaded=false;
    /**
     * Keeps onPageStart and onPageEnd alternating, so repeated visibility changes in the same
     * direction report only once.
     */
    private boolean statsReported=false;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public String getPageName() {
        return "MeFragment";
    }

    public MeFragment() {
    }

    /**
     * The base class inflates the layout. Binding must come after that and before viewReady is
     * set, so lazyLoad never sees unbound fields.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this,rootView);
        viewReady=true;
        return rootView;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.me);


    }

    /**
     * Needs all three conditions: bound views, the inherited visible flag, and no earlier
     * successful load. Example: a page shown again after a successful load skips the fetch because
     * infoLoaded is true.
     */
    @Override
    protected void lazyLoad() {
        if(viewReady&&visible&&!infoLoaded){
            tryLoadProfile();
        }
    }

    @Override
    protected void onVisibilityChanged() {
        if(viewReady){
            if(visible){
                if(!statsReported){
                    MobclickAgent.onPageStart(getPageName());
                    statsReported =true;
                }
            }else {
                if(statsReported){
                    MobclickAgent.onPageEnd(getPageName());
                    statsReported=false;
                }
            }
        }
    }

    /**
     * sessionHelper is created before the lazyLoad call below, because bindProfile writes to its
     * user. If the page is already marked visible, the first load starts here instead of waiting
     * for a visibility change.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sessionHelper=new AuthSession(getActivity());
        if(getUserVisibleHint())lazyLoad();
    }

    /**
     * canLoadData is a further gate from the base class, checked before each lazy fetch.
     */
    private void tryLoadProfile() {
        if(canLoadData()){
            loadProfile();
        }
    }

    /**
     * scrollMe is GONE only after a failed load, so a reload request is ignored while the profile
     * is showing.
     */
    @Override
    protected void onReload() {
        if(scrollMe.getVisibility()==View.GONE){
            lazyLoad();
        }
    }

    /**
     * Shows a loading view and asks UserIntentService for the user's info. The reply arrives as a
     * Message at profileHandler, which dismisses the loading view on both outcomes.
     */
    private void loadProfile() {
        showLoading(getContext(), R.layout.simple_loading, 1000);
        UserIntentService.loadUserInfo(getActivity(), new Messenger(profileHandler));
    }

    /**
     * Reloads unconditionally, skipping the viewReady, visibility and infoLoaded checks that
     * lazyLoad applies.
     */
    public void onEventMainThread(CollectEvents.Posted event) {
        loadProfile();
    }

    /**
     * Shows the auth row only when the result's detail equals "True" exactly, case included; a
     * failure leaves the row unchanged.
     */
    private Handler authHandler=MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean bean = (ResultBean) msg.obj;
            if (bean.getDetail().equals("True"))
                tvMeAuth.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(Message msg) {
        }
    });

    private Handler profileHandler = MessageHandlers.create(this,
            new MessageHandlers.MessageCallback() {
                // Makes the content visible and stores the user for later clicks and event
                // patches. It falls back to the bundled avatar when no large avatar URL is set, so
                // Picasso is only given a non-empty path.
                @Override
                public void onSuccess(Message msg) {
                    dismissLoading();
                    llMe.setVisibility(View.VISIBLE);
                    currentUser = (UserInfo) msg.obj;
                    nick.setText(currentUser.getNick());
                    if(TextUtils.isEmpty(currentUser.getAvatarLg())){
                        ivAvatar.setImageResource(R.drawable.avatar);
                    }else {
                        Picasso.with(context).load(currentUser.getAvatarLg()).into(ivAvatar);
                    }
                    bindProfile(currentUser);
                }

                // Hiding scrollMe is what lets onReload start a new load later.
                @Override
                public void onFailure(Message msg) {
                    dismissLoading();
                    scrollMe.setVisibility(View.GONE);
                    showError((ErrorBean) msg.obj);
                }

            });

    /**
     * Copies the avatar URL into the session's user and posts a SkuRefreshEvent before filling the
     * views, then marks the profile as loaded.
     */
    private void bindProfile(UserInfo userInfo) {
        sessionHelper.getUser().setAvatarLg(userInfo.getAvatarLg());
        EventBus.getDefault().post(new SkuChangedEvent.SkuRefreshEvent() );
        tvVersion.setText("版本："+CommonUtils.getVersionName(getContext()));
        scrollMe.setVisibility(View.VISIBLE);
        infoLoaded=true;

        // A positive count is shown as a number, and zero or less as a publish prompt. Example:
        // skuNum 5 shows "5"; skuNum 0 shows the prompt.
        skuNum.setText(userInfo.getSkuNum()>0?String.valueOf(userInfo.getSkuNum()):"点击发布");
        hirNum.setText(userInfo.getHirNum()>0?String.valueOf(userInfo.getHirNum()):"点击发布");

    }

    /**
     * Does nothing until a profile has loaded. It then opens SettingUserActivity with the user
     * under request code 1, and onActivityResult below does no more than the base class.
     */
    @OnClick(R.id.tr_me_avatar)
    protected void myInfo() {
        if(currentUser!=null){
            Intent intent=new Intent(getActivity(), SettingUserActivity.class);
            intent.putExtra("com.melmeria.nmp.setting.USER",currentUser);
            startActivityForResult(intent,1);
        }

    }

    /**
     * Unlike myInfo, this opens even before a profile has loaded, passing currentUser as it stands
     * at that moment.
     */
    @OnClick(R.id.tr_me_sku)
    protected void mySku(){
        Intent intent=new Intent(getActivity(), SkuMineActivity.class);
        intent.putExtra("com.melmeria.nmp.skumine.USER",currentUser);
        startActivity(intent);
    }

    @OnClick(R.id.tr_me_proxy)
    protected void myProxy(){
        startActivity(new Intent(getActivity(), ProxyMangerActivity.class));
    }


    @OnClick(R.id.tr_me_recruit)
    protected void myRecruit(){

        startActivity(new Intent(getActivity(), RecruitMineActivity.class));

    }

    @OnClick(R.id.tr_me_moments)protected void myMoments(){
        Intent momentIntent= new Intent(getActivity(), MyMomentActivity.class);
        momentIntent.putExtra("com.melmeria.nmp.setting.USER",currentUser);
        startActivity(momentIntent);
    }

    @OnClick(R.id.tr_me_action)
    protected void meaction(){
        startActivity(new Intent(getActivity(), ActiveMineActivity.class));
    }


    @OnClick(R.id.tr_me_file)
    protected void meFile(){
        startActivity(new Intent(getActivity(), MyDocSkuActivity.class));
    }
    @OnClick(R.id.tr_me_transaction)
    protected void meTransaction(){
        startActivity(new Intent(getActivity(), ActiveMineTransactionActivity.class));
    }

    @OnClick(R.id.rl_customer_service)
    protected void customerService(){
        showServiceDialog();
    }

    @OnClick(R.id.tr_me_auth)
    protected void authManage(){
        startActivity(new Intent(getActivity(), PurchaseManageActivity.class));
    }

    @OnClick(R.id.iv_setting)protected void setting(){
        startActivity(new Intent(context, SettingActivity.class));

    };
    @OnClick(R.id.tv_feedback)protected void feedback(){
        startActivity(new Intent(context, FeedbackActivity.class));
    };

    @OnClick(R.id.ver_introduction)protected void verIntroduction(){
        PicActivity.start(context, "VER_INTRODUCTION");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a full-window dialog with zero decor padding so the outer layout covers the screen; a
     * tap anywhere on that outer layout dismisses it.
     */
    private void showServiceDialog() {
        final Dialog dialog = new Dialog(context, R.style.bg_dialog);
        dialog.setContentView(R.layout.context_menu);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        dialog.show();
        dialog.setCancelable(true);
        TextView tvFirst = (TextView) dialog.findViewById(R.id.tv_first);
        View viewFirst=  dialog.findViewById(R.id.view_first);
        TextView tvSecond = (TextView) dialog.findViewById(R.id.tv_second);


        // Makes the second row and the view_first view visible. The first row starts a chat and
        // the second opens the dialer.
        viewFirst.setVisibility(View.VISIBLE);
        tvSecond.setVisibility(View.VISIBLE);
        tvFirst.setText("发送消息");
        tvSecond.setText("000-0000-0000 拨打");

        LinearLayout dialog_out = (LinearLayout) dialog.findViewById(R.id.dialog_out);//整个弹出窗口
        dialog_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Starts a chat with a fixed service account's id, then closes the dialog.
        tvFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatContact chatContact = new ChatContact();
                chatContact.setTarget(new ChatTarget("example_kefu", "示例客服", ""));
                ChatSessionLauncher.startChat(context, chatContact.getTarget().getEid());
                dialog.dismiss();
            }
        });



        tvSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:000-0000-0000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Any non-null SkuChangedEvent triggers a full profile refetch.
     */
    public void onEventMainThread(SkuChangedEvent event) {
        if(event!=null)
            loadProfile();
    }


    /**
     * These profile events update the cached user in place without refetching, so the next myInfo
     * or myMoments tap passes the new values.
     */
    public void onEventMainThread(ProfileEvents.MobileChangedEvent event) {
        if (event != null) {
            currentUser.setMobileOpen(event.getMobileOpen());
            currentUser.setMobile(event.getMobile());
        }
    }

    public void onEventMainThread(ProfileEvents.IntroChangedEvent event) {
        if (event != null) {
            currentUser.setIntroduction(event.getIntroduction());
        }
    }

    public void onEventMainThread(ProfileEvents.CompanyEvent event) {
        if (event != null) {
            currentUser.setCompany(event.getCompany());
        }
    }

    public void onEventMainThread(ProfileEvents.NameChangedEvent event) {
        if (event != null) {
            currentUser.setName(event.getName());
        }
    }

    public void onEventMainThread(ProfileEvents.AreaEvent event) {
        if (event != null) {
            currentUser.setArea(event.getArea());
        }
    }

    /**
     * State 1 refetches the profile; any other state shows an error toast and opens the login
     * screen.
     */
    public void onEventMainThread(LoadEvents.AuthStateEvent authStateEvent) {
        if (authStateEvent != null) {
            switch (authStateEvent.getState()){

                case 1:
                    loadProfile();
                    break;
                default:
                    ToastHelper.showToast(context, "loading erro !", R.drawable.toast_erro, 3000);
                    LoginActivity.startForCallback(context, null);;
                    break;
            }
        }
    }
}
