/*
 * Callback that reports a result string together with a boolean result flag.
 */
package com.calvario.core;

/**
 * 状态回调
 */
public interface StatusCallback {

	void onResult(String result, boolean resultCode);
	
}
