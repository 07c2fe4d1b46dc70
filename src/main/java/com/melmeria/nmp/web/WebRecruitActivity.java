/*
 * Shows a recruitment posting in a web page with message and comment buttons and a share dialog.
 * start puts the Recruit at index 1 of the parameter array. initData reads it back, copies the
 * poster's nick, avatar and eid into the inherited fields, sets up the buttons, builds the share
 * content and records a hiring track event. initShare also calls loadInfo and loadDetails, so that
 * extra data loads as part of initData.
 */
package com.melmeria.nmp.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.SkuEvents;
import com.melmeria.nmp.recruit.Recruit;
import com.melmeria.nmp.recruit.RecruitCommentListActivity;
import com.melmeria.nmp.wxapi.ShareDialog;
import com.dalvolia.core.WebActivity;

import de.greenrobot.event.EventBus;

public class WebRecruitActivity extends WebActivity {
    private Recruit recruit;

    @Bind(R.id.btn_ll_recruit)
    LinearLayout btnRecruitLayout;
    @Bind(R.id.btn_recruit_msg)
    BootstrapButton btnRecruitMsg;
    @Bind(R.id.btn_recruit_comment)
    BootstrapButton btnRecruitComment;

    /**
     * 启动WebRecruitActivity。
     */
    public static void start(Context context, String from, String url, String title, Integer objType, Recruit obj) {
        Intent intent = new Intent(context, WebRecruitActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        // Index 0 carries the object type, which initData only logs, and index 1 the Recruit it
        // casts and uses.
        intent.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{objType, obj});
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_recruit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            throw new IllegalArgumentException("未传递参数。");
        }
        Object[] params = (Object[]) extras.getSerializable("com.dalvolia.core.extra.WEB_PARAM");
        if (params == null || params.length == 0) {
            throw new IllegalArgumentException("参数错误。");
        }
        String webFrom = extras.getString("com.dalvolia.core.extra.WEB_FROM");
        // 公司详情 from_company_detail
        btnRecruitMsg.setVisibility("from_company_detail".equals(webFrom) ? View.GONE : View.VISIBLE);
        Log.i("WebRecruitActivity", "from===" + webFrom + "===objType==" + (Integer) params[0]);
        recruit = (Recruit) params[1];
        // The poster's nick set here is what setupButtons compares with the logged-in user.
        nick = recruit.getUser().getNick();
        avatar = recruit.getUser().getAvatar();
        eid = recruit.getUser().getEid();
        setupButtons();
        initShare();
        // 找工作招聘统计
        track("hiring", (Object) recruit.getId());
    }

    private void setupButtons() {
        // Hides the whole button row when the logged-in user posted this recruit; a logged-out
        // session counts as someone else.
        boolean self = session.isLogin() ? (session.getUser().getNick().equals(nick)) : false;
        btnRecruitLayout.setVisibility(self ? View.GONE : View.VISIBLE);
        btnRecruitMsg.setOnClickListener(clickListener);
        btnRecruitComment.setOnClickListener(clickListener);
    }

    @Override
    protected void initShare() {
        EventBus.getDefault().post(new SkuEvents.SkuLoadedEvent(recruit));
        shareDialog = new ShareDialog(context, true, from);

        String desc;
        // Salary text is added only when both bounds are present; otherwise the description is
        // just area and company.
        if (recruit.getSalaryMax() != null && recruit.getSalaryMin() != null) {
            Integer salaryMin = recruit.getSalaryMin();
            Integer salaryMax = recruit.getSalaryMax();
            String salary = null;
            // Sentinel bounds map to fixed labels, checked in order: both -1, then 0 to 3000, then
            // a maximum of -2. Any other pair is shown as a range, so 5000 and 8000 give
            // "5000-8000元/月".
            if (salaryMin == -1 && salaryMax == -1) {
                salary = "面议";
            } else if (salaryMin == 0 && salaryMax == 3000) {
                salary = "3000以下";
            } else if (salaryMax == -2) {
                salary = "50000以上";
            } else salary = salaryMin + "-" + salaryMax + "元/月";
            desc = recruit.getArea().getName() + " | " + salary + " | " + recruit.getCompany();
        } else {
            desc = recruit.getArea().getName() + " | " + recruit.getCompany();
        }
        // The share card always uses the hiring drawable and the job name as its title, with the
        // description built above.
        shareDialog.setShareContent("https://www.service.example/hiring/m/detail/" + recruit.getId(), Integer.valueOf(R.drawable.hiring_share), recruit.getJobName(), desc);
        loadInfo();
        loadDetails();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only the message and comment buttons are routed here, and the comment action needs a
            // loaded recruit.
            switch (v.getId()) {
                case R.id.btn_recruit_msg:
                    openMessage();
                    break;
                case R.id.btn_recruit_comment:
                    if (recruit != null) {
                        RecruitCommentListActivity.start(context, recruit, 1);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
