/*
 * Finds each comment-screen view by resource id, casts it into the matching package-visible field
 * of NewsCommentListActivity, and wires the publish view's click to publishComment. unbind clears
 * the same fields. bind must run before any of these fields is read. Butter Knife's
 * findRequiredView throws when an id is missing from the layout, so a missing view fails at bind
 * time instead of leaving a null field.
 */
package com.melmeria.nmp.news;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class NewsCommentListActivity$$ViewBinder<T extends NewsCommentListActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * The single local view is reused for every lookup. The quoted description names the field,
     * and the method where there is one, so that a failed lookup or cast can report which binding
     * broke.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_no_result, "field 'tvNoResult'");
        target.tvNoResult = finder.castView(view, R.id.tv_no_result, "field 'tvNoResult'");
        view = finder.findRequiredView(source, R.id.tv_sku_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_sku_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.tv_sku_specs, "field 'specs'");
        target.specs = finder.castView(view, R.id.tv_sku_specs, "field 'specs'");
        view = finder.findRequiredView(source, R.id.tv_sku_factory, "field 'factory'");
        target.factory = finder.castView(view, R.id.tv_sku_factory, "field 'factory'");
        view = finder.findRequiredView(source, R.id.tv_sku_adva, "field 'adva'");
        target.adva = finder.castView(view, R.id.tv_sku_adva, "field 'adva'");
        view = finder.findRequiredView(source, R.id.tv_sku_date, "field 'date'");
        target.date = finder.castView(view, R.id.tv_sku_date, "field 'date'");
        view = finder.findRequiredView(source, R.id.rl_adva, "field 'rlAdva'");
        target.rlAdva = finder.castView(view, R.id.rl_adva, "field 'rlAdva'");
        view = finder.findRequiredView(source, R.id.view_num, "field 'viewNum'");
        target.viewNum = finder.castView(view, R.id.view_num, "field 'viewNum'");
        view = finder.findRequiredView(source, R.id.comment_num, "field 'commentNum'");
        target.commentNum = finder.castView(view, R.id.comment_num, "field 'commentNum'");
        view = finder.findRequiredView(source, R.id.comment_label, "field 'commentLabel'");
        target.commentLabel = finder.castView(view, R.id.comment_label, "field 'commentLabel'");
        view = finder.findRequiredView(source, R.id.comment_reply, "field 'commentReply'");
        target.commentReply = finder.castView(view, R.id.comment_reply, "field 'commentReply'");
        view = finder.findRequiredView(source, R.id.ll_edit_comment, "field 'llEdit'");
        target.llEdit = finder.castView(view, R.id.ll_edit_comment, "field 'llEdit'");
        // The publish view is looked up once and used twice: it is stored in the field and it gets
        // the click listener that calls publishComment.
        view = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'publishComment'");
        target.publish = finder.castView(view, R.id.publish, "field 'publish'");
        // The debouncing listener drops a second tap that arrives before the first has been
        // handled, so one double tap does not call publishComment twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.publishComment();
            }
        });
    }
    /**
     * Nulls all thirteen fields set in bind so the activity stops holding the views. The click
     * listener on the publish view is left in place.
     */
    @Override public void unbind(T target) {
        target.tvNoResult = null;
        target.name = null;
        target.specs = null;
        target.factory = null;
        target.adva = null;
        target.date = null;
        target.rlAdva = null;
        target.viewNum = null;
        target.commentNum = null;
        target.commentLabel = null;
        target.commentReply = null;
        target.llEdit = null;
        target.publish = null;
    }
}
