/*
 * Sends AppDetailFragment's message codes back to it. 11 and -11 go to checkDateThenLoad, and 22
 * and -22 go to handleResponse, with "0" for 22 and arg1 as text for -22. Code 100 shows or hides
 * headAbove depending on how far bodyScrollView has scrolled.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DetailHandler extends Handler {
	
	
	final AppDetailFragment owner;
	
	DetailHandler(AppDetailFragment outer) {
		super();
		owner = outer;
	}
	
	@Override
	public void handleMessage(Message message) {
		if (message.what == 11) {
			owner.checkDateThenLoad(11);
		} else if (message.what == -11) {
			owner.checkDateThenLoad(-11);
		} else if (message.what == 22) {
			owner.handleResponse(22, "0");
		} else if (message.what == -22) {
			owner.handleResponse(-22, message.arg1 + "");
		}  else if (message.what == 100) {
			// show the pinned header copy once the header scrolls out of view
			if(owner.bodyScrollView.getScrollY()>=owner.headGroup.getTop()) {
				// The header's drawing cache is copied into headAbove only while cachedBitmap is
				// null.
				if(owner.cachedBitmap==null){
					Bitmap bm=owner.headGroup.getDrawingCache();
					owner.headAbove.setImageBitmap(bm);
				}
				owner.headAbove.setVisibility(View.VISIBLE);
			}else {
				owner.headAbove.setVisibility(View.GONE);
			}
		}
	}
	
}
