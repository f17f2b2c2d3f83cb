/*
 * Reacts to the switch stored under SP_start_head_lock. Turning it on while it was off starts task
 * 6 at its second stage. The new value is then saved, and if the switch is on but the lock is not
 * yet enabled, SetHeadLockActivity is opened.
 */
package com.calvario.core;

import android.content.Intent;

import com.calvario.center.HDSettingActivity;
import com.calvario.lock.MoreActivity;
import com.calvario.lock.SetHeadLockActivity;

public class HeadLockSwitchListener implements StatusCallback {

	final MoreActivity activity;

	public HeadLockSwitchListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String key, boolean var) {
		if (key.equals("SP_start_head_lock")) {

			// The check runs before setStartHeadLock so it reads the old value. Swapping the two
			// steps would stop the task from ever starting.
			if (!HDSettingActivity.isStartHeadLock(activity) && var) {// 未激活的提交激活
				AppUtil.getInstance().startTask(activity, null, 6, TaskStage.second);
			}

			HDSettingActivity.setStartHeadLock(activity, var);

			if (var && !HDSettingActivity.isLockEnabled(activity)) {// 启动头屏秀且尚未开启
				Intent intent = new Intent(activity, SetHeadLockActivity.class);
				activity.startActivity(intent);
			}
		}

	}
}
