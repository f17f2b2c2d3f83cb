/*
 * Handles package install and removal broadcasts by cancelling any download recorded for that
 * package. After an install it also shows a long toast with the app's label. The package name
 * comes from the intent data with "package:" removed. The changed, replaced and restarted actions
 * are accepted but do nothing.
 */
package com.calvario.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.calvario.core.ResourceHelper;
import com.calvario.core.AdDownloadManager;
import com.cyratec.yy.common.db.DBAccesser;

import java.util.HashMap;

/**
 * 应用安装/卸载广播：停止对应的下载任务，安装完成时提示
 */
public class HDSetupBC extends BroadcastReceiver {
	
	private ResourceHelper helper = ResourceHelper.getInstance();
	private String logTag = "HDSetupBC";

	/**
	 * Looks up the download row for the package and cancels by its "downpath". If there is no row
	 * nothing happens, and errors from the cancel are ignored.
	 */
	private void stopDownloadTask(final Context context,String packageName){
		HashMap<String, String> map = new DBAccesser(context).getFileDownDataOnlyBC(packageName);
		if (map != null) {
			try {
				AdDownloadManager.getInstance(context).cancelDownload(map.get("downpath"));
			} catch (Exception e) {
			}
		}
	}
	
	@Override
	@SuppressWarnings("deprecation")
	public void onReceive(final Context context, Intent intent) {
		helper.logDebug(logTag, "====action名称是====" + intent.getAction() + "====");
		// ACTION_PACKAGE_ADDED is also delivered when an installed app is updated, so the toast
		// appears then as well.
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
			//安装
			String packageName = intent.getDataString().replaceAll("package:", "");
			stopDownloadTask(context, packageName);
			PackageManager manager = context.getPackageManager();
			// Fallback label used when the lookup throws or the label is null.
			String appName = "应用";
			try {
				ApplicationInfo appinfo = manager.getApplicationInfo(packageName, 0);
				if (appinfo != null) {
					CharSequence temp = manager.getApplicationLabel(appinfo);
					if(temp != null){
						appName = temp.toString();
					}
				}
			} catch (Exception e) {
			}
			Toast.makeText(context, "\""+appName+"\"已安装完成！锁屏秀内打开即刻领信币！", Toast.LENGTH_LONG).show();
		}else if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
			//安装 PACKAGE_INSTALL
			String packageName = intent.getDataString().replaceAll("package:", "");
			stopDownloadTask(context, packageName);
			PackageManager manager = context.getPackageManager();
			String appName = "应用";
			try {
				ApplicationInfo appinfo = manager.getApplicationInfo(packageName, 0);
				if (appinfo != null) {
					CharSequence temp = manager.getApplicationLabel(appinfo);
					if(temp != null){
						appName = temp.toString();
					}
				}
			} catch (Exception e) {
			}
			Toast.makeText(context, "\""+appName+"\"已安装完成！锁屏秀内打开即刻领信币！", Toast.LENGTH_LONG).show();
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
			//卸载
			String packageName = intent.getDataString().replaceAll("package:", "");
			// Removal only cancels the download; no toast is shown.
			stopDownloadTask(context, packageName);
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_CHANGED)) {
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			//替换
		}else if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
			//重新运行
		}
	}
}
