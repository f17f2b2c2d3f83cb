package com.cyratec.yy.common.download.controller;

/**
 * command handler interface
 */
public interface CHandler {
    /**
     * process command (operation)
     * 
     * @param mObj
     *            command
     */
    void process(Object mObj);
} // end CHandler
