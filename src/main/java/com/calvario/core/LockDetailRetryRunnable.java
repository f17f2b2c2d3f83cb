/*
 * Runnable posted by LockDetailMessageCallback after a successful load. It reaches the activity
 * through the callback's field and sets view state 0.
 */
package com.calvario.core;

import com.calvario.lock.LockDetailActivity;

class LockDetailRetryRunnable implements Runnable {

    final LockDetailMessageCallback callback;

    LockDetailRetryRunnable(LockDetailMessageCallback callback) {

        this.callback = callback;
    }

    @Override
	public void run() {
        LockDetailActivity.setViewState(callback.activity, 0);
	}

}
