/*
 * Keeps SkuAgentActivity's agent city selection and mirrors it into the list rows. On each start
 * it copies the activity's cities, marks those whose id is among the selected cities, and puts a
 * select-all row at index 0. Row taps arrive through onCityChecked. That method updates
 * selectedCities, the activity's area list and each Area's agent status, then recomputes the
 * select-all mark from selectedCount.
 */
package com.melmeria.nmp.sku;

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
import com.dalvolia.core.BaseFragment;
import com.dalvolia.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SkuAgentCityFragment extends BaseFragment {
    @Bind(R.id.lv)
    ListView lv;
    private SkuAgentCityAdapter adapter;
    private List<Area> cities;
    private int selectedCount = 0;
    private SkuAgentActivity activity;
    private List<Area> selectedCities;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sku_city;
    }

    @Override
    public String getFragmentName() {
        return "SkuAgentCityFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilt on every start, so the rows follow the activity's current cities each time the
        // fragment returns.
        cities = new ArrayList<>();
        activity = (SkuAgentActivity) getActivity();
        initList();
    }

    private void initList() {
        // Skipped when the activity has no cities. The adapter then stays null and refreshList
        // does nothing.
        if (!CommonUtils.isEmpty(activity.getCities())) {
            selectedCities = activity.getSelectedCities();
            loadCities();

            adapter = new SkuAgentCityAdapter(getContext(),cities);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    private void loadCities() {
        List<Area> citys = activity.getCities();
        cities.clear();
        selectedCount = 0;
        // One AgentStatus instance is shared by every matched city and by the header row, and
        // cities are matched by id. Example: 3 cities with 2 of them selected give selectedCount
        // 2, so the header stays unmarked and the list ends with 4 rows.
        AgentStatus agent = new AgentStatus();
        agent.setAgent(true);
        for (int i =0 ; i<citys.size();i++) {
            cities.add(citys.get(i));
            if (selectedCities.size()>0) {
                for (int k = 0 ; k < selectedCities.size() ; k++) {
                    if (cities.get(i).getId().equals(selectedCities.get(k).getId())) {
                        cities.get(i).setSaa(agent);
                        selectedCount++;
                        break;
                    }
                }
            }
        }
        Area item = new Area("全选");
        if (selectedCount == cities.size())
            item.setSaa(agent);
        cities.add(0,item);
    }

    public void refreshList() {
        if (adapter != null) {
            loadCities();
            adapter.notifyDataSetChanged();
        }
    }

    public void onCityChecked(boolean isChecked, int pos) {
        // Position 0 is the select-all row. Every city is first removed from the selection and
        // unmarked. Then, if the row was checked, every row is marked and each city is added back,
        // so selectedCount ends at either the city count or 0.
        if (pos == 0) {
            cities.get(0).setSaa(null);
            for (int i = 0; i <cities.size() ; i++)
                for (int k = 0;k<selectedCities.size();k++) {
                    // Index 0 is skipped because the select-all row is not a city. The inner loop
                    // breaks after one removal, so each city drops at most one matching entry.
                    if (i > 0&&cities.get(i).getId().equals(selectedCities.get(k).getId())) {
                        selectedCities.remove(k);
                        activity.removeArea(1,cities.get(i));
                        cities.get(i).setSaa(null);
                        break;
                    }
                }
            selectedCount = 0;
            if (isChecked) {
                for (int i = 0 ; i < cities.size() ; i++) {
                    AgentStatus saa = new AgentStatus();
                    saa.setAgent(true);
                    Area city = cities.get(i);
                    city.setSaa(saa);
                    if (i > 0) {
                        activity.addArea(1, city);
                        selectedCities.add(city);
                        selectedCount ++;
                    }
                }
            }
            activity.onSelectionChanged();
            adapter.notifyDataSetChanged();
        } else {
            // 如果为未选中状态
            if (!isChecked) {
                for (int i = 0 ; i < selectedCities.size() ; i++) {
                    if (selectedCities.get(i).getId().equals(cities.get(pos).getId())) {
                        cities.get(pos).setSaa(null);
                        activity.removeArea(1, cities.get(pos));
                        selectedCities.remove(i);
                        selectedCount--;
                        break;
                    }
                }
            } else {
                AgentStatus saa = new AgentStatus();
                saa.setAgent(true);
                Area city = cities.get(pos);
                city.setSaa(saa);
                activity.addArea(1, city);
                selectedCities.add(city);
                selectedCount ++;
                // 如果已经全选
            }
            // The header row is not a city, so everything is selected when the count equals
            // cities.size() - 1. With 3 cities all selected, 3 equals 4 - 1 and the select-all row
            // is marked.
            if (selectedCount == cities.size() - 1) {
                AgentStatus saa = new AgentStatus();
                saa.setAgent(true);
                cities.get(0).setSaa(saa);
                adapter.notifyDataSetChanged();
            } else {
                cities.get(0).setSaa(null);
                adapter.notifyDataSetChanged();
            }
            activity.onSelectionChanged();
        }
    }

}
