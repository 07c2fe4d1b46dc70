/*
 * Binds the four header and button fields of SkuOfUserActivity to views found by id in the given
 * source, and clears them on unbind. Each lookup is required, so a layout missing any of these ids
 * fails at bind time, and the quoted field name appears in that failure's message.
 */
package com.melmeria.nmp.sku;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class SkuOfUserActivity$$ViewBinder<T extends SkuOfUserActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_nick, "field 'tvNick'");
        target.tvNick = finder.castView(view, R.id.tv_nick, "field 'tvNick'");
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar'");
        target.ivAvatar = finder.castView(view, R.id.iv_avatar, "field 'ivAvatar'");
        view = finder.findRequiredView(source, R.id.btn_send, "field 'btnSend'");
        target.btnSend = finder.castView(view, R.id.btn_send, "field 'btnSend'");
        view = finder.findRequiredView(source, R.id.ll_no_result, "field 'llNoResult'");
        target.llNoResult = finder.castView(view, R.id.ll_no_result, "field 'llNoResult'");
    }

    /**
     * After this the activity's bound fields are null and must not be touched until bind runs
     * again.
     */
    @Override public void unbind(T target) {
        target.tvNick = null;
        target.ivAvatar = null;
        target.btnSend = null;
        target.llNoResult = null;
    }
}
