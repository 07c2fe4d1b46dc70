package com.melmeria.nmp.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.news.model.CustomNewsPager;

/**
 * Assigns each bound field of MainActivity from the view with the matching id. findRequiredView
 * fails at bind time if a view is missing, and castView casts it to the field's type. The field
 * names in the messages must match the declarations in MainActivity.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_main, "field 'layoutMain'");
    target.layoutMain = finder.castView(view, R.id.layout_main, "field 'layoutMain'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tab_home, "field 'tabHome'");
    target.tabHome = finder.castView(view, R.id.tab_home, "field 'tabHome'");
    view = finder.findRequiredView(source, R.id.tab_meet, "field 'tabMeet'");
    target.tabMeet = finder.castView(view, R.id.tab_meet, "field 'tabMeet'");
    view = finder.findRequiredView(source, R.id.tab_chat, "field 'tabMessage'");
    target.tabMessage = finder.castView(view, R.id.tab_chat, "field 'tabMessage'");
    view = finder.findRequiredView(source, R.id.tab_moments, "field 'tabMoments'");
    target.tabMoments = finder.castView(view, R.id.tab_moments, "field 'tabMoments'");
    view = finder.findRequiredView(source, R.id.tab_me, "field 'tabMe'");
    target.tabMe = finder.castView(view, R.id.tab_me, "field 'tabMe'");
    view = finder.findRequiredView(source, R.id.iv_home, "field 'ivHome'");
    target.ivHome = finder.castView(view, R.id.iv_home, "field 'ivHome'");
    view = finder.findRequiredView(source, R.id.iv_meet, "field 'ivMeet'");
    target.ivMeet = finder.castView(view, R.id.iv_meet, "field 'ivMeet'");
    view = finder.findRequiredView(source, R.id.iv_chat, "field 'ivChat'");
    target.ivChat = finder.castView(view, R.id.iv_chat, "field 'ivChat'");
    view = finder.findRequiredView(source, R.id.iv_moments, "field 'ivMoments'");
    target.ivMoments = finder.castView(view, R.id.iv_moments, "field 'ivMoments'");
    view = finder.findRequiredView(source, R.id.iv_me, "field 'ivMe'");
    target.ivMe = finder.castView(view, R.id.iv_me, "field 'ivMe'");
    view = finder.findRequiredView(source, R.id.tv_home, "field 'tvHome'");
    target.tvHome = finder.castView(view, R.id.tv_home, "field 'tvHome'");
    view = finder.findRequiredView(source, R.id.tv_meet, "field 'tvMeet'");
    target.tvMeet = finder.castView(view, R.id.tv_meet, "field 'tvMeet'");
    view = finder.findRequiredView(source, R.id.tv_chat, "field 'tvChat'");
    target.tvChat = finder.castView(view, R.id.tv_chat, "field 'tvChat'");
    view = finder.findRequiredView(source, R.id.tv_moments, "field 'tvMoments'");
    target.tvMoments = finder.castView(view, R.id.tv_moments, "field 'tvMoments'");
    view = finder.findRequiredView(source, R.id.tv_me, "field 'tvMe'");
    target.tvMe = finder.castView(view, R.id.tv_me, "field 'tvMe'");
  }

  /**
   * Clears every field bound above, so the activity stops referencing its views after unbind. Any
   * field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.layoutMain = null;
    target.mViewPager = null;
    target.tabHome = null;
    target.tabMessage = null;
    target.tabMeet = null;
    target.tabMoments = null;
    target.tabMe = null;
    target.ivHome = null;
    target.ivMeet = null;
    target.ivChat = null;
    target.ivMoments = null;
    target.ivMe = null;
    target.tvHome = null;
    target.tvMeet = null;
    target.tvChat = null;
    target.tvMoments = null;
    target.tvMe = null;
  }
}
