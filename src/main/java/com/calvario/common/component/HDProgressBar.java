package com.calvario.common.component;

import android.content.Context;
import android.util.AttributeSet;

import com.cyratec.yy.customView.ZBProgressBar;

/**
 * The shop side's name for the coin part's {@link ZBProgressBar}: the same widget.
 */
public class HDProgressBar extends ZBProgressBar {

	public HDProgressBar(Context context) {
		super(context);
	}

	public HDProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HDProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
