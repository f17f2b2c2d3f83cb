package com.calvario.common.comp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shop side's name for the coin part's score badge, with the shop's names for its setters.
 */
public class HDScoreTextButton extends com.cyratec.yy.customView.HDScoreTextButton {

	public HDScoreTextButton(Context context) {
		super(context);
	}

	public HDScoreTextButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HDScoreTextButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setScoreText(String score) {
		setScore(score);
	}

	public void setScoreTextSize(float textSize) {
		setTextSize(textSize);
	}

	public void setScoreTextColor(int color) {
		setTextColor(color);
	}

	/** Which way the text turns: 0 clockwise, otherwise anticlockwise. */
	public void setScoreMode(int mode) {
		setTextOrientation(mode);
	}

	public void setScoreStyle(int style) {
		setTextOrientation(style);
	}
}
