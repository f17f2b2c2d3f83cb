package com.calvario.lock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.calvario.lock.service.StarLockService;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as a home screen: when no lock screen is showing it forwards to another launcher, and it
 * always finishes.
 */
public class HomeActivity extends Activity {
	private Context context;

	private void launchHomeApp() {
		List<String> mListPkg = new ArrayList<String>();
		List<String> mListCls = new ArrayList<String>();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);

		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> mList = pm.queryIntentActivities(home, 0);

		// Start the first launcher that is not this app
		for (int i = 0; i < mList.size(); i++) {
			ResolveInfo mInfo = mList.get(i);
			String mStrPackage = mInfo.activityInfo.packageName;
			// Skipped so this app never relaunches itself.
			if (mStrPackage.equals(context.getPackageName())) {
				continue;
			}
			mListPkg.add(mStrPackage);
			mListCls.add(mInfo.activityInfo.name);

			ComponentName mComponentName = new ComponentName(
					mInfo.activityInfo.packageName, mInfo.activityInfo.name);
			Intent mIntent = new Intent();
			// Required because the start comes from the base context rather than from an Activity.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setComponent(mComponentName);
			context.startActivity(mIntent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getBaseContext();

		if (!StarLockService.isLockShown) {
			launchHomeApp();
		}
		// Closes the activity even when the lock is shown or no other launcher was found.
		finish();
	}
}
