/*
 * Collects free-text feedback and hands it to MeService together with a Messenger, which carries
 * the reply back to replyHandler. Success closes the screen with a toast, and errors go to
 * showError. A tip line above the input holds a tappable span. The span asks the chat SDK whether
 * the current account belongs to team "10232231", then opens either that team's chat or its join
 * page. onCreate must bind the views before setupTipView reads tvTip.
 */
package com.melmeria.nmp.me;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.chat.session.ChatSessionLauncher;
import com.melmeria.nmp.chat.team.activity.NmpAdvancedTeamJoinActivity;
import com.melmeria.nmp.customWidget.ToastHelper;
import com.melmeria.nmp.mix.MeService;
import com.netease.nim.uikit.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.core.bean.ResultBean;

//意见反馈
public class FeedbackActivity extends ToolBarActivity {
    @Bind(R.id.tv_tip)
    TextView tvTip;
    @Bind(R.id.et_feedback)
    EditText etFeedback;
    /**
     * Wrapped in a Messenger for each submit, so MeService can post the outcome back here as a
     * Message whose obj is a ResultBean or an ErrorBean.
     */
    private Handler replyHandler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message msg) {
            ResultBean resultBean = (ResultBean) msg.obj;
            // Only status 201 counts as success. A successful result with any other status, such
            // as 200, shows nothing and leaves the screen open.
            if (resultBean.getStatus() == 201) {
                ToastHelper.showSuccess(context, "提交成功", R.drawable.custom_toast_ok, 3000);
                finish();
                etFeedback.setText("");
            }
        }

        @Override
        public void onError(Message msg) {
            showError((ErrorBean) msg.obj);
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills tvTip and etFeedback; setupTipView dereferences tvTip, so this call must come
        // first.
        ButterKnife.bind(this);
        setupTipView();
    }

    private void setupTipView() {
        tvTip.setText(buildQuestionSpan());
        // Without LinkMovementMethod the ClickableSpan never receives taps and the tip would be
        // inert text.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @OnClick(R.id.go_pay)
    protected void feedback() {
        // Empty input only shows a notice toast; nothing is sent to MeService.
        if (CommonUtils.isEmpty(etFeedback.getText().toString())) {
            ToastHelper.showNotice(context, "不能反馈空内容哦", R.drawable.toast_notice, 3000);
        } else {
            // A new Messenger around the same replyHandler is created per tap, so replies from
            // repeated submits all land in one handler.
            MeService.startSettingFeedback(context, etFeedback.getText().toString(), new Messenger(replyHandler));
        }
    }

    private SpannableString buildQuestionSpan() {
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final Team team = TeamDataCache.getInstance().getTeamById("10232231");

                //请求服务器查询
                NIMClient.getService(TeamService.class).queryTeamMember("10232231", AppContextHolder.getAccount()).setCallback(
                        new RequestCallbackWrapper<TeamMember>() {
                            @Override
                            public void onResult(int code, TeamMember result, Throwable exception) {
                                handleTeamMember(code, result, exception);
                            }

                            public void handleTeamMember(int code, TeamMember result, Throwable exception) {
                                // A null result, whatever the code or exception, is treated the
                                // same as a non-member and leads to the join page.
                                if (result != null && result.isInTeam()) {
                                    //队员，跳转聊天
                                    ChatSessionLauncher.startTeamSession(context, "10232231");
                                } else {
                                    //非队员直接跳转申请页
                                    NmpAdvancedTeamJoinActivity.start(context, "10232231");
                                }
                            }
                        }
                );
            }
        };
        SpannableString querstionSpan = new SpannableString(context.getResources().getString(R.string.feedback_querstion));
        // Only characters at offsets 5 through 12 of the feedback_querstion string are clickable,
        // since the end index 13 is exclusive. The string must be at least 13 characters long, or
        // setSpan throws.
        querstionSpan.setSpan(new ListenerSpan(listener), 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return querstionSpan;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the toolbar shows no menu items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // Every item is reported as handled; only the home arrow has an effect, closing the
        // screen.
        return true;
    }

    /**
     * Adapts a plain View.OnClickListener to a ClickableSpan so the anonymous listener above can
     * sit on a text range. updateDrawState recolours the range with the action bar colour.
     */
    class ListenerSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener listener;

        public ListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 去除链接下划线
            ds.setColor(getResources().getColor(R.color.actionbar_background));
            ds.setUnderlineText(false);
        }
    }
}
