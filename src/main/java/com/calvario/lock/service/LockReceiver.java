/*
 * Handles two broadcasts. Download updates from the SDK action are forwarded to AdDownloadManager.
 * The NotifiConstantShow tap action opens ZBTaskCenter flagged as coming from the lock screen.
 */
package com.calvario.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calvario.core.AdDownloadManager;
import com.cyratec.yy.activity.ZBTaskCenter;
import com.cyratec.yy.defines.CVar;

public class LockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		CVar.getInstance();
		if (action.equals("com.zb.SDK.action.DOWNLOAD")) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				int msgwhat = bundle.getInt("msgwhat");
				String downurl = bundle.getString("downurl");
				int downsize = bundle.getInt("downsize");

				boolean isLock = bundle.getBoolean("isLock");
				// Updates flagged isLock are ignored.
				if (!isLock) {
					CVar.getInstance();
					// msgwhat 1 queues a new download of downurl with downsize; any other msgwhat
					// is stored as that url's state.
					if (msgwhat == 1) {
						AdDownloadManager.getInstance(context).enqueue(downurl,
								downsize);
					}
					CVar.getInstance();
					if (msgwhat != 1) {
						AdDownloadManager.getInstance(context).enqueueState(
								downurl, msgwhat);
					}
					// Once a nonzero downsize reaches filesize, state 3 is stored on top of the
					// state just set. A missing filesize reads as 0, so then any positive downsize
					// counts.
					if (downsize >= bundle.getInt("filesize") && downsize != 0) {
						AdDownloadManager.getInstance(context).enqueueState(downurl, 3);
					}
				}
			}

		} else if ("com.calvario.lock.comp.control.NotifiConstantShow".equals(action)) {
			Intent ii = new Intent(context, ZBTaskCenter.class);
			// A receiver's context is not an Activity, so NEW_TASK is required to start one.
			ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			ii.putExtra("isLock",true);
			context.startActivity(ii);
		}

	}

}
