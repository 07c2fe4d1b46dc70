/*
 * Binds the recruit button row and its message and comment buttons of WebRecruitActivity: bind
 * looks each id up in the source as a required view, whose description string names the field, and
 * casts it into that field; unbind clears all three.
 */
package com.melmeria.nmp.web;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapButton;
import com.melmeria.nmp.R;

public class WebRecruitActivity$$ViewBinder<T extends WebRecruitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_ll_recruit, "field 'btnRecruitLayout'");
    target.btnRecruitLayout = finder.castView(view, R.id.btn_ll_recruit, "field 'btnRecruitLayout'");
    view = finder.findRequiredView(source, R.id.btn_recruit_msg, "field 'btnRecruitMsg'");
    target.btnRecruitMsg = finder.castView(view, R.id.btn_recruit_msg, "field 'btnRecruitMsg'");
    view = finder.findRequiredView(source, R.id.btn_recruit_comment, "field 'btnRecruitComment'");
    target.btnRecruitComment = finder.castView(view, R.id.btn_recruit_comment, "field 'btnRecruitComment'");
  }

  /**
   * Clears exactly the fields bind filled, releasing the target's references to its views.
   */
  @Override public void unbind(T target) {
    target.btnRecruitLayout = null;
    target.btnRecruitMsg = null;
    target.btnRecruitComment = null;
  }
}
