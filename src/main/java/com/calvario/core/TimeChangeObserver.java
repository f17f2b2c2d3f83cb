/*
 * Watches system settings for the clock view and, on any change, re-reads the 12/24-hour setting
 * and redraws the time. It holds the view weakly. Once the view has been collected it unregisters
 * itself through the static context and ignores a failure.
 */
package com.calvario.core;

import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

class TimeChangeObserver extends ContentObserver {//系统设置变化
	private WeakReference outerRef;
	
	public TimeChangeObserver(LockClockView clockView) {
		super(new Handler());
		outerRef = new WeakReference(clockView);
	}
	
	@Override
	public void onChange(boolean selfChange) {
		LockClockView clockView = (LockClockView)outerRef.get();
		if (clockView != null) {
			clockView.updateTimeFormat();
			clockView.updateClock();
		}
		else {
			try{
				LockClockView.appContext.getContentResolver().unregisterContentObserver(this);
			}catch(RuntimeException e){

			}
		}
	}
}
