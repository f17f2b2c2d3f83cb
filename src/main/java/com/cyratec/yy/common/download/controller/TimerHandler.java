/*
 * Callback run on TimerController's worker thread with each firing's timer ID and parameter.
 */
package com.cyratec.yy.common.download.controller;

public interface TimerHandler {
    public void process(String name, Object param);
}
