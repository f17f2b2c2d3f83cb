package com.calvario.core;

/**
 * Told when a pager's current value (its page index) changes.
 */
public interface ValueListener {
    void onValueChanged(int value);
}
