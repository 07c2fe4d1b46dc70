/*
 * Wires RegionActivity's annotated views to the layout. bind finds the back button, the list and
 * the empty-state text by id, casts them into the matching fields, and makes back-button clicks
 * call onViewClicked through a debouncing listener. unbind nulls the three fields, which
 * RegionActivity's response callback checks through tvNo.
 */
package com.melmeria.nmp.details.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class RegionActivity$$ViewBinder<T extends RegionActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView stops binding with the quoted description when an id is absent from the
        // layout.
        view = finder.findRequiredView(source, R.id.back_but, "field 'backBut' and method 'onViewClicked'");
        target.backBut = finder.castView(view, R.id.back_but, "field 'backBut'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.list_view, "field 'listView'");
        target.listView = finder.castView(view, R.id.list_view, "field 'listView'");
        view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
        target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    }

    @Override
    public void unbind(T target) {
        target.backBut = null;
        target.listView = null;
        target.tvNo = null;
    }
}
