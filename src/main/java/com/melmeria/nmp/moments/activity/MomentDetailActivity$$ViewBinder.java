/*
 * Connects a MomentDetailActivity to its views and click handlers, then lets those field
 * references go again. bind looks up each id through the given Finder, casts the view to the
 * field's declared type and stores it on the target. It then attaches debounced click listeners
 * that call the activity's praise and newComment methods. unbind nulls exactly the fields bind
 * assigned. bind needs every listed id to be reachable from source, and unbind does not detach the
 * two click listeners.
 */
package com.melmeria.nmp.moments.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.netease.nim.uikit.R;

/**
 * The type parameter lets one binder serve MomentDetailActivity or any subclass, because every
 * field and method is reached through target.
 */
public class MomentDetailActivity$$ViewBinder<T extends MomentDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines below resolves one id and assigns the cast view. findRequiredView fails
   * with an error that quotes the field description when the id is absent, so every one of these
   * ids must exist in the hierarchy behind source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single scratch variable is reused for every lookup, because each result is copied into its
    // own target field before the next lookup.
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    // castView returns the view typed as the field. A widget of another class under this id fails
    // at this point rather than later inside the activity.
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.moment_pic, "field 'momentPic'");
    target.momentPic = finder.castView(view, R.id.moment_pic, "field 'momentPic'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = finder.castView(view, R.id.avatar, "field 'mAvatar'");
    view = finder.findRequiredView(source, R.id.nick, "field 'mNick'");
    target.mNick = finder.castView(view, R.id.nick, "field 'mNick'");
    view = finder.findRequiredView(source, R.id.publish_time, "field 'mTime'");
    target.mTime = finder.castView(view, R.id.publish_time, "field 'mTime'");
    view = finder.findRequiredView(source, R.id.area, "field 'area'");
    target.area = finder.castView(view, R.id.area, "field 'area'");
    view = finder.findRequiredView(source, R.id.company, "field 'company'");
    target.company = finder.castView(view, R.id.company, "field 'company'");
    view = finder.findRequiredView(source, R.id.user_bm, "field 'userBm'");
    target.userBm = finder.castView(view, R.id.user_bm, "field 'userBm'");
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
    view = finder.findRequiredView(source, R.id.ll_location, "field 'llLocation'");
    target.llLocation = finder.castView(view, R.id.ll_location, "field 'llLocation'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.ll_praise_comment, "field 'llPraiseComment'");
    target.llPraiseComment = finder.castView(view, R.id.ll_praise_comment, "field 'llPraiseComment'");
    view = finder.findRequiredView(source, R.id.tv_praise, "field 'tvPraise'");
    target.tvPraise = finder.castView(view, R.id.tv_praise, "field 'tvPraise'");
    view = finder.findRequiredView(source, R.id.ll_praise_users, "field 'llPraiseUsers'");
    target.llPraiseUsers = finder.castView(view, R.id.ll_praise_users, "field 'llPraiseUsers'");
    view = finder.findRequiredView(source, R.id.tv_praise_users, "field 'tvPraiseUsers'");
    target.tvPraiseUsers = finder.castView(view, R.id.tv_praise_users, "field 'tvPraiseUsers'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.praise, "field 'praise'");
    target.praise = finder.castView(view, R.id.praise, "field 'praise'");
    view = finder.findRequiredView(source, R.id.praise_num, "field 'praiseNum'");
    target.praiseNum = finder.castView(view, R.id.praise_num, "field 'praiseNum'");
    view = finder.findRequiredView(source, R.id.reply_num, "field 'replyNum'");
    target.replyNum = finder.castView(view, R.id.reply_num, "field 'replyNum'");
    view = finder.findRequiredView(source, R.id.comment_reply, "field 'commentReply'");
    target.commentReply = finder.castView(view, R.id.comment_reply, "field 'commentReply'");
    view = finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'");
    target.llEdit = finder.castView(view, R.id.ll_edit, "field 'llEdit'");
    view = finder.findRequiredView(source, R.id.publish, "field 'publish'");
    target.publish = finder.castView(view, R.id.publish, "field 'publish'");
    view = finder.findRequiredView(source, R.id.grid_moment_pic, "field 'gridMomentPic'");
    // gridMomentPic is the last field assignment. The two lookups after it exist only to attach
    // click listeners and leave no field set.
    target.gridMomentPic = finder.castView(view, R.id.grid_moment_pic, "field 'gridMomentPic'");
    // The praise action hangs on the praise_num_linear container, not on the praise icon field
    // bound above, so a tap anywhere in that container runs target.praise.
    view = finder.findRequiredView(source, R.id.praise_num_linear, "method 'praise'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself. This comes on
    // top of the one-second isFastClick check inside the activity's praise method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.praise();
      }
    });
    // comment_num gets no field. Its only job is to call newComment, which clears any pending
    // reply target and focuses the comment box.
    view = finder.findRequiredView(source, R.id.comment_num, "method 'newComment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.newComment();
      }
    });
  }

  /**
   * Nulls every field that bind assigned, so the activity stops holding those views. The listeners
   * set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.content = null;
    target.momentPic = null;
    target.mAvatar = null;
    target.mNick = null;
    target.mTime = null;
    target.area = null;
    target.company = null;
    target.userBm = null;
    target.targetLayout = null;
    target.title = null;
    target.hiringCompany = null;
    target.desc = null;
    target.pic = null;
    target.share = null;
    target.llLocation = null;
    target.tvLocation = null;
    target.llPraiseComment = null;
    target.tvPraise = null;
    target.llPraiseUsers = null;
    target.tvPraiseUsers = null;
    target.llDetail = null;
    target.praise = null;
    target.praiseNum = null;
    target.replyNum = null;
    target.commentReply = null;
    target.llEdit = null;
    target.publish = null;
    target.gridMomentPic = null;
  }
}
