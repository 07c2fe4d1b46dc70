/*
 * Feeds a list of Company objects to a RecyclerView as company cards. onCreateViewHolder inflates
 * fine_company into a ViewHolder that carries the shared ItemListener. onBindViewHolder hands the
 * holder to bindViewHolder, which fills in the name, SKU count, cover picture and logo. The row
 * count comes from the companies list, and context is used both for inflation and for Picasso.
 */
package com.melmeria.nmp.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.company.Company;
import com.melmeria.nmp.recycler.BaseViewHolder;
import com.melmeria.nmp.recycler.ItemListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 首页企业
 */
public class HomeCompanyAdapter extends RecyclerView.Adapter{

    private ItemListener clickListener;
    private Context context;
    private List<Company> companies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts here and in bindViewHolder hold because onCreateViewHolder gets every holder
        // from createItemViewHolder, which returns HomeCompanyAdapter.ViewHolder.
        bindViewHolder((BaseViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the card layout params from the
        // RecyclerView without adding it. The RecyclerView attaches the card itself.
        View v = LayoutInflater.from(context).inflate(R.layout.fine_company,parent,false);
        return new HomeCompanyAdapter.ViewHolder(v,clickListener);
    }

    public void bindViewHolder(BaseViewHolder holder, int i) {
        HomeCompanyAdapter.ViewHolder viewHolder = (HomeCompanyAdapter.ViewHolder)holder;
        Company company = companies.get(i);
        viewHolder.companyTitle.setText(company.getName());
        viewHolder.followNum.setText("产品："+company.getSkuCount());

        // A null or empty cover URL falls back to the wutu drawable, and a null or empty logo
        // falls back to avatar_default.
        if(company.getCaverPic() == null || "".equals(company.getCaverPic())){
            Picasso.with(context).load(R.drawable.wutu).into(viewHolder.companyPic);
        }else{
            Picasso.with(context).load(company.getCaverPic()).into(viewHolder.companyPic);
        }

        if(company.getLogo() == null || "".equals(company.getLogo())){
            Picasso.with(context).load(R.drawable.avatar_default).into(viewHolder.companyLogo);
        }else{
            Picasso.with(context).load(company.getLogo()).into(viewHolder.companyLogo);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no cards.
        return companies == null ? 0 : companies.size();
    }

    class ViewHolder extends BaseViewHolder {
        @Bind(R.id.fine_company_pic)
        ImageView companyPic;
        @Bind(R.id.fine_pic_logo)
        ImageView companyLogo;
        @Bind(R.id.fine_company_title)
        TextView companyTitle;
        @Bind(R.id.follow_num)
        TextView followNum;

        public ViewHolder(View view, ItemListener onItemClick) {
            super(view,onItemClick);
            ButterKnife.bind(this,view);
        }

    }

}
