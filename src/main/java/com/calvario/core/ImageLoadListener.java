/*
 * Universal Image Loader callback for the detail page icon. On success it sets page.appIcon to a
 * rounded-corner copy of the bitmap. Cancel, failure and start are ignored, so the icon keeps
 * whatever it showed.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadListener implements ImageLoadingListener {
	AppDetailFragment page;
	ImageLoadListener(AppDetailFragment o) {
		page=o;
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The bitmap goes to appIcon rather than the view passed in, using a corner argument of
		// 13.
		page.appIcon.setImageBitmap(page.resourceHelper.toRoundedCorners(loadedImage, 13));
	}
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
}
