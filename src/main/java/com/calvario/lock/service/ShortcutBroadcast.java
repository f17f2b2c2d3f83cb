/*
 * Hands every broadcast it gets, whatever the action, to a QuickSettingsSyncTask on the
 * application's shared executor, so onReceive returns at once.
 */
package com.calvario.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvario.sample.MApplication;
import com.calvario.core.QuickSettingsSyncTask;

public class ShortcutBroadcast extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
    	MApplication.executor.submit(new QuickSettingsSyncTask(this,	context));
    }

}
