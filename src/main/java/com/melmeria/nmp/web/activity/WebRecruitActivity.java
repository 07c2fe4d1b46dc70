/*
 * Shows a job posting on the shared WebActivity screen and adds message and comment buttons plus
 * WeChat sharing. launch packs the source, URL, title, a share flag and an {objType, posting}
 * array into the intent. initData unpacks them, takes the poster's nick and eid, sets up the
 * buttons, and builds the share content.
 */
package com.melmeria.nmp.web.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;
import com.melmeria.nmp.event.ProxyItem;
import com.melmeria.nmp.recruit.activity.RecruitCommentListActivity;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.share.WXShareDialog;
import com.dalvolia.core.WebActivity;

import java.io.Serializable;

import de.greenrobot.event.EventBus;

public class WebRecruitActivity extends WebActivity {

    @Bind(R.id.btn_ll_recruit)
    LinearLayout btnRecruitLayout;
    @Bind(R.id.btn_recruit_msg)
    BootstrapButton btnRecruitMsg;
    @Bind(R.id.btn_recruit_comment)
    BootstrapButton btnRecruitComment;
    private JobPosting hiring;

    /**
     * Compares against phoneKey, so initData must set the poster's nick before calling this. A
     * logged-out user always sees the button bar, while the poster sees it hidden.
     */
    private void initWidget() {
        boolean isSelf = false;
        if (userSession.isLoggedIn()) {
            isSelf = userSession.getAuthUser().getNick().equals(phoneKey);
        }
        btnRecruitLayout.setVisibility(isSelf ? View.GONE : View.VISIBLE);
        btnRecruitMsg.setOnClickListener(clickListener);
        btnRecruitComment.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_recruit_msg: {
                    startChatSession();
                    break;
                }
                case R.id.btn_recruit_comment: {//查看评论
                    // Does nothing while no posting has been loaded.
                    if (hiring != null)
                        RecruitCommentListActivity.startWithMode(mContext, hiring, 1);
                    break;
                }
            }
        }
    };

    @Override
    protected void initData() {
        Bundle data = getIntent().getExtras();
        // A missing extras bundle, a missing array or an empty array stops the screen with an
        // exception.
        if (data == null)
            throw new IllegalArgumentException("未传递参数。");
        Serializable serializable = data.getSerializable("com.dalvolia.core.extra.WEB_PARAM");
        if (serializable == null) {
            throw new IllegalArgumentException("参数错误。");
        }
        Object[] params = (Object[]) serializable;
        // Only an empty array is rejected, yet index 1 is read below, so the array must match what
        // launch builds: objType at index 0 and the posting at index 1.
        if (params.length == 0) {
            throw new IllegalArgumentException("参数错误。");
        }
        String from = data.getString("com.dalvolia.core.extra.WEB_FROM");
        // The message button is hidden only when the source is "from_company_detail".
        btnRecruitMsg.setVisibility("from_company_detail".equals(from) ? View.GONE : View.VISIBLE);
        Log.i("WebRecruitActivity", "from===" + from + "===objType==" + (Integer) params[0]);
        hiring = (JobPosting) params[1];
        phoneKey = hiring.getUser().getNick();
        targetEid = hiring.getUser().getEid();
        initWidget();//先加载控制相关view，再调用initShareData
        initShareData();
        dispatchShare("hiring", (Object) hiring.getId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The posting travels inside an Object array stored as a Serializable extra, so JobPosting
     * must be serializable for the intent to be delivered.
     */
    public static void launch(Context context, String from, String url
            , String title, Integer objType, JobPosting hiring) {
        Intent intent = new Intent(context, WebRecruitActivity.class);
        intent.putExtra("com.dalvolia.core.extra.WEB_FROM", from);
        intent.putExtra("com.dalvolia.core.extra.WEB_URL", url);
        intent.putExtra("com.dalvolia.core.extra.WEB_TITLE", title);
        intent.putExtra("com.dalvolia.core.extra.WEB_SHARE", true);
        intent.putExtra("com.dalvolia.core.extra.WEB_PARAM", new Object[]{objType, hiring});
        context.startActivity(intent);
    }


    @Override
    protected void initShareData() {
        // The ProxyItem event is posted before the share dialog is built.
        EventBus.getDefault().post(new ProxyItem(hiring));
        wechatShareHelper = new WXShareDialog(mContext, true, fromSource);
        String desc;
        // If either bound is null, the salary is left out. Examples: -1 and -1 give "面议"; 0 and
        // 3000 give "3000以下"; a max of -2 gives "50000以上" whatever the min; 4000 and 6000 give
        // "4000-6000元/月".
        if (hiring.getSalaryMax() != null && hiring.getSalaryMin() != null) {//薪资
            Integer min = hiring.getSalaryMin(), max = hiring.getSalaryMax();
            String salary;
            if (min == -1 && max == -1)
                salary = "面议";
            else if (min == 0 && max == 3000)
                salary = "3000以下";
            else if (max == -2)
                salary = "50000以上";
            else
                salary = min + "-" + max + "元/月";
            // The description reads as area, salary and company separated by " | ".
            desc = hiring.getArea().getName() + " | " + salary + " | " + hiring.getCompany();
        } else
            desc = hiring.getArea().getName() + " | " + hiring.getCompany();
        String title = hiring.getJobName();
        // The share URL is a fixed prefix followed by the posting id; for example, id 42 gives a
        // path ending in "/detail/42".
        StringBuilder url = new StringBuilder("https://www.hiring-app.example/hiring/m/detail/");
        url.append(hiring.getId());
        // A resource thumbnail is passed, so loadThumbBitmap uses that drawable rather than
        // loading an image by URL.
        wechatShareHelper.setImageData(url.toString(), R.drawable.default_applicant
                , title, desc);
        dispatchShare("hiring", hiring.getId());
        showShareItem();//设置分享按钮显示
        shareHiringMobclickAgent();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_web_recruit;
    }


}
