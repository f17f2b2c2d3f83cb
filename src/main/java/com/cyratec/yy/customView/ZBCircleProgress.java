package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.calvario.lock.view.HDCircleProgress;

/**
 * The coin part's name for the round download progress, with its setter names.
 */
public class ZBCircleProgress extends HDCircleProgress {

	public ZBCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMainProgress(int progress) {
		setProgress(progress);
	}

	public void setSubProgress(int progress) {
		setSecondaryProgress(progress);
	}
}
