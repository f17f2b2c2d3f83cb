/*
 * Background job that asks the server to credit coins for a left or right unlock of the selected
 * item. When the server returns code "100", it records the time and clears that side's show flag
 * in the given preferences, requests the coin balance again, and posts message 30 to the UI
 * handler.
 */
package com.calvario.core;

import android.content.SharedPreferences;

class GiveXinBiRunnable implements Runnable {
    final LockScreenController owner;
    final boolean isLeft;
    final SharedPreferences prefs;

    GiveXinBiRunnable(LockScreenController owner, boolean isLeft, SharedPreferences prefs) {
        this.owner = owner;
        this.isLeft = isLeft;
        this.prefs = prefs;
    }

    @Override
    public void run() {
        // Without a selected item, no request is made.
        if (owner.selectedItem == null)
            return;
        BaseApiRequest reporter = ReporterFactory.createApi(owner.context);
        try {
            // The side is sent as "1" for left and "2" for right.
            String result = reporter.unlockXinBi(owner.context, new StringBuilder().append("").append(isLeft ? 1 : 2).toString(),
                    owner.selectedItem.getInId()).getCode();
            // Any other code leaves the preferences unchanged; exceptions in the call, including a
            // null code, are printed and swallowed.
            if (result.equals("100")) {
                SharedPreferences.Editor editor = prefs.edit();
                if (isLeft) {
                    editor.putLong("leftGiveXinBiTime", System.currentTimeMillis());
                    editor.putBoolean("LeftXinBiShow", false);
                } else {
                    editor.putLong("rightGiveXinBiTime", System.currentTimeMillis());
                    editor.putBoolean("RightXinBiShow", false);
                }
                // commit writes synchronously, so the new values are stored before message 30 is
                // posted.
                editor.commit();
                ResourceHelper.getInstance().requestXcoin(owner.context);
                owner.uiHandler.sendEmptyMessage(30);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
