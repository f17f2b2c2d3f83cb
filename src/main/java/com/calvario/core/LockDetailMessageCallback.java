/*
 * Handler callback for the results that AdFetchThread posts to the detail activity. Message 100
 * binds the fresh data into the views and, 10 ms later, runs LockDetailRetryRunnable to set view
 * state 0. Any other code sets state 0, then switches to state 2 when a network is present or to 3
 * when checkNetworkInfo reports _NO_NETWORK.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.LockDetailActivity;

public class LockDetailMessageCallback implements Handler.Callback {

	final LockDetailActivity activity;

	public LockDetailMessageCallback(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case 100: {
				LockDetailActivity.bindDetailViewsOf(activity);
				LockDetailActivity.getHandler(activity).postDelayed(new LockDetailRetryRunnable(this), 10);
				break;
			}
			default: {
				LockDetailActivity.setViewState(activity, 0);

				// A stored bean with an ad and code "0" keeps state 0 despite the failed refresh.
				if (LockDetailActivity.getDetailBean(activity) != null && LockDetailActivity.getDetailBean(activity).getAdDetail() != null && "0".equals(LockDetailActivity.getDetailBean(activity).getCode())) {
					;
				} else {
					String isPass = LockDetailActivity.getCommon(activity).checkNetworkInfo(activity);
					if (!isPass.equals("_NO_NETWORK")) {
						LockDetailActivity.setViewState(activity, 2);
					} else {
						LockDetailActivity.setViewState(activity, 3);
					}
				}
			}
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
