/*
 * Applies a forwarded download progress message to the cell's circular progress view. On
 * completion or on certain failure codes, it also removes the download URL from the AppCache maps.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.LOCKYY.R;
import com.calvario.lock.view.HDCircleProgress;

class DownloadProgressHandler extends Handler {
    final LockScreenController owner;

    DownloadProgressHandler(LockScreenController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message is ignored unless it has data and the owner has a helper and a context;
        // initStaticCaches runs before each message that is applied.
        if (msg != null && msg.getData() != null && owner.helper != null && owner.context != null) {
            super.handleMessage(msg);
            owner.initStaticCaches();
            View target = (View) msg.obj;
            if (target != null) {
                HDCircleProgress progressView = (HDCircleProgress) target.findViewById(R.id.roundBar);
                if (progressView != null) {
                    String downurl = msg.getData().getString("downurl");
                    int downsize = msg.getData().getInt("downsize");
                    int filesize = msg.getData().getInt("filesize");
                    String error = msg.getData().getString("error");
                    // Multiplying in long avoids int overflow once downsize passes about 21
                    // million. For example, 1,500,000 of 3,000,000 gives 50, and a filesize of 0
                    // gives 0 rather than a division by zero.
                    int percent = filesize != 0 ? (int) ((downsize * 100L) / filesize) : 0;
                    progressView.setProgress(percent);
                    progressView.setSecondaryProgress(100);
                    // The bar hides once the downloaded size equals the file size,
                    // and that includes 0 of 0.
                    if (filesize == downsize) {
                        progressView.setVisibility(View.GONE);
                    }
                    // Code 1 counts as finished only when downsize reaches filesize and is not 0.
                    // Then 3000 of 3000 clears both caches and resets the view, while 0 of 0 only
                    // hides the bar.
                    if (msg.what == 1) {
                        if (downsize >= filesize && downsize >= filesize && downsize != 0) {
                            if (AppCache.downloadMap != null) {
                                AppCache.downloadMap.remove(downurl);
                            }
                            if (AppCache.resultMap != null) {
                                AppCache.resultMap.remove(downurl);
                            }
                            progressView.init();
                        }
                    } else if (msg.what != 2) {
                        if (msg.what == -1 || msg.what == -4) {
                            if (AppCache.downloadMap != null) {
                                AppCache.downloadMap.remove(downurl);
                            }
                            if (AppCache.resultMap != null) {
                                AppCache.resultMap.remove(downurl);
                            }
                        } else if (msg.what == -2) {
                            owner.showToast(error);
                        } else if (msg.what == -3) {
                            if (AppCache.downloadMap != null) {
                                AppCache.downloadMap.remove(downurl);
                            }
                            if (AppCache.resultMap != null) {
                                AppCache.resultMap.remove(downurl);
                            }
                        }
                    }
                }
            }
        }
    }
}
