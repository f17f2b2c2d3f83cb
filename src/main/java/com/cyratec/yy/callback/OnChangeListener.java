package com.cyratec.yy.callback;

import android.content.Context;

/**
 * Receives the events that Change hands on for the "what" codes it was registered with.
 * Returning true means the event was handled here.
 */
public interface OnChangeListener {

	boolean onChange(Context context, int what, Object data);

	boolean onClick(Context context, int what);
}
