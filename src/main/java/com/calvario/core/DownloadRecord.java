/*
 * Holds one download's url, retry count and start and end offsets, tied to its AdDownloadManager.
 */
package com.calvario.core;

class DownloadRecord {
    String url;
    int retryCount;
    int startOffset;
    int endOffset;
    final AdDownloadManager owner;

    DownloadRecord(AdDownloadManager owner) {
        this.owner = owner;
    }
}
