package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.calvario.lock.view.MyGridView;

/**
 * The coin part's name for the grid that lays out all of its rows inside a ScrollView.
 */
public class ZBMyGridView extends MyGridView {

	public ZBMyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZBMyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
