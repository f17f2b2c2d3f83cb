package com.calvario.common.component;

import android.content.Context;
import android.util.AttributeSet;

import com.cyratec.yy.customView.ZBGallery;

/**
 * The shop side's name for the coin part's {@link ZBGallery}: the same widget.
 */
public class HDGallery extends ZBGallery {

	public HDGallery(Context context) {
		super(context);
	}

	public HDGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HDGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
