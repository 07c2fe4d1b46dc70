/*
 * Hosts a team chat screen with a banner for the team's latest custom notification, and routes
 * taps on that banner to detail screens by notification type. Each onResume resolves the team from
 * TeamDataCache, fetching it when it is not cached. It then updates the title and the not-a-member
 * tip and requests the team's notification list from the server. The first entry fills the banner
 * unless its ID is in the closed-notification set that CacheHelper persists; closing the banner
 * adds the ID to that set and saves it. A BehaviorSubject records lifecycle events so Rx streams
 * can be bound to them, and the custom-notification observer is added in onResume and removed in
 * onPause.
 */
package com.melmeria.nmp.chat.team.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.activity.ActiveDetailActivity;
import com.melmeria.nmp.chat.chatroom.ChatRoomApi;
import com.melmeria.nmp.chat.chatroom.activity.ChatRoomActivity;
import com.melmeria.nmp.chat.chatroom.model.CustomTeamNotification;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.news.api.NewsLoader;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.news.model.News;
import com.melmeria.nmp.sku.api.SkuRequests;
import com.melmeria.nmp.sku.model.Sku;
import com.melmeria.nmp.web.activity.WebSkuActivity;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.netease.nim.uikit.business.session.fragment.TeamMessageFragment;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.CacheHelper;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import app.util.AppUtils;
import app.util.AppUtils2;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;

/**
 * 群消息界面
 */
public class TeamMessageActivity extends BaseMessageActivity {

    /**
     * These constants are compared with the notification's type string in setClickEvent and
     * onSuccess; a type matching none of them makes a tap on the banner do nothing.
     */
    private static final String TYPE_ACTIVE = "activity";
    private static final String TYPE_NEWS = "news";
    private static final String TYPE_SKU = "sku";
    private static final String TYPE_ENTERPRISE = "enterprise";
    private static final String TYPE_LIVE = "live";

    private Team team;
    private TeamMessageFragment fragment;
    private View invalidTeamTipView;
    private TextView invalidTeamTipText;

    private ImageView ivIcon;
    private LinearLayout llTitle, llNotification;
    private TextView tvTitle, tvSubTitle, tvDate;
    private ImageView ivClose;

    private MenuItem menuLive;

    /**
     * IDs of notifications the user has closed, loaded in onCreate and saved on each close; a
     * notification whose ID is in this set keeps the banner hidden.
     */
    private HashSet<String> notifySet;

    /**
     * When non-null, onBackPressed reopens this activity class after the default back handling.
     */
    private Class<? extends Activity> backToClass;

    private AuthPrefs authManager;

    private CacheHelper cache;
    /**
     * Refers to this activity, so anonymous listeners and observers can use it as their Context.
     */
    private Context mContext = this;

    /**
     * Sends the auth header, team ID and account, and binds the response to this activity's
     * destroy so no result reaches the views after onDestroy; results go to observer.
     */
    private void getNotificationList(String teamId) {
        RetrofitClient.getInstance().create(ChatRoomApi.class).getLastTeamNotification(
                authManager.getAuthHeader(),
                teamId,
                authManager.getAccount())
                .compose(new LifecycleTransformers().<List<CustomTeamNotification>>bindUntilDestroy(this))
                .subscribe(observer);
    }

    /**
     * Uses only the first notification in the list. Its numeric ID becomes a string to match
     * notifySet entries: ID 42 becomes "42", and if "42" was closed earlier the banner stays
     * hidden. The fields, click handlers and live menu are still updated either way.
     */
    private ErrorHandlingObserver<List<CustomTeamNotification>> observer = new ErrorHandlingObserver<List<CustomTeamNotification>>() {
        @Override
        public void onSuccess(List<CustomTeamNotification> customTeamNotifications) {
            if (!AppUtils2.isListEmpty(customTeamNotifications)) {
                CustomTeamNotification customTeamNotification = customTeamNotifications.get(0);
                String notificationId = String.valueOf(customTeamNotification.getId());
                if (notifySet.contains(notificationId)) {
                    llNotification.setVisibility(View.GONE);
                } else {
                    llNotification.setVisibility(View.VISIBLE);
                }
                // An empty icon, title or subtitle leaves whatever that view showed before
                // unchanged.
                if (!TextUtils.isEmpty(customTeamNotification.getIcon())) {
                    Picasso.with(mContext).load(customTeamNotification.getIcon()).into(ivIcon);
                }
                if (!TextUtils.isEmpty(customTeamNotification.getTitle())) {
                    tvTitle.setText(customTeamNotification.getTitle());
                }
                if (!TextUtils.isEmpty(customTeamNotification.getSubTitle())) {
                    tvSubTitle.setText(customTeamNotification.getSubTitle());
                }
                // The date row appears only when a create time exists and is formatted as a
                // relative time; otherwise it is hidden.
                if (null != customTeamNotification.getCreateTime()) {
                    tvDate.setVisibility(View.VISIBLE);
                    tvDate.setText(AppUtils2.formatRelativeDateTime(customTeamNotification.getCreateTime()));
                } else {
                    tvDate.setVisibility(View.GONE);
                }
                setClickEvent(customTeamNotification.getObjectId(), notificationId, customTeamNotification.getType());

                // The live menu item is offered only for live notifications; when isLive is false,
                // showMenuLive leaves the menu as it is.
                boolean isLive = customTeamNotification.getType().equals(TYPE_LIVE);
                showMenuLive(isLive, String.valueOf(customTeamNotification.getObjectId()));

            } else {
                // An empty or null list hides the banner.
                llNotification.setVisibility(View.GONE);
            }
        }

        // Errors are ignored, so the banner keeps its current state.
        @Override
        public void handleError(StatusResult result) {

        }
    };

    // 监听自定义通知消息
    private final Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        // Only logs the team ID, or the session ID while team is still unresolved; the
        // notification's content is not read.
        @Override
        public void onEvent(CustomNotification message) {
            Log.e("TeamMessageActivity", "message" + (team != null ? team.getId() : sessionId));
        }
    };

    /**
     * Paired with the false registration in onPause, so the observer is active only while the
     * screen is resumed.
     */
    private void observeCustomNotification() {
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);
    }

    /**
     * Without team data the screen cannot show anything meaningful, so it closes after the toast.
     */
    private void onRequestTeamInfoFailed() {
        Toast.makeText(mContext, "获取群组信息失败!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Uses the cached team when present, which completes synchronously; otherwise it fetches
     * asynchronously. Both paths update the header and then request notifications with the
     * resolved team's ID. A failed or empty fetch closes the activity.
     */
    private void requestTeamInfo() {
        // 请求群基本信息
        Team t = TeamDataCache.getInstance().getTeamById(sessionId);
        if (t != null) {
            updateTeamInfo(t);
            getNotificationList(t.getId());
        } else {
            TeamDataCache.getInstance().fetchTeamById(sessionId, new SimpleCallback<Team>() {
                @Override
                public void onResult(boolean success, Team result, int code) {
                    if (success && result != null) {
                        updateTeamInfo(result);
                        getNotificationList(result.getId());
                    } else {
                        onRequestTeamInfoFailed();
                    }
                }
            });
        }
    }

    /**
     * Each call replaces the listeners on the icon, title and close views with one bound to the
     * newest notification's values. The close view is told apart by its view ID, and every other
     * view navigates according to notificationType.
     */
    private void setClickEvent(final Integer objectId, final String notificationId, final String notificationType) {

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_close) {
                    llNotification.setVisibility(View.GONE);
                    // Saving right away keeps the notification hidden on later visits, because
                    // onCreate reloads the set.
                    notifySet.add(notificationId);
                    cache.saveTeamNotification(notifySet);
                } else {
                    switch (notificationType) {
                        case TYPE_ACTIVE:
                            ActiveDetailActivity.start(mContext, objectId);
                            break;
                        case TYPE_NEWS:
                            // Fetches the news item by objectId and, on success, sets
                            // WebActivity's static current news and bridge flag before launching
                            // it with a URL built from the news ID, its title, picture and
                            // description.
                            NewsLoader.fetchNews(objectId, mContext)
                                    .compose(new LifecycleTransformers().<News>bindUntilDestroy(TeamMessageActivity.this))
                                    .subscribe(new ErrorHandlingObserver<News>() {
                                        @Override
                                        public void onSuccess(News news) {
                                            WebActivity.setCurrentNews(news);
                                            WebActivity.setBridgeEnabled(true);
                                            WebActivity.activityStartWithParams(mContext, "from_news",
                                                    AppUtils.getNewsUrl(mContext, news.getId().intValue()),
                                                    news.getTitle(),
                                                    AppUtils.getNewsUrl(mContext, news.getId().intValue()),
                                                    news.getPic(), news.getTitle(), news.getDescription());
                                        }

                                        @Override
                                        public void handleError(StatusResult result) {
                                            Toast.makeText(mContext, "获取资讯信息失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            break;
                        case TYPE_SKU:
                            // Fetches the product detail and builds the page URL from its UUID,
                            // the URL-encoded owner nick and the current account as a query
                            // parameter before opening the product web screen.
                            SkuRequests.getSkuDetail(mContext, String.valueOf(objectId))
                                    .compose(new LifecycleTransformers().<Sku>bindUntilDestroy(TeamMessageActivity.this))
                                    .subscribe(new ErrorHandlingObserver<Sku>() {
                                        @Override
                                        public void onSuccess(Sku sku) {
                                            String url = "https://www.app.example/sku/m/detail/v2/" + sku.getUuid() + AppUtils2.urlEncode(sku.getUser().getNick()) + "?mobile=" + authManager.getAccount();
                                            WebSkuActivity.startSkuWeb(mContext, "from_moments", url, sku.getName(), 1, sku);
                                        }

                                        @Override
                                        public void handleError(StatusResult result) {
                                            Toast.makeText(mContext, "获取产品信息失败！", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            break;
                        case TYPE_ENTERPRISE:
                            // Enterprise and live types open their screens directly with the
                            // notification's object ID.
                            CompanyDetailActivity.startCompanyDetailById(mContext, objectId);
                            break;
                        case TYPE_LIVE:
                            ChatRoomActivity.activityStart(mContext, String.valueOf(objectId));
                            break;
                    }
                }
            }
        };

        ivIcon.setOnClickListener(listener);
        llTitle.setOnClickListener(listener);
        ivClose.setOnClickListener(listener);
    }

    /**
     * Does nothing until onCreateOptionsMenu has set menuLive, so a response that arrives before
     * the menu exists leaves the item unchanged. Otherwise it shows the item and makes it open the
     * chat room for objectId.
     */
    private void showMenuLive(boolean isLive, final String objectId) {
        if (null != menuLive && isLive) {
            menuLive.setVisible(true);
            menuLive.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    ChatRoomActivity.activityStart(mContext, objectId);
                    return true;
                }
            });
        }
    }

    /**
     * Puts the team ID under "account" along with the customization and the back-target class.
     * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing instance of this screen.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, Class<? extends Activity> cls) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("backToClass", cls);
        intent.setClass(context, TeamMessageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private void updateTeamInfo(final Team team) {
        // The early return on null means the ternary below always takes the name branch: a team
        // named "A" with 12 members gives the title "A(12人)".
        if (team == null) {
            return;
        }

        this.team = team;
        setTitle(team == null ? sessionId : this.team.getName() + "(" + team.getMemberCount() + "人)");
        // Normal teams get their own invalid-team wording; every other type shares the general
        // tip.
        invalidTeamTipText.setText(this.team.getType() == TeamTypeEnum.Normal ?
                R.string.normal_team_invalid_tip : R.string.invalid_team_tip);
        // The tip shows only when the current user is not a member of the team.
        invalidTeamTipView.setVisibility(this.team.isMyTeam() ? View.GONE : View.VISIBLE);
    }

    private void registerTeamUpdateObserver(boolean register) {
    }

    @Override
    protected int getContentViewId() {
        return R.layout.nim_team_message_activity;
    }

    @Override
    protected void initToolBar() {
    }

    /**
     * Both invalid-tip fields are looked up by the same view ID, one as a plain View and one cast
     * to TextView; all views must be found before onResume triggers updateTeamInfo and the banner
     * callbacks.
     */
    protected void findViews() {
        invalidTeamTipView = findViewById(R.id.message_activity_invalid_team_tip);
        invalidTeamTipText = (TextView) findView(R.id.message_activity_invalid_team_tip);

        ivIcon = (ImageView) findView(R.id.iv_icon);
        llTitle = (LinearLayout) findView(R.id.ll_title);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvSubTitle = (TextView) findView(R.id.tv_subTitle);
        ivClose = (ImageView) findView(R.id.iv_close);
        llNotification = (LinearLayout) findView(R.id.ll_notification);
        tvDate = (TextView) findView(R.id.tv_date);
    }

    /**
     * The default back handling runs first; if a back target is set, it is brought to the front
     * with clear-top and single-top flags and this screen finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backToClass != null) {
            Intent intent = new Intent();
            intent.setClass(this, backToClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected MessageFragment fragment() {
        return null;
    }

    /**
     * authManager, the views and notifySet are set up here before onResume fires the requests
     * whose callbacks depend on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        authManager = new AuthPrefs(getApplicationContext());
        findViews();
        cache = CacheHelper.getInstance(mContext);
        notifySet = cache.loadTeamNotification();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_team_chat, menu);
        menuLive = menu.findItem(R.id.menu_live);
        return true;
    }

    @Override
    protected void onDestroy() {
        // DESTROY is emitted before the superclass teardown, so streams bound to it end first.
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button finishes the screen; other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // PAUSE is emitted, then the custom-notification observer is removed so it stops firing
        // while the screen is not in front.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume emits RESUME, then re-resolves the team, which in turn re-requests the
        // notification banner, and then re-registers the notification observer.
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        requestTeamInfo();
        observeCustomNotification();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // START is emitted after the superclass call and STOP before it, mirroring the framework's
        // order.
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    //----------------------------------life check -----------------------------
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * hide() gives callers a read-only view, so only this class can emit lifecycle events.
     */
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    /**
     * Streams bound here complete once the given event is emitted on lifecycleSubject.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    /**
     * RxLifecycleAndroid ends a bound stream at the event that matches the one current when it
     * subscribed, for example PAUSE for a stream subscribed after RESUME.
     */
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }
}
