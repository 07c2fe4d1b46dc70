/*
 * Binds the ten view fields of RecruitListAdapter.ViewHolder and clears them again. bind looks up
 * each view by id in source, casts it to the field's declared type and stores it on the holder.
 * unbind sets all ten fields back to null.
 */
package com.melmeria.nmp.recruit.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class RecruitListAdapter$ViewHolder$$ViewBinder<T extends RecruitListAdapter.ViewHolder> implements
		ButterKnife.ViewBinder<T> {

	/**
	 * Every lookup is required, so a source lacking any of these ids fails the whole bind. The
	 * description string names the affected field in that error.
	 */
	@Override
	public void bind(ButterKnife.Finder finder, T target, Object source) {
		target.jobName = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131297789, "field 'jobName'"),
				2131297789, "field 'jobName'"));
		target.createTime = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131296666, "field 'createTime'"),
				2131296666, "field 'createTime'"));
		target.company = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131296620, "field 'company'"),
				2131296620, "field 'company'"));
		target.salary = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131298415, "field 'salary'"),
				2131298415, "field 'salary'"));
		target.area = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131296387, "field 'area'"),
				2131296387, "field 'area'"));
		target.jobType = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131297794, "field 'jobType'"),
				2131297794, "field 'jobType'"));
		target.viewNum = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131299521, "field 'viewNum'"),
				2131299521, "field 'viewNum'"));
		target.degree = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131296700, "field 'degree'"),
				2131296700, "field 'degree'"));
		// layoutComment is the only LinearLayout; every other field is cast to TextView.
		target.layoutComment = ((LinearLayout) finder.castView(
				(View) finder.findRequiredView(source, 2131297815, "field 'layoutComment'"),
				2131297815, "field 'layoutComment'"));
		target.commentNum = ((TextView) finder.castView(
				(View) finder.findRequiredView(source, 2131296617, "field 'commentNum'"),
				2131296617, "field 'commentNum'"));
	}

	/**
	 * Drops the holder's references to the row's views, so the holder no longer keeps them
	 * reachable.
	 */
	@Override
	public void unbind(T target) {
		target.jobName = null;
		target.createTime = null;
		target.company = null;
		target.salary = null;
		target.area = null;
		target.jobType = null;
		target.viewNum = null;
		target.degree = null;
		target.layoutComment = null;
		target.commentNum = null;
	}
}
