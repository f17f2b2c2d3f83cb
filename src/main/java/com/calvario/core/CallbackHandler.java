/*
 * Forwards each message's what code to the LoginCallback, on the thread whose Looper created this
 * handler.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
    final LoginCallback callback;

    CallbackHandler(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        // With a null callback, results are dropped.
        if (callback != null) {
            callback.onResult(msg.what);
        }
    }
}
