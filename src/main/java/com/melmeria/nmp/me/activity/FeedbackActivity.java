/*
 * Lets the user send free-text feedback and offers a tappable link into a group chat. onCreate
 * binds the views and creates the AuthPrefs session, which feedback() later reads for the auth
 * header and account. It then fills the tip text with the span built by createTeamLinkText.
 * feedback() rejects blank input, posts the text through the MeApi service, and closes the screen
 * when the server answers status 201. The link's listener asks the team service whether the
 * current account is a member, then either opens the join screen or starts the team session.
 */
package com.melmeria.nmp.me.activity;

import android.os.Bundle;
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
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.chat.team.activity.NmpAdvancedTeamJoinActivity;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.mix.service.MeApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.netease.nim.uikit.impl.cache.TeamDataCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusInfo;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;

public class FeedbackActivity extends ToolBarActivity {
    /**
     * Filled by ButterKnife.bind in onCreate and set back to null by the binder's unbind.
     */
    @Bind(R.id.tv_tip)
    TextView tvTip;

    @Bind(R.id.et_feedback)
    EditText etFeedback;

    /**
     * Created in onCreate after binding. feedback() reads the auth header and account from it, so
     * it is null until onCreate has run.
     */
    private AuthPrefs session;

    @OnClick(R.id.click_pay)
    protected void feedback() {
        if (AppUtils2.isBlankString(etFeedback.getText().toString())) {
            ToastUtils.showCompoundIconToast(getApplicationContext(), "不能反馈空内容哦", R.drawable.ic_ask, 3000);
            return;
        }

        // The text is read again from the field rather than reused from the blank check. The
        // request is composed with the lifecycle transformer before subscribing.
        RetrofitClient.getInstance().create2(MeApi.class).sendFeedback(session.getAuthHeader(), etFeedback.getText().toString(), session.getAccount())
                .compose(new LifecycleTransformers().<StatusInfo>bindUntilDestroy(FeedbackActivity.this))
                .subscribe(new ErrorHandlingObserver<StatusInfo>() {
                    @Override
                    public void onSuccess(StatusInfo statusInfo) {
                        // Only status 201 counts as success. Any other status that reaches
                        // onSuccess leaves the screen open and shows no message.
                        if (statusInfo.getStatus() == 201) {
                            ToastUtils.showImageToast(mContext, "提交成功", R.drawable.check, 3000);
                            finish();
                            etFeedback.setText("");
                        }
                    }

                    @Override
                    public void handleError(StatusResult statusResult) {
                        // Server-side failures are passed as a StatusResult to the base class's
                        // showRestError.
                        showRestError(statusResult);
                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        session = new AuthPrefs(mContext);
        initData();
    }

    private void initData() {
        tvTip.setText(createTeamLinkText());
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan, so the
        // link would be drawn but would do nothing.
        tvTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added, so returning true leaves the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen. Every item is reported as handled, because true
        // is returned either way.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    /**
     * A ClickableSpan that hands taps to the listener given at construction and styles its own
     * text.
     */
    class ClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;

        public ClickSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Called when the span's text is drawn. It replaces the default link colour with
            // dark_yellow and removes the underline.
            ds.setColor(getResources().getColor(R.color.dark_yellow));
            ds.setUnderlineText(false);
        }
    }

    // Makes part of the tip text a link that opens or joins the feedback team
    private SpannableString createTeamLinkText() {
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team is read from the cache before the query and may be null, in which case
                // the literal id is used below.
                final Team team = TeamDataCache.getInstance().getTeamById("10232231");
                // Asks whether the current account belongs to that team. The callback gets a
                // TeamMember that may be null.
                NIMClient.getService(TeamService.class).queryTeamMember("10232231", AppContextHolder.getAccount())
                        .setCallback(new RequestCallbackWrapper<TeamMember>() {
                            @Override
                            public void onResult(int code, TeamMember result, Throwable exception) {
                                // A null result and a member no longer in the team both lead to
                                // the join screen. Only a confirmed member opens the chat session.
                                if (result == null || !result.isInTeam())
                                    NmpAdvancedTeamJoinActivity.start(mContext, "10232231");
                                else
                                    SessionHelper.startTeamSession(mContext, team != null ? team.getId() : "10232231");
                            }
                        });
            }
        };
        String linkStr = mContext.getResources().getString(R.string.join_team_way);
        SpannableString ss = new SpannableString(linkStr);
        // Characters 5 to 12 of join_team_way become the link (the end index 13 is exclusive, so
        // eight characters). The string must be at least 13 characters long or setSpan throws.
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
        ss.setSpan(new ClickSpan(listener), 5, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}
