package com.cyratec.yy.listener;

/**
 * Told when a SlipButton is switched: its name and whether it is now on.
 */
public interface OnChangedListener {

	void OnChanged(String name, boolean checkState);
}
