/*
 * Fills the nine view fields of an ActiveTransactionAdapter row holder from the inflated row, and
 * empties them on unbind. bind finds each id under source and fails with the quoted field name if
 * it is absent. The seven text fields are cast to their declared type, while viewTop and
 * viewBottom take the found View as is. unbind nulls the same nine fields.
 */
package com.melmeria.nmp.active.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class ActiveTransactionAdapter$ViewHolder$$ViewBinder<T extends ActiveTransactionAdapter.ViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_n_um, "field 'tvNUm'");
        target.tvNUm = finder.castView(view, R.id.tv_n_um, "field 'tvNUm'");
        view = finder.findRequiredView(source, R.id.tv_from, "field 'tvFrom'");
        target.tvFrom = finder.castView(view, R.id.tv_from, "field 'tvFrom'");
        view = finder.findRequiredView(source, R.id.tv_sum, "field 'tvSum'");
        target.tvSum = finder.castView(view, R.id.tv_sum, "field 'tvSum'");
        view = finder.findRequiredView(source, R.id.tv_year, "field 'tvYear'");
        target.tvYear = finder.castView(view, R.id.tv_year, "field 'tvYear'");
        view = finder.findRequiredView(source, R.id.tv_clock, "field 'tvClock'");
        target.tvClock = finder.castView(view, R.id.tv_clock, "field 'tvClock'");
        view = finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
        target.tvState = finder.castView(view, R.id.tv_state, "field 'tvState'");
        view = finder.findRequiredView(source, R.id.tv_tool, "field 'tvTool'");
        target.tvTool = finder.castView(view, R.id.tv_tool, "field 'tvTool'");
        // No castView here because viewTop and viewBottom are plain View fields, so any view type
        // with these ids is accepted.
        view = finder.findRequiredView(source, R.id.view_top, "field 'viewTop'");
        target.viewTop = view;
        view = finder.findRequiredView(source, R.id.view_bottom, "field 'viewBottom'");
        target.viewBottom = view;
    }

    @Override
    public void unbind(T target) {
        target.tvNUm = null;
        target.tvFrom = null;
        target.tvSum = null;
        target.tvYear = null;
        target.tvClock = null;
        target.tvState = null;
        target.tvTool = null;
        target.viewTop = null;
        target.viewBottom = null;
    }
}
