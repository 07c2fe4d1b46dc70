/*
 * Connects the four views of a company card to HomeCompanyAdapter.ViewHolder. bind looks up each
 * id in source and assigns the cast view, and unbind sets those fields to null.
 */
package com.melmeria.nmp.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class HomeCompanyAdapter$ViewHolder$$ViewBinder<T extends HomeCompanyAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description if an id is absent. castView
     * converts the view to the field's ImageView or TextView type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.fine_company_pic, "field 'companyPic'");
        target.companyPic = finder.castView(view, R.id.fine_company_pic, "field 'companyPic'");
        view = finder.findRequiredView(source, R.id.fine_pic_logo, "field 'companyLogo'");
        target.companyLogo = finder.castView(view, R.id.fine_pic_logo, "field 'companyLogo'");
        view = finder.findRequiredView(source, R.id.fine_company_title, "field 'companyTitle'");
        target.companyTitle = finder.castView(view, R.id.fine_company_title, "field 'companyTitle'");
        view = finder.findRequiredView(source, R.id.follow_num, "field 'followNum'");
        target.followNum = finder.castView(view, R.id.follow_num, "field 'followNum'");
    }

    /**
     * Drops the holder's references to the card views.
     */
    @Override public void unbind(T target) {
        target.companyPic = null;
        target.companyLogo = null;
        target.companyTitle = null;
        target.followNum = null;
    }
}
