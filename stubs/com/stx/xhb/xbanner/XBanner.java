/*
 * STAND-IN for the XBanner widget (com.xhb:xbanner is not served). Not part of the app.
 * A ViewPager that shows one page per banner model, inflated from the given layout and filled by
 * the XBannerAdapter; item clicks go to the OnItemClickListener; with auto play it pages on by
 * itself every few seconds.
 */
package com.stx.xhb.xbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.stx.xhb.xbanner.transformers.Transformer;

import java.util.ArrayList;
import java.util.List;

public class XBanner extends FrameLayout {
    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    private static final long AUTO_PLAY_MS = 5000;

    private final ViewPager pager;
    private final List<Object> models = new ArrayList<>();
    private final List<View> views = new ArrayList<>();
    private XBannerAdapter bannerAdapter;
    private OnItemClickListener itemClickListener;
    private boolean autoPlay;
    private Transformer transformer = Transformer.Default;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && views.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
                postDelayed(this, AUTO_PLAY_MS);
            }
        }
    };

    public XBanner(Context context) {
        this(context, null);
    }

    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        autoPlay = autoPlayAble;
        removeCallbacks(autoPlayTask);
        if (autoPlay) postDelayed(autoPlayTask, AUTO_PLAY_MS);
    }

    public void setPageTransformer(Transformer transformer) {
        // The transformer is only stored and never handed to the pager, so pages slide with the
        // ViewPager default, whereas the library applies the chosen page effect.
        this.transformer = transformer;
    }

    /**
     * No indicator dots or tip text are drawn, which the library shows over the pages.
     */
    public void setBannerData(int layoutResId, List<?> data) {
        models.clear();
        views.clear();
        if (data != null) models.addAll(data);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < models.size(); i++) {
            final int position = i;
            View view = inflater.inflate(layoutResId, pager, false);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(XBanner.this, models.get(position), v, position);
                }
            });
            views.add(view);
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        fill();
    }

    public void loadImage(XBannerAdapter adapter) {
        bannerAdapter = adapter;
        fill();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    private void fill() {
        if (bannerAdapter == null) return;
        for (int i = 0; i < views.size(); i++) {
            bannerAdapter.loadBanner(this, models.get(i), views.get(i), i);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
