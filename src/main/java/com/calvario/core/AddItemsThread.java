/*
 * Runs owner.resHelper.uploadList with the owner's context on its own thread, then empties the
 * list it was given.
 */
package com.calvario.core;

import java.util.List;

class AddItemsThread extends Thread {

	final DownloadButtonController owner;
	final List list;

	AddItemsThread(DownloadButtonController owner, List list) {
		this.owner = owner;
		this.list = list;
	}

	public void run() {
		owner.resHelper.uploadList(owner.context, list);
		list.clear();
	}

}
