/*
 * Sends the handler-built ad click records with the context reached through the handler's
 * controller, then clears that list.
 */
package com.calvario.core;

import com.cyratec.yy.defines.CCommon;

import java.util.List;

class HandlerClickAdSendThread extends Thread {
    final AdActionHandler owner;
    final List clickAds;

    HandlerClickAdSendThread(AdActionHandler owner, List clickAds) {
        super();
        this.owner = owner;
        this.clickAds = clickAds;
    }

    @Override
    public void run() {
        new CCommon().sendClickAD(owner.owner.context, clickAds);
        clickAds.clear();
    }
}
