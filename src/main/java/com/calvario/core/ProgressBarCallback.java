/*
 * Callback interface that passes an HDProgressBar to the implementer through its single method.
 */
package com.calvario.core;

import com.calvario.common.component.HDProgressBar;

public interface ProgressBarCallback {

	void onProgressBar(HDProgressBar mProgress);

}
