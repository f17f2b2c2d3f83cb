/*
 * Image-loader callback that puts each loaded bitmap into the detail activity's icon view. The url
 * argument is ignored, so whichever load completes sets the icon.
 */
package com.calvario.core;

import android.graphics.Bitmap;

import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.util.ImageLoader;

public class LockDetailImageCallback implements ImageLoader.ImageCallback {

	final LockDetailActivity activity;

	public LockDetailImageCallback(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void imageLoaded(Bitmap bitmap, String url) {
		LockDetailActivity.getIconView(activity).setImageBitmap(bitmap);
	}
}
