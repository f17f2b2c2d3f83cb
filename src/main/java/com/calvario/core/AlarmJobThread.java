package com.calvario.core;

import android.app.ActivityManager;
import android.content.Context;

import com.calvario.common.service.HDALMBC;

import java.util.HashMap;
import java.util.List;

/**
 * The 15-minute ELITOR_CLOCK job of HDALMBC: every running app that was downloaded here (a
 * finished row in calvario_filedown) goes into the receiver's pending package map, and the
 * receiver's worker then sends their reports.
 */
public class AlarmJobThread extends Thread {
    final HDALMBC receiver;
    final Context context;
    final ActivityManager activityManager;

    public AlarmJobThread(HDALMBC receiver, Context context, ActivityManager activityManager) {
        super();
        this.receiver = receiver;
        this.context = context;
        this.activityManager = activityManager;
    }

    @Override
    public void run() {
        try {
            HashMap pending = HDALMBC.getPendingPackages(receiver);
            if (pending == null) {
                pending = HDALMBC.setPendingPackages(receiver, new HashMap());
            }
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes != null) {
                String ownPackage = HDALMBC.getHelper(receiver).getAppPackage(context);
                AdDbHelper dbHelper = new AdDbHelper(context);
                for (ActivityManager.RunningAppProcessInfo process : processes) {
                    String[] packages = process.pkgList != null ? process.pkgList
                            : new String[] { process.processName.split(":")[0] };
                    for (String packageName : packages) {
                        if (packageName == null || packageName.equals(ownPackage) || pending.containsKey(packageName)) {
                            continue;
                        }
                        if (!dbHelper.queryDownloadByPackage(packageName).isEmpty()) {
                            HDALMBC.getHelper(receiver).logDebug(HDALMBC.getLogTag(receiver),
                                    "----running----" + packageName);
                            pending.put(packageName, DateUtil.getNow());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HDALMBC.runWorkerOf(receiver);
    }
}
