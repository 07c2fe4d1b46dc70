/*
 * Lists the personal membership fees fetched from the server as cards, sorted by number of months,
 * and starts a WeChat payment for the card the user taps. initData runs once in onCreate and
 * requests the member info, and renderMemberCards sorts the fees and inflates one card per fee
 * into llInfo. A pay tap creates an order and saves its code in AppPrefs before payment starts.
 * When a PayCallbackEvent arrives, that saved code is read back and checkPaymentStatus queries the
 * order. Once the order is paid, the cached user is marked as personally authenticated, member
 * info is reloaded, the auth period is posted on the EventBus and the activity finishes.
 */
package com.melmeria.nmp.auth.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.bidding.api.BiddingApi;
import com.melmeria.nmp.customWidget.ToastUtils;
import com.melmeria.nmp.event.TextHolderN;
import com.melmeria.nmp.event.PayCallbackEvent;
import com.melmeria.nmp.mix.model.OrderResult;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.prefs.AppPrefs;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.user.api2.UserApi;
import com.melmeria.nmp.user.bean.MemberFee;
import com.melmeria.nmp.user.bean.MemberInfo;
import com.melmeria.nmp.user.bean.UserInfo2;
import com.melmeria.nmp.share.WXPayOrder;
import com.dalvolia.core.ToolBarActivity;
import com.dalvolia.core.bean.StatusResult;

import app.util.AppUtils;
import app.util.AppUtils2;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开通会员Activity
 */

public class MemberOpenActivity extends ToolBarActivity {
    /**
     * Container that renderMemberCards appends the fee cards to; it is set by ButterKnife.bind in
     * onCreate.
     */
    @Bind(R.id.llInfo)
    LinearLayout llInfo;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Supplies the auth header and account for every request. It is created in onCreate before
     * initData, and the later click and status handlers rely on it already being set.
     */
    private AuthPrefs accountHelper;

    public static void activityStart(Context parent) {
        Intent i = new Intent(parent, MemberOpenActivity.class);
        parent.startActivity(i);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        AppUtils2.setStatusBarColor(this, R.color.main_blue);


        // Requests the "personal" member info, with the result passed through the lifecycle
        // transformer bound to this activity; errors go to showRestError.
        RetrofitClient.getInstance().create2(UserApi.class)
                .getMemberInfo(accountHelper.getAuthHeader(), "personal")
                .compose(new LifecycleTransformers().<MemberInfo>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo memberInfo) {
                        renderMemberCards(memberInfo);
                    }

                    @Override
                    public void handleError(StatusResult t) {
                        showRestError(t);
                    }
                });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_member_open;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind has to come first, because the next lines use toolbar and
        // renderMemberCards later uses llInfo.
        ButterKnife.bind(this);

        accountHelper = new AuthPrefs(mContext);
        toolbar.setBackgroundColor(AppUtils.getColorCompat(mContext, R.color.main_blue));


        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The event's contents are ignored, and the order to check is the one saved when payment
     * started. A blank saved code means no payment is pending, so no query is sent.
     */
    public void onEventMainThread(PayCallbackEvent wxpayOk) {
        final String no = new AppPrefs(mContext).getLastWxPayOrder().trim();
        if (!TextUtils.isEmpty(no)) {
            checkPaymentStatus(no);
        }
    }

    /**
     * Only Up/Home closes the activity, and every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Expects memberInfo.getPersonal() to hold the fee list. The list is sorted in place first, so
     * card position i always matches fee i.
     */
    private void renderMemberCards(MemberInfo memberInfo) {
        final List<MemberFee> fees = memberInfo.getPersonal().getFees();
        sortFeesByCharge(fees);
        for (int i = 0; i < fees.size(); i++) {
            View member = LayoutInflater.from(mContext).inflate(R.layout.adapter_member_fee, null);

            TextView tvAbsPrice = (TextView) member.findViewById(R.id.tvAbsPrice);
            RelativeLayout rlInfo = (RelativeLayout) member.findViewById(R.id.rlInfo);
            TextView tvDescription = (TextView) member.findViewById(R.id.tvDescription);
            TextView tvPrice = (TextView) member.findViewById(R.id.tvPrice);
            TextView tvPlus = (TextView) member.findViewById(R.id.tvPlus);
            TextView btnPay = (TextView) member.findViewById(R.id.btn_pay);
            ImageView ivTimeLimit = (ImageView) member.findViewById(R.id.ivTimeLimit);

            // Storing the position lets the shared click logic find which fee was tapped, because
            // the listener reads v.getTag() rather than the loop index.
            btnPay.setTag(i);

            // A negative discount means there is no offer, so the card shows the monthly rate and
            // the full price. For example, price 300 with chargeType 12 gives floor(300/12) = 25,
            // shown as "25元/月", and the plus text shows "￥300".
            if (fees.get(i).getDiscount() < 0) {
                tvAbsPrice.setText((int)Math.floor((fees.get(i).getPrice()/fees.get(i).getChargeType())) + "元/月");
                tvPlus.setText("￥" + (int)fees.get(i).getPrice());
                rlInfo.setBackgroundResource(R.drawable.zigzag_px);
                ivTimeLimit.setVisibility(View.INVISIBLE);
                tvPrice.setVisibility(View.GONE);

            } else {
                // With a discount, the full price is shown struck through and the discount is
                // shown as the payable amount. For example, price 300 and discount 199 show "300"
                // crossed out and "￥199", and the time-limit badge and tvPrice are visible.
                tvAbsPrice.setText((int)fees.get(i).getPrice() + "");
                tvAbsPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvPlus.setText("￥" + (int)fees.get(i).getDiscount());
                rlInfo.setBackgroundResource(R.drawable.zigzag_px_limit_time);
                ivTimeLimit.setVisibility(View.VISIBLE);
                tvPrice.setVisibility(View.VISIBLE);

            }

            // The text reads like "12个月会员". The span runs from 0 to the length of the month
            // number's string, so only the digits are coloured; for 12 that covers characters 0
            // and 1.
            SpannableString ss = new SpannableString(fees.get(i).getChargeType() + "个月会员");
            ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.main_blue)), 0, String.valueOf(fees.get(i).getChargeType()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDescription.setText(ss);

            // Creates a pay order for the tapped fee's id with trade type APP. A null order result
            // is ignored.
            btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> data = new HashMap<>();
                    data.put("member_type", String.valueOf(fees.get((Integer) v.getTag()).getId()));
                    data.put("trade_type", "APP");
                    RetrofitClient.getInstance().create2(UserApi.class)
                            .payPersonalAuth(accountHelper.getAuthHeader(), data, accountHelper.getAccount())
                            .compose(new LifecycleTransformers().<WXPayOrder>bindUntilDestroy(MemberOpenActivity.this))
                            .subscribe(new ErrorHandlingObserver<WXPayOrder>() {
                                @Override
                                public void onSuccess(WXPayOrder wxPayOrder) {
                                    if (wxPayOrder != null) {

                                        // The source marker and order code are saved before WeChat
                                        // pay starts, because onEventMainThread reads this code
                                        // back when the payment callback event arrives.
                                        AppPrefs prefs = new AppPrefs(mContext);
                                        prefs.saveLastWxPayFrom("WX_PAY_CALLBACK");
                                        prefs.saveLastWxPayOrder(wxPayOrder.getOrderCode());

                                        AppUtils2.startWechatPay(MemberOpenActivity.this,
                                                toolbar, wxPayOrder);
                                    }
                                }

                                @Override
                                public void handleError(StatusResult t) {
                                    showRestError(t);
                                }
                            });
                }
            });

            // Both branches set the same rounded background. Returning false leaves the touch
            // unconsumed, so the click listener above still receives the tap.
            btnPay.setOnTouchListener(new View.OnTouchListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() != MotionEvent.ACTION_DOWN
                            && event.getAction() != MotionEvent.ACTION_MOVE) {
                        v.setBackground(AppUtils.getDrawableCompat(mContext, R.drawable.tv_background_corner));
                    } else {
                        v.setBackground(AppUtils.getDrawableCompat(mContext, R.drawable.tv_background_corner));
                    }
                    return false;
                }
            });

            // Cards are appended after any existing children of llInfo, so the shortest duration
            // appears first.
            llInfo.addView(member);
        }
    }

    /**
     * Bubble sort, ascending by chargeType, that moves field values through a buffer instead of
     * swapping list entries. Each MemberFee object stays at its index while its contents move.
     * Example: [12, 3, 6] becomes [3, 12, 6] and then [3, 6, 12] in the first pass, and the second
     * pass makes no change. Empty or one-element lists skip the loop, and equal chargeTypes keep
     * their order.
     */
    private void sortFeesByCharge(List<MemberFee> fees){
        MemberFee mfBuffer = new MemberFee();
        for(int i = 0; i < fees.size() - 1;i++){
            for(int j = 0; j < fees.size() - 1 - i; j++){
                if(fees.get(j).getChargeType() > fees.get(j + 1).getChargeType()){
                    copyFee(mfBuffer, fees.get(j));
                    copyFee(fees.get(j), fees.get(j + 1));
                    copyFee(fees.get(j + 1), mfBuffer);
                }
            }
        }
    }

    /**
     * Copies from the second argument into the first. Only these five fields move, so any other
     * MemberFee state stays with the object and not with the sorted position.
     */
    private void copyFee(MemberFee fee, MemberFee targetFee){
        fee.setChargeType(targetFee.getChargeType());
        fee.setDiscount(targetFee.getDiscount());
        fee.setMemberType(targetFee.getMemberType());
        fee.setId(targetFee.getId());
        fee.setPrice(targetFee.getPrice());
    }

    /**
     * Queries the order under the "personal_auth" type. Status 2 counts as paid, and statuses 1, 3
     * and 4 are passed on as MemberInfo objects that carry the status as their code.
     */
    private void checkPaymentStatus(String no) {
        RetrofitClient.getInstance().create2(BiddingApi.class)
                .getOrderStatus(accountHelper.getAuthHeader(), no, "personal_auth", accountHelper.getAccount())
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<OrderResult, Observable<MemberInfo>>() {
                    @Override
                    public Observable<MemberInfo> apply(OrderResult orderResult) throws Exception {
                        // status 2: paid, mark the user as personally authenticated and reload the member info
                        if (orderResult.getOrderStatus() == 2) {
                            // The cached user is marked as personally authenticated before the
                            // follow-up request is made, so the local state already reflects the
                            // payment even if that request fails.
                            AuthPrefs pref = new AuthPrefs(mContext);
                            UserInfo2 user = pref.getAuthUser();
                            user.setPersonalAuth(true);
                            pref.setAuthUser(user);
                            pref.setNiceName(user.getNick());

                            return RetrofitClient.getInstance().create2(UserApi.class)
                                    .getEnterpriseMemberInfo(pref.getAuthHeader(), pref.getAccount());
                        } else if (orderResult.getOrderStatus() == 1 || orderResult.getOrderStatus() == 3 || orderResult.getOrderStatus() == 4) {
                            // Wrapping the status in a MemberInfo lets onSuccess tell an unpaid,
                            // failed or closed order apart from a real member info response by its
                            // code.
                            return Observable.just(new MemberInfo(orderResult.getOrderStatus()));
                        }
                        return null;
                    }
                })
                .filter(new Predicate<MemberInfo>() {
                    @Override
                    public boolean test(MemberInfo memberInfo) throws Exception {
                        return memberInfo != null;
                    }
                })
                .compose(new LifecycleTransformers().<MemberInfo>bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<MemberInfo>() {
                    @Override
                    public void onSuccess(MemberInfo memberInfo) {
                        // A positive code comes from the order check: 1 shows unpaid, 3 shows
                        // failed, 4 shows closed, and any other positive code shows nothing. A
                        // null or non-positive code takes the paid path.
                        if(memberInfo.getCode() != null && memberInfo.getCode() > 0){
                            if(1 == memberInfo.getCode()){
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "未付款", R.drawable.toast_social_dont_care, 3000);
                            }else if(3 == memberInfo.getCode()){
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "付款失败", R.drawable.toast_social_dont_care, 3000);
                            }else if(4 == memberInfo.getCode()){
                                ToastUtils.showCompoundIconToast(getApplicationContext(), "已关闭", R.drawable.toast_social_dont_care, 3000);
                            }
                        }else {
                            ToastUtils.showCompoundIconToast(getApplicationContext(), "付款成功", R.drawable.toast_pay_success, 3000);
                            // The activity closes only when personal auth is confirmed. The start
                            // and end times, each formatted as yyyy.MM.dd and joined by a hyphen,
                            // are posted as a TextHolderN for listeners. Otherwise the screen
                            // stays open after the success toast.
                            if(memberInfo.getResults().getPerSonAuthData().isPersonalAuth()) {
                                SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyy.MM.dd");
                                String expiredtime = bartDateFormat.format(memberInfo.getResults().getPerSonAuthData().getAuthStartTime()) + "-" + bartDateFormat.format(memberInfo.getResults().getPerSonAuthData().getAuthEndTime());
                                EventBus.getDefault().post(new TextHolderN(expiredtime));
                                finish();
                            }
                        }
                    }

                    @Override
                    public void handleError(StatusResult t) {

                    }
                });
    }
}
