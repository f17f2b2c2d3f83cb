/*
 * Receives the codes posted by CommentFragment's worker threads and calls back into the fragment
 * on the handler's thread. Positive codes apply loaded data. On -11, the list is wired only if no
 * cache is shown, and pageIndex is set to 0 so the next load-more request asks for page 1.
 */
package com.calvario.core;

import android.os.Handler;
import android.os.Message;

class CommentHandler extends Handler {
	
	
	final CommentFragment owner;
	
	CommentHandler(CommentFragment outer) {
		super();
		owner = outer;
	}
	
	// 22/-22: cached comments, 11/-11: first page, 33/-33: next page
	@Override
	public void handleMessage(Message message) {
		if (message.what == 22) {
			owner.cacheState = 1;
			owner.updateView("db");
		} else if (message.what == -22) {
			owner.cacheState = 0;
			owner.initFooterAndList();
		} else if (message.what == 11) {
			owner.updateView("service");
		} else if (message.what == -11) {
			if (owner.cacheState == 0) owner.initFooterAndList();
			owner.pageIndex = 0;
		} else if (message.what == 33) {
			owner.onLoadResult("succ");
		} else if (message.what == -33) {
			owner.onLoadResult("fail");
		}
	}
	
}
