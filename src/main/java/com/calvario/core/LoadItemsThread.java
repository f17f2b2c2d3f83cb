/*
 * Runs owner.resHelper.uploadAppList with the owner's context on its own thread, then empties the
 * list it was given.
 */
package com.calvario.core;

import java.util.List;

class LoadItemsThread extends Thread {

	final DownloadButtonController owner;
	final List list;

	LoadItemsThread(DownloadButtonController owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	public void run() {
		owner.resHelper.uploadAppList(owner.context, list);
		list.clear();
	}

}
