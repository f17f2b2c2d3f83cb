package com.calvario.core;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.calvario.lock.view.HDCarouselFigure;

/**
 * The banner gallery of an HDCarouselFigure. A fling moves exactly one item. The carousel's
 * handler scrolls it on while it is attached to a window; a touch pauses that until the finger
 * lifts.
 */
public class CarouselGallery extends Gallery {
    final HDCarouselFigure owner;

    public CarouselGallery(HDCarouselFigure owner, Context context) {
        super(context);
        this.owner = owner;
        setWillNotCacheDrawing(true);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A finger moving right shows the previous item.
        if (e2.getX() > e1.getX()) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            HDCarouselFigure.getHandler(owner).removeMessages(0);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startScroll();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        HDCarouselFigure.getHandler(owner).removeMessages(0);
        super.onDetachedFromWindow();
    }

    private void startScroll() {
        Handler handler = HDCarouselFigure.getHandler(owner);
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, HDCarouselFigure.getIntervalMillis(owner));
    }
}
