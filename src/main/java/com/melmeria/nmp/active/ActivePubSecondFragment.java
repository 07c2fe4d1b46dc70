/*
 * Second publishing step, a form for the title, the start and end times, the enrolment end and the
 * city. The views are bound after the base class inflates the layout and unbound when the view is
 * destroyed.
 */
package com.melmeria.nmp.active;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;

/**
 * Description: 活动发布 --第二步
 */
public class ActivePubSecondFragment extends ActiveBaseFragment {

    @Bind(R.id.et_pub_title)
    EditText etTitle;
    @Bind(R.id.rl_start_time)
    RelativeLayout rlStartTime;
    @Bind(R.id.tv_start_time)
    TextView tvStartTime;
    @Bind(R.id.rl_end_time)
    RelativeLayout rlEndTime;
    @Bind(R.id.tv_end_time)
    TextView tvEndTime;
    @Bind(R.id.rl_enter_end)
    RelativeLayout rlEnterEnd;
    @Bind(R.id.tv_enter_end)
    TextView tvEnterEnd;
    @Bind(R.id.rl_active_city)
    RelativeLayout rlActiveCity;



    private View rootView;

    protected static ActivePubSecondFragment newInstance() {
        return new ActivePubSecondFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_active_pub_second;
    }

    @Override
    protected String getFragmentName() {
        return "ActivePubSecondFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs against the view the base class returns, so the @Bind fields are usable
        // only after this point.
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding and clearing rootView drop every view reference. The fields stay null until
        // onCreateView runs again.
        ButterKnife.unbind(this);
        rootView = null;
    }
}
