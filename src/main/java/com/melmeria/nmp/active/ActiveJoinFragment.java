/*
 * Hosts the join form of ActiveJoinActivity: one input row per join field, an actor picker, and
 * the cost items whose role matches that actor shown as selectable tags. Nothing is built until
 * the activity calls the ActorChangeListener registered in onCreateView with ready true, and that
 * call fills the actor names, the input rows and the cost tags. Each tag selection clears the
 * activity's cost and re-adds the price of every chosen item through the CostSelectListener, while
 * switching actor clears the cost and refilters the items. clickJoin copies each row's value into
 * its JoinField before asking the activity to submit.
 */
package com.melmeria.nmp.active;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melmeria.nmp.R;
import com.melmeria.nmp.customWidget.FlowTagLayout;
import com.melmeria.nmp.customWidget.TagSelectListener;
import com.dalvolia.util.CommonUtils;
import com.dalvolia.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class ActiveJoinFragment extends BaseFragment {

    // region widget visiable
    @Bind(R.id.frg_join)
    ScrollView mScrollView;
    @Bind(R.id.btn_actor)
    RelativeLayout relActor;
    @Bind(R.id.tv_actor)
    TextView tvActor;
    @Bind(R.id.flow_cost_tag)
    FlowTagLayout flowCostTag;
    @Bind(R.id.rel_costitem)
    RelativeLayout relCostItem;
    @Bind(R.id.btn_join)
    TextView btnJoin;
    @Bind(R.id.information)
    LinearLayout llInformation;
    // endregion

    private ActiveJoinActivity activity;
    private ActiveJoinActivity.ActorChangeListener actorListener;
    private ActiveJoinActivity.CostSelectListener costAdder;
    private String[] actorNames;
    /**
     * Positions picked in the tag layout, replaced wholesale on each selection callback.
     */
    private List<Integer> selectedTags;
    private List<CostItem> costItems;
    /**
     * Cost items whose role equals the current actor's name; this is what the adapter shows, so
     * tag positions index into this list.
     */
    private List<CostItem> selectedItems;
    /**
     * One row per JoinField, in the same order as items, so clickJoin can pair them by index.
     */
    private List<ActiveJoinIncludeView> includeViews;
    private ActiveCostItemAdapter costAdapter;
    private List<JoinField> items;
    /**
     * Index into actorNames of the current actor; starts at the first name.
     */
    private int actorIndex = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_join_active;
    }
    public static ActiveJoinFragment newInstance() {
        Bundle args = new Bundle();
        ActiveJoinFragment fragment = new ActiveJoinFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * The lists are created here so they exist before any view or callback uses them.
     */
    public ActiveJoinFragment() {
        selectedTags = new ArrayList<Integer>();
        selectedItems = new ArrayList<CostItem>();
    }

    @Override
    protected String getPageName() {
        return "ActiveJoinFragment";
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity comes from BaseFragment; the cast means this fragment only works inside
        // ActiveJoinActivity.
        activity = (ActiveJoinActivity) hostActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before anything below touches a widget field.
        ButterKnife.bind(this, view);
        costAdapter = new ActiveCostItemAdapter(getContext());
        costAdder = activity.getCostSelectListener();
        actorListener = new ActiveJoinActivity.ActorChangeListener() {
            @Override
            public void onActorChanged(boolean ready) {
                // A call with ready false leaves the form untouched.
                if(ready) {
                    actorNames = activity.getActorNames().toArray(new String[activity.getActorNames().size()]);
                    tvActor.setText(actorNames[actorIndex]);
                    buildInformationViews();
                    refreshCostItems();
                    costAdapter.addItems(selectedItems);
                    // With exactly one matching item there is nothing to choose, so its price is
                    // added at once with quantity 1.
                    if(selectedItems.size()==1) {
                        CostItem selectedItem = (CostItem) costAdapter.getItem(0);
                        final int cost = selectedItem.getPrice();
                        costAdder.addCost(cost, selectedItem.getId(), 1);
                    }
                }
            }
        };
        activity.setActorChangeListener(actorListener);
        flowCostTag.setOnTagSelectListener(new TagSelectListener() {
            @Override
            public void onTagSelect(FlowTagLayout parent, List<Integer> selectedList) {
                // The list is stored as given, not copied.
                ActiveJoinFragment.this.selectedTags = selectedList;
                costAdapter.setSelectedPositions(ActiveJoinFragment.this.selectedTags);
                // The cost is cleared and rebuilt from the full selection, so each callback
                // charges every selected tag once; for example, positions [0, 2] lead to two
                // addCost calls carrying those two items' prices.
                activity.resetCost();
                for (Integer sel : selectedList) {
                    final CostItem costItem = (CostItem) costAdapter.getItem(sel);
                    final  int commission = costItem.getPrice();
                    costAdder.addCost(commission, costItem.getId(), 1);
                }
            }
        });
        return view;
    }

    private void refreshCostItems() {
        costItems = activity.getCostItems();
        // Both rows are hidden first and shown again only when CommonUtils.isEmpty reports cost
        // items present.
        relActor.setVisibility(View.GONE);
        relCostItem.setVisibility(View.GONE);
        if(!CommonUtils.isEmpty(costItems)) {
            relActor.setVisibility(View.VISIBLE);
            relCostItem.setVisibility(View.VISIBLE);
            // Matches are appended to selectedItems rather than replacing it; resetSelection
            // clears the list before calling here.
            for (int index = 0; index < costItems.size() ; index++) {
                CostItem item = costItems.get(index);
                final String actorName = actorNames[actorIndex];
                if(actorName.equals(item.getRole())) {
                    item.setSelect(false);
                    selectedItems.add(item);
                }
            }
            // The first call hands the adapter to the tag layout; later calls reload it with no
            // selected positions, so tags picked for another actor don't carry over.
            if(flowCostTag.getAdapter()==null) {
                flowCostTag.setAdapter(costAdapter);
            }else {
                costAdapter.clearItems();
                costAdapter.setSelectedPositions(null);
                costAdapter.addItems(selectedItems);
                costAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs after an actor switch: the old items and charges are dropped, items are refiltered for
     * the new actor, and a sole remaining item is charged automatically as in the ready callback.
     */
    private void resetSelection() {
        selectedItems.clear();
        activity.resetCost();
        refreshCostItems();
        if(selectedItems.size()==1) {
            CostItem selectedItem = selectedItems.get(0);
            costAdder.addCost(selectedItem.getPrice(), selectedItem.getId(), 1);
        }
    }

    private void buildInformationViews() {
        includeViews = new ArrayList<>();
        items = activity.getJoinFields();
        for (int index = 0; index < items.size(); index++) {
            JoinField joinField = items.get(index);
            // Every row but the last gets a divider; with three fields, lines appear under the
            // first two.
            boolean addLine = index == items.size() - 1 ? false : true;
            ActiveJoinIncludeView includeView = new ActiveJoinIncludeView(getContext(), joinField, addLine);
            llInformation.addView(includeView.getRootView());
            includeViews.add(includeView);
        }
    }
    @OnClick(R.id.btn_join)
    public void clickJoin() {
        // items stays null until the ready callback has built the rows, so an early tap does
        // nothing.
        if (items == null) {
            return;
        }
        final int length = items.size();
        for (int i = 0; i < length; i++) {
            ActiveJoinIncludeView includeView = includeViews.get(i);
            final String data = includeView.getValue();
            // a required field was left empty
            if (data.equals("com.nmp.melmeria.active.ActiveJoinIncludeView.NULL_RESULT"))
                return;
            // Results are stored row by row, so rows before an empty required one keep their new
            // values even though submission is skipped.
            items.get(i).setResult(data);
        }
        // Reached only when no required row was empty.
        activity.submitJoin();
    }

    @OnClick(R.id.btn_actor)
    public void clickActor() {
        AlertDialog.Builder builder;
        // Lollipop and later get the Material light alert theme; older versions use the default
        // dialog theme.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this.activity, android.R.style.Theme_Material_Light_Dialog_Alert);
        }else {
            builder = new AlertDialog.Builder(this.activity);
        }
        // The current actor is preselected; picking one updates the label, refilters cost items
        // through resetSelection and closes the dialog.
        builder.setSingleChoiceItems(actorNames, actorIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActiveJoinFragment.this.actorIndex = which;
                tvActor.setText(actorNames[actorIndex]);
                resetSelection();
                dialog.cancel();
            }
        });
        AlertDialog nickChoice = builder.create();
        // Touching outside dismisses the dialog without changing the actor.
        nickChoice.setCanceledOnTouchOutside(true);
        nickChoice.show();
    }
}
