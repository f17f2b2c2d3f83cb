/*
 * Dialog button handler that saves the detail page's app to favorites through detailService and
 * reports the result in a toast. It first logs a click_fav analytics event and closes the dialog.
 * On success it builds one AdReportEntity from the app's ids and hands it to FavoriteSaveThread on
 * the shared executor for upload.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

class FavoriteClickListener implements DialogInterface.OnClickListener {
	AppDetailFragment page;
	FavoriteClickListener(AppDetailFragment view) {
		page=view;
	}
	@Override
	public void onClick(DialogInterface dlg, int which) {
		Activity pageActivity=page.activity;
		MobclickAgent.onEvent(pageActivity, "click_fav");
		dlg.cancel();
		dlg.dismiss();
		int res=page.detailService.saveStoreItem(page.appInfo);
		// Only a result of 0 takes the upload path; any other value shows the second toast and
		// uploads nothing.
		if(res==0) {
			Toast.makeText(page.activity.getApplicationContext(), "\u6536\u85cf\u6210\u529f", Toast.LENGTH_SHORT).show();
			List need2Store=new ArrayList();
			AdReportEntity aStore=new AdReportEntity();
			// The entity's fields carry ids: name gets getRecomId, subtitle gets getKeyId, icon
			// gets getInId, and image is fixed to "1".
			aStore.setId(page.appInfo.getAdId());
			aStore.setImage("1");
			aStore.setName(page.appInfo.getRecomId());
			aStore.setSubtitle(page.appInfo.getKeyId());
			aStore.setIcon(page.appInfo.getInId());
			need2Store.add(aStore);
			FavoriteSaveThread storer=new FavoriteSaveThread(this,need2Store);
			MApplication.executor.execute(storer);
		}
		else {
			Toast.makeText(page.activity.getApplicationContext(), "\u5df2\u7ecf\u6536\u85cf\u8fc7\uff0c\u65e0\u9700\u91cd\u590d\u6536\u85cf", Toast.LENGTH_SHORT).show();
		}
	}
}
