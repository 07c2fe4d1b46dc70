/*
 * Fragment pager adapter that serves fragments and tab titles from two parallel lists by the same
 * position. Page titles are read from the titles list at that same index.
 */
package com.melmeria.nmp.main.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;
	private List<String> titles;
	public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String>titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// The page count comes from the fragments list alone. The titles list must be at least as
		// long, or getPageTitle throws for the later positions.
		return fragments.size();
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
