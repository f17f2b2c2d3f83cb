package com.cyratec.yy.common.download.controller;

import java.util.LinkedList;

/**
 * message queue
 */
public class MessageQueue {
    private Object m_Lock;
    private Event m_Event;
    private LinkedList m_MsgList;

    public MessageQueue() {
        this.m_MsgList = new LinkedList();
        this.m_Event = new Event();
        this.m_Lock = new Object();
    }

    /**
     * wait for message, the function will block on this point if no new messages in queue
     * 
     * @param dwMilliseconds
     *            max blocking time
     * @return new message
     */
    public Object waitForNormalMessage(int dwMilliseconds) {
        // Fast path: take a queued message without waiting at all.
        synchronized (m_Lock) {
            if (!m_MsgList.isEmpty()) {
                return m_MsgList.removeFirst();
            }
        }

        // Waits outside m_Lock so posters can add and notify meanwhile. A post landing between the
        // check above and this wait is not seen until the timeout ends.
        m_Event.WaitForObject(dwMilliseconds);

        // Checks again after waking, because the wake may be a timeout or another waiter may have
        // taken the message. Null means nothing was available.
        synchronized (m_Lock) {
            if (m_MsgList.isEmpty()) {
                return null;
            }

            return m_MsgList.removeFirst();
        }
    }

    /**
     * append message to tail
     * 
     * @param Message
     *            new message
     */
    public void postMessage(Object Message) {
        synchronized (m_Lock) {
            m_MsgList.add(Message);
            m_Event.SetEvent();
        }
    }

    /**
     * insert message to head
     * 
     * @param Message
     *            new message
     */
    public void postMessageAtHead(Object Message) {
        synchronized (m_Lock) {
            m_MsgList.addFirst(Message);
            m_Event.SetEvent();
        }
    }

    /**
     * get the number of remaining message in queue
     * 
     * @return number
     */
    public int getMessageSum() {
        synchronized (m_Lock) {
            return m_MsgList.size();
        }
    }

    /**
     * notify the message queue, the front function(waitForNormalMessage) will unblock
     */
    public void notifyMessage() {
        // Wakes one waiter, which returns null if the queue is still empty.
        m_Event.SetEvent();
    }
}
