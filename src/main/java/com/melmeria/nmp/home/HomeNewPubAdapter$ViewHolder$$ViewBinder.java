/*
 * Connects the type icon and the three text views of a new-publication row to
 * HomeNewPubAdapter.ViewHolder. bind fills the fields from source and unbind clears them.
 */
package com.melmeria.nmp.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class HomeNewPubAdapter$ViewHolder$$ViewBinder<T extends HomeNewPubAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails naming the quoted field if an id is missing. castView gives each
     * field the ImageView or TextView it expects.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.img_new_pub_type, "field 'imgType'");
        target.imgType = finder.castView(view, R.id.img_new_pub_type, "field 'imgType'");
        view = finder.findRequiredView(source, R.id.tv_new_pub_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_new_pub_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_new_pub_subtitle, "field 'tvSubtitle'");
        target.tvSubtitle = finder.castView(view, R.id.tv_new_pub_subtitle, "field 'tvSubtitle'");
        view = finder.findRequiredView(source, R.id.tv_new_pub_time, "field 'tvPubTime'");
        target.tvPubTime = finder.castView(view, R.id.tv_new_pub_time, "field 'tvPubTime'");
    }

    /**
     * Sets all four fields to null so the holder stops referencing the row.
     */
    @Override public void unbind(T target) {
        target.imgType = null;
        target.tvTitle = null;
        target.tvSubtitle = null;
        target.tvPubTime = null;
    }
}
