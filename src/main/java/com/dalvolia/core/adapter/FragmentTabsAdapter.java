/*
 * Feeds a tab pager with fragments and titles from two parallel arrays given at construction;
 * position i maps to fragments[i] and titles[i].
 */
package com.dalvolia.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class FragmentTabsAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;
    private String[] titles;

    public FragmentTabsAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // The count comes from the fragment array alone, so titles needs at least as many entries.
        return fragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
