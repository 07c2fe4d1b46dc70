/*
 * Builds the join form once the host ActiveJoinActivity reports its data loaded. It fills the role
 * spinner with role names, adds one input view per information field, and lists the cost options
 * that match the chosen role. Because onCreateView registers the load listener, nothing is built
 * until the host loads successfully. Choosing a role clears that role's options, resets the host
 * and filters again. A role with a single option has it preselected and reported to the host's
 * ticket listener. clickJoin copies each field's input into its model and asks the host to submit,
 * stopping at the first unfilled field.
 */
package com.melmeria.nmp.active.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.active.activity.ActiveJoinActivity;
import com.melmeria.nmp.active.adapter.ActiveCostItemAdapter;
import com.melmeria.nmp.active.model.ActiveActor;
import com.melmeria.nmp.active.model.ActiveField;
import com.melmeria.nmp.active.model.ActiveJoinIncludeView;
import com.dalvolia.core.BaseFragment;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class ActiveJoinFragment extends BaseFragment {
    @Bind(R.id.scroll_view)
    ScrollView mScrollView;
    @Bind(R.id.information)
    LinearLayout llInformation;
    @Bind(R.id.btn_join)
    TextView btnJoin;
    @Bind(R.id.btn_actor)
    RelativeLayout relActor;
    @Bind(R.id.rel_cost_item)
    RelativeLayout relCostItem;
    @Bind(R.id.spinner)
    NiceSpinner spinner;
    private ActiveJoinActivity activity;
    private List<ActiveActor> actors;
    private ActiveCostItemAdapter costItemAdapter;
    /**
     * Index into roleNames. It starts at the first role and is updated by spinner clicks.
     */
    private int selectedRoleIndex = 0;
    private ActiveJoinActivity.LoadListener dataListener;
    private ActiveJoinActivity.TicketListener costSelector;
    private List<ActiveJoinIncludeView> includeViews;
    private List<ActiveField> costItems;
    private String[] roleNames;
    private List<String> actorNames = new ArrayList<>();
    /**
     * Options kept for the selected role. filterActorsByRole appends to this list and only
     * resetActors empties it.
     */
    private List<ActiveActor> roleActors = new ArrayList<>();

    public static ActiveJoinFragment newInstance() {
        Bundle args = new Bundle();
        ActiveJoinFragment fragment = new ActiveJoinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_active_join_third;
    }

    @Override
    protected String getFragmentName() {
        return "ActiveJoinFragment";
    }

    /**
     * Clears the previous role's options before filtering again, with activity.reset called in
     * between.
     */
    private void resetActors() {
        roleActors.clear();
        activity.reset();
        filterActorsByRole();
    }

    @OnClick(R.id.btn_join)
    public void clickJoin() {
        // Nothing can be submitted until buildIncludeViews has run after a successful load.
        if (costItems == null || includeViews == null) {
            return;
        }
        // includeViews was built from this same list in order, so index i pairs a field with its
        // input view.
        for (int i = 0; i < costItems.size(); i++) {
            String result = includeViews.get(i).getValue();
            // an unfilled field aborts the submission
            if (result.equals("com.nmp.melmeria.active.ActiveJoinIncludeView.NULL_RESULT")) {
                return;
            }
            // Results are written as the loop goes, so fields before an unfilled one keep the
            // values already set.
            costItems.get(i).setResult(result);
        }
        activity.submitJoin();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (ActiveJoinActivity) mActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, v);
        costItemAdapter = new ActiveCostItemAdapter(getContext());
        // Read here, so the host must provide its ticket listener before this view is created.
        costSelector = activity.getTicketListener();
        dataListener = new ActiveJoinActivity.LoadListener() {
            @Override
            public void onLoaded(boolean isSuccess) {
                if (isSuccess) {
                    // If there are no role names, loading stops here and leaves the spinner,
                    // fields and options unbuilt.
                    roleNames = activity.getActorNames().toArray(new String[activity.getActorNames().size()]);
                    if (roleNames.length <= 0) {
                        return;
                    }
                    List<String> dataList = new LinkedList<>(Arrays.asList(roleNames));
                    spinner.attachDataSource(dataList);
                    spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The spinner lists roleNames in order, so the clicked position is
                            // also an index into roleNames.
                            selectedRoleIndex = position;
                            resetActors();
                        }
                    });
                    buildIncludeViews();
                    filterActorsByRole();
                }
            }
        };
        activity.setLoadListener(dataListener);
        return v;
    }

    private void buildIncludeViews() {
        includeViews = new ArrayList<>();
        costItems = activity.getInfoList();
        boolean showDivider = true;
        // showDivider stays true for every view except the last. For example, with three fields
        // only the first two get dividers.
        for (int i = 0; i < costItems.size(); i++) {
            ActiveField costItem = costItems.get(i);
            if (i == costItems.size() - 1) {
                showDivider = false;
            }
            ActiveJoinIncludeView includeView = new ActiveJoinIncludeView(getContext(), costItem, showDivider);
            llInformation.addView(includeView.getView());
            includeViews.add(includeView);
        }
    }

    private void filterActorsByRole() {
        // getCosts holds options for every role. Only those whose role equals the selected role
        // name are kept.
        actors = activity.getCosts();
        // Both rows start hidden. relActor is shown only when there are options, and relCostItem
        // stays hidden on every path.
        relActor.setVisibility(View.GONE);
        relCostItem.setVisibility(View.GONE);
        if (!AppUtils2.isListEmpty(actors)) {
            relActor.setVisibility(View.VISIBLE);
            relCostItem.setVisibility(View.GONE);
            for (int i = 0; i < actors.size(); i++) {
                ActiveActor actor = actors.get(i);
                // Needs roleNames, which onLoaded sets before calling this. Each kept option has
                // its selection flag cleared.
                if (roleNames[selectedRoleIndex].equals(actor.getRole())) {
                    actor.setSelect(false);
                    roleActors.add(actor);
                }
            }

            costItemAdapter.addItems(roleActors);
            // a single option for the role is selected automatically
            if (roleActors.size() == 1) {
                List<Integer> list = new ArrayList<>();
                list.add(0);
                costItemAdapter.setSelectedPositions(list);
                // For example, a role with exactly one option of price p sends p, that option's id
                // and a fixed 1 to the ticket listener. With two or more options, nothing is sent
                // here.
                ActiveActor costItem = (ActiveActor) costItemAdapter.getItem(0);
                int itemPrice = costItem.getPrice();
                costSelector.onTicketChanged(itemPrice, costItem.getId(), 1);
            }
        }
    }
}
