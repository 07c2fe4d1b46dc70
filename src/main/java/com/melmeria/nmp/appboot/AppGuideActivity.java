/*
 * Runs a four-page onboarding pager that pairs each image in imageIds with the image at the same
 * index in altImageIds. onCreate must bind the views before using them, and createPages must fill
 * the pages field before the footer reads its size. The page listener advances or rewinds the
 * footer indicator and hides it on the last page. A tap on any page, wired up by GuideAdapter,
 * calls jumpAfterDelay, which opens MainActivity after a short delay and finishes this screen.
 */
package com.melmeria.nmp.appboot;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.main.activity.MainActivity;
import com.melmeria.nmp.moments.discoveryBanner.ViewPageFoot;
import com.melmeria.nmp.prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

public class AppGuideActivity extends Activity {

    @Bind(R.id.app_guide_viewpage)
    ViewPager viewpager;
    @Bind(R.id.app_guide_pagefoot)
    ViewPageFoot mViewFoot;

    private Handler handler;
    private List<View> pages;
    private int currentPage=0;
    //界面数据
    private int[] imageIds = new int[]{
            R.drawable.splash_screen_1,
            R.drawable.splash_screen_2,
            R.drawable.splash_screen_3,
            R.drawable.splash_screen_4
    };
    /**
     * This array is indexed with the same i as imageIds, so it must have at least as many entries.
     */
    private int []altImageIds = {
            R.drawable.splash_screen_tv_1,
            R.drawable.splash_screen_tv_2,
            R.drawable.splash_screen_tv_3,
            R.drawable.splash_screen_tv_4
    };
    private List<View> createPages() {
        pages = new ArrayList<>();
        // From API 21 the two-argument getDrawable is used with a null theme; older devices use
        // the one-argument form.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            for (int i = 0; i < imageIds.length; i += 1) {
                pages.add(createPageView(getResources().getDrawable(imageIds[i], null), getResources().getDrawable(altImageIds[i], null)));
            }
        }else {
            for (int i = 0; i < imageIds.length; i += 1) {
                pages.add(createPageView(getResources().getDrawable(imageIds[i]), getResources().getDrawable(altImageIds[i])));
            }
        }
        return pages;
    }

    /**
     * viewPager页面变化监听
     */
    private void addPageListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onPageChanged(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app_guide);
        ButterKnife.bind(this);
        GuideAdapter adapter = new GuideAdapter(this, createPages());
        viewpager.setAdapter(adapter);
        addPageListener();
        // Relies on createPages, called two lines above, having already assigned the pages field.
        mViewFoot.setFootNum(pages.size());

    }

    @Override
    protected void onDestroy() {
        // Clears a pending jump so MainActivity is not started after this activity has been
        // destroyed.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    public void jumpAfterDelay(){
        // Chooses 2000 ms when isSplashExpired returns true and 1000 ms otherwise.
        int delay = new AppPrefs(this).isSplashExpired()?2000:1000;
        // Each tap cancels any earlier pending jump and restarts the delay, so only the last tap's
        // runnable fires.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MainActivity.start(AppGuideActivity.this);
                AppGuideActivity.this.finish();
            }
        }, delay);
    }
    private void onPageChanged(int position) {
        // The footer moves one step for each change, whatever the distance; a jump from page 0 to
        // page 2 calls moveNext once.
        if (currentPage > position){
            mViewFoot.movePrevious();
        }
        if (currentPage < position){
            mViewFoot.moveNext();
        }
        currentPage = position;
        // With four images the footer is hidden on position 3 and shown on positions 0 to 2.
        mViewFoot.setVisibility(position == imageIds.length-1?View.GONE:View.VISIBLE);
    }


    /**
     * Inflates a new page layout for each call and sets the two drawables on separate image views.
     */
    public View createPageView(Drawable drawable,Drawable altDrawable) {
        View view = View.inflate(this,R.layout.layout_guide_page,null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_pagepic);
        ImageView imageView_tv = (ImageView) view.findViewById(R.id.iv_pagepic_tv);
        imageView.setImageDrawable(drawable);
        imageView_tv.setImageDrawable(altDrawable);

        return view;
    }

}
