/*
 * Callback interface with one method that receives a download size as an int.
 */
package com.cyratec.yy.common.download.impl;

public interface DownloadProgressListener {
    public void onDownloadSize(int size);
}
