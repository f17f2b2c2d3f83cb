package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.LOCKYY.R;
import com.calvario.lock.LockActivity;
import com.cyratec.yy.defines.CCommon;

/**
 * Registered by LockActivity for "com.cyratec.yy.callback.Change.ZB_DATA_UPDATE_RECEIVER", sent
 * after a login, a logout or a coin grant. Refreshes the header: the coin count and the login
 * state.
 */
public class DataUpdateReceiver extends BroadcastReceiver {
    final LockActivity activity;

    public DataUpdateReceiver(LockActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LockActivity.getXinBiText(activity).setText(
                activity.getString(R.string.zb_xin_bi) + new CCommon().getXinBi(activity));
        LockActivity.refreshLoginStateFor(activity);
    }
}
