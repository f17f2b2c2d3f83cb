/*
 * Callback for an item moving from one position to another.
 */
package com.calvario.core;

public interface OnItemMoveListener {
    void onPositionChanged(int from, int to);
}
