/*
 * ProgressBarCallback given to a download row's controller. When invoked, it replaces the row
 * icon's drawable with a bitmap made from it and attaches the calvario_shake_x animation. It then
 * hides the icon once that animation ends.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.calvario.common.component.HDProgressBar;

class ShakeCallback implements ProgressBarCallback {
	final DownloadExpandableAdapter adapter;
	final ImageView imageView;

	ShakeCallback(DownloadExpandableAdapter adapter, ImageView imageView) {
		this.adapter = adapter;
		this.imageView = imageView;
	}

	@Override
	public void onProgressBar(HDProgressBar progress) {
		int[] start_location = new int[2];
		imageView.getLocationInWindow(start_location);
		Bitmap bm = BitmapLoader.toBitmap(imageView.getDrawable());
		imageView.setImageBitmap(bm);
		Animation anim = AnimationUtils.loadAnimation(adapter.activity, adapter.res.getAnimId(adapter.activity, "calvario_shake_x"));
		// setAnimation attaches rather than starts the animation, so registering the end listener
		// after this line still takes effect.
		imageView.setAnimation(anim);
		Animation.AnimationListener listener = new Animation.AnimationListener() {

			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {

			}

			// Hides the icon when the shake finishes.
			public void onAnimationEnd(Animation animation) {
				imageView.setVisibility(View.GONE);

			}

		};
		anim.setAnimationListener(listener);
	}

}
