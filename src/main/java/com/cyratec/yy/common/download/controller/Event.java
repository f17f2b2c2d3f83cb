package com.cyratec.yy.common.download.controller;

/**
 * message queue notification instance
 */
public final class Event {

    /**
     * Wait for the object to be notified.
     * 
     * @param lWaitTime
     *            Maximum wait time in milliseconds
     */
    public synchronized void WaitForObject(long lWaitTime) {
        try {
            // Returns on notify, timeout or interrupt, which is swallowed. A timeout of 0 waits
            // with no limit, and a notify sent before waiting starts is lost.
            wait(lWaitTime);
        } catch (InterruptedException e) {
            // Do nothing
        }
    } // WaitForObject

    /**
     * notify the object
     */
    public synchronized void SetEvent() {
        notify();
    } // SetEvent

} // end Event
