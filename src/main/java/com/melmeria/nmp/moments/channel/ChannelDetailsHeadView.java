/*
 * Builds the header for one channel. It inflates a layout, binds its views through ButterKnife,
 * and fills in the cover, name, a timed notice strip, a collapsible summary, counts, moderators
 * and a subscribe toggle, all from the constructor via initView, so getView returns a populated
 * view. Tapping the subscribe area sends a request on an IO thread and handles the answer on the
 * main thread. Success updates the buttons, posts a ChannelSubscription on EventBus and calls the
 * SubscribeListener; failure goes to handleError for a toast.
 */
package com.melmeria.nmp.moments.channel;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.channel.api.MomentApi;
import com.melmeria.nmp.channel.bean.Channel;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.user.model.UserSummary;
import com.netease.nim.uikit.R;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import de.greenrobot.event.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChannelDetailsHeadView {

    @Bind(R.id.divider)
    View divier;
    /**
     * Called after each successful subscribe or unsubscribe without a null check, so it must be
     * set through setSubscribeListener before the user can tap the subscribe area.
     */
    private SubscribeListener subscribeListener;
    private AuthPrefs session;
    private View rootView;
    private ChannelDetailsActivity activity;

    @Bind(R.id.img_ground)
    ImageView img_ground;

    @Bind(R.id.ll_banner_background)
    RelativeLayout ll_banner_background;

    @Bind(R.id.img_channel_logo)
    ImageView img_channel_logo;

    @Bind(R.id.btn_Sub_true)
    TextView btn_Sub_true;

    @Bind(R.id.btn_Sub_false)
    TextView btn_Sub_false;

    @Bind(R.id.txt_summary)
    TextView txt_summary;

    @Bind(R.id.txt_name)
    TextView txt_name;

    @Bind(R.id.txt_notice)
    MarqueeTextView txt_notice;

    @Bind(R.id.rel_head_sub)
    RelativeLayout rel_head_sub;

    @Bind(R.id.btn_notice_close)
    ImageView btn_notice_close;

    @Bind(R.id.ll_notice)
    LinearLayout ll_notice;

    @Bind(R.id.tv_hot)
    TextView tv_hot;

    @Bind(R.id.tv_reply)
    TextView tv_reply;

    @Bind(R.id.tv_moderator)
    TextView tv_moderator;

    private LayoutInflater inflater;
    private Channel channel;
    /**
     * The full channel summary, which is never null after initView; showSummary and
     * showFullSummary both render from it.
     */
    private String summary;


    public ChannelDetailsHeadView(LayoutInflater inflater, ChannelDetailsActivity activity, Channel channel) {
        this.inflater = inflater;
        this.channel = channel;
        this.activity = activity;
        this.initView();
    }

    /**
     * Replaces the truncated text with the whole summary followed by a collapse link. The span
     * runs from index 0 to 2, covering both characters of the link text, and a click on it calls
     * showSummary to truncate again. LinkMovementMethod lets the TextView pass clicks to the
     * ClickableSpan.
     */
    private void showFullSummary() {
        SpannableString span = new SpannableString("收起");
        span.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff0ea6fc);    //设置文字颜色
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                showSummary();
            }
        }, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_summary.setText(summary);
        txt_summary.append(span);
        txt_summary.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setupNotice() {
        // Removes the notice container's children 30 seconds after the header is built; onTick
        // does nothing, and only the finish matters.
        final CountDownTimer timer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ll_notice.removeAllViews();
            }
        }.start();
        // Closing by hand clears the notice, shows the divider and cancels the timer so that
        // onFinish does not run later.
        btn_notice_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_notice.removeAllViews();
                divier.setVisibility(View.VISIBLE);
                timer.cancel();
            }
        });
        // A null or empty notice is cleared at once and the divider is shown. The timer keeps
        // running, and its later removeAllViews finds nothing to remove.
        if (channel.getNotice() == null || channel.getNotice().equals("")) {
            ll_notice.removeAllViews();
            divier.setVisibility(View.VISIBLE);
        }
        txt_notice.setText(channel.getNotice());
    }

    private void bindCounts() {
        Picasso.with(inflater.getContext()).load(channel.getBackgroudPic()).placeholder(2131231301).into(img_ground);
        tv_hot.setText("热帖" + "  " + channel.getCommentNum());
        tv_reply.setText("回复" + "  " + channel.getReplyNum());

        // Nicknames are joined with a leading comma that substring(1) drops: managers with nicks a
        // and b give ",a,b" and display "a,b". An empty list leaves the string empty, so the
        // moderator line is hidden just as it is for a null list.
        if (channel.getManagers() != null) {
            String managers = "";
            for (UserSummary userSummary : channel.getManagers()) {
                managers += "," + userSummary.getNick();
            }
            if (managers.length() < 1) {
                tv_moderator.setVisibility(View.GONE);
            } else {
                tv_moderator.setText("版主" + "  " + managers.substring(1));
                tv_moderator.setVisibility(View.VISIBLE);
            }
        } else {
            tv_moderator.setVisibility(View.GONE);
        }
    }

    private void showSummary() {
        // An empty summary hides the TextView; initView has already turned a null summary into an
        // empty one.
        if (this.summary == null || this.summary.equals("")) {
            txt_summary.setVisibility(View.GONE);
            return;
        }
        // Summaries over 80 characters show their first 80 characters plus a more link, while a
        // summary of exactly 80 is shown whole. The span runs from 3 to 5, so only the two
        // characters after the three dots are colored and clickable, and a click shows the full
        // text.
        if (this.summary.length() > 80) {
            String newSummary = this.summary.subSequence(0, 80).toString();
            SpannableString span = new SpannableString("...更多");
            span.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xff0ea6fc);    //设置文字颜色
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    showFullSummary();
                }
            }, 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txt_summary.setText(newSummary);
            txt_summary.append(span);
            txt_summary.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            txt_summary.setText(this.summary);
        }
    }

    private void initView() {
        // The auth header and account from these prefs go with each subscribe or unsubscribe
        // request.
        session = new AuthPrefs(activity.getApplicationContext());
        rootView = inflater.inflate(2131427705, null);
        // Must run before any view field is touched, because every later step in initView writes
        // to fields that stay null until this call fills them.
        ButterKnife.bind(this, rootView);

        Picasso.with(inflater.getContext()).load(channel.getCoverPic()).placeholder(2131231323).into(img_channel_logo);
        // A null summary is written back to the Channel as empty, so the summary field read next
        // is never null.
        if (channel.getSummary() == null) {
            channel.setSummary("");
        }
        summary = channel.getSummary();
        txt_name.setText("" + channel.getName());
        setupNotice();
        showSummary();
        bindCounts();

        // A null subscription flag is treated as unsubscribed.
        if (channel.getIsSub() == null) {
            channel.setIsSub(false);
        }
        updateSubscribeButton(channel.getIsSub());
        rel_head_sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks stay disabled until the request answers with either success or error, so
                // repeated taps cannot send overlapping requests.
                rel_head_sub.setClickable(false);
                // The subscription state is read from which button is visible rather than from the
                // Channel, whose flag is not updated after a toggle; updateSubscribeButton keeps
                // the buttons matching each confirmed change.
                if (btn_Sub_true.getVisibility() == View.GONE) {//未订阅
                    MomentApi subApi = RetrofitClient.getInstance().create(MomentApi.class);
                    subApi.subscribeChannel(session.getAuthHeader(), String.valueOf(channel.getId()), session.getAccount())
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())//回到主线程 处理请求结果
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo statusInfo) {
                                    updateSubscribeButton(true);
                                    ChannelSubscription cs = new ChannelSubscription(channel.getId(), true);
                                    // Subscribers on the default EventBus receive the channel id
                                    // and its new state.
                                    EventBus.getDefault().post(cs);
                                    subscribeListener.onSubscribeChanged(true);
                                    rel_head_sub.setClickable(true);
                                }

                                @Override
                                public void handleError(StatusResult error) {
                                    rel_head_sub.setClickable(true);
                                    ChannelDetailsHeadView.this.handleError(error);
                                }
                            });

                } else {//已订阅
                    MomentApi subApi = RetrofitClient.getInstance().create(MomentApi.class);
                    subApi.unsubscribeChannel(session.getAuthHeader(), channel.getId(), session.getAccount())
                            .subscribeOn(Schedulers.io())//在IO线程进行网络请求
                            .observeOn(AndroidSchedulers.mainThread())//回到主线程 处理请求结果
                            .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                                @Override
                                public void onSuccess(StatusInfo statusInfo) {
                                    updateSubscribeButton(false);
                                    ChannelSubscription cs = new ChannelSubscription(channel.getId(), false);
                                    EventBus.getDefault().post(cs);
                                    subscribeListener.onSubscribeChanged(false);
                                    rel_head_sub.setClickable(true);
                                }

                                @Override
                                public void handleError(StatusResult error) {
                                    rel_head_sub.setClickable(true);
                                    ChannelDetailsHeadView.this.handleError(error);
                                }
                            });

                }

            }
        });
    }

    public void setSubscribeListener(SubscribeListener listener) {
        this.subscribeListener = listener;
    }

    public View getView() {
        return this.rootView;
    }

    /**
     * Exactly one of the two buttons is visible at a time, and the click handler relies on that to
     * choose which request to send.
     */
    private void updateSubscribeButton(boolean isSub) {
        if (isSub) {
            btn_Sub_false.setVisibility(View.GONE);
            btn_Sub_true.setVisibility(View.VISIBLE);
        } else {
            btn_Sub_false.setVisibility(View.VISIBLE);
            btn_Sub_true.setVisibility(View.GONE);
        }
    }


    /**
     * 401 and 403 are matched before the general 4xx range, so they show no toast. Other 4xx
     * statuses use the server's detail unless it is blank after trimming, so a 404 with detail "
     * " shows the generic message. 5xx shows a fixed message and -1 shows the detail unchanged.
     * Any other status outside 200 to 299 shows a generic message, and 2xx shows nothing.
     */
    protected void handleError(StatusResult error) {
        if (error.getStatus() == 401) {
            // unauthorized: no toast
        } else if (error.getStatus() == 403) {
            // forbidden: no toast
        } else if (error.getStatus() >= 400 && error.getStatus() < 500) {
            String promt = "";
            if (error.getDetail() != null && !"".equals(error.getDetail().trim())) {
                promt = error.getDetail();
            } else {
                promt = "访问数据出错。";
            }
            ToastUtils.showCompoundIconToast(this.activity, promt,
                    2131231689, 3000);
        } else if (error.getStatus() >= 500 && error.getStatus() < 600) {
            ToastUtils.showCompoundIconToast(this.activity, "无法访问",
                    2131231689, 3000);
        } else if (error.getStatus() == -1) {
            ToastUtils.showCompoundIconToast(this.activity, error.getDetail(),
                    2131231689, 3000);
        } else if (error.getStatus() < 200 || error.getStatus() >= 300) {//非完整成功
            ToastUtils.showCompoundIconToast(this.activity, "出错啦。",
                    2131231689, 3000);
        }
    }

    /**
     * Implemented by the owner of the header to react once the server confirms a subscription
     * change; true means the channel is now subscribed.
     */
    public interface SubscribeListener {
        void onSubscribeChanged(boolean isSub);
    }
}
