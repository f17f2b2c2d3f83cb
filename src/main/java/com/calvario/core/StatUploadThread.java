/*
 * Uploads the report list built by DownloadClickListener through the adapter's ResourceHelper,
 * then clears it.
 */
package com.calvario.core;

import java.util.List;

class StatUploadThread extends Thread {
	final DownloadClickListener owner;
	final List events;

	StatUploadThread(DownloadClickListener owner, List list) {
		this.owner = owner;
		events = list;
	}

	@Override
	public void run() {
		owner.adapter.res.uploadAppList(owner.adapter.activity, events);
		events.clear();
	}
}
