/*
 * Connects each field of MomentAdapter.ViewHolder to its view in an inflated moment row, and later
 * releases those references. The ViewHolder constructor calls ButterKnife.bind(this, view), which
 * reaches bind here. For each field, bind looks up the view by resource id in source and then
 * casts it to the field's declared type. unbind clears the same fields, so the holder has to be
 * bound again before any of them is read.
 */
package com.melmeria.nmp.moments;

import android.view.View;

import butterknife.ButterKnife;

import com.melmeria.nmp.R;

// Generated code from Butter Knife. Do not modify!
public class MomentAdapter$ViewHolder$$ViewBinder<T extends MomentAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, so a row layout that lacks any of these ids stops
   * binding with an error. That error quotes the field description, not the id name. castView
   * fails the same way when the view it finds does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The order of the pairs does not matter, because each field is set on its own and the local
    // view is only a scratch holder reused by the next lookup.
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.moment_pic, "field 'momentPic'");
    target.momentPic = finder.castView(view, R.id.moment_pic, "field 'momentPic'");
    view = finder.findRequiredView(source, R.id.user_avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.user_avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.user_nick, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.user_nick, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.user_bm, "field 'userBm'");
    target.userBm = finder.castView(view, R.id.user_bm, "field 'userBm'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.create_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.target_layout, "field 'targetLayout'");
    target.targetLayout = finder.castView(view, R.id.target_layout, "field 'targetLayout'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.hiring_company, "field 'hiringCompany'");
    target.hiringCompany = finder.castView(view, R.id.hiring_company, "field 'hiringCompany'");
    view = finder.findRequiredView(source, R.id.desc, "field 'desc'");
    target.desc = finder.castView(view, R.id.desc, "field 'desc'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.reply_num, "field 'replyNum'");
    target.replyNum = finder.castView(view, R.id.reply_num, "field 'replyNum'");
    view = finder.findRequiredView(source, R.id.praise_num, "field 'praiseNum'");
    target.praiseNum = finder.castView(view, R.id.praise_num, "field 'praiseNum'");
    // The field names and the ids differ here and further down: praise goes to ivPraise,
    // txt_top_moment to tvTop and right to rlDown. When a binding error names a field, search for
    // that description string, not for the id.
    view = finder.findRequiredView(source, R.id.praise, "field 'ivPraise'");
    target.ivPraise = finder.castView(view, R.id.praise, "field 'ivPraise'");
    view = finder.findRequiredView(source, R.id.whole_text, "field 'wholeText'");
    target.wholeText = finder.castView(view, R.id.whole_text, "field 'wholeText'");
    view = finder.findRequiredView(source, R.id.praise_layout, "field 'praiseLayout'");
    target.praiseLayout = finder.castView(view, R.id.praise_layout, "field 'praiseLayout'");
    view = finder.findRequiredView(source, R.id.reply_layout, "field 'replyLayout'");
    target.replyLayout = finder.castView(view, R.id.reply_layout, "field 'replyLayout'");
    // divider is declared as a plain View, so the found view is stored without castView, and any
    // widget type under this id is accepted.
    view = finder.findRequiredView(source, R.id.divider, "field 'divider'");
    target.divider = view;
    view = finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'");
    target.llLocation = finder.castView(view, R.id.ll_location, "field 'llLocation'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ll_praise_comment, "field 'llPraiseComment'");
    target.llPraiseComment = finder.castView(view, R.id.ll_praise_comment, "field 'llPraiseComment'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    // pView is also a plain View, so it skips the cast in the same way as divider.
    view = finder.findRequiredView(source, R.id.p_view, "field 'pView'");
    target.pView = view;
    view = finder.findRequiredView(source, R.id.tv_comment_first, "field 'tvCommentFirst'");
    target.tvCommentFirst = finder.castView(view, R.id.tv_comment_first, "field 'tvCommentFirst'");
    view = finder.findRequiredView(source, R.id.tv_comment_second, "field 'tvCommentSecond'");
    target.tvCommentSecond = finder.castView(view, R.id.tv_comment_second, "field 'tvCommentSecond'");
    view = finder.findRequiredView(source, R.id.tv_comment_third, "field 'tvCommentThird'");
    target.tvCommentThird = finder.castView(view, R.id.tv_comment_third, "field 'tvCommentThird'");
    // gridMomentPic must really be a NoScrollGridView in the layout, because getView calls its
    // setOnTouchInvalidPositionListener, which a plain grid lacks.
    view = finder.findRequiredView(source, R.id.grid_moment_pic, "field 'gridMomentPic'");
    target.gridMomentPic = finder.castView(view, R.id.grid_moment_pic, "field 'gridMomentPic'");
    view = finder.findRequiredView(source, R.id.btn_down, "field 'btnDown'");
    target.btnDown = finder.castView(view, R.id.btn_down, "field 'btnDown'");
    view = finder.findRequiredView(source, R.id.txt_top_moment, "field 'tvTop'");
    target.tvTop = finder.castView(view, R.id.txt_top_moment, "field 'tvTop'");
    // rlDown is the click target for the channel-admin down action, and getView stores the row
    // position in its tag.
    view = finder.findRequiredView(source, R.id.right, "field 'rlDown'");
    target.rlDown = finder.castView(view, R.id.right, "field 'rlDown'");
  }

  /**
   * Sets to null every field that bind assigns, one for one and in the same order. The views
   * themselves are not changed; only the holder's references are dropped. After this call, every
   * field stays null until bind runs again on the holder.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.momentPic = null;
    target.mAvatar = null;
    target.mNick = null;
    target.userBm = null;
    target.mTime = null;
    target.area = null;
    target.company = null;
    target.targetLayout = null;
    target.title = null;
    target.hiringCompany = null;
    target.desc = null;
    target.pic = null;
    target.share = null;
    target.replyNum = null;
    target.praiseNum = null;
    target.ivPraise = null;
    target.wholeText = null;
    target.praiseLayout = null;
    target.replyLayout = null;
    target.divider = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.llPraiseComment = null;
    target.tvPraise = null;
    target.pView = null;
    target.tvCommentFirst = null;
    target.tvCommentSecond = null;
    target.tvCommentThird = null;
    target.gridMomentPic = null;
    target.btnDown = null;
    target.tvTop = null;
    target.rlDown = null;
  }
}
