package com.cyratec.yy.common.download.controller;

import java.util.HashMap;

/**
 * Base of the controllers that handle posted commands on their own threads. A subclass writes
 * run(), which takes commands from messageQueue until isExit, and calls create() to start
 * threadNum threads running it.
 */
public abstract class AsynchController implements Controller, Runnable {
    protected MessageQueue messageQueue = new MessageQueue();
    protected String controllerName;
    protected volatile boolean isExit = false;
    private int threadNum;
    private HashMap<Object, CHandler> handlerMap = new HashMap<Object, CHandler>(); // key: command class
    private CHandler defaultHandler;

    public AsynchController(String name) {
        this(name, 1);
    }

    public AsynchController(String name, int threadNum) {
        this.controllerName = name;
        this.threadNum = threadNum;
    }

    /** Starts the threads; each runs run() and is named after the controller. */
    protected void create() {
        for (int i = 0; i < threadNum; i++) {
            Thread thread = new Thread(this, controllerName + "-" + i);
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void postRequest(Object mReqMsg) {
        messageQueue.postMessage(mReqMsg);
    }

    public void postRequestToHead(Object mMsg) {
        messageQueue.postMessageAtHead(mMsg);
    }

    public void addHandler(Class<?> mMsgType, CHandler mHandler) {
        synchronized (handlerMap) {
            handlerMap.put(mMsgType, mHandler);
        }
    }

    public void addDefaultHandler(CHandler mHandler) {
        defaultHandler = mHandler;
    }

    public CHandler removeHandler(Class<?> mMsgType) {
        synchronized (handlerMap) {
            return handlerMap.remove(mMsgType);
        }
    }

    public void removeDefaultHandler() {
        defaultHandler = null;
    }

    /** The handler registered for exactly this key, or null. */
    protected CHandler getExactHandler(Object key) {
        synchronized (handlerMap) {
            return handlerMap.get(key);
        }
    }

    /** The handler for this command class, else the default handler (null when there is none). */
    protected CHandler getHandler(Class<?> mMsgType) {
        CHandler handler = getExactHandler(mMsgType);
        return handler != null ? handler : defaultHandler;
    }

    public int getMessageQueueSize() {
        return messageQueue.getMessageSum();
    }

    public String getName() {
        return controllerName;
    }

    public boolean isExit() {
        return isExit;
    }

    /** The threads leave run() at their next check of isExit; waiting ones are woken. */
    public void destroy() {
        isExit = true;
        for (int i = 0; i < threadNum; i++) {
            messageQueue.notifyMessage();
        }
    }
}
