package com.cyratec.yy.customView;

import android.content.Context;
import android.util.AttributeSet;

import com.calvario.core.StatusCallback;
import com.cyratec.yy.listener.OnChangedListener;

/**
 * The coin part's name for the lock screen's toggle switch, with its listener form.
 */
public class SlipButton extends com.calvario.lock.view.SlipButton {

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetOnChangedListener(String name, final OnChangedListener listener) {
		setSwitchListener(name, new StatusCallback() {
			@Override
			public void onResult(String result, boolean resultCode) {
				listener.OnChanged(result, resultCode);
			}
		});
	}
}
