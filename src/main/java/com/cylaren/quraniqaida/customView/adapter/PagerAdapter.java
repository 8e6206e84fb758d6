/*
 * Serves fragments to a pager straight from the given list by position; the list is held, not
 * copied, and getCount reads its size at each call.
 */
package com.cylaren.quraniqaida.customView.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the fragments it is given, in the list's order.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	private final List<? extends Fragment> mFragments;

	public PagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
