/*
 * A GridView whose items can be dragged to new places. Each touch-down installs a
 * DragStartListener carrying that press. The listener starts a drag through the static accessors:
 * they set the origin, touch and item offsets, then call showDragView to float a translucent
 * bitmap snapshot in its own window. onTouchEvent then moves the snapshot on ACTION_MOVE,
 * scrolling near the top or bottom edge. On ACTION_UP it removes the snapshot and reports the
 * origin and drop positions to the OnItemMoveListener.
 */
package com.calvario.lock.comp.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;

import com.calvario.core.DragStartListener;
import com.calvario.core.OnItemMoveListener;

public class DragGridView extends GridView {

    /**
     * 项目的列数
     */
    private final int columnCount = 5;
    private OnItemMoveListener dragListener;
    /**
     * 长按项目的position
     */
    private int originPosition;
    /**
     * 拖动到了哪一个位置
     */
    private int dropPosition;
    /**
     * Press point in grid coordinates. Together with itemLeft and itemTop it turns the finger
     * position into the snapshot's top-left corner as x - downX + itemLeft.
     */
    private int downX;
    private int downY;
    /**
     * 按下时的项目相对于GridView顶部的距离
     */
    private int itemTop;
    /**
     * 按下时的项目相对于GridView左边的距离
     */
    private int itemLeft;
    /**
     * 拖动时触发滚动的边缘高度
     */
    private int edgeHeight;
    /**
     * 振动器
     */
    private Vibrator vibrator;
    /**
     * 拖动的快照
     */
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragParams;

    public DragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVibrator();
    }

    /**
     * These static setters return the value written, so a caller can assign and use it in one
     * expression.
     */
    public static int setOriginPosition(DragGridView view, int originPosition) {
        view.originPosition = originPosition;
        return originPosition;
    }

    public static Vibrator getVibrator(DragGridView view) {
        return view.vibrator;
    }

    public static void showDragView(DragGridView view, Bitmap dragBitmap, int x, int y) {
        view.showDragView(dragBitmap, x, y);
    }

    public static int getOriginPosition(DragGridView view) {
        return view.originPosition;
    }

    public static int getDropPosition(DragGridView view) {
        return view.dropPosition;
    }

    public static int setDropPosition(DragGridView view, int dropPosition) {
        view.dropPosition = dropPosition;
        return dropPosition;
    }

    public static int setDownX(DragGridView view, int downX) {
        view.downX = downX;
        return downX;
    }

    public static int setItemTop(DragGridView view, int itemTop) {
        view.itemTop = itemTop;
        return itemTop;
    }

    public static int setDownY(DragGridView view, int downY) {
        view.downY = downY;
        return downY;
    }

    public static int setItemLeft(DragGridView view, int itemLeft) {
        view.itemLeft = itemLeft;
        return itemLeft;
    }

    public static int setEdgeHeight(DragGridView view, int edgeHeight) {
        view.edgeHeight = edgeHeight;
        return edgeHeight;
    }

    private void initVibrator() {
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 更新当前快照的位置
     */
    private void updateDragPosition(int x, int y) {

        // 拖动效果
        if (dragView != null) {
            float alpha = 0.6f;
            dragParams.alpha = alpha;
            // Example: pressed at x=130 in an item whose left edge is 100, finger now at 200. That
            // gives 200 - 130 + 100 = 170, so the snapshot keeps its offset under the finger.
            dragParams.x = x - downX + itemLeft;
            dragParams.y = y - downY + itemTop;
            windowManager.updateViewLayout(dragView, dragParams);
        }

        // 在拖动项移动到顶部和底部的时候，做一些处理
        int dragLeft = x - downX + itemLeft;
        int dragTop = y - downY + itemTop;
        int topY = edgeHeight;
        int bottomY = getHeight() - edgeHeight;

        int currentPosition = pointToPosition(x, y);

        // 获取最后一行第一个项目的position
        int offset = getCount() % columnCount;
        int lastPosition = getCount() - (offset == 0 ? columnCount : offset);
        // While over the first or last row the grid is disabled and no scroll is asked for.
        // ACTION_UP and ACTION_CANCEL enable it again.
        if (currentPosition >= lastPosition || currentPosition < columnCount) {

            setEnabled(false);
        } else {
            // Otherwise, once the snapshot's top passes within edgeHeight of an edge, scroll one
            // item beyond the first or last visible one.
            if (dragTop < topY) { // 拖动顶部超过边界才出现滚动

                setEnabled(true);
                smoothScrollToPosition(getFirstVisiblePosition() - 1);
            } else if (dragTop > bottomY) { // 拖动底部超过边界才出现滚动

                setEnabled(true);
                smoothScrollToPosition(getLastVisiblePosition() + 1);
            }
        }

    }

    private void showDragView(Bitmap dragBitmap, int x, int y) {
        // Any earlier snapshot is removed first, so at most one floating view is attached.
        removeDragView();

        dragParams = new WindowManager.LayoutParams();
        // 当设置为 Gravity.TOP 和 Gravity.LEFT 的时候， 指定(x, y)就是以左上角为原点
        dragParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragParams.x = x - downX + itemLeft;
        dragParams.y = y - downY + itemTop;

        dragParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        // A window that is neither focusable nor touchable leaves the touch stream with the grid,
        // which keeps getting MOVE and UP.
        dragParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        dragParams.format = PixelFormat.TRANSLUCENT;
        dragParams.windowAnimations = 0;
        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(dragBitmap);
        // windowManager is only set here. The other methods use it only while dragView is
        // non-null, which is only after this line has run.
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(iv, dragParams);
        dragView = iv;
    }

    private void removeDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    private void handleDrop(int x, int y) {
        // 落在无效位置时保留上一次的位置
        int tempPosition = pointToPosition(x, y);
        if (tempPosition != INVALID_POSITION) {
            dropPosition = tempPosition;
        }

        // 数据交换
        if (dropPosition != originPosition) {
            if (dragListener != null) {
                dragListener.onPositionChanged(originPosition, dropPosition);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every touch-down replaces the long-click listener with one holding this press's
        // coordinates and event. The return value is super's, so the grid's own interception is
        // unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginLongPress(ev, (int) ev.getX(), (int) ev.getY());
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void beginLongPress(MotionEvent ev, int downX, int downY) {
        setOnItemLongClickListener(new DragStartListener(this, downX, downY, ev));
    }

    public void setDragListener(OnItemMoveListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Drag handling runs only while a snapshot is shown and the origin is valid. Every event
        // still reaches super.
        if (dragView != null && originPosition != INVALID_POSITION) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    updateDragPosition(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    handleDrop(x, y);
                    setEnabled(true);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // Cancel drops the snapshot without reporting a move.
                    removeDragView();
                    setEnabled(true);
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }
}
