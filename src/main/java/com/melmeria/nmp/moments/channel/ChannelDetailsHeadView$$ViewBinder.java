/*
 * Connects ChannelDetailsHeadView's annotated fields to views in an inflated layout. bind looks up
 * each view by its R.id, casts it to the field's type and assigns it, and unbind clears the same
 * fields. ButterKnife finds this class by the target class name plus the $$ViewBinder suffix when
 * ButterKnife.bind(target, view) is called. The head view makes that call right after inflating
 * its layout, so bind runs before any of those fields are read.
 */
package com.melmeria.nmp.moments.channel;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.nim.uikit.R;

public class ChannelDetailsHeadView$$ViewBinder<T extends ChannelDetailsHeadView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_ground, "field 'img_ground'");
        target.img_ground = finder.castView(view, R.id.img_ground, "field 'img_ground'");
        view = finder.findRequiredView(source, R.id.ll_banner_background, "field 'll_banner_background'");
        target.ll_banner_background = finder.castView(view, R.id.ll_banner_background, "field 'll_banner_background'");
        view = finder.findRequiredView(source, R.id.img_channel_logo, "field 'img_channel_logo'");
        target.img_channel_logo = finder.castView(view, R.id.img_channel_logo, "field 'img_channel_logo'");
        view = finder.findRequiredView(source, R.id.btn_Sub_true, "field 'btn_Sub_true'");
        target.btn_Sub_true = finder.castView(view, R.id.btn_Sub_true, "field 'btn_Sub_true'");
        view = finder.findRequiredView(source, R.id.btn_Sub_false, "field 'btn_Sub_false'");
        target.btn_Sub_false = finder.castView(view, R.id.btn_Sub_false, "field 'btn_Sub_false'");
        view = finder.findRequiredView(source, R.id.txt_summary, "field 'txt_summary'");
        target.txt_summary = finder.castView(view, R.id.txt_summary, "field 'txt_summary'");
        view = finder.findRequiredView(source, R.id.txt_name, "field 'txt_name'");
        target.txt_name = finder.castView(view, R.id.txt_name, "field 'txt_name'");
        view = finder.findRequiredView(source, R.id.txt_notice, "field 'txt_notice'");
        target.txt_notice = finder.castView(view, R.id.txt_notice, "field 'txt_notice'");
        view = finder.findRequiredView(source, R.id.rel_head_sub, "field 'rel_head_sub'");
        target.rel_head_sub = finder.castView(view, R.id.rel_head_sub, "field 'rel_head_sub'");
        view = finder.findRequiredView(source, R.id.btn_notice_close, "field 'btn_notice_close'");
        target.btn_notice_close = finder.castView(view, R.id.btn_notice_close, "field 'btn_notice_close'");
        view = finder.findRequiredView(source, R.id.ll_notice, "field 'll_notice'");
        target.ll_notice = finder.castView(view, R.id.ll_notice, "field 'll_notice'");
        view = finder.findRequiredView(source, R.id.tv_hot, "field 'tv_hot'");
        target.tv_hot = finder.castView(view, R.id.tv_hot, "field 'tv_hot'");
        view = finder.findRequiredView(source, R.id.tv_reply, "field 'tv_reply'");
        target.tv_reply = finder.castView(view, R.id.tv_reply, "field 'tv_reply'");
        view = finder.findRequiredView(source, R.id.tv_moderator, "field 'tv_moderator'");
        target.tv_moderator = finder.castView(view, R.id.tv_moderator, "field 'tv_moderator'");
        // The divider is assigned as a plain View with no cast, matching the field's declared View
        // type, and its description uses the field name as declared, divier.
        view = finder.findRequiredView(source, R.id.divider, "field 'divier'");
        target.divier = view;
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so the target no longer holds references to these
        // views.
        target.img_ground = null;
        target.ll_banner_background = null;
        target.img_channel_logo = null;
        target.btn_Sub_true = null;
        target.btn_Sub_false = null;
        target.txt_summary = null;
        target.txt_name = null;
        target.txt_notice = null;
        target.rel_head_sub = null;
        target.btn_notice_close = null;
        target.ll_notice = null;
        target.tv_hot = null;
        target.tv_reply = null;
        target.tv_moderator = null;
        target.divier = null;
    }
}
