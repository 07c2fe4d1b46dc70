package com.melmeria.nmp.main.adapter;

import android.support.v4.app.f_2;
import android.support.v4.app.j_2;
import android.support.v4.app.n;

import java.util.List;

public class TabPagerAdapter extends n {
	private List<f_2> fragments;
	private List<String> titles;
	/**
	 * Both lists are kept by reference and must be in matching order. titles needs at least as
	 * many entries as fragments, or getPageTitle throws.
	 */
	public TabPagerAdapter(j_2 fm, List<f_2> fragments, List<String>titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public f_2 a(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
	
	@Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
