/*
 * Binds four views from CommentListActivity's layout into its fields and wires the publish view's
 * click to publishComment; unbind clears the same four fields.
 */
package com.melmeria.nmp.comment.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmeria.nmp.R;

public class CommentListActivity$$ViewBinder<T extends CommentListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws when the id is missing from the layout, so every bound view must
        // exist.
        target.commentReply = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.comment_reply, "field 'commentReply'"),R.id.comment_reply, "field 'commentReply'");
        target.llEdit = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_edit, "field 'llEdit'"),R.id.ll_edit, "field 'llEdit'");
        // The publish view is looked up once and used both for the field and for the click
        // listener.
        View view = (View) finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'publishComment'");
        target.publish = (TextView) finder.castView(view, R.id.publish, "field 'publish'");
        // The debouncing listener filters out rapid repeated clicks, which limits duplicate
        // publishComment calls from one tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.publishComment();
            }
        });
        target.tvNoResult = (TextView) finder.castView((View) finder.findRequiredView(source,R.id.tv_no_result, "field 'tvNoResult'"),R.id.tv_no_result, "field 'tvNoResult'");
    }

    @Override
    public void unbind(T target) {
        target.commentReply = null;
        target.llEdit = null;
        target.publish = null;
        target.tvNoResult = null;
    }
}
