/*
 * Runnable that LockDetailDownloadHandler posts with a delay to hand a queued ThreadBean back to
 * the shared download helper for another attempt.
 */
package com.calvario.core;

import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;

class DownloadRequestTask implements Runnable {
	final LockDetailDownloadHandler handler;
	final ThreadBean bean;

	DownloadRequestTask(LockDetailDownloadHandler handler, ThreadBean bean) {
		this.handler = handler;
		this.bean = bean;
	}

	public void run() {
		// If the shared helper is null at run time, the request is dropped silently.
		if (CConstants.mMulThread != null)
			CConstants.mMulThread.postRequest(bean);
	}
}
