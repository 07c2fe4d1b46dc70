package com.melmeria.nmp.web.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;

/**
 * Looks up the three recruit-screen views of a WebRecruitActivity by resource id and casts each
 * one to its field's type. findRequiredView throws when a view is absent from the layout. unbind
 * sets the same three fields back to null so the views can be released.
 */
public class WebRecruitActivity$$ViewBinder<T extends WebRecruitActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, 2131296503, "field 'btnRecruitLayout'");
		target.btnRecruitLayout = finder.castView(view, 2131296503, "field 'btnRecruitLayout'");
		view = finder.findRequiredView(source, 2131296523, "field 'btnRecruitMsg'");
		target.btnRecruitMsg = finder.castView(view, 2131296523, "field 'btnRecruitMsg'");
		view = finder.findRequiredView(source, 2131296522, "field 'btnRecruitComment'");
		target.btnRecruitComment = finder.castView(view, 2131296522, "field 'btnRecruitComment'");
	}

	@Override public void unbind(T target) {
		target.btnRecruitLayout = null;
		target.btnRecruitMsg = null;
		target.btnRecruitComment = null;
	}
}
