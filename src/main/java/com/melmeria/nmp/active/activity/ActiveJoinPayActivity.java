/*
 * Payment screen for an activity enrollment. Each onResume fetches the enrollment status: state
 * "3" opens the detail screen and finishes, while "1" or "2" fills the filled-in fields, the price
 * and the cost label, and sets payMethod to 0, which lets clickPay proceed. clickPay requests a
 * WeChat order with "APP" and passes it to AppUtils2.startWechatPay after recording the payment
 * source in AppPrefs. The submitting flag blocks repeat requests until one of three things clears
 * it: an error, a CodeHolder event with code 0 or 1, or the next onResume. Leaving the screen in
 * any way posts an EmptyMarker event.
 */
package com.melmeria.nmp.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.active.model.ActiveField;
import com.melmeria.nmp.active.model.ActiveJoinIncludeView;
import com.melmeria.nmp.active.model.EnrollDetail;
import com.melmeria.nmp.activity.api.ActivityApi;
import com.melmeria.nmp.event.ActiveLabel;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.share.WXPayOrder;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import app.util.SnackbarUtils;

import java.util.List;

/**
 * 活动支付
 */

public class ActiveJoinPayActivity extends ToolBarActivity {
    @Bind(R.id.include) LinearLayout ll;
    @Bind(R.id.tv_cost) TextView tvCost;
    @Bind(R.id.cb_zhifupay) CheckBox cbZhiFuPay;
    @Bind(R.id.cb_wechatpay) CheckBox cbWeChatPay;
    @Bind(R.id.btn_back) TextView btnCancel;

    private int activeId; //活动id
    private int price; //价格
    /**
     * Stays -1 until refresh sets it to 0 or clickZhiFuPay sets it to 1, and clickPay refuses to
     * run while it is -1.
     */
    private int payMethod = -1; //支付类型 0:微信支付 1:支付宝支付
    /**
     * Read from the intent and defaults to 2; only 3 shows the cancel button.
     */
    private int fromSource = 2; //来源
    private boolean submitting = false;
    private List<ActiveField> items;
    private AuthPrefs session;

    public static void start(Context context,Integer activeId,int from){
        Intent i = new Intent(context,ActiveJoinPayActivity.class);
        i.putExtra("com.melmeria.nmp.active.ACTIVE_ID",activeId);
        i.putExtra("com.melmeria.nmp.active.ACTIVE_FROM",from);
        context.startActivity(i);
    }

    private void parseIntent(){
        Intent i = getIntent();

        // A missing id gives -1, which clickPay rejects through its activeId <= 0 check.
        activeId = i.getIntExtra("com.melmeria.nmp.active.ACTIVE_ID",-1);
        fromSource = i.getIntExtra("com.melmeria.nmp.active.ACTIVE_FROM",2);
    }

    public void back(){
        // Back, cancel and the home button all come here, so every exit posts an EmptyMarker to
        // EventBus subscribers.
        de.greenrobot.event.EventBus.getDefault().post(new ActiveLabel.EmptyMarker());
        finish();
    }

    @OnClick(R.id.btn_back)
    public void clickCancelActive(){
        back();
    }

    @OnClick(R.id.click_pay)
    public void clickPay(){
        // payMethod is still -1 when the status response has not yet reached refresh.
        if (payMethod == -1){
            SnackbarUtils.showSnackbar(toolbar,"获取活动信息失败！", 3);
            return;
        }

        if (activeId <= 0){
            SnackbarUtils.showSnackbar(toolbar,"获取活动信息失败！", 3);

            return;
        }

        if (submitting) return;

        // Set before the request and not cleared on success, so the guard holds while the payment
        // app is in front.
        submitting = true;

        RetrofitClient.getInstance()
                .create(ActivityApi.class)
                .payActivity(session.getAuthHeader()
                ,activeId
                ,"APP"
                ,session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<WXPayOrder>() {
                    @Override
                    public void onSuccess(WXPayOrder o) {
                        WXPayOrder result = o;
                    // A null order leaves submitting set until a CodeHolder event or the next
                    // onResume clears it.
                    if (result != null){
                        new AppPrefs(mContext).saveLastWxPayFrom("WX_PAY_FROM_ACTIVE");
                        AppUtils2.startWechatPay(ActiveJoinPayActivity.this,toolbar,result);
                    }
                    }

                    @Override
                    public void handleError(StatusResult e) {
                        submitting = false;
                        showRestError(e);
                    }
                });
    }

    @OnClick(R.id.ll_zhifupay)
    public void clickZhiFuPay(){
        cbWeChatPay.setChecked(false);
        // Toggles the Alipay box and clears the WeChat box, but payMethod becomes 1 even when the
        // box is being unchecked.
        cbZhiFuPay.setChecked(!cbZhiFuPay.isChecked());
        this.payMethod = 1;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.ui_active_join_pay;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        session = new AuthPrefs(mContext);
        ButterKnife.bind(this);
        parseIntent();
    }

    /**
     * Codes 0 and 1 release the submit guard; any other code leaves it set.
     */
    public void onEventMainThread(ActiveLabel.CodeHolder event) {
        if (event == null) return;

        int code = event.getCode();

        if (code == 0 || code == 1){
            submitting = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            back();
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Coming back from the payment app resumes this screen, and clearing the flag here allows
        // another attempt.
        if (submitting){
            submitting = false;
        }

        // The status is refetched on each resume, so a payment finished elsewhere moves the screen
        // to the detail page.
        RetrofitClient.getInstance()
                .create(ActivityApi.class)
                .getActivityEnroll(session.getAuthHeader()
                ,activeId
                ,session.getAccount())
                .compose(new LifecycleTransformers().bindUntilDestroy(this))
                .subscribe(statusListener);
    }

    /**
     * One observer instance is kept in a field and subscribed again on every resume.
     */
    private ErrorHandlingObserver<EnrollDetail> statusListener = new ErrorHandlingObserver<EnrollDetail>() {
        @Override
        public void onSuccess(EnrollDetail result) {
            EnrollDetail mEnrollDetail = result;

            if (mEnrollDetail != null){
                // The state arrives as a string; states other than "1", "2" and "3" leave the
                // screen unchanged.
                if ("3".equals(mEnrollDetail.getErollState())){
                    ActiveDetailActivity.start(mContext, activeId);
                    finish();
                }else if ("1".equals(mEnrollDetail.getErollState())
                        || "2".equals(mEnrollDetail.getErollState())){
                    items = mEnrollDetail.getInfo();
                    price = mEnrollDetail.getPrice();
                    refresh();
                }
            }
        }

        @Override
        public void handleError(StatusResult e) {
            showRestError(e);
        }
    };

    private void refresh() {
        renderIncludes();
        showCost();
        // Payment becomes possible only after a status of "1" or "2" has been rendered.
        payMethod = 0;

        if (fromSource == 3){
            btnCancel.setVisibility(View.VISIBLE);
        }else{
            btnCancel.setVisibility(View.GONE);
        }
    }

    private void showCost() {
        // Example: a price of 25 shows as "￥25".
        tvCost.setText("￥" + price);
    }

    private void renderIncludes() {
        // Clears old rows first, because refresh runs again on every resume.
        ll.removeAllViews();
        if (!AppUtils2.isListEmpty(items)){
            boolean b = true;
            for (int i = 0; i < items.size(); i++) {
                ActiveField item = items.get(i);

                // Example: with three items, b is true, true and then false, so only the last
                // index gets false.
                if(i == items.size() - 1) b = false;

                // Items with an empty result are skipped, but b still follows the index, so a
                // skipped last item leaves every shown row with true.
                if (!TextUtils.isEmpty(item.getResult()))
                {   ActiveJoinIncludeView view = new ActiveJoinIncludeView(this,item,b,"");
                    ll.addView(view.getView());
                 }
            }
        }
    }
}
