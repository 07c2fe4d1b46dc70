/*
 * Builds one GalleryTouchImageView per page from the base adapter's URL list, starting that page's
 * image load and attaching the shared click listener to its inner image view. When a page becomes
 * primary, that inner view is also handed to the pager, so the pager holds the image view now
 * shown.
 */
package com.dalvolia.gallery;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class GalleryPagerAdapter extends ru.truba.touchgallery.GalleryWidget.BasePagerAdapter {
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    public GalleryPagerAdapter(Context c, List<String> urls,
                               View.OnClickListener clickListener) {
        super(c, urls);
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // The position is boxed into the page's index, which the view later posts with its bitmap
        // so the activity can file the image under this page.
        GalleryTouchImageView img = new GalleryTouchImageView(mContext, Integer.valueOf(position));
        img.setUrl(mResources.get(position));
        img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        img.getImageView().setOnClickListener(clickListener);
        container.addView(img, 0);
        return img;
    }

    /**
     * Each time the primary page changes, that page's inner image view is stored in the pager's
     * field mCurrentView.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager) container).mCurrentView = ((GalleryTouchImageView) object).getImageView();
    }
}
