package com.cyratec.yy.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calvario.core.FragmentListAdapter;

import java.util.ArrayList;

/**
 * The coin part's pager adapter: FragmentListAdapter over a list that setData can replace.
 */
public class HDFragmentPagerAdapter extends FragmentListAdapter {

	private ArrayList<Fragment> fragments;

	public HDFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm, fragments);
		this.fragments = fragments;
	}

	/** Callers then call notifyDataSetChanged. */
	public void setData(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
