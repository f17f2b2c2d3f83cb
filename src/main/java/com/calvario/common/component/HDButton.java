package com.calvario.common.component;

import android.content.Context;
import android.util.AttributeSet;

import com.cyratec.yy.customView.ZBButton;

/**
 * The shop side's name for the coin part's {@link ZBButton}: the same widget.
 */
public class HDButton extends ZBButton {

	public HDButton(Context context) {
		super(context);
	}

	public HDButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HDButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
