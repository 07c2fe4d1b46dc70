/*
 * Shows a job posting message using the news card layout and a fixed hiring image, and fetches the
 * posting before opening its web detail page when tapped. bindContentView fills the title and
 * description from the RecruitAttachment. onItemClick requests the posting by the attachment's id
 * off the main thread and handles the result on the main thread.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.session.extension.RecruitAttachment;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.net.RetrofitClient;
import com.melmeria.nmp.recruit.api.RecruitApi;
import com.melmeria.nmp.recruit.model.JobPosting;
import com.melmeria.nmp.web.activity.WebRecruitActivity;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusResult;

public class MsgViewHolderRecruit extends MsgViewHolderBase {

    private ImageView ivPic;
    private TextView tvTitle;
    private TextView tvDesc;

    public MsgViewHolderRecruit(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_news;
    }

    @Override
    protected void inflateContentView(int position) {
        ivPic = (ImageView) view.findViewById(R.id.iv_pic);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvDesc = (TextView) view.findViewById(R.id.tv_desc);
    }

    @Override
    protected void bindContentView() {
        RecruitAttachment attachment = (RecruitAttachment) message.getAttachment();
        tvTitle.setText(attachment.getTitle());
        tvDesc.setText(attachment.getDesc());
        // The image is always the bundled hiring drawable, so every bind resets it, whatever the
        // previous row showed.
        Picasso.with(context).load(R.drawable.img_hiring).into(ivPic);
    }

    @Override
    protected void onItemClick() {
        final RecruitAttachment attachment = (RecruitAttachment) message.getAttachment();
        RetrofitClient.getInstance().create(RecruitApi.class).getRecruit(attachment.getId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandlingObserver<JobPosting>() {
                    @Override
                    public void onSuccess(JobPosting jobPosting) {
                        // The detail URL is built from the fetched posting's id and the stored
                        // account; posting 7 gives .../hiring/m/detail/7?mobile= followed by the
                        // account. The posting itself is passed along with the recruit title and
                        // the value 1.
                        WebRecruitActivity.launch(context, "from_recruit_list", "https://www.host.example/hiring/m/detail/" +
                                jobPosting.getId() + "?mobile=" + AuthPrefs.create(context).getAccount(), context.getString(R.string.chat_title_recruit),
                                Integer.valueOf(1), jobPosting);
                    }

                    @Override
                    public void handleError(StatusResult error) {
                        // A failed lookup only shows a short toast and opens nothing.
                        Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                    }
                });
        //跳转到招聘详情
    }

    @Override
    protected void setVariousGravity(ViewGroup contentContainer) {
        // Received messages align right and sent ones align left, and the background is cleared so
        // no bubble frames the card.
        if (isReceivedMessage()) {
            setGravity(contentContainer, Gravity.RIGHT, 0, 96);
        } else {
            setGravity(contentContainer, Gravity.LEFT, 96, 0);
        }
        this.contentContainer.setBackgroundResource(0);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }
}
