package com.calvario.core;

import com.calvario.lock.view.NinePointCodeView;

/**
 * Builds the selected-point bitmaps of a NinePointCodeView in the background, so the first touch
 * does not have to wait for them.
 */
public class PatternCheckThread extends Thread {
    final NinePointCodeView owner;

    public PatternCheckThread(NinePointCodeView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            NinePointCodeView.refreshBitmaps(owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
