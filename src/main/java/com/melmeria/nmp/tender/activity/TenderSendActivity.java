/*
 * Screen where the user submits a bid message for a tender passed in the launching intent, with a
 * label showing how many bids remain. The send button posts the message while bids remain. When
 * none remain, it either loads share settings, which open a share dialog, or shows a popup saying
 * the limit is reached. EventBus handlers add bids after a successful share (+1) or a paid order
 * (+5). Every change to leftBiddingNum is redrawn through refreshSendNum and announced to other
 * subscribers as a CountValue delta.
 */
package com.melmeria.nmp.tender.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.beardedhen.androidbootstrap.CustomBootstrapBrand;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.bidding.api.BiddingApi;
import com.melmeria.nmp.bidding.model.Bidding;
import com.melmeria.nmp.bidding.model.CommentBody;
import com.melmeria.nmp.chat.session.SessionHelper;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.dialog.ConfirmPopupWindow;
import com.melmeria.nmp.dialog.ExplainShowDialog;
import com.melmeria.nmp.dialog.WechatMomentsShareDialog;
import com.melmeria.nmp.event.CountValue;
import com.melmeria.nmp.event.TextHolderS;
import com.melmeria.nmp.event.PayCallbackEvent;
import com.melmeria.nmp.mix.model.OrderResult;
import com.melmeria.nmp.mix.model.ShareInfo;
import com.melmeria.nmp.mix.service.MixApi;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils2;
import app.util.DebouncedClickListener;
import de.greenrobot.event.EventBus;

public class TenderSendActivity extends ToolBarActivity {

    @Bind(R.id.btn_send_tender)
    BootstrapButton btnSendTender;
    @Bind(R.id.tv_send_num)
    TextView tvSendNum;
    @Bind(R.id.et_send)
    EditText etSend;

    /**
     * Filled from the intent in initData; leftBiddingNum is the counter that the share and payment
     * callbacks raise and the send button checks.
     */
    private Integer tenderId;
    private int leftBiddingNum;
    private Bidding tender;

    /**
     * Holds the first-visit flag for this screen and the id of the last payment order, which the
     * payment handler queries.
     */
    private AppPrefs tenderHelper;
    private AuthPrefs userHelper;
    private ExplainShowDialog explainDialog;

    /**
     * Created on the first successful share lookup and reused afterwards, so its source tag is set
     * only once.
     */
    private WechatMomentsShareDialog shareDialog;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tender_send;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must happen before initData, which already uses btnSendTender.
        ButterKnife.bind(this);
        userHelper = new AuthPrefs(mContext);
        // initData runs before refreshSendNum so the label uses the tender's count; otherwise
        // leftBiddingNum would still be 0 and the label would show tips_over.
        initData();
        refreshSendNum(leftBiddingNum);
        bindClickListener();

    }

    private void initData() {
        btnSendTender.setBootstrapBrand(new CustomBootstrapBrand(mContext));
        explainDialog = new ExplainShowDialog(mContext, "BID");
        tenderHelper = new AppPrefs(mContext);
        if (tenderHelper.isFirstInBidSend()) {
            explainDialog.show();
            // Clearing the flag right after showing means the explanation opens automatically on
            // the first visit only; later it opens only from the menu item.
            tenderHelper.clearFirstInBidSend();
        }
        Intent intent = getIntent();
        if (intent != null) {
            // Reads the Serializable that launch() stores under the same key.
            tender = (Bidding) intent.getExtras().getSerializable("tender_send");
            intent.getExtras().getFloat("tender_send_price");
            tenderId = tender.getId();
            leftBiddingNum = tender.getLeftBiddingNum();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.tender_send_activity_menu, menu);
        menu.findItem(R.id.tender_desc).setTitle("说明");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.tender_desc:
                explainDialog.show();
                break;
            case android.R.id.home:
                finish();
                break;
        }
        // Returns true for every item, including ids matched by neither case.
        return true;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Packs the tender and price under the keys that initData reads back.
     */
    public static void launch(Context context, Bidding tender, Float price) {
        Intent intent = new Intent(context, TenderSendActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("tender_send", tender);
        bundle.putFloat("tender_send_price", price);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Opens the share dialog only when the status is 200, the activity is not finishing and the
     * check in AppUtils2 passes. Any other response does nothing.
     */
    private ErrorHandlingObserver<ShareInfo> shareCallback = new ErrorHandlingObserver<ShareInfo>() {
        @Override
        public void onSuccess(ShareInfo shareInfo) {
            if (shareInfo.getStatus() == 200) {
                if (isFinishing()) {
                    return;
                }
                if (!AppUtils2.checkWechatInstalled(mContext, true)) {
                    return;
                }
                if (shareDialog == null) {
                    shareDialog = new WechatMomentsShareDialog(mContext);
                    // This tag comes back in share results, and onEventMainThread compares against
                    // it so results started by other screens are ignored.
                    shareDialog.setSource("WX_SHARE_FROM_TENDER_SEND");
                }
                shareDialog.setShareContent(shareInfo.getLink(), shareInfo.getTitle(), shareInfo.getPicture());
                shareDialog.show();
            }
        }

        // Errors here are ignored, so a failed lookup shows nothing to the user.
        @Override
        public void handleError(StatusResult error) {
        }
    };

    /**
     * 处理微信分享结果
     */
    public void onEventMainThread(final TextHolderS.NameLabelPair nameLabelPair) {
        // Accepts only results tagged by this screen's share dialog; any other source is ignored.
        if (nameLabelPair != null && nameLabelPair.getSecond().equals("WX_SHARE_FROM_TENDER_SEND")) {

            switch (nameLabelPair.getFirst()) {
                // A successful share is reported to the server. Only a 200 reply adds one bid
                // locally and posts CountValue(1).
                case "success":
                    RetrofitClient.getInstance().create2(BiddingApi.class)
                            .submitBiddingStatus(userHelper.getAuthHeader(), userHelper.getAccount())
                            .compose(new LifecycleTransformers().<Bidding>bindUntilDestroy(this))
                            .subscribe(new ErrorHandlingObserver<Bidding>() {
                                @Override
                                public void onSuccess(Bidding body) {
                                    if(body.getStatus()== 200){
                                        leftBiddingNum += 1;
                                        refreshSendNum(leftBiddingNum);
                                        EventBus.getDefault().post(new CountValue(1));
                                    }
                                }

                                @Override
                                public void handleError(StatusResult statusResult) {

                                }
                            });
                    break;
                case "failed":
                    ToastUtils.showCompoundIconToast(getApplicationContext(), "分享失败", R.mipmap.ic_toast_error, 3000);
                    break;
                // A cancelled share changes nothing.
                case "cancel":
                    break;
            }
        }
    }

    /**
     * Maps order status codes by their toasts: 2 is paid and adds five bids, 1 unpaid, 3 failed, 4
     * closed. Any other code does nothing.
     */
    private ErrorHandlingObserver<OrderResult> payCallback = new ErrorHandlingObserver<OrderResult>() {
        @Override
        public void onSuccess(OrderResult orderResult) {
            if (2 == orderResult.getOrderStatus()) {
                Toast.makeText(mContext, "付款成功", Toast.LENGTH_SHORT).show();
                leftBiddingNum += 5;
                refreshSendNum(leftBiddingNum);
                ToastUtils.showCompoundIconToast(getApplicationContext(), "已增加5次投标机会", R.mipmap.ic_toast_check, 3000);
                EventBus.getDefault().post(new CountValue(5));
            } else if(1 ==orderResult.getOrderStatus()){
                ToastUtils.showCompoundIconToast(getApplicationContext(), "未付款", R.mipmap.ic_toast_error, 3000);
            }else if(3 ==orderResult.getOrderStatus()){
                ToastUtils.showCompoundIconToast(getApplicationContext(), "付款失败", R.mipmap.ic_toast_error, 3000);
            }else if(4 ==orderResult.getOrderStatus()){
                ToastUtils.showCompoundIconToast(getApplicationContext(), "已关闭", R.mipmap.ic_toast_error, 3000);
            }
        }

        @Override
        public void handleError(StatusResult error) {
        }
    };

    /**
     * On a payment callback, the last stored order id is trimmed and its status is queried; if the
     * id is empty or blank, no request is made.
     */
    public void onEventMainThread(PayCallbackEvent event) {
        String orderId = tenderHelper.getLastWxPayOrder().trim();
        if (!TextUtils.isEmpty(orderId)) {
            RetrofitClient.getInstance().create2(BiddingApi.class)
                    .getOrderStatus(userHelper.getAuthHeader(), orderId, "bidding", userHelper.getAccount())
                    .compose(new LifecycleTransformers().<OrderResult>bindUntilDestroy(this))
                    .subscribe(payCallback);
        }
    }

    /**
     * The debounced listener keeps rapid taps from sending duplicate requests.
     */
    private void bindClickListener() {

        btnSendTender.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Blank or whitespace-only text is rejected with a toast before any other check.
                if(TextUtils.isEmpty(etSend.getText().toString().trim())){
                    ToastUtils.showCompoundIconToast(getApplicationContext(), mContext.getResources().getString(R.string.tender_send_null), R.mipmap.ic_toast_error, 3000);
                    return;
                }
                // The personal-auth flag is read from stored preferences on each click and picks
                // which branch runs when bids are used up.
                Boolean isPersonal= new AuthPrefs(mContext).getAuthUser().isPersonalAuth();
                // Posting needs a positive tenderId and a positive count. Example: tenderId null
                // and leftBiddingNum 3 matches none of the three branches, so the click does
                // nothing.
                if (tenderId != null && tenderId > 0 && leftBiddingNum > 0) {
                    CommentBody commentBody=new CommentBody();
                    commentBody.setObjectId(tenderId);
                    commentBody.setContent(etSend.getText().toString().trim());
                    RetrofitClient.getInstance().create2(BiddingApi.class)
                            .postComment(userHelper.getAuthHeader(), "bidding", commentBody,userHelper.getAccount())
                            .compose(new LifecycleTransformers().<CommentBody>bindUntilDestroy(TenderSendActivity.this))
                            .subscribe(new ErrorHandlingObserver<CommentBody>() {
                                @Override
                                public void onSuccess(CommentBody body) {
                                    // After a successful post, the screen closes and the detail
                                    // screen opens in "send" mode. CountValue(-1) tells other
                                    // subscribers that a bid was used, since this screen's counter
                                    // is no longer shown. A direct chat session with the tender
                                    // owner then opens with the sent text.
                                    finish();
                                    TenderDetailActivity.start(mContext, tenderId, "send");
                                    EventBus.getDefault().post(new CountValue(-1));
                                    SessionHelper.startP2PSessionTend(mContext,tender.getUser().getNick(),tender.getUser().getEid(), tender.getContent(),etSend.getText().toString().trim(), tender.getId());
                                }

                                @Override
                                public void handleError(StatusResult statusResult) {
                                    // Only a 403 reply shows a popup, anchored to the send button;
                                    // other errors show nothing.
                                    if(statusResult.getStatus()==403){
                                        String msg = getString(R.string.kg_negative_tip_short);
                                        new ConfirmPopupWindow(TenderSendActivity.this,
                                                getString(R.string.kg_negative_tip_tender), msg)
                                                .toggle(btnSendTender);
                                    }
                                }
                            });

                } else if (leftBiddingNum<=0&&isPersonal == false ) {
                    // Non-personal users with no bids left can earn one by sharing; the reply goes
                    // to shareCallback, which opens the share dialog.
                    RetrofitClient.getInstance().create2(MixApi.class)
                            .fetchShareConfig(userHelper.getAuthHeader(), 3, userHelper.getAccount())
                            .compose(new LifecycleTransformers().<ShareInfo>bindUntilDestroy(TenderSendActivity.this))
                            .subscribe(shareCallback);
                } else if (leftBiddingNum<=0&&isPersonal == true ) {
                    // Personal-auth users get a limit-reached popup anchored to the count label
                    // instead of the share option.
                    new ConfirmPopupWindow(TenderSendActivity.this,
                            "老大，投标次数已封顶，咱们明日再战！",
                            "朕知道了").toggle(tvSendNum);
                }
            }
        });
    }

    /**
     * The branch tests the field leftBiddingNum, not the parameter. Every caller passes that
     * field, so the two agree; the button text is reset on each call.
     */
    private void refreshSendNum(Integer tenderSendNum) {
        btnSendTender.setText(mContext.getResources().getString(R.string.tender_send_to_buyer));
        if (leftBiddingNum > 0) {
            tvSendNum.setText(buildNumText(tenderSendNum));
        } else {
            tvSendNum.setText(mContext.getResources().getString(R.string.tips_over));
        }
    }

    /**
     * Builds prefix + count + "次" + postfix and colours the two characters after the prefix. With
     * sendNum 5 the span covers "5次"; with 12 it covers only "12".
     */
    private SpannableStringBuilder buildNumText(int sendNum) {
        String preText = mContext.getResources().getString(R.string.tender_send_left_prefix);
        String postText = mContext.getResources().getString(R.string.tender_send_left_postfix);
        String totalText = preText + sendNum + "次" + postText;
        SpannableStringBuilder builder = new SpannableStringBuilder(totalText);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.kg_font_orange)), preText.length(), preText.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

}
