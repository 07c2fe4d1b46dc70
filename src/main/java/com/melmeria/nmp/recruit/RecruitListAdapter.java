/*
 * Renders hiring posts as list rows, reusing a row's view holder when the list recycles a view.
 * getView fills each row from the Recruit at that position and turns the comment area into a link
 * to that post's comment screen. Items come from the base adapter's items list and are cast to
 * Recruit.
 */
package com.melmeria.nmp.recruit;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.core.adapter.BaseListAdapter;

public class RecruitListAdapter extends BaseListAdapter {

    public RecruitListAdapter(Context c) {
        super(c);
    }

    /**
     * Holds the row's views so that a recycled row skips the id lookups. It is stored as the row's
     * tag.
     */
    static class ViewHolder {
        @Bind(R.id.jobName)
        TextView jobName;
        @Bind(R.id.createTime)
        TextView createTime;
        @Bind(R.id.company)
        TextView company;
        @Bind(R.id.salary)
        TextView salary;
        @Bind(R.id.area)
        TextView area;
        @Bind(R.id.job_type)
        TextView jobType;
        @Bind(R.id.view_num)
        TextView viewNum;
        @Bind(R.id.degree)
        TextView degree;
        @Bind(R.id.comment_num)
        TextView commentNum;
        @Bind(R.id.layout_comment)
        LinearLayout layoutComment;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and gets its holder attached as the tag. A recycled row reads its
        // holder back from the tag, so every row must come from this branch first.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_recruit, null);

            viewHolder = new ViewHolder(convertView);
            viewHolder.layoutComment = ((LinearLayout) convertView.findViewById(R.id.layout_comment));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final Recruit recruit = (Recruit) items.get(position);
        viewHolder.jobName.setText(recruit.getJobName());
        String t = recruit.getCreateTime();
        viewHolder.createTime.setText(RecruitTimeFormatter.format(t));
        viewHolder.company.setText(recruit.getCompany());
        // A count of 0 shows the generic comment label instead of the number 0.
        if (recruit.getCommentNum() == 0) {
            viewHolder.commentNum.setText(R.string.comment);
        } else {
            viewHolder.commentNum.setText(String.valueOf(recruit.getCommentNum()));
        }

        // This follows the same salary rules as the comment screen's card but has no null checks,
        // so both bounds must be set. For example, min 0 with max 3000 gives "3000以下".
        if (recruit.getSalaryMax() == -1) {
            viewHolder.salary.setText("面议");
        } else {
            if (recruit.getSalaryMin() == 0) {
                viewHolder.salary.setText("3000以下");
            } else {
                if (recruit.getSalaryMax() == -2) {
                    viewHolder.salary.setText(recruit.getSalaryMin() + "以上");
                } else {
                    viewHolder.salary.setText(recruit.getSalaryMin() + "-" + recruit.getSalaryMax() + "元/月");
                }
            }
        }
        viewHolder.area.setText(recruit.getArea().getName());
        viewHolder.viewNum.setText("浏览 " + recruit.getViewNum().toString());
        viewHolder.degree.setText(recruit.getDegreeName());
        viewHolder.jobType.setText(recruit.getJobTypeName());

        // A fresh listener is set on every call, replacing the one a recycled row had. Taps
        // therefore open the comment screen for the recruit now shown, in the default mode because
        // start passes no mode.
        viewHolder.layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecruitCommentListActivity.start(context, recruit);
            }
        });

        return convertView;
    }

}
