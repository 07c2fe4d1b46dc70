/*
 * Attaches RecommendActivity's annotated views. bind finds the back button, the no-result text and
 * the paging list by id, casts each into its field, and sends back-button clicks through a
 * debouncing listener to onViewClicked. unbind sets the three fields back to null, which the
 * activity's network callbacks test through lv before touching views.
 */
package com.melmeria.nmp.details.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class RecommendActivity$$ViewBinder<T extends RecommendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Required lookups fail with the quoted description if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.back_but, "field 'backBut' and method 'onViewClicked'");
        target.backBut = finder.castView(view, R.id.back_but, "field 'backBut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
        target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
    }

    @Override
    public void unbind(T target) {
        target.backBut = null;
        target.tvNoResult = null;
        target.lv = null;
    }
}
