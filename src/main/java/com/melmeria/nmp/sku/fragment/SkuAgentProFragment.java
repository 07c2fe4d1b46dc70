/*
 * Shows one checkbox row recording whether the current province of SkuAgentActivity is selected.
 * onStart takes the activity and calls initCheckBox, which sets the box from the selected
 * provinces, builds the title around the province name and installs the row's click handler. Each
 * tap flips the box and either adds the province or removes it, both in getSelectedProvinces and
 * through addSelectedArea or removeSelectedArea. It then refreshes the activity's tab counts.
 */
package com.melmeria.nmp.sku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.dalvolia.core.BaseFragment;

public class SkuAgentProFragment extends BaseFragment {
    private SkuAgentActivity activity;

    @Bind(R.id.tv_name) TextView tvName;
    @Bind(R.id.ck) CheckBox ck;
    @Bind(R.id.rel_ck) RelativeLayout relCk;

    /**
     * Returns early when there is no current province. Provinces are matched by id, not by object.
     */
    public void initCheckBox() {
        if (activity.getCurrentProvince() == null) return;
        ck.setChecked(false);

        for (int i = 0; i < activity.getSelectedProvinces().size(); i++) {
            if (activity.getSelectedProvinces().get(i).getId().equals(activity.getCurrentProvince().getId())) {
                ck.setChecked(true);
                break;
            } else {
                ck.setChecked(false);
            }
        }
        // The box itself takes no taps, so they reach relCk, which finds the box through its tag.
        ck.setClickable(false);
        relCk.setTag(ck);
        String title = "招";
        title = title + activity.getCurrentProvince().getName() + "总代";
        tvName.setText(title);
        relCk.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                activity.setSubmitting(true);
                CheckBox ck = (CheckBox) view.getTag();
                ck.setChecked(!ck.isChecked());
                // Unticking passes 0 to removeSelectedArea where the hospital list passes 2. If
                // the selected list is already empty, the handler returns before updateTabCounts.
                if (!ck.isChecked()) {
                    activity.removeSelectedArea(0, activity.getCurrentProvince());
                    if (activity.getSelectedProvinces().size() == 0) return;
                    for (int i = 0; i < activity.getSelectedProvinces().size(); i++) {
                        if (activity.getSelectedProvinces().get(i).getId().equals(activity.getCurrentProvince().getId())) {
                            activity.getSelectedProvinces().remove(i);
                            break;
                        }
                    }
                } else {
                    activity.getSelectedProvinces().add(activity.getCurrentProvince());
                    activity.addSelectedArea(0, activity.getCurrentProvince());
                }
                activity.updateTabCounts();
            }
        });
    }

    @Override protected int getLayoutResource() {return R.layout.sku_agent_pro;}

    @Override public String getFragmentName() {return "SkuAgentProFragment";}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override public void onStart() {
        super.onStart();
        activity = (SkuAgentActivity) getActivity();
        initCheckBox();
    }
}
