/*
 * Shows a mixed list in which String entries become header rows and SkuShort entries become
 * product rows with a picture, name, specs, factory and an authentication icon. The
 * lastRowWasHeader flag is shared across getView calls. Once a header has been built it forces
 * each later product row to inflate a fresh layout instead of reusing convertView. insertItem puts
 * an entry at a position and refreshes the list.
 */
package com.melmeria.nmp.data.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.data.model.SkuShort;
import com.squareup.picasso.Picasso;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils;
import app.util.AppUtils2;

/**
 * SKU 列表适配器，String 类型的条目显示为分组标题
 */
public class DataDetailAdapter extends GenericListAdapter {
    /**
     * The field is private and assigned only in getView, where it is set to true, so once any
     * header row is built it stays true for the adapter's lifetime.
     */
    private boolean lastRowWasHeader = false;

    public DataDetailAdapter(Context context) {
        super(context);
    }

    /**
     * List.add requires an index from 0 to the current size inclusive; notifyDataSetChanged then
     * makes the list redraw with the new entry.
     */
    public void insertItem(Object object, int index) {
        items.add(index, object);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A header row is always inflated new and gets no holder tag, and its String content is
        // not written into the row.
        if(items.get(position) instanceof String){
            convertView = mInflater.inflate(2131427969, null);
            lastRowWasHeader = true;
        }else{
            ViewHolder holder;
            // Reuse is allowed only while no header has been built, which keeps a header view,
            // which has no ViewHolder tag, from reaching the cast below.
            if (convertView == null || lastRowWasHeader) {
                convertView = mInflater.inflate(2131427635, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any entry that is not a String is expected to be a SkuShort.
            SkuShort skuShort = (SkuShort) items.get(position);

            // A blank picture URL falls back to a bundled drawable id. Picasso loads either one
            // into the same ImageView, so a recycled row does not keep the previous item's
            // picture.
            if(!AppUtils2.isBlankString(skuShort.getPic())){
                Picasso.with(mContext).load(skuShort.getPic()).into(holder.imgSku);
            }else{
                try {
                    Picasso.with(mContext).load(2131231672).into(holder.imgSku);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            holder.tvSkuName.setText(AppUtils2.isBlankString(skuShort.getName())?"--":skuShort.getName());
            // Specs and factory always keep their fixed label prefix, and only the value part
            // falls back to "--".
            holder.tvSkuSpecs.setText(AppUtils2.isBlankString(skuShort.getSpecs())?"规格  --":"规格  " + skuShort.getSpecs());
            holder.tvSkuFactory.setText(AppUtils2.isBlankString(skuShort.getFactory())?"厂家  --":"厂家  " + skuShort.getFactory());
            // Takes the authenticated branch when either the user has personal auth or the SKU
            // itself reports isAuthOK.
            if((skuShort.getUser() != null && skuShort.getUser().isPersonalAuth()) || skuShort.isAuthOK()){
                Drawable drawableBusiness = null;
                Drawable drawablePersonal = null;
                Drawable drawable = null;
                if(skuShort.getUser() != null && skuShort.getUser().isPersonalAuth()){
                    drawablePersonal = AppUtils.getDrawableCompat(mContext, 2131231269);
                    drawable = drawablePersonal;
                }
                // This check runs after the personal-auth check, so when both hold the business
                // drawable overwrites drawable and is the one shown; for example, personal auth
                // true with isAuthOK true shows the business icon.
                if(skuShort.isAuthOK()){
                    drawableBusiness = AppUtils.getDrawableCompat(mContext, 2131231268);
                    drawable = drawableBusiness;
                }
                holder.ivIcon.setImageDrawable(drawable);
            }else{
                // Neither condition held, so the icon is replaced with the no-auth drawable rather
                // than left with a recycled row's icon.
                Drawable drawableNoAuth = AppUtils.getDrawableCompat(mContext, 2131231574);
                holder.ivIcon.setImageDrawable(drawableNoAuth);
            }
        }

        return convertView;
    }

    class ViewHolder {
        @Bind(R.id.img_sku)
        ImageView imgSku;
        @Bind(R.id.tv_sku_name)
        TextView tvSkuName;
        @Bind(R.id.tv_sku_specs)
        TextView tvSkuSpecs;
        @Bind(R.id.tv_sku_factory)
        TextView tvSkuFactory;
        @Bind(R.id.iv_icon)
        ImageView ivIcon;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
