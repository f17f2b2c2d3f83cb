/*
 * Adapter data-change callback that makes the download fragment reload its groups from the
 * database through refreshList.
 */
package com.calvario.core;

class DownloadRefreshCallback implements DataChangeListener {
	DownloadFragment fragment;
	DownloadRefreshCallback(DownloadFragment o) {
		fragment=o;
	}
	@Override
	public void onChanged() {
		fragment.refreshList();
	}

}
