package com.calvario.lock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a component pairing this app's package with the class of the first match from another
 * package, then finishes; if every match belongs to this app, nothing is started and it stays
 * open.
 */
public class FakeActivity extends Activity {
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = getBaseContext();

		List<String> mListPkg = new ArrayList<String>();
		List<String> mListCls = new ArrayList<String>();
		PackageManager pm = context.getPackageManager();
		Intent mainIntent = getIntent();
		List<ResolveInfo> mList = pm.queryIntentActivities(mainIntent,
				PackageManager.MATCH_DEFAULT_ONLY);

		for (int i = 0; i < mList.size(); i++) {
			ResolveInfo mInfo = mList.get(i);
			String mStrPackage = mInfo.activityInfo.packageName;
			if (mStrPackage.equals(context.getPackageName())) {
				continue;
			}
			mListPkg.add(mStrPackage);
			mListCls.add(mInfo.activityInfo.name);

			ComponentName mComponentName = new ComponentName(
					context.getPackageName(), mInfo.activityInfo.name);
			Intent mIntent = new Intent();
			mIntent.setComponent(mComponentName);
			context.startActivity(mIntent);
			finish();
			break;
		}

	}
}
