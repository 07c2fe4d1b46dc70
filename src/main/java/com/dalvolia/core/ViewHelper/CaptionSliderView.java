/*
 * Builds one slide for the image slider. Each getView call inflates a new banner layout and fills
 * the caption with the description held by the base slider. It then shows or hides the caption and
 * its background by the flag fixed at construction, and hands the view and its image view to the
 * base class for binding and display.
 */
package com.dalvolia.core.ViewHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.melmeria.nmp.R;

/**
 * Slider view showing an image with an optional caption.
 */
public class CaptionSliderView extends BaseSliderView {

    /**
     * Context used for inflating the slide layout
     */
    private Context context;

    /**
     * Flag for showing the caption
     */
    private boolean showCaption = false;

    public CaptionSliderView(Context context, boolean isShowCaption) {
        super(context);
        this.context = context;
        showCaption = isShowCaption;
    }

    /**
     * Leaves showCaption at its default of false, so slides made with this constructor never show
     * a caption.
     */
    public CaptionSliderView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View getView() {
        View v = LayoutInflater.from(context).inflate(R.layout.banner_slider, null);
        ImageView bannerImageView = (ImageView) v.findViewById(R.id.iv_banner);
        TextView caption = (TextView) v.findViewById(R.id.tv_item_caption);
        LinearLayout captionBg = (LinearLayout) v.findViewById(R.id.ll_item_caption_bg);
        caption.setText(getDescription());

        // The caption text and its background box always share one visibility state; the text is
        // set in either case.
        if (!showCaption) {
            caption.setVisibility(View.GONE);
            captionBg.setVisibility(View.GONE);
        } else {
            caption.setVisibility(View.VISIBLE);
            captionBg.setVisibility(View.VISIBLE);
        }

        // The base class takes the inflated view and its ImageView from here to bind events and
        // show the image.
        bindEventAndShow(v, bannerImageView);

        return v;
    }
}
