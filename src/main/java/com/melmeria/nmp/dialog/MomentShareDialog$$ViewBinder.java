/*
 * Binds the eight views a MomentShareDialog uses: the comment box, the share and cancel buttons,
 * the picture, title and description, and the area and channel selectors. Each is looked up by
 * resource id and cast to its field's type, and unbind clears the same eight fields.
 */
package com.melmeria.nmp.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class MomentShareDialog$$ViewBinder<T extends com.melmeria.nmp.dialog.MomentShareDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order, and findRequiredView fails with the quoted description as soon as
   * one id is missing from the source, leaving later fields unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131296748, "field 'commentText'");
    target.commentText = finder.castView(view, 2131296748, "field 'commentText'");
    view = finder.findRequiredView(source, 2131299006, "field 'tvShare'");
    target.tvShare = finder.castView(view, 2131299006, "field 'tvShare'");
    view = finder.findRequiredView(source, 2131298734, "field 'tvCancel'");
    target.tvCancel = finder.castView(view, 2131298734, "field 'tvCancel'");
    view = finder.findRequiredView(source, 2131297756, "field 'ivPic'");
    target.ivPic = finder.castView(view, 2131297756, "field 'ivPic'");
    view = finder.findRequiredView(source, 2131299060, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, 2131299060, "field 'tvTitle'");
    view = finder.findRequiredView(source, 2131298799, "field 'tvDesc'");
    target.tvDesc = finder.castView(view, 2131298799, "field 'tvDesc'");
    view = finder.findRequiredView(source, 2131298715, "field 'tvAreaSelect'");
    target.tvAreaSelect = finder.castView(view, 2131298715, "field 'tvAreaSelect'");
    view = finder.findRequiredView(source, 2131298741, "field 'tvChannelSelect'");
    target.tvChannelSelect = finder.castView(view, 2131298741, "field 'tvChannelSelect'");
  }

  /**
   * Clearing every bound field drops the dialog's view references; the fields must be bound again
   * before the dialog uses them.
   */
  @Override public void unbind(T target) {
    target.commentText = null;
    target.tvShare = null;
    target.tvCancel = null;
    target.ivPic = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvAreaSelect = null;
    target.tvChannelSelect = null;
  }
}
