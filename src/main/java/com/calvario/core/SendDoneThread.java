package com.calvario.core;

import android.content.Context;

import com.calvario.common.service.HDALMBC;

import java.util.HashMap;

/**
 * Ends a send of HDALMBC: the pending package map, dropped by the send, starts again empty.
 */
public class SendDoneThread extends Thread {
    final HDALMBC receiver;
    final Context context;

    public SendDoneThread(HDALMBC receiver, Context context) {
        super();
        this.receiver = receiver;
        this.context = context;
    }

    @Override
    public void run() {
        if (HDALMBC.getPendingPackages(receiver) == null) {
            HDALMBC.setPendingPackages(receiver, new HashMap());
        }
        HDALMBC.getHelper(receiver).logDebug(HDALMBC.getLogTag(receiver), "=====send done=====");
    }
}
