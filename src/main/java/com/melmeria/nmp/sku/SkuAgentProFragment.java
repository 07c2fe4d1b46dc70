/*
 * Shows one checkbox row for taking on the current province as a whole, reading and writing the
 * hosting SkuAgentActivity's selected-province list. onStart fetches the activity and calls
 * refreshView. refreshView ticks the box when the current province's id is in that list, and makes
 * a tap on the surrounding layout toggle the box, add or remove the province through the activity,
 * then notify the activity.
 */
package com.melmeria.nmp.sku;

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
import com.dalvolia.core.BaseFragment;

public class SkuAgentProFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sku_province;
    }

    @Override
    public String getPageName() {
        return "SkuAgentProFragment";
    }

    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.chk_sku)
    CheckBox ck;
    @Bind(R.id.rel_ck)
    RelativeLayout relCk;

    private SkuAgentActivity activity;
    /**
     * Position of the current province in the selected list, set by refreshView when a match is
     * found.
     */
    private int selectedIndex = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity = (SkuAgentActivity) this.getActivity();
        refreshView();
    }

    public void refreshView() {
        // Does nothing until the activity has a current province.
        if (activity.getCurrentProv() != null) {
            ck.setChecked(false);
            // The box ends up ticked only when some entry's id matches the current province; with
            // an empty list it stays unticked.
            for (int i = 0; i < activity.getSelectedProvList().size(); i++) {
                if (activity.getSelectedProvList().get(i).getId().equals(activity.getCurrentProv().getId())) {
                    selectedIndex = i;
                    ck.setChecked(true);
                    break;
                }
                ck.setChecked(false);
            }
            // The checkbox ignores taps itself; the whole row handles them and reaches the box
            // through its tag.
            ck.setClickable(false);
            relCk.setTag(ck);
            String strName = "招"+activity.getCurrentProv().getName()+"总代";
            tvName.setText(strName);
            relCk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox ck = (CheckBox) v.getTag();
                    ck.setChecked(!ck.isChecked());
                    // On untick, the activity is told first and then the first entry with the
                    // province's id is removed; an already empty list returns early, before
                    // onSelectionChanged.
                    if (!ck.isChecked()) {
                        activity.removeAgentArea(0, activity.getCurrentProv());
                        if (activity.getSelectedProvList().size()==0){
                            return;
                        }
                        for (int i = 0; i < activity.getSelectedProvList().size(); i++) {
                            if (activity.getSelectedProvList().get(i).getId().equals(activity.getCurrentProv().getId())) {
                                activity.getSelectedProvList().remove(i);
                                break;
                            }
                        }
                    } else {
                        activity.getSelectedProvList().add(activity.getCurrentProv());
                        activity.addAgentArea(0, activity.getCurrentProv());
                    }
                    activity.onSelectionChanged();
                }
            });
        }
    }
}
