/*
 * Connects SkuAgentProFragment's name label, checkbox and surrounding layout to their views by id,
 * each view required and cast to its field's type, and nulls the three fields on unbind.
 */
package com.melmeria.nmp.sku;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class SkuAgentProFragment$$ViewBinder<T extends SkuAgentProFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.chk_sku, "field 'ck'");
        target.ck = finder.castView(view, R.id.chk_sku, "field 'ck'");
        view = finder.findRequiredView(source, R.id.rel_ck, "field 'relCk'");
        target.relCk = finder.castView(view, R.id.rel_ck, "field 'relCk'");
    }

    /**
     * Clearing the fields drops the fragment's references to the destroyed views.
     */
    @Override
    public void unbind(T target) {
        target.tvName = null;
        target.ck = null;
        target.relCk = null;
    }
}
