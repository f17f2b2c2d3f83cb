/*
 * Sends the ad click records through CCommon.sendClickAD using the owner's context, then clears
 * the caller's list object.
 */
package com.calvario.core;

import com.cyratec.yy.defines.CCommon;

import java.util.List;

class ClickAdSendThread extends Thread {
    final LockScreenController owner;
    final List clickAds;

    ClickAdSendThread(LockScreenController owner, List clickAds) {
        super();
        this.owner = owner;
        this.clickAds = clickAds;
    }

    @Override
    public void run() {
        new CCommon().sendClickAD(owner.context, clickAds);
        clickAds.clear();
    }
}
