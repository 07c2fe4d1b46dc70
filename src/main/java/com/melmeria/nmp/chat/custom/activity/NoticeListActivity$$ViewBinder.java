/*
 * Generated ButterKnife binder: bind looks up the list and the empty-state text view in the source
 * by id, casts each one and assigns it to the activity's field, failing with the quoted field name
 * if an id is missing; unbind clears both references.
 */
package com.melmeria.nmp.chat.custom.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = (PagingListView) finder.castView(view, R.id.lv, "field 'lv'");
        view = (View) finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
        target.tvNoResult = (TextView) finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    }

    @Override
    public void unbind(T target) {
        target.lv = null;
        target.tvNoResult = null;
    }
}
