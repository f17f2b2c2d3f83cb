/*
 * Click handler that puts the detail screen into view state 1 and then starts reloading its remote
 * data.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.LockDetailActivity;

public class LockDetailButtonListener implements View.OnClickListener {

	final LockDetailActivity activity;

	public LockDetailButtonListener(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		LockDetailActivity.setViewState(activity, 1);
		LockDetailActivity.loadRemoteDataOf(activity);
	}
}
