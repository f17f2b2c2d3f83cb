/*
 * Handles a tap on a download row. When the shared AppConfig enabled flag allows it, the listener
 * logs an analytics event, clears the flag and opens the item's detail screen. It then queues a
 * one-entry report upload on the application executor.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class DownloadClickListener implements View.OnClickListener {
	final DownloadExpandableAdapter adapter;
	final AdData item;

	DownloadClickListener(DownloadExpandableAdapter adapter, AdData item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// 防止快速点击
		if (AppConfig.getInstance().enabled) {
			MobclickAgent.onEvent(adapter.activity, "click_listitem_sigle");
			// Cleared before openDetail so further taps are ignored; this listener does not set it
			// back.
			AppConfig.getInstance().enabled = false;
			adapter.res.openDetail(adapter.activity, item, "55");
			List<AdReportEntity> imei = new ArrayList<AdReportEntity>();
			AdReportEntity config = new AdReportEntity();
			config.setCode("5");
			// A pageMode of 3 gives the report path "111"; any other mode gives "0".
			if (item.pageMode() == 3) {
				String adid = "111";
				config.setPath(adid);
			} else {
				String adid = "0";
				config.setPath(adid);
			}
			config.setLabel(item.getPackageName());
			config.setId(item.getAppId());
			config.setNote(item.getDescription());
			config.setIcon(item.getIconUrl());
			imei.add(config);
			// The list is handed off here; StatUploadThread clears it after uploading.
			MApplication.executor.execute(new StatUploadThread(this, imei));
		}
	}
}
