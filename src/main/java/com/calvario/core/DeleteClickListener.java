package com.calvario.core;

import android.view.View;

import java.util.List;

class DeleteClickListener implements View.OnClickListener {
	final DownloadExpandableAdapter adapter;
	final AdData item;

	DeleteClickListener(DownloadExpandableAdapter adapter, AdData item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// The running task is cancelled and the item is dropped from all three shared maps before
		// its database row is deleted.
		if (AppConstants.downloadMap != null && AppConstants.downloadMap.containsKey(item.getDownloadUrl())) {
			AdRequest dt = (AdRequest) AppConstants.downloadMap.get(item.getDownloadUrl());
			if (dt != null) {
				dt.cancel(false);
			}
			AppConstants.downloadMap.remove(item.getDownloadUrl());
		}

		if (AppConstants.resultMap != null && AppConstants.resultMap.containsKey(item.getDownloadUrl())) {
			AppConstants.resultMap.remove(item.getDownloadUrl());
		}

		if (AppConstants.cacheMap != null && AppConstants.cacheMap.containsKey(item.getDownloadUrl())) {
			AppConstants.cacheMap.remove(item.getDownloadUrl());
		}

		adapter.downloadManager.deleteDownloadByPath(item.getDownloadUrl());
		adapter.downloadManager.deleteDownloadsByAdid(item.getAdId());

		// Groups are rebuilt from the database, after both deletes, so the header counts match.
		// clearGroups comes first because addGroups appends. The empty view is only shown here,
		// never hidden.
		List groups = adapter.buildGroups();
		adapter.clearGroups();
		adapter.addGroups(groups);
		if (groups.size() == 0) {
			adapter.emptyView.setVisibility(View.VISIBLE);
		}
		adapter.listener.onChanged();
		adapter.notifyDataSetChanged();
	}
}
