/*
 * Button that skips the drawing cache in each constructor and stores a paused flag that callers
 * set and read.
 */
package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ZBButton extends Button {

	public ZBButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.setWillNotCacheDrawing(true);
	}

	public ZBButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setWillNotCacheDrawing(true);
	}

	public ZBButton(Context context) {
		super(context);
		this.setWillNotCacheDrawing(true);
	}

	/**
	 * Only stored here; nothing in this class reads it.
	 */
	private boolean isPause;// 是否暂停了下载

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

}
