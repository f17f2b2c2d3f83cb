/*
 * Uploads the report entries through the adapter's AppUtil and then empties the list; the executor
 * calls run directly, as it would for any Runnable.
 */
package com.calvario.core;

import java.util.List;

class ReportThread2 extends Thread {
	final ReportClickListener clickListener;
	final List statsItems;

	@Override
	public void run() {
		clickListener.adapter.resources.uploadAppList(clickListener.adapter.activity, statsItems);
		statsItems.clear();
	}

	ReportThread2(ReportClickListener clickListener, List statsItems) {
		this.clickListener = clickListener;
		this.statsItems = statsItems;
	}
}
