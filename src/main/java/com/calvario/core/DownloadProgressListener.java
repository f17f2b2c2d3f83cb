/*
 * Download progress-bar callback for the detail fragment. It logs an analytics event and, unless
 * uxSecretary is set, turns appIcon's drawable into a bitmap. That bitmap is set on both a new
 * shadowImage and appIcon itself.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.calvario.common.component.HDProgressBar;
import com.umeng.analytics.MobclickAgent;

class DownloadProgressListener implements ProgressBarCallback{
	
	
	final AppDetailFragment owner;
	
	DownloadProgressListener(AppDetailFragment outer) {
		owner = outer;
	}
	
	@Override
	public void onProgressBar(HDProgressBar bar) {
		MobclickAgent.onEvent(owner.activity, "download_ad_detail");
		if (!owner.uxSecretary) {
			int[] icons = new int[2];
			owner.appIcon.getLocationInWindow(icons);
			owner.shadowImage = new ImageView(owner.activity);
			Bitmap bm = AppDetailFragment.drawableToBitmap(owner.appIcon.getDrawable());
			owner.shadowImage.setImageBitmap(bm);
			owner.appIcon.setImageBitmap(bm);
		}
	}
	
}
