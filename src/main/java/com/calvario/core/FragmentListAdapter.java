/*
 * Serves a fixed list of fragments to a pager: the count is the list size and a position indexes
 * straight into the list, with each element cast to Fragment.
 */
package com.calvario.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    @SuppressWarnings("rawtypes")
	private  ArrayList fragments;

	@SuppressWarnings("rawtypes")
	public FragmentListAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);
        this.fragments =fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    /**
     * Keeps FragmentPagerAdapter's default, which reports pages as unchanged, so
     * notifyDataSetChanged does not recreate existing pages.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

}
