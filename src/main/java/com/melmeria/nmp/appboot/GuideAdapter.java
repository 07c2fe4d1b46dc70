package com.melmeria.nmp.appboot;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Serves the prebuilt page views to the ViewPager. The same view objects are added on
 * instantiation and removed on destruction.
 */
public class GuideAdapter  extends PagerAdapter{
	private List<View> pages;
	private AppGuideActivity activity;

	public GuideAdapter(AppGuideActivity activity, List<View> pageList) {
		this.activity = activity;
		this.pages = pageList;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself as the
		// key.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.removeView(pages.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager pViewPager = ((ViewPager) container);
		pViewPager.addView(pages.get(position));
		// The listener is reassigned every time the page is instantiated; each tap asks the
		// activity to jump after its delay.
		pages.get(position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.jumpAfterDelay();
            }
        });
		return pages.get(position);
	}
}
