/*
 * Lets ButterKnife fill the six view fields of a VisitAdapter.ViewHolder from a row view and clear
 * them later. bind finds each view by its numeric id through the Finder and casts it to the
 * field's type; unbind nulls the same six fields so the holder stops referencing the views.
 */
package com.melmeria.nmp.mix.adapter;

import android.view.View;

import butterknife.ButterKnife;

public class VisitAdapter$ViewHolder$$ViewBinder<T extends VisitAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // A missing id makes findRequiredView fail with the quoted field description, so every id
        // here must exist in the layout being bound.
        view = finder.findRequiredView(source, 2131296403, "field \'avar\'");
        target.avar = finder.castView(view, 2131296403, "field \'avar\'");
        view = finder.findRequiredView(source, 2131298172, "field \'nick\'");
        target.nick = finder.castView(view, 2131298172, "field \'nick\'");
        view = finder.findRequiredView(source, 2131299539, "field \'vType\'");
        target.vType = finder.castView(view, 2131299539, "field \'vType\'");
        view = finder.findRequiredView(source, 2131296669, "field \'createTime\'");
        target.createTime = finder.castView(view, 2131296669, "field \'createTime\'");
        view = finder.findRequiredView(source, 2131297782, "field \'ivUnread\'");
        target.ivUnread = finder.castView(view, 2131297782, "field \'ivUnread\'");
        view = finder.findRequiredView(source, 2131298732, "field \'tvCall\'");
        target.tvCall = finder.castView(view, 2131298732, "field \'tvCall\'");
    }

    @Override 
    public void unbind(T target) {
        target.avar = null;
        target.nick = null;
        target.vType = null;
        target.createTime = null;
        target.ivUnread = null;
        target.tvCall = null;
    }
}
