package com.calvario.core;

import android.os.Handler;
import android.os.Message;

import com.calvario.lock.view.HDCarouselFigure;

/**
 * Auto-scroll of a carousel: each message moves the gallery one item on, wrapping to the first,
 * and posts the next one after the carousel's interval. CarouselGallery starts and stops it.
 */
public class CarouselHandler extends Handler {
    final HDCarouselFigure owner;

    public CarouselHandler(HDCarouselFigure owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        CarouselGallery gallery = HDCarouselFigure.getGallery(owner);
        if (gallery == null || gallery.getWindowToken() == null) {
            return;
        }
        int count = gallery.getCount();
        // With one item or none there is nothing to scroll, and the cycle ends until the next
        // attach or touch starts it again.
        if (count <= 1) {
            return;
        }
        gallery.setSelection((gallery.getSelectedItemPosition() + 1) % count, true);
        sendEmptyMessageDelayed(0, HDCarouselFigure.getIntervalMillis(owner));
    }
}
