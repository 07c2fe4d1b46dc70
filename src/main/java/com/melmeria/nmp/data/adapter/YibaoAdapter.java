/*
 * Draws Yibao items with the same layout id and view ids as DrugListAdapter's viewType 1 branch.
 * It also looks up a related-SKU text and icon and shows them only when the item has related SKUs.
 * Views are cached in a YibaoHolder tag and every field is rewritten on each call so recycled rows
 * never show stale data.
 */
package com.melmeria.nmp.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.data.model.Yibao;
import com.dalvolia.core.adapter.GenericListAdapter;

public class YibaoAdapter extends GenericListAdapter{

    /**
     * Reassigned on every getView before use, so it only carries the current row's holder within
     * one call.
     */
    private YibaoHolder holder;

    public YibaoAdapter(Context context) {
        super(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {

            // With a null root, the layout params declared on the row's root are not applied
            // against the list.
            convertView = mInflater.inflate(2131427515,null);

            holder = new YibaoHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.dosageText = (TextView) convertView.findViewById(R.id.tv_dosage);
            holder.sequenceText = (TextView) convertView.findViewById(R.id.drug_info_list_li_2_tv_seq);
            holder.remarkText = (TextView) convertView.findViewById(R.id.drug_info_list_li_2_tv_remark);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
            holder.typesText = (TextView) convertView.findViewById(R.id.drug_info_list_li_2_tv_type);
            holder.relatedText = (TextView) convertView.findViewById(R.id.tv_has_related);
            holder.relatedIcon = (ImageView) convertView.findViewById(R.id.img_related);

            convertView.setTag(holder);
        } else {
            // Every recycled row came from the branch above, so its tag is always a YibaoHolder.
            holder = (YibaoHolder) convertView.getTag();
        }

        // Every item is expected to be a Yibao.
        Yibao yibao = (Yibao) items.get(position);
        holder.nameText.setText(yibao.getName());
        // Each optional text is trimmed only for the emptiness test and shown untrimmed; a null or
        // whitespace-only value shows "- -".
        if(yibao.getDosageForm() != null && !"".equals(yibao.getDosageForm().trim())){
            holder.dosageText.setText(yibao.getDosageForm());
        }else{
            holder.dosageText.setText("- -");
        }
        if(yibao.getSequenceNumber() != null && !"".equals(yibao.getSequenceNumber().trim())){
            holder.sequenceText.setText(yibao.getSequenceNumber());
        }else{
            holder.sequenceText.setText("- -");
        }
        if(yibao.getRemark() != null && !"".equals(yibao.getRemark().trim())){
            holder.remarkText.setText(yibao.getRemark());
        }else{
            holder.remarkText.setText("- -");
        }
        if(yibao.getSource() != null && !"".equals(yibao.getSource().trim())){
            holder.sourceText.setText(yibao.getSource());
        }else{
            holder.sourceText.setText("- -");
        }
        if(yibao.getTypes() != null && !"".equals(yibao.getTypes().trim())){
            holder.typesText.setText(yibao.getTypes());
        }else{
            holder.typesText.setText("- -");
        }

        // The text and the icon for related SKUs share one condition, for example a count of zero
        // hides both, and both branches run because rows are recycled.
        if(yibao.getRelatedSkusNum() > 0){
            holder.relatedText.setVisibility(View.VISIBLE);
            holder.relatedIcon.setVisibility(View.VISIBLE);
        }else{
            holder.relatedText.setVisibility(View.GONE);
            holder.relatedIcon.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Views of one Yibao row, including the related text and icon that DrugListAdapter's holder
     * for this layout does not cache.
     */
    private class YibaoHolder{
        TextView nameText;
        TextView dosageText;
        TextView sequenceText;
        TextView remarkText;
        TextView sourceText;
        TextView typesText;
        TextView relatedText;
        ImageView relatedIcon;
    }
}
