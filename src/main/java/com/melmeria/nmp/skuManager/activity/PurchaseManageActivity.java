/*
 * Shows a two-page pager, with purchase orders first and shop items second, and keeps two tab
 * labels in step with it. start saves the caller's source value in the static filterId and also
 * passes it as an extra. initWidget builds both fragments with filterId and opens the second page
 * only when that extra is 1. Tab clicks and page swipes both run resetTabs and then selectTab, so
 * only the current tab looks selected. The toolbar home button, the back image and the back key
 * all let the order fragment go back first, and finish the activity only when it cannot.
 */
package com.melmeria.nmp.skuManager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.news.model.CustomNewsPager;
import com.melmeria.nmp.skuManager.fragment.PurchaseOrderFragment;
import com.melmeria.nmp.skuManager.fragment.PurchaseShopFragment;
import com.melmeria.nmp.R;
import com.dalvolia.core.ToolBarActivity;

import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 采购商订单列表
 * 采购商店铺列表
 */
public class PurchaseManageActivity extends ToolBarActivity {

    @Bind(com.melmeria.nmp.R.id.tv_purchase_order) TextView tabOrder;

    @Bind(com.melmeria.nmp.R.id.tv_merchandise) TextView tabShop;

    @Bind(com.melmeria.nmp.R.id.vp_items)
    CustomNewsPager mPager;

    @Bind(com.melmeria.nmp.R.id.iv_back)
    ImageView ivBack;

    /**
     * Read from the order tab before any background change and reapplied to both tabs after each
     * swap, because setting a background resource can replace a view's padding with the
     * drawable's.
     */
    private int paddingLeft, paddingRight, paddingTop, paddingBottom;

    /**
     * Kept so the back handlers can ask whether it can go back; it is first assigned in
     * initWidget.
     */
    PurchaseOrderFragment orderFragment;

    /**
     * Static, so it outlives the activity: each new instance builds its fragments with the value
     * last passed to start, or with 0 if start was never called.
     */
    private static Integer filterId = 0;

    @Override
    protected int getLayoutResource() {
        return 2131427443;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initWidget();
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if(orderFragment.canGoBack()){
                orderFragment.goBack();
            }else {
                finish();
            }
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the order fragment can go back; otherwise the
        // default key handling applies.
        if (orderFragment.canGoBack() && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            orderFragment.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initEvents() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(orderFragment.canGoBack()){
                    orderFragment.goBack();
                }else {
                    finish();
                }
            }
        });

        tabOrder.setOnClickListener(tabClickListener);
        tabShop.setOnClickListener(tabClickListener);
    }

    private void initWidget() {
        paddingLeft = tabOrder.getPaddingLeft();
        paddingRight = tabOrder.getPaddingRight();
        paddingTop = tabOrder.getPaddingTop();
        paddingBottom = tabOrder.getPaddingBottom();

        List<Fragment> fragments = new ArrayList<>();
        orderFragment = PurchaseOrderFragment.newInstance(filterId);
        PurchaseShopFragment shopFragment = PurchaseShopFragment.newInstance(filterId);

        fragments.add(orderFragment);
        fragments.add(shopFragment);

        mPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragments));

        mPager.addOnPageChangeListener(pageChangeListener);

        // A missing extra reads as 0, so only an explicit 1 opens the shop page; any other value
        // opens the order page.
        if(getIntent() != null && getIntent().getIntExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM", 0) == 1){
            mPager.setCurrentItem(1, false);
        } else {
            mPager.setCurrentItem(0, false);
        }
    }

    /**
     * Serves a fixed list of fragments, so position 0 is the order fragment and position 1 is the
     * shop fragment.
     */
    private class PagerFragmentAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public PagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTabs();
            // A view whose id matches tab_order opens page 0; any other clicked view opens page 1.
            if (v.getId() == com.melmeria.nmp.R.id.tab_order) {
                mPager.setCurrentItem(0, false);
                selectTab(0);
            } else {
                mPager.setCurrentItem(1, false);
                selectTab(1);
            }
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe repaints the tabs the same way a tab click does.
            resetTabs();
            mPager.setCurrentItem(position, false);
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public static void start(Context context, Integer source){
        filterId = source;
        Intent intent = new Intent(context, PurchaseManageActivity.class);
        intent.putExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM", source);
        context.startActivity(intent);
    }

    /**
     * Puts both tabs in the unselected look with white text before selectTab highlights one of
     * them.
     */
    private void resetTabs() {
        tabShop.setBackgroundResource(2131230899);
        tabShop.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(),R.color.white));
        tabOrder.setBackgroundResource(2131230894);
        tabOrder.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(),R.color.white));

        tabShop.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        tabOrder.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    private void selectTab(int position) {
        // Only positions 0 and 1 highlight a tab; any other position leaves both tabs unselected
        // but still restores the padding.
        if(position == 1) {
            tabShop.setBackgroundResource(2131230965);
            tabShop.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), 2131099677));
        } else if ( position == 0 ){
            tabOrder.setBackgroundResource(2131230955);
            tabOrder.setTextColor(AppUtils.getColorCompat(AppContextHolder.getAppContext(), 2131099677));
        }

        tabShop.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        tabOrder.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }
}
