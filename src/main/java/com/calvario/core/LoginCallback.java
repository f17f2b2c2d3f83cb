/*
 * Receives the final status code that CallbackHandler delivers after an auto-login check.
 */
package com.calvario.core;

public interface LoginCallback {
    void onResult(int status);
}
