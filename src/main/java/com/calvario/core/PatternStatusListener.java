package com.calvario.core;

/**
 * Receives the state of a NinePointCodeView: -1 unlocked, 0 to 5 the view's current state, 6 a
 * new pattern drawn twice alike.
 */
public interface PatternStatusListener {
    void onStatusChanged(int state);
}
