/*
 * On its own thread, reads isHave from the private "calvario_userAPP" preferences (it reads as ""
 * when absent). Only when StringUtil.isNonEmptyString rejects that value does it set AppConfig's
 * userAppInitialized flag and ask ResourceHelper to refresh the installed apps. The flag is set
 * before the refresh runs.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvario.common.bean.HDBase;

public class UserAppInitThread extends Thread {

	final HDBase base;

	final Context context;

	public UserAppInitThread(HDBase base, Context context) {
		this.base = base;
		this.context = context;
	}

	public void run() {
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("calvario_userAPP", Context.MODE_PRIVATE);
		String ts = sharedPreferences.getString("isHave", "");
		// The installed app list has not been stored yet
		if (!StringUtil.isNonEmptyString(ts)) {
			ResourceHelper resHelper = ResourceHelper.getInstance();
			resHelper.logDebug("appInfo", "getAppsHashMap initUserApp");
			AppConfig.getInstance().userAppInitialized = true;
			resHelper.refreshInstalledApps(context);
		}
	}

}
