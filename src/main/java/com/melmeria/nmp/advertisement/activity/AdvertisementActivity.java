/*
 * Shows a startup ad screen for about three seconds and then opens MainActivity. initViews fetches
 * the ad details through Retrofit, bound to this activity's lifecycle, and loads the picture with
 * Glide. When the ad has a jump URL, tapping the image opens that web page. At the same time a
 * Timer counts down once a second and a Handler posts the delayed jump. The skip text, an ad tap
 * and the delayed runnable each start MainActivity and finish; the first two also cancel the
 * pending runnable so MainActivity is not launched twice.
 */
package com.melmeria.nmp.advertisement.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.startup.model.StartupAdResult;
import com.melmeria.nmp.startup.api.StartupApi;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.LifecycleTransformers;
import com.melmeria.nmp.net.RetrofitClient;
import com.trello.rxlifecycle2.components.RxActivity;
import com.dalvolia.core.WebActivity;
import com.dalvolia.core.bean.StatusResult;

import com.bumptech.glide.Glide;

import java.util.Timer;
import java.util.TimerTask;

public class AdvertisementActivity extends RxActivity {

    private Timer timer = new Timer();
    /**
     * Seconds before the automatic jump. It is read once for the Handler delay (3 × 1000 = 3000
     * ms) and afterwards only decremented by timerTask.
     */
    private int countdown = 3;
    private Handler handler;
    private Runnable jumpRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        context = this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Drops a still-pending jump so that a destroyed activity does not start MainActivity.
        // Cancelling the timer stops its task from posting further work to the UI thread.
        if (handler != null && jumpRunnable != null) {
            handler.removeCallbacks(jumpRunnable);
        }
        timer.cancel();
        super.onDestroy();
    }

    private Context context;

    ImageView adImage;
    TextView skipText;

    private void initViews() {
        adImage = (ImageView) findViewById(R.id.iv_ad);
        skipText = (TextView) findViewById(R.id.tv_skip);
        RetrofitClient.getInstance()
                .create(StartupApi.class)
                .getAdDetail()
                .compose(new LifecycleTransformers()
                        .bindUntilDestroy(this))
                .subscribe(new ErrorHandlingObserver<StartupAdResult>() {
                    @Override
                    public void onSuccess(final StartupAdResult result) {
                        Glide.with(AdvertisementActivity.this)
                                .load(result.getPicture())
                                .into(adImage);
                        // Without a jump URL no click listener is set, so tapping the image does
                        // nothing and only the countdown or skip leaves the screen.
                        if (result.getJump_url() != null) {
                            adImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // MainActivity is started before the web page so the web page
                                    // ends up on top, with MainActivity beneath it once this
                                    // activity finishes.
                                    startActivity(new Intent(AdvertisementActivity.this, MainActivity.class));
                                    WebActivity.setBridgeEnabled(true);
                                    WebActivity.activityStart(AdvertisementActivity.this,
                                            result.getJump_url()+"?mobilr="+AuthPrefs.create(context).getAccount());
                                    finish();
                                    if (jumpRunnable != null) {
                                        handler.removeCallbacks(jumpRunnable);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void handleError(StatusResult r) {

                    }
                });

        //开启倒计时
        timer.schedule(timerTask, 1000, 1000);
        //延迟3s进入MainActivity
        handler = new Handler();
        // The delay is computed before the first timer tick, which comes 1000 ms after scheduling,
        // so countdown is still 3 and the delay is 3000 ms.
        handler.postDelayed(jumpRunnable = new Runnable() {
            @Override
            public void run() {
                AdvertisementActivity.this.startActivity(new Intent(AdvertisementActivity.this, MainActivity.class));
                AdvertisementActivity.this.finish();
            }
        }, countdown * 1000);

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertisementActivity.this.startActivity(new Intent(AdvertisementActivity.this, MainActivity.class));
                AdvertisementActivity.this.finish();
                if (jumpRunnable != null) {
                    handler.removeCallbacks(jumpRunnable);
                }
            }
        });
    }

    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            // The Timer runs its task on its own thread. The work is posted to the UI thread
            // because it touches skipText, and this also keeps every change to countdown on that
            // one thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starting from 3, successive ticks leave countdown at 2, 1, 0 and then -1.
                    // The hide branch therefore first runs on the fifth tick, when countdown is
                    // already -1.
                    if (countdown < 0) {
                        timer.cancel();
                        skipText.setVisibility(View.GONE);
                    }
                    countdown--;
                }
            });
        }
    };

}
