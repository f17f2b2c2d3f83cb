/*
 * Uploads a list of report entries through the view's AppUtil and then empties the list;
 * PushDetailView runs it on the application executor.
 */
package com.calvario.core;

import java.util.List;

class SaveListThread2 extends Thread {

	final PushDetailView owner;
	final List<AdReportEntity> aList;

	SaveListThread2(PushDetailView pushDetailView, List<AdReportEntity> list) {
		super();
		owner = pushDetailView;
		aList = list;
	}

	@Override
	public void run() {
		owner.resourceHelper.uploadAppList(owner.activity, aList);
		aList.clear();
	}

}
