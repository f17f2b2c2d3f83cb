/*
 * Image-load callback for app rows in AppListAdapter2. When a load completes, it passes the bitmap
 * and 13 to AppUtil.toRoundedCorners and sets the result on the ImageView captured at
 * construction, not on the view argument. Start, failure and cancellation do nothing, so the
 * placeholder stays.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TaggedIconLoadListener implements ImageLoadingListener {
	final ImageView iconView;
	final AppListAdapter2 adapter;

	@Override
	public void onLoadingStarted(String s, View view) {
		// ignore
	}

	@Override
	public void onLoadingFailed(String s, View view, FailReason failReason) {
		// ignore
	}

	@Override
	public void onLoadingCancelled(String s, View view) {
		// ignore
	}

	@Override
	public void onLoadingComplete(String s, View view, Bitmap bitmap) {
		iconView.setImageBitmap(adapter.resources.toRoundedCorners(bitmap, 13));
	}

	TaggedIconLoadListener(AppListAdapter2 adapter, ImageView iconView) {
		this.adapter = adapter;
		this.iconView = iconView;
	}
}
