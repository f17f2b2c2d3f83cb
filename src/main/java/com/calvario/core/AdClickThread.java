/*
 * Reports a batch of ad clicks through sendClickAD on its own thread, then empties the list it was
 * given.
 */
package com.calvario.core;

import android.content.Context;

import com.cyratec.yy.defines.CCommon;

import java.util.List;

class AdClickThread extends Thread {
    final AdDownloadManager parent;
    final List adList;

    AdClickThread(AdDownloadManager parent, List adList) {
        this.parent = parent;
        this.adList = adList;
    }

    @Override
    public void run() {
        try {
            // Falls back to the stored context itself when getApplicationContext returns null.
            Context applicationContext = this.parent.context.getApplicationContext();
            if (applicationContext == null) {
                applicationContext = this.parent.context;
            }
            new CCommon().sendClickAD(applicationContext,this.adList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This sits outside the try, so the caller's list is emptied even when the report throws.
        this.adList.clear();  /*把list中的的所有元素删除,把list置成一个空list。*/
    }
}
