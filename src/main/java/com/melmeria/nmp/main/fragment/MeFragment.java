/*
 * Shows the signed-in user's "Me" page (profile, VIP status and real-name verification) and routes
 * menu taps to other screens. onCreateView binds the views and sets viewCreated, and
 * onActivityCreated creates the prefs helpers. onVisible then calls loadProfileIfLoggedIn and
 * fetchProfile, which requests the profile, stores it in userProfile and fills the nick and
 * avatar. applyProfile then saves the user, posts ProfileEvent.Updated, sets profileLoaded and
 * shows the badge icons. EventBus handler methods either refetch or patch fields of userProfile in
 * place. Most menu taps start a screen and call reportJump, which sends a HEAD request on a
 * background thread.
 */
package com.melmeria.nmp.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.R;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveMineTransactionActivity;
import com.melmeria.nmp.auth.activity.LoginActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.CoustomDialog;
import com.melmeria.nmp.event.TargetHolderK;
import com.melmeria.nmp.event.TextHolderP;
import com.melmeria.nmp.event.FilterState;
import com.melmeria.nmp.event.TextHolderM;
import com.melmeria.nmp.event.TextHolderL;
import com.melmeria.nmp.event.NameSelection;
import com.melmeria.nmp.event.TextHolderQ;
import com.melmeria.nmp.event.ProfileEvent;
import com.melmeria.nmp.event.MarkerE0;
import com.melmeria.nmp.event.MarkerB;
import com.melmeria.nmp.holder.CountedItem;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.me.activity.SettingActivity;
import com.melmeria.nmp.me.activity.SettingUserActivity;
import com.melmeria.nmp.mix.activity.MyDocSkuActivity;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.proxy.ProxyMangerActivity;
import com.melmeria.nmp.realNameAuth.AuthActivity;
import com.melmeria.nmp.recruit.activity.RecruitMineActivity;
import com.melmeria.nmp.sku.activity.SkuMineActivity;
import com.melmeria.nmp.sku.fragment.AgentApplicationManagement;
import com.melmeria.nmp.skuManager.activity.PurchaseManageActivity;
import com.melmeria.nmp.user.api.UserApi;
import com.melmeria.nmp.user.model.UserProfile;
import com.readystatesoftware.viewbadger.BadgeView;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dalvolia.core.LazyBaseFragment;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MeFragment extends LazyBaseFragment {

    @Bind(R.id.iv_avatar)
    BootstrapCircleThumbnail ivAvatar;
    @Bind(R.id.nick)
    TextView nick;
    @Bind(R.id.tv_me_auth)
    TextView tvMeAuth;
    @Bind(R.id.ll_me)
    LinearLayout llMe;
    @Bind(R.id.bv_user)
    BadgeView bvUser;
    @Bind(R.id.vip_type)
    ImageView vipType;
    @Bind(R.id.vip_residue_time)
    TextView vipResidueTime;

    @Bind(R.id.purchase_medicine)
    TextView purchaseMedicineTextView;
    @Bind(R.id.iv_user_vip)
    ImageView ivUserVip;
    @Bind(R.id.iv_real_name)
    ImageView ivRealName;
    @Bind(R.id.iv_notReal_name)
    ImageView ivNotRealName;
    @Bind(R.id.tr_real_name_auth)
    LinearLayout trRealNameAuth;
    @Bind(R.id.btn_me_vip)
    LinearLayout btnMeVip;
    @Bind(R.id.ll_list)
    LinearLayout llList;

    /**
     * Holds the last profile the server returned. It stays null until the first successful fetch,
     * which is why myInfo and openMiniProgramOrAuth return early when it is null.
     */
    private UserProfile userProfile;

    /**
     * Created in onActivityCreated. It supplies the account and auth header that fetchProfile,
     * buildVipUrl and reportJump need, so it must exist before any of them runs.
     */
    private AuthPrefs accountManager;
    private AppPrefs roleChecker;
    /**
     * Set only by the CountedItem handler. Once it is set, fetchProfile builds its token from this
     * user instead of from the stored auth header.
     */
    private UserInfo2 userInfo;

    private View rootView;

    /**
     * Set in onCreateView. Together with profileLoaded it gates onVisible, and it also gates the
     * statistics calls in onInvisible.
     */
    private boolean viewCreated = false;
    private boolean profileLoaded = false;
    /**
     * Records whether a page start has been reported without a matching page end, so each start is
     * paired with one end.
     */
    private boolean statsReported = false;

    private void loadProfileIfLoggedIn() {
        // requiredLogin() comes from the base class. When it returns false, no request is made and
        // profileLoaded stays false.
        if (!requiredLogin()) return;
        fetchProfile();
    }

    private void fetchProfile() {
        showLoadingDialog(this.getContext(), R.layout.loading, 1000);
        // Uses userInfo's token with a "Token  " prefix when a login event supplied one; otherwise
        // it uses the header stored by accountManager.
        String token = this.userInfo != null ? "Token  " + this.userInfo.getToken() : accountManager.getAuthHeader();
        RetrofitClient.getInstance()
                .create2(UserApi.class)
                .getMineByMobile(token, accountManager.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<UserProfile>() {
                    @Override
                    public void onSuccess(UserProfile o) {
                        dismissLoadingDialog();
                        // The badge shows while either first-click flag in AppPrefs is still set.
                        // A MarkerB event hides it.
                        MeFragment.this.bvUser.setVisibility(roleChecker.isFirstClickNickSetting() || roleChecker.isFirstClickMobileSetting() ? View.VISIBLE : View.GONE);
                        userProfile = o;
                        if (o.getCategories() == null || o.getCategories().isEmpty()
                                || o.getChannels() == null || o.getChannels().isEmpty()
                                || o.getArea() == null || o.getArea().equals("")
                                || o.getIndNum() == 0
                                || o.getProvinceNum() == 0
                                || o.getCityNum() == 0
                                || o.getHopKfNum() == 0
                                || o.getHopSlNum() == 0
                                ) {
                        }

                        nick.setText(o.getNick());

                        // TextUtils.isEmpty is true for both null and "", so either case falls
                        // back to the bundled default avatar.
                        if (TextUtils.isEmpty(o.getAvatarLg())) {
                            ivAvatar.setImageResource(R.drawable.default_avatar);
                        } else {
                            Picasso.with(mContext).load(o.getAvatarLg()).into(ivAvatar);
                        }
                        // applyProfile runs first, then the host (cast to MainActivity) gets
                        // positions taken from the laid-out views. For example, with llList top
                        // 400, btnMeVip top 120 and height 60, the third argument is 400 + 120 -
                        // 60 = 460.
                        applyProfile(o);
                        ((MainActivity) getActivity()).showMeHint(llList.getTop(), trRealNameAuth.getRight(), llList.getTop() + btnMeVip.getTop() - btnMeVip.getHeight());
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // The loading dialog is closed on failure as well as success, then the
                        // status is handed to LoginHelper along with the prefs to refresh the
                        // session.
                        dismissLoadingDialog();
                        LoginHelper.refreshSessionByLogin(mContext, accountManager, statusResult.getStatus());

                    }
                });

    }
    /**
     * Does nothing until a profile has loaded. A status of 3 is
     * treated as verified, the same test applyProfile uses for the real-name icon.
     */
    private void openMiniProgramOrAuth() {
        if (userProfile == null) {
            return;
        }
        if (userProfile.getIdAuthStatus() == 3) {
            String appId = "YOUR_WECHAT_APP_ID";
            // Creates a WeChat API client for the given app id and sends a request to open the
            // release build of the mini program named in req.userName.
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, appId);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_MINI_PROGRAM_USERNAME";
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        }
        else {
            // An unverified user sees an error toast and is taken to the real-name verification
            // screen.
            ToastUtils.showImageToast(mContext, "请先进行实名认证", R.drawable.icon_error, 3000);
            startActivity(new Intent(getActivity(), AuthActivity.class));
        }
    }



    @OnClick(R.id.tr_real_name_auth)
    protected void antAuth() {
        startActivity(new Intent(getActivity(), AuthActivity.class));
        reportJump("我的.实名认证");
    }

    @OnClick(R.id.tv_me_auth)
    protected void authManage() {
        startActivity(new Intent(getActivity(), PurchaseManageActivity.class));
    }

    @OnClick(R.id.complain)
    protected void complaint() {
        new CoustomDialog(mContext,"nmp").show();
    }

    /**
     * Opens the same dialog as complaint, with the same argument.
     */
    @OnClick(R.id.customer_service)
    protected void customerService() {
        new CoustomDialog(mContext,"nmp").show();
    }

    @OnClick(R.id.me_proxy)
    protected void meAgent() {
        AgentApplicationManagement.start(mContext);
        reportJump("我的.代理申请记录");
    }

    @OnClick(R.id.me_file)
    protected void meFile() {
        startActivity(new Intent(getActivity(), MyDocSkuActivity.class));
        reportJump("我的.我的收藏");
    }

    @OnClick(R.id.me_transaction)
    protected void meTransaction() {
        startActivity(new Intent(getActivity(), ActiveMineTransactionActivity.class));
        reportJump("我的.我的交易记录");
    }

    @OnClick(R.id.my_info)
    protected void myInfo() {
        // Does nothing until a profile has loaded, because the edit screen receives that object as
        // its extra.
        if (userProfile == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), SettingUserActivity.class);
        intent.putExtra("com.melmeria.nmp.setting.USER", this.userProfile);
        // The profile is passed under the setting.USER key, and the request code is 1.
        // onActivityResult only calls super.
        startActivityForResult(intent, 1);
        reportJump("我的.编辑");
    }


    @OnClick(R.id.me_proxy_setting)
    protected void myProxy() {
        startActivity(new Intent(getActivity(), ProxyMangerActivity.class));
        reportJump("我的.代理设置");
    }

    @OnClick(R.id.me_recruit)
    protected void myRecruit() {
        startActivity(new Intent(getActivity(), RecruitMineActivity.class));
        reportJump("我的.发布招聘");
    }

    @OnClick(R.id.me_sku)
    protected void mySku() {
        // Passes whatever userProfile holds at the moment of the tap, along with an empty string.
        SkuMineActivity.launch(getActivity(), userProfile, "");
        reportJump("我的.我的产品");
    }

    @OnClick(R.id.setting)
    protected void setting() {
        startActivity(new Intent(mContext, SettingActivity.class));
    }

    @OnClick(R.id.btn_me_vip)
    protected void toVip() {
        // Enables the web bridge before the VIP page opens. The page address comes from
        // buildVipUrl.
        WebActivity.setBridgeEnabled(true);
        WebActivity.activityStartFrom(mContext, "from_authentication", buildVipUrl(), "");
        reportJump("我的.我的会员");
    }
    @OnClick(R.id.purchase_medicine)
    protected void topurchaseMedicine() {
        openMiniProgramOrAuth();
        reportJump("我的.药直采");
    }


    private String buildVipUrl() {
        // The account is appended as-is to the mobile parameter. A null account becomes the text
        // "null" through string concatenation.
        return "https://www.app.example/enterprise/tobe/vip?mobile=" + accountManager.getAccount();
    }

    @Override
    protected void reload() {
        // Goes through onVisible, so once profileLoaded is true a reload does not fetch the
        // profile again.
        onVisible();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_me;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        accountManager = new AuthPrefs(getActivity());
        roleChecker = new AppPrefs(getActivity());
        // The prefs helpers are created first because onVisible may fetch at once. If the page is
        // not visible yet, loading waits for a later onVisible call.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.title_me);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view comes from the base class. Binding fields and setting viewCreated here
        // lets onVisible go ahead once the page is shown.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(FilterState.Refresh refresh) {
        // Fetches the profile unconditionally, skipping the login check and the profileLoaded
        // guard.
        this.fetchProfile();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick(R.id.privacy_settings)
    protected void privacy() {
        // The current time is appended as a query value, so each open requests a distinct URL.
        WebActivity.activityStartShare(mContext, "http://static.app.example/ys.html?s=" + System.currentTimeMillis(), "隐私政策", false);
        reportJump("我的.隐私政策");
    }

    // Loads the profile once, after the view exists and the page is shown
    @Override
    protected void onVisible() {
        // profileLoaded is set only in applyProfile. A failed or skipped fetch therefore leaves it
        // false, and the next time the page becomes visible it tries again.
        if(viewCreated && visibleToUser && !profileLoaded){
            this.loadProfileIfLoggedIn();
        }
    }

    // Reports page start and end to the statistics service as visibility changes
    @Override
    protected void onInvisible() {
        // visibleToUser comes from the base class. A page start is reported only when none is
        // pending, and a page end only when one is.
        if(viewCreated) {
            if (visibleToUser) {
                if (!statsReported) {
                    com.umeng.analytics.MobclickAgent.onPageStart(getFragmentName());
                    statsReported = true;
                }
            } else {
                if (statsReported) {
                    com.umeng.analytics.MobclickAgent.onPageEnd(getFragmentName());
                    statsReported = false;
                }
            }
        }
    }

    public void onEventMainThread(ProfileEvent profileEvent) {
        // Any non-null ProfileEvent refetches the whole profile rather than patching fields.
        if (profileEvent != null) {
            this.fetchProfile();
        }

    }
    /**
     * Copies the avatar and the personal-auth flag into the stored user, saves it, and stores its
     * nick. It then posts ProfileEvent.Updated and marks the profile as loaded before updating the
     * badges.
     */
    private void applyProfile(UserProfile o) {
        accountManager.getAuthUser().setAvatarLg(o.getAvatarLg());
        UserInfo2 userInfo2 = accountManager.getAuthUser();
        userInfo2.setPersonalAuth(o.ispersonalAuth());
        accountManager.setAuthUser(userInfo2);
        accountManager.setNiceName(userInfo2.getNick());
        ProfileEvent.Updated profileUpdated = new ProfileEvent.Updated();
        de.greenrobot.event.EventBus.getDefault().post(profileUpdated);
        profileLoaded = true;

        Drawable drawable = null;
        // When both flags are true, the manager block runs second and overwrites the icon, the
        // text and the colour. For example, a personal VIP who is also a VIP manager shows
        // icon_vip_man with red text.
        if (o.ispersonalAuth() || o.isVipManager()) {

            if (o.ispersonalAuth()) {
              drawable = AppUtils.getDrawableCompat(mContext, R.drawable.icon_vip_individual);
                if (o.getPersonalVipResidueTime() != null) {
                    // The day count is parsed from a string. A positive count shows the remaining
                    // days; otherwise the expire time is cut from its "T". For example,
                    // "xxT12:30:45.000" gives "T12:30:45.000", and then characters 1 to 8 give
                    // "12:30:45".
                    if (Integer.valueOf(o.getPersonalVipResidueTime()) > 0)
                        vipResidueTime.setText("剩余时间：" + o.getPersonalVipResidueTime() + "天");
                    else
                        vipResidueTime.setText(o.getPersonalVipExpireTime().substring(o.getPersonalVipExpireTime().indexOf("T")).substring(1, 9) + "到期");
                    vipResidueTime.setTextColor(Color.rgb(241, 151, 37));
                    vipResidueTime.setVisibility(View.VISIBLE);
                }


            }

            if (o.isVipManager()) {
              drawable = AppUtils.getDrawableCompat(mContext, R.drawable.icon_vip_man);
                if (o.getVipManagerDays() != null) {
                    if (Integer.valueOf(o.getVipManagerDays()) > 0)
                        vipResidueTime.setText("剩余时间：" + o.getVipManagerDays() + "天");
                    else
                        vipResidueTime.setText(o.getVipManagerExpireTime().substring(o.getVipManagerExpireTime().indexOf("T")).substring(1, 9) + "到期");
                    vipResidueTime.setTextColor(Color.rgb(248, 80, 89));
                    vipResidueTime.setVisibility(View.VISIBLE);
                }

            }
            // Both image views get the same drawable. Neither is touched when the user has no VIP
            // flag.
            vipType.setImageDrawable(drawable);
            vipType.setVisibility(View.VISIBLE);
            ivUserVip.setImageDrawable(drawable);
            ivUserVip.setVisibility(View.VISIBLE);
        }
        // Status 3 counts as verified, the same test openMiniProgramOrAuth uses. Exactly one of
        // the two icons is left visible.
        if (o.getIdAuthStatus() == 3) {
            ivRealName.setVisibility(View.VISIBLE);
            ivNotRealName.setVisibility(View.GONE);
        } else {
            ivRealName.setVisibility(View.GONE);
            ivNotRealName.setVisibility(View.VISIBLE);
        }
    }


    public void onEventMainThread(NameSelection nameSelection) {
        if (nameSelection != null) {
            // Patches the cached profile in place without a server call. The selection flag sets
            // whether the mobile number is open, and the name becomes the mobile value.
            this.userProfile.setMobileOpen(nameSelection.isSelected());
            this.userProfile.setMobile(nameSelection.getName());
        }

    }

    public void onEventMainThread(TextHolderM introductionEvent) {
        if (introductionEvent != null) {
            this.userProfile.setIntroduction(introductionEvent.getText());
        }

    }


    public void onEventMainThread(MarkerE0 profileFieldEvent) {
    }

    public void onEventMainThread(TextHolderP companyEvent) {
        if (companyEvent != null) {
            this.userProfile.setCompany(companyEvent.getText());
        }

    }

    public void onEventMainThread(TextHolderL nameEvent) {
        if (nameEvent != null) {
            this.userProfile.setName(nameEvent.getText());
        }

    }

    public void onEventMainThread(TextHolderQ nickEvent) {
        if (nickEvent != null) {
            this.userProfile.setNick(nickEvent.getText());
            // Unlike the other field handlers, this one also updates the visible nick label.
            this.nick.setText(nickEvent.getText());
        }

    }


    public void onEventMainThread(TargetHolderK areaEvent) {
        if (areaEvent != null) {
            this.userProfile.setArea(areaEvent.getTarget());
        }

    }

    public void onEventMainThread(CountedItem countedItem) {
        if (countedItem != null) {
            // A count of 1 stores the event's target as userInfo and refetches with its token. Any
            // other count shows a toast and opens the login screen.
            if (countedItem.getCount() != 1) {
                ToastUtils.showCompoundIconToast(mContext.getApplicationContext(), "登录失败，请检查网络", 2131231689, 3000);
                LoginActivity.start(mContext, null);
            } else {
                this.userInfo = countedItem.getTarget();
                this.fetchProfile();
            }
        }
    }

    public void onEventMainThread(MarkerB userBadgeEvent) {
        // Hides the user badge whenever this event arrives, whatever it contains.
        this.bvUser.setVisibility(View.GONE);
    }

    // Tells the server which entry was opened; failures are only logged
    private void reportJump(final String module) {
        // Nothing is reported when no account is stored. Otherwise the request runs on a new
        // thread, because Android does not allow network calls on the main thread.
        if (accountManager.getAccount() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                    // The module label and the account are concatenated into the query without
                    // encoding.
                    String urlstr = "https://www.app.example/index/api/jump?module=" + module + "&mobile=" + accountManager.getAccount();
                    try {
                        URL url = new URL(urlstr);
                        connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("HEAD");
                        connection.setRequestProperty("Authorization", accountManager.getAuthHeader());
                        connection.setRequestProperty("User-agent", "Mozilla/4.0");
                        // Opening the input stream sends the HEAD request and waits for the
                        // response. The stream is closed at once because only the request matters.
                        connection.getInputStream().close();
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The connection is released whether the call succeeds or throws.
                        // connection stays null if the URL could not be built.
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
            }
        }).start();

    }

    @Override
    public String getFragmentName() {
        // This name is the page key passed to the statistics page start and end calls in
        // onInvisible.
        return "MeFragment";
    }
}
