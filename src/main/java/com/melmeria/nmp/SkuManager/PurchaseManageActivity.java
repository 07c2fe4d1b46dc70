/*
 * Hosts two pages, PurchaseOrderFragment (a web view) and PurchaseShopFragment (its own tabs),
 * switched by swiping or by two text labels styled as a toggle. start records the requested tab
 * both in a static field and in an intent extra. setupViewPager builds both fragments from the
 * static value and picks the first page from the extra. Tab clicks and page changes both restyle
 * the labels by calling resetTabStyles and then applyTabStyle. The back key, the back icon and the
 * home menu item first step back through the order page's web history, and only leave the screen
 * when it has none.
 */
package com.melmeria.nmp.SkuManager;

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
import com.melmeria.nmp.R;
import com.melmeria.nmp.news.CustomNewsPager;
import com.dalvolia.util.DialogBuilder;
import com.dalvolia.core.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 源头采购管理页面
 */
public class PurchaseManageActivity extends ToolBarActivity {
    /**
     * Shared by every instance and read when the fragments are created, so it holds the value from
     * the most recent start call, or 0 if start was never used.
     */
    private static Integer tabParam = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_manage;
    }

    @Bind(R.id.tab_order)
    TextView tabOrder;
    @Bind(R.id.tab_shop)
    TextView tabShop;
    @Bind(R.id.view_pager)
    CustomNewsPager mPager;
    @Bind(R.id.iv_back)
    ImageView ivBack;

    PurchaseOrderFragment orderFragment;

    /**
     * The same value goes to the static field, which feeds both fragments, and to the extra, which
     * only decides the initial outer page.
     */
    public static void start(Context context, Integer type) {
        tabParam = type;
        Intent intent = new Intent(context, PurchaseManageActivity.class);
        intent.putExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields must be bound before setupViewPager reads the order label's padding.
        ButterKnife.bind(this);
        setupViewPager();
        bindListeners();
    }

    /**
     * Captured from the order label before any background change, because setting a background
     * drawable can replace a view's padding with the drawable's own. Both labels are reset to
     * these values after every restyle.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private void setupViewPager() {
        paddingLeft = tabOrder.getPaddingLeft();
        paddingRight = tabOrder.getPaddingRight();
        paddingTop = tabOrder.getPaddingTop();
        paddingBottom = tabOrder.getPaddingBottom();
        List<Fragment> fragments = new ArrayList<>();
        orderFragment = PurchaseOrderFragment.newInstance(tabParam);
        PurchaseShopFragment shopFragment = PurchaseShopFragment.newInstance(tabParam);
        fragments.add(orderFragment);
        fragments.add(shopFragment);
        mPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(), fragments));
        mPager.a(pageChangeListener);
        // An extra of 1 opens the shop page; a missing extra reads as 0, and it or any other value
        // opens the order page.
        if (getIntent() != null && getIntent().getIntExtra("com.melmeria.nmp.SkuManager.EXTRA_PARAM", 0) == 1) {
            mPager.setCurrentItem(1, false);
        } else {
            mPager.setCurrentItem(0, false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checked whichever page is showing, so Back steps through the order web history even
        // while the shop page is visible.
        if (orderFragment.canGoBack()
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {//表示按返回键时的操作
            orderFragment.goBack();//后退
            return true;    //已处理
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bindListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderFragment.canGoBack()) {//表示按返回键时的操作
                    orderFragment.goBack();//后退
                } else {
                    finish();
                }
            }
        });
        tabOrder.setOnClickListener(tabClickListener);
        tabShop.setOnClickListener(tabClickListener);
    }

    /**
     * Any clicked view other than the order label is treated as the shop label.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            resetTabStyles();
            int id = v.getId();
            if (id == R.id.tab_order) {
                mPager.setCurrentItem(0, false);
                applyTabStyle(0);
            } else {
                mPager.setCurrentItem(1, false);
                applyTabStyle(1);
            }
        }
    };
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes restyle the labels the same way tab clicks do, so the highlighted label
            // follows the visible page.
            resetTabStyles();
            mPager.setCurrentItem(position, false);
            applyTabStyle(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Puts both labels in the unselected look, a primary-bordered background with white text.
     */
    private void resetTabStyles() {
        tabShop.setBackgroundResource(R.drawable.border_primary_right);
        tabShop.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(), R.color.white));
        tabOrder.setBackgroundResource(R.drawable.border_primary_left);
        tabOrder.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(), R.color.white));

        tabShop.setPadding(paddingLeft, paddingTop,paddingRight,paddingBottom);
        tabOrder.setPadding(paddingLeft, paddingTop,paddingRight,paddingBottom);
    }

    /**
     * Only 0 or 1 highlight a label; any other position leaves both labels in the reset look.
     */
    private void applyTabStyle(int pos) {
        if (pos == 1) {
            tabShop.setBackgroundResource(R.drawable.border_default_right);
            tabShop.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(), R.color.actionbar_background));
        } else if (pos == 0) {
            tabOrder.setBackgroundResource(R.drawable.border_default_left);
            tabOrder.setTextColor(DialogBuilder.getColor(AppContextHolder.getContext(), R.color.actionbar_background));
        }
        tabShop.setPadding(paddingLeft, paddingTop,paddingRight,paddingBottom);
        tabOrder.setPadding(paddingLeft, paddingTop,paddingRight,paddingBottom);
    }

    /**
     * Serves a fixed list, so the page count is the list size, here 2.
     */
    private class FragmentListAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment a(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            //返回
            if (orderFragment.canGoBack()) {//表示按返回键 时的操作
                orderFragment.goBack();//后退
            } else {
                finish();
            }
            return true;
        }

        // Items other than home are also reported as handled, and none of them reach the
        // superclass.
        return true;
    }
}
