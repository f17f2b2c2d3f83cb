/*
 * Runnable that asks the detail activity to refresh its detail through refreshDetailOf each time
 * it runs.
 */
package com.calvario.core;

import com.calvario.lock.LockDetailActivity;

public class LockDetailLoadRunnable implements Runnable {

	final LockDetailActivity activity;

	public LockDetailLoadRunnable(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LockDetailActivity.refreshDetailOf(activity);
	}
}
