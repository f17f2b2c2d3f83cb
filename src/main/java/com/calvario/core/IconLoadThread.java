/*
 * Loads an avatar from the app's assets under the defaulIcon folder, rounds it through the
 * resource helper, stores it on the presenter and signals IconHandler to show it.
 */
package com.calvario.core;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

class IconLoadThread extends Thread {
	final UserInfoPresenter presenter;
	final String iconUrl;
	IconLoadThread(UserInfoPresenter ref, String iconUrl) {
		this.presenter=ref;
		this.iconUrl=iconUrl;
	}
	@Override
	public void run() {
		try {
			AssetManager am=presenter.activity.getAssets();
			InputStream is=am.open("defaulIcon/"+iconUrl);
			Bitmap temp=BitmapFactory.decodeStream(is);
			// The second argument scales 70 by screen density, e.g. density 2.0 gives 140.
			presenter.avatarBitmap=presenter.resourceHelper.toRoundedCorners(temp,(int)(70.0F * presenter.resourceHelper.getScreenDensity(presenter.activity)));
			presenter.imageHandler.sendEmptyMessage(0);
		} catch (IOException e) {
			// On a read failure nothing is posted, so the icon stays as it was.
			e.printStackTrace();
		}
	}
}
