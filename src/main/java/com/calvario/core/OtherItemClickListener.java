/*
 * Handles a tap on an AppListAdapter item. It builds a one-entry report with code "8" that
 * describes the tapped AdData, using path "111" for pageMode 3 and "0" otherwise. It then passes
 * the item, the report list and this listener to an OtherReportThread on the application executor,
 * which opens details and uploads the report.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

import com.calvario.sample.MApplication;

import java.util.ArrayList;
import java.util.List;

public class OtherItemClickListener implements AdapterView.OnItemClickListener {

	final AppListAdapter adapter;

	/**
	 * Combined with "2003" by buildBannerType when the adapter's reportPrimary flag is set.
	 */
	String channel = "0";

	public OtherItemClickListener(AppListAdapter adapter, String channel) {
		this.adapter = adapter;
		this.channel = channel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final AdData item = (AdData) adapter.items.get(position);
		List<AdReportEntity> imei = new ArrayList<AdReportEntity>();
		AdReportEntity config = new AdReportEntity();
		config.setCode("8");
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
		imei.add(config);
		MApplication.executor.execute(new OtherReportThread(this, item, imei));
	}

}
