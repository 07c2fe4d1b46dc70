package com.melmeria.nmp.sku.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.CustomDialog;
import com.melmeria.nmp.event.IdLabelPair;
import com.melmeria.nmp.event.ValueHolders;
import com.melmeria.nmp.sku.activity.SkuManagerDetailActivity;
import com.melmeria.nmp.sku.model.SkuManageDetail;
import com.dalvolia.core.adapter.GenericListAdapter;

/**
 * Rows of SkuManageDetail areas with reject, agree and cancel actions. Each action also updates
 * the owning detail activity's counts.
 */
public class SkuManagerAuthAdapter extends GenericListAdapter {

    private SkuManagerDetailActivity detailActivity;

    public SkuManagerAuthAdapter(Context context, SkuManagerDetailActivity detailActivity) {
        super(context);
        this.detailActivity = detailActivity;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_sku_manager_auth, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final SkuManageDetail detail = (SkuManageDetail) items.get(i);
        viewHolder.tvArea.setText(detail.getArea().getName());

        // getView reassigns viewHolder, so the click listeners capture this final copy instead.
        final ViewHolder boundHolder = viewHolder;
        //0，未处理 1，同意 2，拒绝 3，取消
        switch (detail.getAgree()){
            // Status "0" shows the reject view and makes the second view the agree button. The
            // third view only carries final-state text, for "2" and "3".
            case "0":
                boundHolder.tvDealFirst.setVisibility(View.VISIBLE);
                boundHolder.tvDealSecond.setVisibility(View.VISIBLE);
                boundHolder.tvDealSecond.setText("同意");
                boundHolder.tvDealThird.setVisibility(View.GONE);
                break;
            case "1":
                boundHolder.tvDealFirst.setVisibility(View.GONE);
                boundHolder.tvDealSecond.setVisibility(View.VISIBLE);
                boundHolder.tvDealSecond.setText("取消授权");
                boundHolder.tvDealThird.setVisibility(View.GONE);
                break;
            case "2":
                boundHolder.tvDealFirst.setVisibility(View.GONE);
                boundHolder.tvDealSecond.setVisibility(View.GONE);
                boundHolder.tvDealThird.setVisibility(View.VISIBLE);
                boundHolder.tvDealThird.setText("已拒绝");
                break;
            case "3":
                boundHolder.tvDealFirst.setVisibility(View.GONE);
                boundHolder.tvDealSecond.setVisibility(View.GONE);
                boundHolder.tvDealThird.setVisibility(View.VISIBLE);
                boundHolder.tvDealThird.setText("已取消授权");
                break;
            // Any other status changes nothing, so a recycled row keeps the button state of its
            // previous item.
            default:
                break;
        }

        // Listeners are set again on every bind so that after recycling they act on this row's
        // detail.
        viewHolder.tvDealFirst.setOnClickListener(new View.OnClickListener() {//拒按钮
            @Override
            public void onClick(View view) {
                CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                builder.setMessage("确定要拒绝授权吗?");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After confirming, the row is marked rejected both on screen and on the
                        // model, so a later rebind draws the same state. refreshCounts gets 0
                        // here, 1 after agree and 2 after cancel.
                        de.greenrobot.event.EventBus.getDefault().post(new IdLabelPair(detail.getId(), "2"));//1，同意 2，拒绝 3取消
                        boundHolder.tvDealFirst.setVisibility(View.GONE);
                        boundHolder.tvDealSecond.setVisibility(View.GONE);
                        boundHolder.tvDealThird.setVisibility(View.VISIBLE);
                        boundHolder.tvDealThird.setText("已拒绝");
                        detail.setAgree("2");
                        de.greenrobot.event.EventBus.getDefault().post(new ValueHolders());
                        detailActivity.refreshCounts(0);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });

        viewHolder.tvDealSecond.setOnClickListener(new View.OnClickListener() {//同意、取消
            @Override
            public void onClick(View view) {
                // The action is chosen from the button's current text, so these strings must match
                // the ones set in the switch and in the handlers.
                if (boundHolder.tvDealSecond.getText().equals("同意")) {
                    // Agreeing takes effect at once, with no confirmation dialog, unlike reject
                    // and cancel.
                    de.greenrobot.event.EventBus.getDefault().post(new IdLabelPair(detail.getId(), "1"));//1，同意 2，拒绝 3取消
                    boundHolder.tvDealFirst.setVisibility(View.GONE);
                    boundHolder.tvDealSecond.setVisibility(View.VISIBLE);
                    boundHolder.tvDealSecond.setText("取消授权");
                    boundHolder.tvDealThird.setVisibility(View.GONE);
                    detail.setAgree("1");
                    de.greenrobot.event.EventBus.getDefault().post(new ValueHolders());
                    detailActivity.refreshCounts(1);
                }else if(boundHolder.tvDealSecond.getText().equals("取消授权")) {
                    CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
                    builder.setMessage("确定要取消授权吗?");
                    builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            de.greenrobot.event.EventBus.getDefault().post(new IdLabelPair(detail.getId(), "3"));//1，同意 2，拒绝 3取消
                            boundHolder.tvDealFirst.setVisibility(View.GONE);
                            boundHolder.tvDealSecond.setVisibility(View.GONE);
                            boundHolder.tvDealThird.setVisibility(View.VISIBLE);
                            boundHolder.tvDealThird.setText("已取消授权");
                            detail.setAgree("3");
                            de.greenrobot.event.EventBus.getDefault().post(new ValueHolders());
                            detailActivity.refreshCounts(2);
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                // The refresh event is posted only once a state change has actually been applied.

            }
        });

        return view;
    }

    static class ViewHolder {
        @Bind(R.id.tv_area)
        TextView tvArea;
        @Bind(R.id.tv_deal_first)
        TextView tvDealFirst;
        @Bind(R.id.tv_deal_second)
        TextView tvDealSecond;
        @Bind(R.id.tv_deal_third)
        TextView tvDealThird;


        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }
}
