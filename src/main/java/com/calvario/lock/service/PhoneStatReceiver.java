/*
 * Watches call broadcasts. When the phone's call state is ringing, it records the incoming number
 * and stops the lock screen through LockScreenController. An outgoing call only clears the ringing
 * flag.
 */
package com.calvario.lock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calvario.core.LockScreenController;

public class PhoneStatReceiver extends BroadcastReceiver
{
    /**
     * Static, so the flag and number outlive the single receiver instance that handles each
     * broadcast, for as long as the process lives.
     */
    private static boolean isRinging = false;
    private static String incomingNumber = null;

    @Override
    public void onReceive(final Context context, Intent intent)
    {
        String intentAction = intent.getAction();
        // 主动呼出
        if (intentAction.equals(Intent.ACTION_NEW_OUTGOING_CALL))
        {
            isRinging = false;
            String outgoingNumber = intent
                    .getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        }
        else
        {
            TelephonyManager telManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The state comes from TelephonyManager rather than the intent. Only ringing acts;
            // offhook and idle do nothing.
            switch (telManager.getCallState())
            {
                case TelephonyManager.CALL_STATE_RINGING:// 响铃
                    isRinging = true;
                    incomingNumber = intent
                            .getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    // Stops the lock screen while the phone rings.
                    LockScreenController.getInstance(context).onStop();
                    break;
                default:
                    break;
            }
        }
        if (intent.getAction().equals("com.android.alarmclock.ALARM_ALERT"))
        {
        }
    }
}
