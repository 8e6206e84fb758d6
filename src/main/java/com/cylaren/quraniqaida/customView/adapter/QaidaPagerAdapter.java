/*
 * Narrows PagerAdapter to a Vector of QaidaFragment pages; all paging behaviour comes from
 * PagerAdapter.
 */
package com.cylaren.quraniqaida.customView.adapter;

import android.support.v4.app.FragmentManager;

import java.util.Vector;

/**
 * Pages a lesson's letter grids.
 */
public class QaidaPagerAdapter extends PagerAdapter {

	public QaidaPagerAdapter(FragmentManager fm, Vector<QaidaFragment> fragments) {
		super(fm, fragments);
	}
}
