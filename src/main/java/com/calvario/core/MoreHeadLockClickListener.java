/*
 * Click handler on the More screen that opens SetHeadLockActivity on every click, with no extras
 * and no check of the current head-lock setting.
 */
package com.calvario.core;

import android.content.Intent;
import android.view.View;

import com.calvario.lock.MoreActivity;
import com.calvario.lock.SetHeadLockActivity;

public class MoreHeadLockClickListener implements View.OnClickListener {

	final MoreActivity activity;

	public MoreHeadLockClickListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SetHeadLockActivity.class);
		activity.startActivity(intent);
	}
}
