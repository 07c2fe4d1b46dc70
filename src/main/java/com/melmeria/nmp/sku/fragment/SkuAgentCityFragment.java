/*
 * Fragment showing a checkable list of cities taken from the host SkuAgentActivity, with a
 * synthetic select-all row at index 0. Selection state lives in three places that selectCity keeps
 * in step: each Area's SkuAgentAmount (non-null means checked), the selectedCities list with
 * selectedCount, and the activity's add/removeSelectedArea calls. onStart builds the list, and
 * refresh rebuilds it from the activity's current lists.
 */
package com.melmeria.nmp.sku.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmeria.nmp.R;
import com.melmeria.nmp.area.Area;
import com.melmeria.nmp.sku.activity.SkuAgentActivity;
import com.melmeria.nmp.sku.adapter.SkuAgentCityAdapter;
import com.melmeria.nmp.sku.model.SkuAgentAmount;
import com.dalvolia.core.BaseFragment;

import app.util.AppUtils2;

import java.util.ArrayList;
import java.util.List;

public class SkuAgentCityFragment extends BaseFragment {
    private SkuAgentActivity activity;
    private List<Area> cities;
    private List<Area> selectedCities;
    private SkuAgentCityAdapter adapter;
    /**
     * Number of checked real cities; the select-all row is never counted.
     */
    private int selectedCount = 0;
    @Bind(R.id.lv)
    ListView lv;

    @Override
    protected int getLayoutResource() { return R.layout.fragment_sku_agent_city; }

    /**
     * Copies the activity's cities and marks each city whose id matches an entry in
     * selectedCities, all sharing one agent SkuAgentAmount instance. The select-all row is
     * compared before it is inserted at 0. For example, with 3 cities all selected, selectedCount
     * 3 equals size 3, so the row is checked, and the list then holds 4 entries.
     */
    private void buildCityList() {
        List<Area> cityList = activity.getCityList();
        cities.clear();
        selectedCount = 0;
        SkuAgentAmount saa = new SkuAgentAmount();
        saa.setAgent(true);

        for (int i=0; i < cityList.size(); i++) {
            cities.add(cityList.get(i));

            if (selectedCities.size() > 0) {
                for (int j=0; j < selectedCities.size(); j++) {
                    if (cities.get(i).getId().equals(selectedCities.get(j).getId())) {
                        cities.get(i).setSaa(saa);
                        selectedCount++;
                        break;
                    }
                }
            }
        }

        Area all = new Area("全选");

        if (selectedCount == cities.size()) {
            all.setSaa(saa);
        }

        cities.add(0, all);
   }

    private void setupList() {
        // With no cities the adapter stays null, so refresh does nothing afterwards.
        if (AppUtils2.isListEmpty(activity.getCityList())) {
            return;
        }

        selectedCities = activity.getSelectedCities();
        buildCityList();
        adapter = new SkuAgentCityAdapter(getContext(), cities);
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only redraws and marks the activity as submitting; the selection itself is
                // changed through selectCity.
                adapter.notifyDataSetChanged();
                activity.setSubmitting(true);
            }
        });
    }

    public void refresh() {
        if (adapter == null) {
            return;
        }

        buildCityList();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start, so any marks made earlier are recomputed from the activity's
        // lists.
        cities = new ArrayList<>();
        activity = (SkuAgentActivity) getActivity();
        setupList();
    }

    /**
     * Position 0 clears every checked city, then, if selected, checks all rows and adds each real
     * city. For example, 5 cities give selectedCount 5. Other positions toggle one city and then
     * re-check the select-all row when the count equals cities.size() - 1. For example, with 4
     * cities and 3 checked, checking the fourth makes 4 == 5 - 1.
     */
    public void selectCity(boolean selected, int position) {
        if (position == 0) {
            SkuAgentAmount saa;
            cities.get(0).setSaa(null);

            for (int i=0; i < cities.size(); i++) {
                for (int j=0; j < selectedCities.size(); j++) {
                    // i > 0 skips the select-all row, whose placeholder Area is never placed in
                    // selectedCities.
                    if ((i > 0) && cities.get(i).getId().equals(selectedCities.get(j).getId())) {
                        selectedCities.remove(j);
                        activity.removeSelectedArea(1, cities.get(i));
                        cities.get(i).setSaa(null);
                        break;
                    }
                }
            }

            selectedCount = 0;

            if (selected) {

                for (int i=0; i < cities.size(); i++) {
                    saa = new SkuAgentAmount();
                    saa.setAgent(true);
                    Area area = cities.get(i);
                    area.setSaa(saa);

                    if (i > 0) {
                        activity.addSelectedArea(1, area);
                        selectedCities.add(area);
                        selectedCount++;
                    }
                }
            }

            activity.updateTabCounts();
            adapter.notifyDataSetChanged();

        } else {
            if (!selected) {
                // A city that is not found in selectedCities leaves the count and the activity
                // unchanged.
                for (int i=0; i < selectedCities.size(); i++) {
                    if (selectedCities.get(i).getId().equals(cities.get(position).getId())) {
                        cities.get(position).setSaa(null);
                        activity.removeSelectedArea(1, cities.get(position));
                        selectedCities.remove(i);
                        selectedCount--;
                        break;
                    }
                }

            } else {
                SkuAgentAmount saa = new SkuAgentAmount();
                saa.setAgent(true);
                Area area = cities.get(position);
                area.setSaa(saa);
                activity.addSelectedArea(1, area);
                selectedCities.add(area);
                selectedCount++;
            }

            if (selectedCount == (cities.size() - 1)) {
                SkuAgentAmount saa = new SkuAgentAmount();
                saa.setAgent(true);
                cities.get(0).setSaa(saa);
                adapter.notifyDataSetChanged();
            } else {
                cities.get(0).setSaa(null);
                adapter.notifyDataSetChanged();
            }

            activity.updateTabCounts();
        }
    }

    @Override
    public String getFragmentName() {
        return "SkuAgentCityFragment";
    }
}
