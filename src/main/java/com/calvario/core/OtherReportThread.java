/*
 * Does the work behind an OtherItemClickListener tap. It picks a detail type from the adapter's
 * flags, opens the detail screen and finishes the activity. It then uploads the queued report and
 * empties the list.
 */
package com.calvario.core;

import java.util.List;

class OtherReportThread extends Thread {
	final OtherItemClickListener listener;
	final AdData item;
	final List events;

	OtherReportThread(OtherItemClickListener listener, AdData item, List events) {
		this.listener = listener;
		this.item = item;
		this.events = events;
	}

	@Override
	public void run() {
		// reportPrimary takes precedence over reportSecondary; with neither set, the type is "88".
		if (listener.adapter.reportPrimary) {
			final String scrType = listener.adapter.res.buildBannerType("2003", listener.channel);
			listener.adapter.res.openDetail(listener.adapter.activity, item, scrType);
		} else if (listener.adapter.reportSecondary) {
			listener.adapter.res.openDetail(listener.adapter.activity, item, "7003");
		} else {
			listener.adapter.res.openDetail(listener.adapter.activity, item, "88");
		}
		listener.adapter.activity.finish();
		listener.adapter.res.uploadAppList(listener.adapter.activity, events);
		events.clear();
	}
}
