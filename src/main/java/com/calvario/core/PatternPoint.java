package com.calvario.core;

import com.calvario.lock.view.NinePointCodeView;

/**
 * One of the nine points of a NinePointCodeView. currentIndex links it to the next point of the
 * pattern; while it still equals originIndex the point leads nowhere. The view passes the centre
 * as (x, y) too, so only the centre is kept.
 */
public class PatternPoint {
    final NinePointCodeView owner;
    private int originIndex;
    private int currentIndex;
    private int centerX;
    private int centerY;
    private boolean selected = false;

    public PatternPoint(NinePointCodeView owner, int originIndex, int x, int y, int centerX, int centerY) {
        this.owner = owner;
        this.originIndex = originIndex;
        this.currentIndex = originIndex;
        this.centerX = centerX;
        this.centerY = centerY;
    }

    public int getCenterX() {
        return centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public int getOriginIndex() {
        return originIndex;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean isChanged() {
        return currentIndex != originIndex;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * True when (px, py) lies on the drawn icon: within half the view's point size of the centre.
     */
    public boolean hitTest(int px, int py) {
        int radius = NinePointCodeView.getPointRadius(owner) / 2;
        long dx = px - centerX;
        long dy = py - centerY;
        return dx * dx + dy * dy <= (long) radius * radius;
    }
}
