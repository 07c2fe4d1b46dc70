/*
 * Renders list rows for two record kinds, BidDetail and YibaoItem, into one shared row layout.
 * getView reuses a row's ViewHolder through the view tag, then copies five values of the record
 * into the title and three content slots, showing "--" for any value CommonUtils.isEmpty reports
 * as empty. For any other object type the texts are left as they are.
 */
package com.melmeria.nmp.data;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.adapter.BaseListAdapter;

public class DataMagicAdapter extends BaseListAdapter{

    /**
     * The base class receives null here; getView inflates rows with the inherited context field.
     */
    protected DataMagicAdapter() {
        super(null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        // A new row is inflated and bound once; later calls get the holder back from the tag
        // instead of searching the views again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.data_magic_item_view, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position indexes the inherited list directly, and the record's class decides which
        // mapping below is used.
        Object object = list.get(position);
        if (object instanceof BidDetail) {
            BidDetail bidDetail = (BidDetail) object;

            // Bid mapping: title is the name, content 11 the specs, 12 the price, 21 the dosage
            // form and 3 the factory; content 22 and the zhao_shang text are not set here.
            holder.dataMagicTitle.setText(
                    CommonUtils.isEmpty(bidDetail.getName()) ?
                            "--" : bidDetail.getName());

            // Example: specs "10mg" is shown unchanged, while a value CommonUtils.isEmpty reports
            // as empty shows "--".
            holder.tvDataMagicContent11.setText(
                    CommonUtils.isEmpty(bidDetail.getSpecs()) ?
                            "--" : bidDetail.getSpecs());

            holder.tvDataMagicContent12.setText(
                    CommonUtils.isEmpty(bidDetail.getPrice()) ?
                            "--" : bidDetail.getPrice());

            holder.tvDataMagicContent21.setText(
                    CommonUtils.isEmpty(bidDetail.getDosageForm()) ?
                            "--" : bidDetail.getDosageForm());

            holder.tvDataMagicContent3.setText(
                    CommonUtils.isEmpty(bidDetail.getFactory()) ?
                            "--" : bidDetail.getFactory());

        } else if (object instanceof YibaoItem) {
            // Yibao mapping: title is the name, 11 the dosage form, 12 the sequence number, 21 the
            // remark and 3 the source, with the same "--" rule.
            YibaoItem yibaoItem = (YibaoItem) object;

            holder.dataMagicTitle.setText(
                    CommonUtils.isEmpty(yibaoItem.getName()) ?
                            "--" : yibaoItem.getName());

            holder.tvDataMagicContent11.setText(
                    CommonUtils.isEmpty(yibaoItem.getDosageForm()) ?
                            "--" : yibaoItem.getDosageForm());

            holder.tvDataMagicContent12.setText(
                    CommonUtils.isEmpty(yibaoItem.getSequenceNumber()) ?
                            "--" : yibaoItem.getSequenceNumber());

            holder.tvDataMagicContent21.setText(
                    CommonUtils.isEmpty(yibaoItem.getRemark()) ?
                            "--" : yibaoItem.getRemark());

            holder.tvDataMagicContent3.setText(
                    CommonUtils.isEmpty(yibaoItem.getSource()) ?
                            "--" : yibaoItem.getSource());
        }

        return convertView;
    }

    /**
     * Holds the row's views so getView can fill them without lookups; the constructor binds them
     * at once through ButterKnife.
     */
    class ViewHolder {
        @Bind(R.id.data_magic_title)
        TextView dataMagicTitle;
        @Bind(R.id.zhao_shang)
        TextView tvZhongbiao;

        @Bind(R.id.ll_data_magic_content1)
        LinearLayout llDataMagicContent1;
        @Bind(R.id.tv_data_magic_content11)
        TextView tvDataMagicContent11;
        @Bind(R.id.tv_data_magic_content12)
        TextView tvDataMagicContent12;

        @Bind(R.id.ll_data_magic_content2)
        LinearLayout llDataMagicContent2;
        @Bind(R.id.tv_data_magic_content21)
        TextView tvDataMagicContent21;
        @Bind(R.id.tv_data_magic_content22)
        TextView tvDataMagicContent22;

        @Bind(R.id.tv_data_magic_content3)
        TextView tvDataMagicContent3;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
