/*
 * Broadcast receiver that forwards download-status broadcasts to a LockDetailActivity's UI
 * handler. It ignores any action other than com.zb.SDK.action.DOWNLOAD and any intent without
 * extras. It forwards only when the activity's current progress bar is tagged with the same
 * download url and is paused. The message keeps the broadcast's status as what and copies the url,
 * sizes and error. It adds type 1 so the handler keeps its current progress bar instead of reading
 * one from msg.obj.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.customView.ZBProgressBar;

public class DownloadStatusReceiver extends BroadcastReceiver {

	final LockDetailActivity activity;

	/**
	 * The listener argument is not stored.
	 */
	public DownloadStatusReceiver(LockDetailActivity activity, NetworkCheckClickListener ignored) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Bundle bundle = intent.getExtras();

		if (!(action.equals("com.zb.SDK.action.DOWNLOAD")) || bundle == null) {
			return;
		}

		int what = bundle.getInt("msgwhat");// 下载状态
		String mPackageName = bundle.getString("packname");// 包名
		String downurl = bundle.getString("downurl");// 下载url
		int downsize = bundle.getInt("downsize");// 已下载文件的大小
		int filesize = bundle.getInt("filesize");// 文件总大小
		String error = bundle.getString("error");

		ZBProgressBar bar = LockDetailActivity.getProgressBar(activity);

		if (bar != null && bar.getTag() != null && ((String) bar.getTag()).equals(downurl) && bar.isPause()) {

			Message msg = new Message();
			msg.what = what;
			msg.getData().putString("downurl", downurl);
			msg.getData().putInt("downsize", downsize);
			msg.getData().putInt("filesize", filesize);
			msg.getData().putString("error", error);
			msg.getData().putInt("type", 1);
			LockDetailActivity.getUiHandler(activity).sendMessage(msg);
		}
	}
}
