/*
 * Puts an asynchronously loaded bitmap into the detail layout's ImageView whose tag equals its
 * url; populateDetail sets that tag before it starts loading.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ImageCallback implements ImageCallback2 {

	final PushDetailView pushDetailView;

	ImageCallback(PushDetailView pushDetailView) {
		this.pushDetailView = pushDetailView;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, String url) {
		ImageView tmpImage = (ImageView) pushDetailView.rootLayout.findViewWithTag(url);
		if (tmpImage != null && bitmap != null) {
			tmpImage.setImageBitmap(bitmap);
		}
	}
}
