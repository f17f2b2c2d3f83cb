/*
 * Receives minute ticks, time changes and time-zone changes for a weakly held clock view. It posts
 * a ClockUpdateRunnable to that view's handler, flagged when the zone changed. Once the view is
 * collected it unregisters itself and ignores a failure to do so.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

class TimeTickReceiver extends BroadcastReceiver {//时间广播
	private WeakReference outerRef;
	
	public TimeTickReceiver(LockClockView clockView) {
		outerRef = new WeakReference(clockView);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final boolean timeZoneChanged = intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED);
		LockClockView clockView = (LockClockView)outerRef.get();
		if (clockView != null) {
			clockView.handler.post(new ClockUpdateRunnable(this, timeZoneChanged, clockView));
		}
		else {
			try{
				LockClockView.appContext.unregisterReceiver(this);
			}catch(RuntimeException e){

			}
		}
	}
}
