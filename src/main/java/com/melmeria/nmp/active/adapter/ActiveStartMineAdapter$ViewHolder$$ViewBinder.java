/*
 * Copies the nine row views of an ActiveStartMineAdapter layout into the matching ViewHolder
 * fields, and clears them again. ButterKnife.bind in the holder's constructor reaches bind. For
 * each field, bind finds the view by id under source and casts it to the field's declared type.
 * unbind sets the same fields back to null, so the holder stops referring to those views.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveStartMineAdapter$ViewHolder$$ViewBinder<T extends ActiveStartMineAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // source, so a layout that lacks any of these ids cannot be bound.
        view = finder.findRequiredView(source, R.id.iv_pic, "field 'ivPic'");
        target.ivPic = finder.castView(view, R.id.iv_pic, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tv_share, "field 'tvShare'");
        target.tvShare = finder.castView(view, R.id.tv_share, "field 'tvShare'");
        view = finder.findRequiredView(source, R.id.tv_manage, "field 'tvManage'");
        target.tvManage = finder.castView(view, R.id.tv_manage, "field 'tvManage'");
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
        view = finder.findRequiredView(source, R.id.tv_delect, "field 'tvDelect'");
        target.tvDelect = finder.castView(view, R.id.tv_delect, "field 'tvDelect'");
        view = finder.findRequiredView(source, R.id.tv_open, "field 'tvOpen'");
        target.tvOpen = finder.castView(view, R.id.tv_open, "field 'tvOpen'");
        view = finder.findRequiredView(source, R.id.tv_hid, "field 'tvHid'");
        target.tvHid = finder.castView(view, R.id.tv_hid, "field 'tvHid'");
    }

    @Override
    public void unbind(T target) {
        // Must clear the same nine fields that bind sets.
        target.ivPic = null;
        target.tvName = null;
        target.tvNum = null;
        target.tvShare = null;
        target.tvManage = null;
        target.llBottom = null;
        target.tvDelect = null;
        target.tvOpen = null;
        target.tvHid = null;
    }
}
