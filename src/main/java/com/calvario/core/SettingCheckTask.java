package com.calvario.core;

import com.calvario.lock.SettingActivity;

/**
 * Fetches the base request result, caches it on the activity, then posts message 1 when the lock
 * settings title is "100". Any exception is printed and dropped.
 */
public class SettingCheckTask implements Runnable {
    final SettingActivity activity;
    public SettingCheckTask(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseApiRequest baseApi = ReporterFactory.createReporter(activity.getContext());
        String resultString;
        try {
            resultString = baseApi.sendBaseRequest(activity.getContext());
            activity.setCachedValue(resultString);
            if(activity.getLockSettings()!= null){
                String apkStatus = activity.getLockSettings().getTitle();
                if (apkStatus.equals("100")) {
                    activity.getHandler().sendEmptyMessage(1);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
