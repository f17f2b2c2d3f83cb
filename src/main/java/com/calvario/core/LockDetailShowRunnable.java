/*
 * Runnable that sets the detail activity's view state to 0; it needs only the activity, not a
 * callback.
 */
package com.calvario.core;

import com.calvario.lock.LockDetailActivity;

public class LockDetailShowRunnable implements Runnable {

	final LockDetailActivity activity;

	public LockDetailShowRunnable(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LockDetailActivity.setViewState(activity, 0);
	}
}
