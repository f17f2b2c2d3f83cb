package com.cyratec.yy.common.download.controller;

/**
 * command controller interface
 */
public interface Controller {
    /**
     * post command to the tail of the queue.
     * 
     * @param mReqMsg
     *            request command.
     */
    void postRequest(Object mReqMsg);

    /**
     * Like postRequest, but the command goes to the front and is taken before anything already
     * queued.
     */
    void postRequestToHead(Object mMsg);

    /**
     * add command handler.
     * 
     * @param mMsgType
     *            command type.
     * @param mHandler
     *            command handler.
     */
    void addHandler(Class<?> mMsgType, CHandler mHandler);

    void addDefaultHandler(CHandler mHandler);

    /**
     * Returns a handler object for the type that was removed.
     */
    CHandler removeHandler(Class<?> mMsgType);

    void removeDefaultHandler();

    /**
     * get the number of remain tasks in queue
     * 
     * @return the number
     */
    int getMessageQueueSize();

    /**
     * get controller name
     * 
     * @return controller name
     */
    String getName();

    /**
     * destroy the controller.
     */
    void destroy();
} // end Controller
