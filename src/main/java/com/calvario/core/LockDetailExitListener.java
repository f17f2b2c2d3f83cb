/*
 * Click handler that closes the detail activity and plays the zb_exit_push_right_out animation on
 * exit. The animation resource is looked up by name through the activity's common helper.
 */
package com.calvario.core;

import android.view.View;

import com.calvario.lock.LockDetailActivity;

public class LockDetailExitListener implements View.OnClickListener {

	final LockDetailActivity activity;

	public LockDetailExitListener(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
		int anim = LockDetailActivity.getCommon(activity).getResidWithAnim(activity, "zb_exit_push_right_out");
		// overridePendingTransition has to follow finish to apply to this exit. The 0 means no
		// enter animation for the screen beneath.
		activity.overridePendingTransition(0, anim);
	}
}
