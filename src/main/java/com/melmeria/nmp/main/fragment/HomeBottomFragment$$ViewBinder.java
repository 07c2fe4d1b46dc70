/*
 * Fills a HomeBottomFragment's view and string fields from a root view and its resources, and
 * clears the view fields again on unbind. bind must run after the fragment's layout exists,
 * because each view is fetched through findRequiredView.
 */
package com.melmeria.nmp.main.fragment;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class HomeBottomFragment$$ViewBinder<T extends HomeBottomFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each view is looked up as required and then cast to the field's type. The description
        // string names the field in the error raised when the id is absent or the type does not
        // match.
        target.recyclerView =
                (RecyclerView) finder.castView(
                        (View) finder.
                                findRequiredView(source,
                        R.id.recyclerView, "field 'recyclerView'"),
                        R.id.recyclerView,
                        "field 'recyclerView'");
        target.rlRoot =
                (RelativeLayout) finder.castView(
                        (View) finder.findRequiredView(source,
                                R.id.rlRoot, "field 'rlRoot'"),
                        R.id.rlRoot,
                        "field 'rlRoot'");
        // The strings are read from the source's context resources, so they follow that context's
        // current configuration and are set again on each bind.
        Resources res = finder.getContext(source).getResources();
        target.strGoCompany = res.getString(R.string.goNewsPublish);
        target.strGoSku = res.getString(R.string.getSkuPublish);
        target.strGoProxy = res.getString(R.string.goProxyPublish);
        target.strGoTender = res.getString(R.string.goTenderPublish);
        target.strGoNews = res.getString(R.string.goNewsTab);
        target.strGoNewSku = res.getString(R.string.goNewSkuPublish);
    }


    @Override
    public void unbind(T target) {
        // Only the view fields are cleared; the string fields keep their values after unbind.
        target.recyclerView = null;
        target.rlRoot = null;

    }
}
