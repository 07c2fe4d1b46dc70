/*
 * List adapter that renders JobPosting items into rows of item_recruit_job. getView reuses each
 * row's ViewHolder through the view tag and writes the posting's fields into its text views. It
 * turns the salary bounds into a display string and attaches a click handler that opens the
 * comment list for that posting.
 */
package com.melmeria.nmp.recruit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.recruit.activity.RecruitCommentListActivity;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class RecruitListAdapter extends GenericListAdapter {

    public RecruitListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and bound once, and its holder is kept in the view tag so that
        // recycled rows skip the lookups.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_recruit_job, null);
            holder = new ViewHolder(view);
            // Replaces the layoutComment view bound from item_com with the view found under
            // layout_comment; the click listener below is attached to this view.
            holder.layoutComment = (LinearLayout) view
                    .findViewById(R.id.layout_comment);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // items must hold only JobPosting objects, or this cast throws ClassCastException. posting
        // is final because the listener below captures it.
        final JobPosting posting = (JobPosting) this.items.get(position);
        holder.jobName.setText(posting.getJobName());
        String time = posting.getCreateTime();
        holder.createTime.setText(AppUtils2.formatRelativeTimeWithinWeek(time));
        holder.company.setText(posting.getCompany());

        // A count of 0 shows the comment string resource instead of the number.
        if (posting.getCommentNum() == 0) {
            holder.commentNum.setText(R.string.comment);
        } else {
            holder.commentNum.setText(String.valueOf(posting.getCommentNum()));
        }

        // The first match wins: salaryMax -1 shows the fixed text even if salaryMin is 0, and
        // salaryMin 0 is tested before salaryMax -2. Example: min 5000 with max 8000 shows
        // "5000-8000元/月", and min 5000 with max -2 shows "5000以上".
        if (posting.getSalaryMax() == -1) {
            holder.salary.setText("面议");
        } else if (posting.getSalaryMin() == 0) {
            holder.salary.setText("3000以下");
        } else if (posting.getSalaryMax() == -2) {
            holder.salary.setText(posting.getSalaryMin() + "以上");
        } else {
            holder.salary.setText(posting.getSalaryMin() + "-" + posting.getSalaryMax() + "元/月");
        }

        holder.area.setText(posting.getArea().getName());
        holder.viewNum.setText("浏览 " + posting.getViewNum().toString());
        holder.degree.setText(posting.getDegreeName());
        holder.jobType.setText(posting.getJobTypeName());

        // A fresh listener is set on every call, replacing the one from the row's previous
        // position, so a recycled row opens its current posting.
        holder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitCommentListActivity.start(
                        RecruitListAdapter.this.mContext, posting);
            }
        });

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_job_name)
        TextView jobName;
        @Bind(R.id.tv_created_time)
        TextView createTime;
        @Bind(R.id.tv_company)
        TextView company;
        @Bind(R.id.tv_salary)
        TextView salary;
        @Bind(R.id.tv_area)
        TextView area;
        @Bind(R.id.tv_job_type)
        TextView jobType;
        @Bind(R.id.tv_view_num)
        TextView viewNum;
        @Bind(R.id.tv_degree)
        TextView degree;

        @Bind(R.id.item_com)
        LinearLayout layoutComment;

        @Bind(R.id.tv_comment_num)
        TextView commentNum;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
