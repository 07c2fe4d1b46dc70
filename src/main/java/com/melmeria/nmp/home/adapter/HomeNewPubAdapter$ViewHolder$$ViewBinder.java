/*
 * Binds the twenty-one fields of a HomeNewPubAdapter.ViewHolder to the views of one inflated row
 * and clears them again. ButterKnife.bind in the ViewHolder constructor runs bind once per new
 * row, and unbind reverses it. Every lookup is required, so the single row layout must contain the
 * views for all list types at once, including both the llTop group and the llNews group. This
 * holds even though getView shows only some of them for a given type.
 */
package com.melmeria.nmp.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.gcssloop.widget.RCRelativeLayout;

// Generated code from Butter Knife. Do not modify!
public class HomeNewPubAdapter$ViewHolder$$ViewBinder<T extends HomeNewPubAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields are looked up by view id in source in declaration order. Each result except view is
   * cast to the field's declared class, while view stays a plain View. A missing view or a class
   * mismatch throws from the finder with the quoted field name in the message. That stops bind, so
   * the later fields stay null on a new holder.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // @Bind(R.id.iv_rect)
    target.ivRect = finder.<ImageView>castView((View) finder.findRequiredView(source, 2131297764, "field 'ivRect'"), 2131297764, "field 'ivRect'");
    // @Bind(R.id.rcrl_rect)
    target.rcrlRect = finder.<RCRelativeLayout>castView((View) finder.findRequiredView(source, 2131298291, "field 'rcrlRect'"), 2131298291, "field 'rcrlRect'");
    // @Bind(R.id.iv_round)
    target.ivRound = finder.<BootstrapCircleThumbnail>castView((View) finder.findRequiredView(source, 2131297768, "field 'ivRound'"), 2131297768, "field 'ivRound'");
    // @Bind(R.id.iv_tender)
    target.ivTender = finder.<ImageView>castView((View) finder.findRequiredView(source, 2131297778, "field 'ivTender'"), 2131297778, "field 'ivTender'");
    // @Bind(R.id.rcrl_tender)
    target.rcrlTender = finder.<RCRelativeLayout>castView((View) finder.findRequiredView(source, 2131298292, "field 'rcrlTender'"), 2131298292, "field 'rcrlTender'");
    // @Bind(R.id.rcrl_tender_bg)
    target.rcrlTenderBg = finder.<RCRelativeLayout>castView((View) finder.findRequiredView(source, 2131298293, "field 'rcrlTenderBg'"), 2131298293, "field 'rcrlTenderBg'");
    // @Bind(R.id.tv_title)
    target.tvTitle = finder.<TextView>castView((View) finder.findRequiredView(source, 2131299060, "field 'tvTitle'"), 2131299060, "field 'tvTitle'");
    // @Bind(R.id.tv_time)
    target.tvTime = finder.<TextView>castView((View) finder.findRequiredView(source, 2131299054, "field 'tvTime'"), 2131299054, "field 'tvTime'");
    // @Bind(R.id.tv_desc)
    target.tvdesc = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298799, "field 'tvdesc'"), 2131298799, "field 'tvdesc'");
    // @Bind(R.id.view)
    target.view = (View) finder.findRequiredView(source, 2131299491, "field 'view'");
    // @Bind(R.id.iv_lever)
    target.ivLever = finder.<ImageView>castView((View) finder.findRequiredView(source, 2131297737, "field 'ivLever'"), 2131297737, "field 'ivLever'");
    // @Bind(R.id.iv_lever_two)
    target.ivleverTwo = finder.<ImageView>castView((View) finder.findRequiredView(source, 2131297738, "field 'ivleverTwo'"), 2131297738, "field 'ivleverTwo'");
    // @Bind(R.id.tv_lever)
    target.tvLever = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298867, "field 'tvLever'"), 2131298867, "field 'tvLever'");
    // @Bind(R.id.ll_news)
    target.llNews = finder.<LinearLayout>castView((View) finder.findRequiredView(source, 2131297951, "field 'llNews'"), 2131297951, "field 'llNews'");
    // @Bind(R.id.tv_news_title)
    target.tvNewsTitle = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298911, "field 'tvNewsTitle'"), 2131298911, "field 'tvNewsTitle'");
    // @Bind(R.id.tv_news_version)
    target.tvNewsVersion = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298912, "field 'tvNewsVersion'"), 2131298912, "field 'tvNewsVersion'");
    // @Bind(R.id.tv_news_msg)
    target.tvNewsMsg = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298909, "field 'tvNewsMsg'"), 2131298909, "field 'tvNewsMsg'");
    // @Bind(R.id.iv_nes_PIc)
    target.ivNesPIc = finder.<ImageView>castView((View) finder.findRequiredView(source, 2131297751, "field 'ivNesPIc'"), 2131297751, "field 'ivNesPIc'");
    // @Bind(R.id.ll_top)
    target.llTop = finder.<LinearLayout>castView((View) finder.findRequiredView(source, 2131298012, "field 'llTop'"), 2131298012, "field 'llTop'");
    // @Bind(R.id.tv_company)
    target.tvCompany = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298772, "field 'tvCompany'"), 2131298772, "field 'tvCompany'");
    // @Bind(R.id.tv_date)
    target.tvDate = finder.<TextView>castView((View) finder.findRequiredView(source, 2131298789, "field 'tvDate'"), 2131298789, "field 'tvDate'");
  }

  /**
   * Sets each of the twenty-one fields back to null, in the same order as bind, so the holder
   * keeps no reference to the row's views. Any field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.ivRect = null;
    target.rcrlRect = null;
    target.ivRound = null;
    target.ivTender = null;
    target.rcrlTender = null;
    target.rcrlTenderBg = null;
    target.tvTitle = null;
    target.tvTime = null;
    target.tvdesc = null;
    target.view = null;
    target.ivLever = null;
    target.ivleverTwo = null;
    target.tvLever = null;
    target.llNews = null;
    target.tvNewsTitle = null;
    target.tvNewsVersion = null;
    target.tvNewsMsg = null;
    target.ivNesPIc = null;
    target.llTop = null;
    target.tvCompany = null;
    target.tvDate = null;
  }
}
