/*
 * Holds one broadcast text string, which is null until it is set.
 */
package com.cyratec.yy.bean;

public class BroadcastBean {
    private String broadcastText;

    public String getBroadcastText() {
        return broadcastText;
    }

    public void setBroadcastText(String broadcastText) {
        this.broadcastText = broadcastText;
    }
}
