/*
 * Serves two list kinds, chosen once by the viewType passed to the constructor: 1 renders Yibao
 * items and 2 renders Jiyao items, each with its own layout and holder class. getView switches on
 * viewType three times: first to build a holder, then to recover one from a recycled row, then to
 * fill it. The current holder is carried between these steps in a field. Label strings are read
 * from resources in the constructor and put in front of the Jiyao values.
 */
package com.melmeria.nmp.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmeria.nmp.R;
import com.melmeria.nmp.data.model.Jiyao;
import com.melmeria.nmp.data.model.Yibao;
import com.dalvolia.core.adapter.GenericListAdapter;

/**
 * 基药和医保共用Adapter
 */
public class DrugListAdapter extends GenericListAdapter {
    /**
     * Each getView call assigns the holder for the active viewType before reading it, so these
     * fields only pass the current row's holder between the switch blocks.
     */
    private YibaoHolder yibaoHolder;
    private JiyaoHolder jiyaoHolder;

    /**
     * Fixed at construction. The values 1 and 2 select a branch; any other value matches no case,
     * so no row is built or filled.
     */
    private Integer viewType;

    /**
     * Prefixes used only by the Jiyao branch, where each appears in front of its value.
     */
    private String dosageLabel;
    private String sequenceLabel;
    private String specsLabel;

    private String sourceLabel;

    public DrugListAdapter(Context context, Integer viewType) {
        super(context);
        this.viewType = viewType;
        // Labels are resolved once here instead of on every getView call.
        dosageLabel = mContext.getResources().getString(2131624169);
        mContext.getResources().getString(2131624172);
        mContext.getResources().getString(2131624167);
        mContext.getResources().getString(2131624171);
        mContext.getResources().getString(2131624170);
        sequenceLabel = mContext.getResources().getString(2131624184);
        specsLabel = mContext.getResources().getString(2131624186);
        sourceLabel = mContext.getResources().getString(2131624185);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when nothing is recycled. Because viewType never changes, a
        // recycled row's tag always holds the holder type this call expects.
        if (convertView == null) {
            switch (viewType) {
                case 1:
                    yibaoHolder = new YibaoHolder();
                    convertView = mInflater.inflate(2131427515, null);
                    // Views are found by id once per inflated row and kept in the holder that
                    // becomes the row's tag.
                    yibaoHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                    yibaoHolder.dosageText = (TextView) convertView.findViewById(R.id.tv_dosage);
                    yibaoHolder.sequenceText = (TextView) convertView.findViewById(R.id.drug_info_list_li_2_tv_seq);
                    yibaoHolder.remarkText = (TextView) convertView.findViewById(R.id.drug_info_list_li_2_tv_remark);
                    yibaoHolder.sourceText = (TextView) convertView.findViewById(R.id.tv_source);
                    yibaoHolder.typesText = (TextView) convertView.findViewById(R.id.drug_info_list_li_2_tv_type);
                    convertView.setTag(yibaoHolder);
                    break;
                case 2:
                    convertView = mInflater.inflate(2131427516, null);
                    jiyaoHolder = new JiyaoHolder();
                    jiyaoHolder.nameText = (TextView) convertView.findViewById(R.id.drug_info_list_li_3_tv_name);
                    jiyaoHolder.sequenceText = (TextView) convertView.findViewById(R.id.drug_info_list_li_3_tv_seq);
                    jiyaoHolder.dosageText = (TextView) convertView.findViewById(R.id.drug_info_list_li_3_tv_dosage);
                    jiyaoHolder.specsText = (TextView) convertView.findViewById(R.id.drug_info_list_li_3_tv_specs);
                    jiyaoHolder.sourceText = (TextView) convertView.findViewById(R.id.drug_info_list_li_3_tv_source);
                    jiyaoHolder.relatedText = (TextView) convertView.findViewById(R.id.tv_has_related);
                    jiyaoHolder.relatedIcon = (ImageView) convertView.findViewById(R.id.img_related);
                    convertView.setTag(jiyaoHolder);
                    break;
            }
        } else {
            // Recovers the holder from the recycled row's tag; the cast matches because the row
            // was built by the same viewType branch.
            switch (viewType) {
                case 1:
                    yibaoHolder = (YibaoHolder) convertView.getTag();
                    break;
                case 2:
                    jiyaoHolder = (JiyaoHolder) convertView.getTag();
                    break;
            }
        }

        switch (viewType) {
            case 1:
                // When viewType is 1 every item is expected to be a Yibao.
                Yibao yibao = (Yibao) items.get(position);
                yibaoHolder.nameText.setText(yibao.getName());

                // Each optional Yibao text is trimmed only for the emptiness test and is shown
                // untrimmed. A null or whitespace-only value becomes "- -"; for example, a value
                // of three spaces shows "- -".
                if (yibao.getDosageForm() != null && !"".equals(yibao.getDosageForm().trim())) {
                    yibaoHolder.dosageText.setText(yibao.getDosageForm());
                } else {
                    yibaoHolder.dosageText.setText("- -");
                }
                if (yibao.getSequenceNumber() != null && !"".equals(yibao.getSequenceNumber().trim())) {
                    yibaoHolder.sequenceText.setText(yibao.getSequenceNumber());
                } else {
                    yibaoHolder.sequenceText.setText("- -");
                }
                if (yibao.getRemark() != null && !"".equals(yibao.getRemark().trim())) {
                    yibaoHolder.remarkText.setText(yibao.getRemark());
                } else {
                    yibaoHolder.remarkText.setText("- -");
                }
                if (yibao.getSource() != null && !"".equals(yibao.getSource().trim())) {
                    yibaoHolder.sourceText.setText(yibao.getSource());
                } else {
                    yibaoHolder.sourceText.setText("- -");
                }
                if (yibao.getTypes() != null && !"".equals(yibao.getTypes().trim())) {
                    yibaoHolder.typesText.setText(yibao.getTypes());
                } else {
                    yibaoHolder.typesText.setText("- -");
                }
                break;
            case 2:
                // When viewType is 2 every item is expected to be a Jiyao.
                Jiyao jiyao = (Jiyao) items.get(position);
                jiyaoHolder.nameText.setText(jiyao.getName());
                // TextUtils.isEmpty is true only for null or zero length, so a whitespace-only
                // value is still shown. An empty value hides its view instead of showing a
                // placeholder.
                if (!TextUtils.isEmpty(jiyao.getSequenceNumber())) {
                    // The value is appended directly to its label, for example sequenceLabel
                    // followed by the sequence number, with no separator added here.
                    jiyaoHolder.sequenceText.setText(sequenceLabel + jiyao.getSequenceNumber());
                    // VISIBLE is set again because a recycled row may have had this view hidden by
                    // an earlier item.
                    jiyaoHolder.sequenceText.setVisibility(View.VISIBLE);
                } else {
                    jiyaoHolder.sequenceText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jiyao.getDosageForm())) {
                    jiyaoHolder.dosageText.setText(dosageLabel + jiyao.getDosageForm());
                    jiyaoHolder.dosageText.setVisibility(View.VISIBLE);
                } else {
                    jiyaoHolder.dosageText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jiyao.getSpecs())) {
                    jiyaoHolder.specsText.setText(specsLabel + jiyao.getSpecs());
                    jiyaoHolder.specsText.setVisibility(View.VISIBLE);
                } else {
                    jiyaoHolder.specsText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(jiyao.getSource())) {
                    jiyaoHolder.sourceText.setText(sourceLabel + jiyao.getSource());
                    jiyaoHolder.sourceText.setVisibility(View.VISIBLE);
                } else {
                    jiyaoHolder.sourceText.setVisibility(View.GONE);
                }
                // The text and the icon for related SKUs are shown or hidden together, and both
                // states are written because rows are recycled.
                if (jiyao.getRelatedSkusNum() > 0) {
                    jiyaoHolder.relatedText.setVisibility(View.VISIBLE);
                    jiyaoHolder.relatedIcon.setVisibility(View.VISIBLE);
                } else {
                    jiyaoHolder.relatedText.setVisibility(View.GONE);
                    jiyaoHolder.relatedIcon.setVisibility(View.GONE);
                }
                break;
        }
        return convertView;
    }

    /**
     * Views of a Jiyao row, filled once when the row is inflated.
     */
    private static class JiyaoHolder {
        TextView nameText;
        TextView sequenceText;
        TextView dosageText;
        TextView specsText;
        TextView sourceText;
        TextView relatedText;
        ImageView relatedIcon;
    }

    /**
     * Views of a Yibao row, filled once when the row is inflated.
     */
    private static class YibaoHolder {
        TextView nameText;
        TextView dosageText;
        TextView sequenceText;
        TextView remarkText;
        TextView sourceText;
        TextView typesText;
    }
}
