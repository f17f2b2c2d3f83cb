/*
 * Follows the same flow as OtherItemClickListener, but for recommended apps. It logs an analytics
 * event and builds a one-entry report with code "7", whose path is "111" for pageMode 3 and "0"
 * otherwise. It then passes the item and the report to a RecommendReportThread on the application
 * executor.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	final AppListAdapter adapter;

	/**
	 * Combined with "2002" by buildBannerType in RecommendReportThread when reportPrimary is set.
	 */
	String channel = "0";

	public RecommendItemClickListener(AppListAdapter adapter, String channel) {
		this.adapter = adapter;
		this.channel = channel;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final AdData item = (AdData) adapter.items.get(position);
		MobclickAgent.onEvent(adapter.activity, "detail_recom_app");
		List<AdReportEntity> imei = new ArrayList<AdReportEntity>();
		AdReportEntity config = new AdReportEntity();
		config.setCode("7");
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
		MApplication.executor.execute(new RecommendReportThread(this, item, imei));
	}
}
