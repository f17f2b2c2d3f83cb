/*
 * Image load callback for DownloadExpandableAdapter row icons. When the bitmap arrives, it is
 * rounded through the adapter's ResourceHelper with 13 as the second argument and set on the
 * captured ImageView. Cancel, failure and start events are ignored, so the placeholder stays in
 * those cases.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class RoundedImageListener implements ImageLoadingListener {
	final DownloadExpandableAdapter adapter;
	final ImageView imageView;

	RoundedImageListener(DownloadExpandableAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingCancelled(String arg0, View arg1) {

	}

	@Override
	public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
		Bitmap bm = adapter.res.toRoundedCorners(arg2, 13);
		imageView.setImageBitmap(bm);

	}

	@Override
	public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {

	}

	@Override
	public void onLoadingStarted(String arg0, View arg1) {

	}
}
