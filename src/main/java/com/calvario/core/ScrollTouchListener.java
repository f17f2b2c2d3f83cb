/*
 * Touch listener on the detail scroll view that shows a pinned copy of the header once the scroll
 * passes headGroup's top, and hides it otherwise.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

class ScrollTouchListener implements View.OnTouchListener {
	AppDetailFragment page;
	ScrollTouchListener(AppDetailFragment view){
		page=view;
	}
	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		if(page.bodyScrollView.getScrollY()>=page.headGroup.getTop())
		{
			// The drawing cache is taken only while cachedBitmap is null; otherwise headAbove
			// keeps its current image.
			if(page.cachedBitmap==null)
			{
				Bitmap localBitmap=page.headGroup.getDrawingCache();
				page.headAbove.setImageBitmap(localBitmap);
			}
			page.headAbove.setVisibility(View.VISIBLE);
		}else {
			page.headAbove.setVisibility(View.GONE);
		}
		// Removing and then resending message 100 means only the last touch within 200 ms reaches
		// uiHandler.
		page.uiHandler.removeMessages(100);
		page.uiHandler.sendEmptyMessageDelayed(100, 200);
		// Returning false lets the scroll view still handle the touch.
		return false;
	}
}
