package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round progress of the big round download button (ZBDownBtnCircle); its size comes from the
 * layout.
 */
public class ZBCircleProgressBigRing extends ZBCircleProgress {

	public ZBCircleProgressBigRing(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
