/*
 * Opens HDLoginActivity with isLock and isNav set when it receives any broadcast, then unregisters
 * itself, so each registration fires once.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvario.user.views.HDLoginActivity;

class LoginRedirectReceiver extends BroadcastReceiver {
    final LockScreenController owner;

    LoginRedirectReceiver(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent(context, HDLoginActivity.class);
        i.putExtra("isLock", true);
        i.putExtra("isNav", true);
        // setFlags replaces any flags already set on the intent with this value.
        i.setFlags(268435456);
        context.startActivity(i);
        context.unregisterReceiver(this);
    }
}
