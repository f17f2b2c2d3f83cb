package com.calvario.core;

import android.content.Context;

/**
 * Sends one operation record for ResourceHelper.submitBackgroundTask off the calling thread.
 */
class OptRecordTask implements Runnable {
    final ResourceHelper owner;
    final Context context;
    final String id;
    final int recordType;
    final int type;
    final int clickType;
    final String[] extras;

    OptRecordTask(ResourceHelper owner, Context context, String id, int recordType, int type, int clickType,
                  String[] extras) {
        this.owner = owner;
        this.context = context;
        this.id = id;
        this.recordType = recordType;
        this.type = type;
        this.clickType = clickType;
        this.extras = extras;
    }

    @Override
    public void run() {
        owner.sendOptRecord(context, id, recordType, type, clickType, extras);
    }
}
