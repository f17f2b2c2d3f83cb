/*
 * Handler for SetHeadLockActivity whose handleMessage takes no action on any message it receives.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.SetHeadLockActivity;

public class SetHeadLockHandler extends Handler {

	final SetHeadLockActivity activity;

	public SetHeadLockHandler(SetHeadLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
