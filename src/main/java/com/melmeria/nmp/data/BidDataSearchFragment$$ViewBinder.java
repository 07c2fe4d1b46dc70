/*
 * Binds the fragment's three layout views to its fields by id, and releases them again. bind looks
 * up each view with findRequiredView, which fails with the quoted field description when the id is
 * missing, and then casts the view to the field's type. unbind sets the same three fields back to
 * null, so the fragment holds no views once it is unbound.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class BidDataSearchFragment$$ViewBinder<T extends BidDataSearchFragment>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View)finder.findRequiredView(source, R.id.search_list, "field 'lv'");
        target.lv = (ListView)finder.castView(view, R.id.search_list, "field 'lv'");
        view = (View)finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch'");
        target.tvSearch = (TextView)finder.castView(view, R.id.tv_search, "field 'tvSearch'");
        view = (View)finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
        target.searchEdit = (EditText)finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    }

    @Override
    public void unbind(T target)
    {
        target.lv = null;
        target.tvSearch = null;
        target.searchEdit = null;
    }
}
