/*
 * Fills product rows with the name, the license, labelled specs and factory, related-SKU markers
 * and an optional category line. The labels and the empty placeholder are read from resources once
 * in the constructor. getView caches the row's views in a ProductHolder stored as the view tag and
 * rewrites every view on each call.
 */
package com.melmeria.nmp.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.data.model.Product;
import com.dalvolia.core.adapter.GenericListAdapter;

import app.util.AppUtils2;

public class ProductAdapter extends GenericListAdapter {

    /**
     * Reassigned on every getView before it is used, so it only carries the current row's holder
     * from the setup step to the fill step.
     */
    private ProductHolder holder;
    private String specsLabel;
    private String factoryLabel;
    private String emptyText;

    public ProductAdapter(Context context) {
        super(context);
        // Both labels are always shown in front of their value or in front of emptyText.
        specsLabel =  mContext.getResources().getString(2131624599);
        factoryLabel = mContext.getResources().getString(2131624598);
        emptyText = mContext.getResources().getString(2131624244);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false lets the root's layout params be resolved
            // against the list while leaving the list to attach the row.
            convertView = mInflater.inflate(2131427922, parent,false);

            holder = new ProductHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.product_list_li_tv_name);
            holder.licenseText = (TextView) convertView.findViewById(R.id.product_list_li_tv_license);
            holder.specsText = (TextView) convertView.findViewById(R.id.product_list_li_tv_specs);
            holder.factoryText = (TextView) convertView.findViewById(R.id.product_list_li_tv_factory);
            holder.relatedText = (TextView) convertView.findViewById(R.id.tv_has_related);
            holder.relatedIcon = (ImageView) convertView.findViewById(R.id.img_related);
            holder.categoryText = (TextView) convertView.findViewById(R.id.product_list_li_tv_category);

            convertView.setTag(holder);
        } else {
            holder = (ProductHolder) convertView.getTag();
        }
        // Every item is expected to be a Product.
        Product product = (Product) items.get(position);
        holder.nameText.setText(product.getName());
        holder.licenseText.setText(product.getLicense());

        // A null or whitespace-only spec is replaced by emptyText while specsLabel stays, so the
        // row shows specsLabel followed by emptyText.
        if(product.getSpecs() != null && !"".equals(product.getSpecs().trim())){
            holder.specsText.setText(specsLabel+product.getSpecs());
        }else{
            holder.specsText.setText(specsLabel+emptyText);
        }
        // The factory object and its name are both null-checked before the name is trimmed,
        // so a missing or blank name shows the empty text.
        if(product.getFactory() != null && product.getFactory().getName() != null && !"".equals(product.getFactory().getName().trim())){
            holder.factoryText.setText(factoryLabel+product.getFactory().getName());
        }else{
            holder.factoryText.setText(factoryLabel+emptyText);
        }
        // The text and the icon for related SKUs are toggled together, and both states are written
        // because rows are recycled.
        if(product.getRelatedSkusNum() > 0){
            holder.relatedText.setVisibility(View.VISIBLE);
            holder.relatedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.relatedText.setVisibility(View.GONE);
            holder.relatedIcon.setVisibility(View.GONE);
        }
        // A missing category hides the line instead of showing a placeholder. The prefix is a
        // fixed literal, not a resource string like the other labels.
        if (product.getCategory() != null && !AppUtils2.isBlankString(product.getCategory().getName())) {
            holder.categoryText.setText("产品类型：" + product.getCategory().getName());
            holder.categoryText.setVisibility(View.VISIBLE);
        } else {
            holder.categoryText.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Views of a product row, looked up once per inflated row.
     */
    class ProductHolder {
        TextView nameText;
        TextView licenseText;
        TextView specsText;
        TextView factoryText;
        TextView relatedText;
        ImageView relatedIcon;
        TextView categoryText;
    }
}
