/*
 * Click listener for the load-more footer. When the fragment is idle, it shows the loading text
 * and spinner and starts loadMoreAsync. Taps during a fetch do nothing.
 */
package com.calvario.core;

import android.view.View;

class LoadMoreClickListener2 implements View.OnClickListener {
	
	
	final CommentFragment owner;
	
	LoadMoreClickListener2(CommentFragment outer) {
		owner = outer;
	}

	@Override
	public void onClick(View v) {
		if (owner.idleFlag == 1) {
			owner.loadMoreButton.setText("\u4e00\u5c0f\u6ce2\u6570\u636e\u6b63\u5728\u9760\u8fd1\u2026\u2026");
			owner.loadMoreBar.setVisibility(View.VISIBLE);
			owner.loadMoreAsync();
		}
	}

}
