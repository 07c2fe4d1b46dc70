/*
 * Shows the pay step for joining an activity and starts a WeChat payment for it. The activity id
 * and entry source come from the intent. Each onResume asks ActiveService for the join info, and
 * the handler either leaves for the detail screen or fills in the form and price. clickPay asks
 * ActiveService for pay parameters and hands them to the WeChat SDK, with the paying flag blocking
 * repeat requests until a failure, a missing WeChat app, a pay result event or the next onResume
 * clears it. Every way out goes through cancelAndFinish, which posts a cancel event first.
 */
package com.melmeria.nmp.active;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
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
import com.melmeria.nmp.event.ActiveActionEvent;
import com.melmeria.nmp.wxapi.PayParams;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.dalvolia.core.MessageHandlers;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.ErrorBean;
import com.dalvolia.utils.CommonUtils;
import com.dalvolia.utils.MessageUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ActiveJoinPayActivity extends ToolBarActivity {

    @Bind(R.id.include)
    LinearLayout ll;
    @Bind(R.id.tv_cost)
    TextView tvCost;
    @Bind(R.id.cb_zhifupay)
    CheckBox cbZhiFuPay;
    @Bind(R.id.cb_wechatpay)
    CheckBox cbWeChatPay;
    @Bind(R.id.btn_back)
    TextView btnCancel;

    /**
     * Read from the intent, and -1 when the extra is absent, which clickPay rejects.
     */
    private int activeId;
    private List<JoinField> payItems;
    private int price;

    /**
     * Stays -1 until join info arrives. refreshView sets it to 0 and clickZhiFuPay sets it to 1,
     * but clickPay only tests for -1.
     */
    private int payType = -1;

    /**
     * Only 3 shows the cancel button in refreshView; 2 is used when the extra is missing.
     */
    private int fromSource = 2;

    /**
     * Guards against a second pay request while one is outstanding; clickPay, startWeChatPay,
     * onResume and the pay result event each clear it on their own paths.
     */
    private boolean paying = false;

    /**
     * The two extra keys here must match the ones readIntentExtras reads back.
     */
    public static void start(Context context, Integer activeId, int from) {
        Intent starter = new Intent(context, ActiveJoinPayActivity.class);
        starter.putExtra("com.melmeria.nmp.active.ACTIVE_ID", activeId);
        starter.putExtra("com.melmeria.nmp.active.ACTIVE_FROM", from);
        context.startActivity(starter);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_active_join_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        readIntentExtras();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        activeId = intent.getIntExtra("com.melmeria.nmp.active.ACTIVE_ID", -1);
        fromSource = intent.getIntExtra("com.melmeria.nmp.active.ACTIVE_FROM", 2);
    }

    /**
     * Runs once join info has loaded, and setting payType to 0 is what lets clickPay proceed.
     */
    private void refreshView() {
        showPayItems();
        showPrice();
        payType = 0;
        if (fromSource == 3) {
            btnCancel.setVisibility(View.VISIBLE);
        }else {
            btnCancel.setVisibility(View.GONE);
        }
    }

    private void showPrice() {
        // price is an int, so it shows whole units with no decimals; a price of 25 shows the sign
        // followed by 25.
        tvCost.setText("\uffe5" + price);
    }

    private void showPayItems() {
        // Clears old rows first, because onResume reloads the join info and the items would
        // otherwise be added again.
        ll.removeAllViews();
        if (!CommonUtils.isEmpty(payItems)) {
            boolean flag = true;
            for (int i = 0; i < payItems.size(); i++) {
                JoinField field = payItems.get(i);
                // flag is true for every item but the last, so three items get true, true, false.
                // Items skipped below still use up their index, so if the last item has an empty
                // result no added view gets false.
                if (i == payItems.size() - 1) {
                    flag = false;
                }
                if (!TextUtils.isEmpty(field.getResult())) {
                    ActiveJoinIncludeView view = new ActiveJoinIncludeView(this, field, flag, "");
                    ll.addView(view.getRootView());
                }
            }

        }
    }

    @OnClick(R.id.ll_zhifupay)
    public void clickZhiFuPay() {
        // Unchecks the WeChat box and toggles this one; payType becomes 1 even when the toggle
        // leaves this box unchecked.
        cbWeChatPay.setChecked(false);
        cbZhiFuPay.setChecked(!cbZhiFuPay.isChecked());
        payType = 1;
    }

    @OnClick(R.id.btn_back)
    public void clickCancelActive(){
        cancelAndFinish();
    }

    @OnClick(R.id.go_pay)
    public void clickPay() {
        // payType is -1 until refreshView runs, so paying before the join info loads is refused,
        // as is a missing or non-positive activeId.
        if (payType == -1) {
            MessageUtil.show(activity, "获取活动信息失败！", 3);
        } else if (activeId <= 0) {
            MessageUtil.show(activity, "获取活动信息失败！", 3);
        } else {
            if (!paying) {
                paying = true;
                // Each request gets its own Messenger and handler. On success the SDK call starts
                // only if parameters came back; on failure paying is reopened and the error is
                // shown.
                Messenger m = new Messenger(MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
                    @Override
                    public void onSuccess(Message message) {
                        PayParams p = (PayParams) message.obj;
                        if (p != null) {
                            startWeChatPay(p);
                        }
                    }

                    @Override
                    public void onFailure(Message message) {
                        paying = false;
                        ErrorBean err = (ErrorBean) message.obj;
                        ActiveJoinPayActivity.this.showError(err);
                    }
                }));
                ActiveService.startPay(this, activeId, m);
            }
        }
    }

    private void startWeChatPay(PayParams payParams) {
        // When the app is not installed, paying is cleared so the user can try again after
        // installing it.
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.isWXAppInstalled()) {
            MessageUtil.show(activity, "请先安装微信客户端！", 3);
            paying = false;
        } else {
            // Copies the server's pay parameters field by field; partnerId and timeStamp are
            // converted because PayReq holds them as strings.
            PayReq req = new PayReq();
            req.appId = payParams.getAppid();
            req.partnerId = String.valueOf(payParams.getPartnerid());
            req.prepayId = payParams.getPrepayid();
            req.packageValue = payParams.getExtraPackage();
            req.nonceStr = payParams.getNoncestr();
            req.timeStamp = String.valueOf(payParams.getTimestamp());
            req.sign = payParams.getSign();
            api.sendReq(req);
        }
    }

    /**
     * Receives the join info requested in onResume. Enroll state 3 sends the user to the detail
     * screen and closes this one, states 1 and 2 fill in the form, and any other state or a null
     * body leaves the screen unchanged.
     */
    private Handler handler = MessageHandlers.create(this, new MessageHandlers.MessageCallback() {
        @Override
        public void onSuccess(Message message) {
            ActiveJoinDetail detail = (ActiveJoinDetail) message.obj;
            if (detail != null) {
                if ("3".equals(detail.getErollState())) {
                    ActiveDetailActivity.launchClearTop(context, activeId);
                    ActiveJoinPayActivity.this.finish();
                } else if ("1".equals(detail.getErollState()) || "2".equals(detail.getErollState())) {
                    ActiveJoinPayActivity.this.payItems = detail.getInfo();
                    ActiveJoinPayActivity.this.price = detail.getPrice();
                    ActiveJoinPayActivity.this.refreshView();
                }
            }
        }

        @Override
        public void onFailure(Message message) {
            ActiveJoinPayActivity.this.showError((ErrorBean) message.obj);
        }
    });

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from WeChat ends up here, so a pending payment is treated as over and the
        // join info is fetched again, which may redirect if the state has become 3.
        if (paying)
            paying = false;
        Messenger m = new Messenger(handler);
        ActiveService.startJoinInfo(this, activeId, m);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelAndFinish();
                break;
        }
        // Returns true for every item, so unknown items are consumed as well.
        return true;
    }

    public void cancelAndFinish(){
        // The cancel event is posted before finish, so listeners hear of it on back, home and the
        // cancel button alike.
        EventBus.getDefault().post(new ActiveActionEvent.ActiveCancelEvent());
        finish();
    }


    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    /**
     * Codes 0 and 1 release the paying guard; any other code leaves it set until the next
     * onResume.
     */
    public void onEventMainThread(ActiveActionEvent.PayResultEvent event){
        if(event!=null){
            int result = event.getCode();
            if(result==0||result==1){
                paying = false;
            }
        }
    }
}
