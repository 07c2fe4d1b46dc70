/*
 * Renders a shop message as a card with a logo, a title naming the owner, and up to three product
 * lines plus a see-all line, and routes a tap by shop type. bindContentView derives the product
 * lines by splitting the attachment description on the pipe character. onItemClick sends type 1 to
 * the company detail screen. Type 0 goes either to the current user's own shop, after fetching
 * their profile, or to another user's detail screen, and other types do nothing.
 */
package com.melmeria.nmp.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beardedhen.androidbootstrap.BootstrapCircleThumbnail;
import com.melmeria.nmp.AppContextHolder;
import com.melmeria.nmp.R;
import com.melmeria.nmp.account.AuthPrefs;
import com.melmeria.nmp.chat.custom.activity.ChatUserDetailActivity;
import com.melmeria.nmp.chat.session.extension.ShopAttachment;
import com.melmeria.nmp.company.activity.CompanyDetailActivity;
import com.melmeria.nmp.mix.service.LoginHelper;
import com.melmeria.nmp.net.ErrorHandlingObserver;
import com.melmeria.nmp.sku.activity.SkuMineActivity;
import com.melmeria.nmp.user.api.UserApiCalls;
import com.melmeria.nmp.user.model.UserProfile;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.bean.StatusResult;

/**
 * 店铺消息
 */

public class MsgViewHolderShop extends MsgViewHolderCustom {

    private BootstrapCircleThumbnail logo;
    private TextView tvTitle;
    private TextView tvSkuFirst;
    private TextView tvSkuSecond;
    private TextView tvSkuThird;
    private TextView tvCountMore;

    public MsgViewHolderShop(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.message_item_shop;
    }

    @Override
    protected void inflateContentView(int position) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        logo = (BootstrapCircleThumbnail) view.findViewById(R.id.header_image);
        tvSkuFirst = (TextView) view.findViewById(R.id.tv_sku_first);
        tvSkuSecond = (TextView) view.findViewById(R.id.tv_sku_second);
        tvSkuThird = (TextView) view.findViewById(R.id.tv_sku_third);
        tvCountMore = (TextView) view.findViewById(R.id.tv_count_more);
    }

    @Override
    protected void bindContentView() {
        ShopAttachment attachment = (ShopAttachment) message.getAttachment();
        // Without a logo, any pending Picasso load is cancelled before the image is cleared, so a
        // load started for an earlier message cannot land on this recycled view.
        if (!TextUtils.isEmpty(attachment.getLogo())) {
            Picasso.with(context).load(attachment.getLogo()).into(logo);
        } else {
            Picasso.with(context).cancelRequest(logo);
            logo.setImageDrawable(null);
        }

        // Type 0 titles the card as the owner's personal shop, and every other type gets the
        // investment-products title.
        if (attachment.getShopType().intValue() == 0) {
            tvTitle.setText(attachment.getNick() + "的个人店铺");
        } else {
            tvTitle.setText(attachment.getNick() + "的招商产品");
        }

        // All four text lines are hidden first, so a recycled row shows only the lines this
        // message sets.
        tvSkuFirst.setVisibility(View.GONE);
        tvSkuSecond.setVisibility(View.GONE);
        tvSkuThird.setVisibility(View.GONE);
        tvCountMore.setVisibility(View.GONE);

        // A description with a pipe is split into parts. Two or three parts fill that many lines.
        // Four parts fill three lines and put the fourth part, minus its first character, after
        // the see-all prefix, so "A|B|C|x12" shows A, B, C and the prefix followed by 12. Any
        // other count leaves every line hidden, including "A|", which split trims to one part.
        if (!TextUtils.isEmpty(attachment.getDesc()) && attachment.getDesc().indexOf("|") != -1) {
            String[] parts = attachment.getDesc().split("\\|");
            int count = parts.length;
            switch (count) {
                case 2:
                    tvSkuFirst.setText(parts[0]);
                    tvSkuSecond.setText(parts[1]);
                    tvSkuFirst.setVisibility(View.VISIBLE);
                    tvSkuSecond.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tvSkuFirst.setText(parts[0]);
                    tvSkuSecond.setText(parts[1]);
                    tvSkuThird.setText(parts[2]);
                    tvSkuFirst.setVisibility(View.VISIBLE);
                    tvSkuSecond.setVisibility(View.VISIBLE);
                    tvSkuThird.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tvSkuFirst.setText(parts[0]);
                    tvSkuSecond.setText(parts[1]);
                    tvSkuThird.setText(parts[2]);
                    tvCountMore.setText("查看全部" + parts[3].subSequence(1, parts[3].length()));
                    tvSkuFirst.setVisibility(View.VISIBLE);
                    tvSkuSecond.setVisibility(View.VISIBLE);
                    tvSkuThird.setVisibility(View.VISIBLE);
                    tvCountMore.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (!TextUtils.isEmpty(attachment.getDesc()) && attachment.getDesc().indexOf("|") == -1) {
            tvSkuFirst.setText(attachment.getDesc());
            tvSkuFirst.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onItemClick(int position) {
        super.onItemClick(position);
        ShopAttachment attachment = (ShopAttachment) message.getAttachment();
        if (attachment.getShopType() == 1) {
            // For company shops the id has to be a decimal integer string, otherwise
            // Integer.parseInt throws.
            CompanyDetailActivity.startCompanyDetailById(context, Integer.parseInt(attachment.getId()));
        } else if (attachment.getShopType() == 0) {
            //跳转到个人店铺
            final AuthPrefs authPrefs = new AuthPrefs(AppContextHolder.getAppContext());
            // The shop counts as the user's own when the logged-in nickname equals the
            // attachment's name. In that case the full profile is fetched and the own-shop screen
            // opens with it.
            if (authPrefs.getAuthUser().getNick().equals(attachment.getName())) {
                UserApiCalls.getMine(context)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ErrorHandlingObserver<UserProfile>() {
                            @Override
                            public void onSuccess(UserProfile userProfile) {
                                SkuMineActivity.launch(context, userProfile, "");
                            }

                            @Override
                            public void handleError(StatusResult error) {
                                Toast.makeText(context, R.string.loading_failed, Toast.LENGTH_SHORT).show();
                                // After the toast, the error status is passed to LoginHelper along
                                // with the AuthPrefs, which is declared final so the callback can
                                // capture it.
                                LoginHelper.refreshSessionByLogin(context, authPrefs, error.getStatus());
                            }
                        });
            } else {
                // For someone else's shop, the user detail screen opens with the shop id and the
                // value 0.
                ChatUserDetailActivity.startChatUserDetailActivity(context, attachment.getId(), 0);
            }
        }
    }
}
