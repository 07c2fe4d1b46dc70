/*
 * Wires each view field of a HomeNewPubPageAdapter.ViewHolder to its view in an inflated row, and
 * clears those fields again. bind looks up every layout id through the ButterKnife Finder, which
 * requires the view to be present and casts it to the field's type before assigning it to the
 * target. unbind sets the same twenty-one fields back to null. ButterKnife.bind in the ViewHolder
 * constructor leads here, so a field added to the holder with @Bind needs a matching line in both
 * methods.
 */
package com.melmeria.nmp.home.adapter;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

public class HomeNewPubPageAdapter$ViewHolder$$ViewBinder<T extends HomeNewPubPageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, quoting the given field text, when an id is absent from source, so a
   * row layout missing any of these ids cannot be bound at all; castView then checks the found
   * view against the field's declared type.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.ivRect = finder.castView(finder.findRequiredView(source, R.id.iv_rect, "field 'ivRect'"), R.id.iv_rect, "field 'ivRect'");
    target.rcrlRect = finder.castView(finder.findRequiredView(source, R.id.rcrl_rect, "field 'rcrlRect'"), R.id.rcrl_rect, "field 'rcrlRect'");
    target.ivRound = finder.castView(finder.findRequiredView(source, R.id.iv_round, "field 'ivRound'"), R.id.iv_round, "field 'ivRound'");
    target.ivTender = finder.castView(finder.findRequiredView(source, R.id.iv_tender, "field 'ivTender'"), R.id.iv_tender, "field 'ivTender'");
    target.rcrlTender = finder.castView(finder.findRequiredView(source, R.id.rcrl_tender, "field 'rcrlTender'"), R.id.rcrl_tender, "field 'rcrlTender'");
    target.rcrlTenderBg = finder.castView(finder.findRequiredView(source, R.id.rcrl_tender_bg, "field 'rcrlTenderBg'"), R.id.rcrl_tender_bg, "field 'rcrlTenderBg'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvTime = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'"), R.id.tv_time, "field 'tvTime'");
    // The field text quotes tvdesc while the id is tv_desc; that text only appears in the error
    // raised for a missing or wrongly typed view.
    target.tvdesc = finder.castView(finder.findRequiredView(source, R.id.tv_desc, "field 'tvdesc'"), R.id.tv_desc, "field 'tvdesc'");
    // This field is declared as plain View, so the found view is assigned without a cast.
    target.view = finder.findRequiredView(source, R.id.view, "field 'view'");
    target.ivLever = finder.castView(finder.findRequiredView(source, R.id.iv_lever, "field 'ivLever'"), R.id.iv_lever, "field 'ivLever'");
    target.ivleverTwo = finder.castView(finder.findRequiredView(source, R.id.iv_lever_two, "field 'ivleverTwo'"), R.id.iv_lever_two, "field 'ivleverTwo'");
    target.tvLever = finder.castView(finder.findRequiredView(source, R.id.tv_lever, "field 'tvLever'"), R.id.tv_lever, "field 'tvLever'");
    target.llNews = finder.castView(finder.findRequiredView(source, R.id.ll_news, "field 'llNews'"), R.id.ll_news, "field 'llNews'");
    target.tvNewsTitle = finder.castView(finder.findRequiredView(source, R.id.tv_news_title, "field 'tvNewsTitle'"), R.id.tv_news_title, "field 'tvNewsTitle'");
    target.tvNewsVersion = finder.castView(finder.findRequiredView(source, R.id.tv_news_version, "field 'tvNewsVersion'"), R.id.tv_news_version, "field 'tvNewsVersion'");
    target.tvNewsMsg = finder.castView(finder.findRequiredView(source, R.id.tv_news_msg, "field 'tvNewsMsg'"), R.id.tv_news_msg, "field 'tvNewsMsg'");
    target.ivNesPIc = finder.castView(finder.findRequiredView(source, R.id.iv_news_pic, "field 'ivNesPIc'"), R.id.iv_news_pic, "field 'ivNesPIc'");
    target.llTop = finder.castView(finder.findRequiredView(source, R.id.ll_top, "field 'llTop'"), R.id.ll_top, "field 'llTop'");
    target.tvCompany = finder.castView(finder.findRequiredView(source, R.id.tv_company, "field 'tvCompany'"), R.id.tv_company, "field 'tvCompany'");
    target.tvDate = finder.castView(finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'"), R.id.tv_date, "field 'tvDate'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the holder no longer refers to the
   * row's views.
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
