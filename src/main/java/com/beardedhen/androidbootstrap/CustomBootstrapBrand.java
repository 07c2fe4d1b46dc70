/*
 * Colour resources are resolved once, in the constructor, against the given Context. The Context
 * passed to each getter is ignored, so the colours stay as they were at construction. Edges match
 * fills in every state, the text is white in all three states, and getColor reports the normal
 * fill.
 */
package com.beardedhen.androidbootstrap;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.beardedhen.androidbootstrap.api.attributes.BootstrapBrand;
import com.melmeria.nmp.R;

/**
 * The app's own button brand: the theme colour when enabled, a darker shade when pressed, grey when disabled.
 */
public class CustomBootstrapBrand implements BootstrapBrand {

    private final int fill;
    private final int active;
    private final int disabled;
    private final int text;

    public CustomBootstrapBrand(Context context) {
        fill = ContextCompat.getColor(context, R.color.colorPrimary);
        active = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        disabled = ContextCompat.getColor(context, R.color.brand_disabled);
        text = ContextCompat.getColor(context, android.R.color.white);
    }

    /**
     * Each getter returns a cached value; because edges equal fills, buttons show no separate
     * border colour.
     */
    @Override public int defaultFill(Context context) { return fill; }
    @Override public int defaultEdge(Context context) { return fill; }
    @Override public int defaultTextColor(Context context) { return text; }
    @Override public int activeFill(Context context) { return active; }
    @Override public int activeEdge(Context context) { return active; }
    @Override public int activeTextColor(Context context) { return text; }
    @Override public int disabledFill(Context context) { return disabled; }
    @Override public int disabledEdge(Context context) { return disabled; }
    @Override public int disabledTextColor(Context context) { return text; }
    @Override public int getColor() { return fill; }
}
