/*
 * On a row click, opens the item's detail screen with code "1010" and queues one click report
 * through ReportThread2 on MApplication.executor. AppConfig's enabled flag is cleared first, so
 * further clicks do nothing while it stays false.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.sample.MApplication;

import java.util.ArrayList;
import java.util.List;

class ReportClickListener implements View.OnClickListener {
	final AdData item;
	final AppListAdapter2 adapter;

	@Override
	public void onClick(View v) {
		if (AppConfig.getInstance().enabled) {
			AppConfig.getInstance().enabled = false;
			adapter.resources.openDetail(adapter.activity, item,
					"1010");
			List<AdReportEntity> statsItems = new ArrayList<>();
			AdReportEntity bean = new AdReportEntity();
			bean.setCode(adapter.channelId);
			// Page mode 3 reports path "111"; any other mode reports "0".
			if(item.getPageMode()==3){
				bean.setPath("111");
			}else{
				bean.setPath("0");
			}
			bean.setLabel(item.getLabel());
			bean.setId(item.getAdId());
			bean.setNote(item.getNote());
			statsItems.add(bean);
			MApplication.executor.execute(new ReportThread2(ReportClickListener.this,statsItems));
		}
	}

	ReportClickListener(AppListAdapter2 adapter, AdData item) {
		this.adapter = adapter;
		this.item = item;
	}
}
