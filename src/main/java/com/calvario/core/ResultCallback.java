/*
 * Callback that reports an integer result code with an optional value object.
 */
package com.calvario.core;

public interface ResultCallback {
    void onResult(int type, Object value);
}
