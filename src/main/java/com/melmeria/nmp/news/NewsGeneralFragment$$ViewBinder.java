/*
 * Finds the fragment's paging list and no-result text by id in the given view and stores them in
 * its fields. unbind nulls both. NewsGeneralFragment.onCreateView calls bind before either field
 * is used.
 */
package com.melmeria.nmp.news;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.galvovik.listview.PagingListView;

public class NewsGeneralFragment$$ViewBinder<T extends NewsGeneralFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lv, "field 'lv'");
        target.lv = finder.castView(view, R.id.lv, "field 'lv'");
        view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
        target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
    }
    @Override public void unbind(T target) {
        target.lv = null;
        target.tvNoResult = null;
    }
}
