/*
 * Background job that uploads the given list as show data through the detail page's resource
 * helper, then empties that same list.
 */
package com.calvario.core;

import java.util.List;

class SaveListThread extends Thread {
	AppDetailFragment owner;
	List list2Save;
	SaveListThread(AppDetailFragment o,List collection){
		owner=o;
		list2Save=collection;
	}
	@Override
	public void run() {
		owner.resourceHelper.uploadShowData(owner.activity, list2Save);
		list2Save.clear();
	}
}
