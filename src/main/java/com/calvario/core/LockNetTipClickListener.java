/*
 * OK listener for the login prompt that LockChangeListener.onChange shows before a download. The
 * network and button text are checked again at tap time. On Wi-Fi, or with other button text, the
 * callback runs and isRecord is set. On mobile data with the download text, the throttle
 * timestamps decide between chaining the mobile-data prompt, running the callback, or doing
 * nothing.
 */
package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.cyratec.yy.callback.ChangeBean;
import com.cyratec.yy.defines.CVar;

class LockNetTipClickListener implements View.OnClickListener {

    final LockChangeListener listener;
    final AppUtil dialogs;
    final ChangeBean bean;
    final SharedPreferences preferences;
    final Context context;

    LockNetTipClickListener(LockChangeListener listener, AppUtil dialogs, ChangeBean bean, SharedPreferences preferences, Context context) {
        this.listener = listener;
        this.dialogs = dialogs;
        this.bean = bean;
        this.preferences = preferences;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        String networkType = dialogs.getNetworkType(listener.activity);
        CVar.getInstance().getClass();
        // The check happens at tap time, so a switch to Wi-Fi after the prompt appeared skips the
        // mobile-data prompt.
        if (!networkType.equals("_WIFI_NETWORK") && "\u4e0b\u8f7d".equals(bean.downBtnText)) {
            long lastTime = preferences.getLong("mobileNetTipTime", 0L);
            int daysMod = dialogs.dayOfMonthDiff(lastTime, System.currentTimeMillis());

            // Inside the throttle window the mobile network prompt is skipped; unless onChange
            // showed it along with this prompt (stamped after notLoginTime), the callback runs.
            if (daysMod > 1) {
                listener.showDownloadTip(context, preferences, bean, dialogs);
            } else if (lastTime < preferences.getLong("notLoginTime", 0L)) {
                bean.callback.callback(bean.data);
                listener.activity.getSharedPreferences("zb_userLogin", context.MODE_PRIVATE)
                        .edit().putBoolean("isRecord", true).commit();
            }
        } else {
            // This matches LockBeanClickListener: the download proceeds and is marked recorded.
            bean.callback.callback(bean.data);
            listener.activity.getSharedPreferences("zb_userLogin", context.MODE_PRIVATE)
                    .edit().putBoolean("isRecord", true).commit();
        }
    }
}
