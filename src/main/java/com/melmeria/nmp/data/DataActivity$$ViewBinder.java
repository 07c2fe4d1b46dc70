/*
 * Binds DataActivity's area button and search field by id, and makes the view with id search call
 * the activity's search method. findRequiredView fails with the quoted description when an id is
 * absent. The click goes through ButterKnife's DebouncingOnClickListener, which ignores rapid
 * repeated clicks. unbind sets the two fields to null.
 */
package com.melmeria.nmp.data;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class DataActivity$$ViewBinder<T extends DataActivity>
    implements ButterKnife.ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        View view = (View)finder.findRequiredView(source, R.id.btn_area, "field 'btnArea'");
        target.btnArea = (Button)finder.castView(view, R.id.btn_area, "field 'btnArea'");
        view = (View)finder.findRequiredView(source, R.id.search_text, "field 'search'");
        target.search = (EditText)finder.castView(view, R.id.search_text, "field 'search'");
        view = (View)finder.findRequiredView(source, R.id.search, "method 'search'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View p0)
            {
                target.search();
            }
        }
);
    }

    @Override
    public void unbind(T target)
    {
        target.btnArea = null;
        target.search = null;
    }
}
