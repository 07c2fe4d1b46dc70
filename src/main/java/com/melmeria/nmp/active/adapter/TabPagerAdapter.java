/*
 * Serves a fixed set of fragments to a pager, with tab titles at the same positions: getItem
 * returns fragments[position] and getPageTitle returns titles.get(position). The page count comes
 * from the array alone, so titles needs at least as many entries.
 */
package com.melmeria.nmp.active.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dalvolia.core.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles;
    private BaseFragment[] fragments;

    public TabPagerAdapter(FragmentManager fm, BaseFragment[] list, List<String> titles) {
        super(fm);
        this.fragments = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
