/*
 * Child-row click handler for the download list: it finds the tapped item by group and child
 * position and opens its detail page through the fragment's resource loader.
 */
package com.calvario.core;

import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	DownloadFragment fragment;
	List groups;
	ChildClickListener(DownloadFragment o,List l) {
		fragment=o;
		groups=l;
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int g, int c,
			long id) {
		// Assumes each group is a SectionBean whose items are AdData, and that the list given at
		// construction is the same list the adapter shows.
		Object obj=((SectionBean)groups.get(g)).items.get(c);
		AdData  one=(AdData)obj;
		fragment.resourceLoader.openDetail(fragment.activity, one,"1111");	
		// Returning false leaves the click unconsumed.
		return false;
	}
}
