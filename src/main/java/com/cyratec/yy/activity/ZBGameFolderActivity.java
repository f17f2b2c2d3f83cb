/*
 * Full-screen host for an HDGameFolder, which is built with this activity and started with exec in
 * onCreate. The back key closes the screen.
 */
package com.cyratec.yy.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cyratec.yy.customView.HDGameFolder;

public class ZBGameFolderActivity extends Activity {
	private Context mContext;
	private HDGameFolder gameFolder = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getBaseContext();
		gameFolder = new HDGameFolder(this);
		gameFolder.exec();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes and returns true, repeats included; other keys keep their default
		// handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			flag= super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
