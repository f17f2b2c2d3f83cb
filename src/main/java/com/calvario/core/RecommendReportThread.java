/*
 * Opens the detail screen for a recommended app, with a type chosen from the adapter's flags, then
 * finishes the activity. After that it uploads the click report and clears the list so its entry
 * is not sent again.
 */
package com.calvario.core;

import java.util.List;

class RecommendReportThread extends Thread {
	final RecommendItemClickListener listener;
	final AdData item;
	final List events;

	RecommendReportThread(RecommendItemClickListener listener, AdData item, List events) {
		this.listener = listener;
		this.item = item;
		this.events = events;
	}

	@Override
	public void run() {
		// Flags are checked in order: reportPrimary gives a built banner type, reportSecondary
		// gives "7002", and otherwise the type is "77".
		if (listener.adapter.reportPrimary) {
			final String scrType = listener.adapter.res.buildBannerType("2002",
					listener.channel);
			listener.adapter.res.openDetail(listener.adapter.activity, item, scrType);
		} else if (listener.adapter.reportSecondary) {
			listener.adapter.res.openDetail(listener.adapter.activity, item, "7002");
		} else {
			listener.adapter.res.openDetail(listener.adapter.activity, item, "77");
		}
		listener.adapter.activity.finish();

		listener.adapter.res.uploadAppList(listener.adapter.activity, events);
		events.clear();
	}
}
