package com.calvario.core;

import com.calvario.lock.SettingActivity;

/**
 * Fetches the banner reply, caches it on the activity, then posts message 1 when the lock
 * settings title is "100". Any exception is printed and dropped.
 */
public class SettingCheckTask implements Runnable {
    final SettingActivity activity;
    public SettingCheckTask(SettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        BaseApiRequest baseApi = ReporterFactory.createApi(SettingActivity.getContext(activity));
        String resultString;
        try {
            resultString = baseApi.fetchBanners(SettingActivity.getContext(activity));
            activity.setCachedValue(resultString);
            if(SettingActivity.getLockSettings(activity)!= null){
                String apkStatus = SettingActivity.getLockSettings(activity).getTitle();
                if (apkStatus.equals("100")) {
                    SettingActivity.getHandler(activity).sendEmptyMessage(1);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
