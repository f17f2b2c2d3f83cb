/*
 * Maps list positions on the More screen to actions. Position 0 opens WallpaperStorageActivity, 1
 * ShortcutActivity and 3 SettingActivity, while 2 starts an update check in place.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvario.lock.MoreActivity;
import com.calvario.lock.SettingActivity;
import com.calvario.lock.ShortcutActivity;
import com.calvario.lock.WallpaperStorageActivity;

public class MoreItemClickListener implements AdapterView.OnItemClickListener {

	final MoreActivity activity;

	public MoreItemClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = null;
		switch (position) {
			case 0:
				intent = new Intent(activity, WallpaperStorageActivity.class);
				break;
			case 1:
				intent = new Intent(activity, ShortcutActivity.class);
				break;
			case 2:
				// Position 2 leaves intent null, so no activity is started; the true argument goes
				// to UpdateManager as given.
				UpdateManager manager = new UpdateManager(activity, true);
				manager.startCheck();
				break;
			case 3:
				intent = new Intent(activity, SettingActivity.class);
				break;
			default:
				break;
		}
		// Positions beyond 3 also leave intent null and do nothing.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}
}
