/*
 * Starts a drag on a long press in a DragGridView. It vibrates, records the pressed position as
 * origin and drop position, and, when that position is valid, snapshots the item into a bitmap
 * that showDragView floats under the finger. The down coordinates and MotionEvent are fixed when
 * the listener is built, so they belong to the press that created it.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calvario.lock.comp.view.DragGridView;

public class DragStartListener implements AdapterView.OnItemLongClickListener {//开始拖拽

    final DragGridView gridView;
    final int downX;
    final int downY;
    final MotionEvent event;

    public DragStartListener(DragGridView gridView, int downX, int downY, MotionEvent event) {
        this.gridView = gridView;
        this.downX = downX;
        this.downY = downY;
        this.event = event;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView ,View view,int position ,long id) {
        DragGridView.getVibrator(this.gridView).vibrate(50);//并执行震动
        // setDropPosition's return value feeds setOriginPosition, so both start at the pressed
        // position.
        DragGridView.setOriginPosition(this.gridView, DragGridView.setDropPosition(this.gridView, position));//更新拖拽时item的位置

        if (DragGridView.getDropPosition(this.gridView) != -1) {
            // getChildAt indexes visible children only, so the adapter position is shifted; e.g.
            // position 12 with 8 first visible gives child 4.
            ViewGroup itemView = (ViewGroup) this.gridView.getChildAt(DragGridView.getDropPosition(this.gridView) - this.gridView.getFirstVisiblePosition());

            DragGridView.setDownX(this.gridView, 0);
            DragGridView.setItemTop(this.gridView, 0);
            // Touch offset inside the item: down coordinate minus the item's left and top.
            DragGridView.setDownX(this.gridView, this.downX - itemView.getLeft());//计算拖拽点相对自身左边的相对位置
            DragGridView.setDownY(this.gridView, this.downY - itemView.getTop());//计算拖拽点相对自身顶边的相对位置
            // Raw screen coordinate minus the stored down coordinate.
            DragGridView.setItemLeft(this.gridView, (int) (this.event.getRawX() - this.downX));//更新当前拖拽item距离左边的距离为相对偏移量
            DragGridView.setItemTop(this.gridView, (int) (this.event.getRawY() - this.downY));//更新当前拖拽item距离顶部的距离为相对偏移量

            DragGridView.setEdgeHeight(this.gridView, itemView.getHeight());//设置元素移动到顶部和底部的临界值
            // Dropping the old cache first makes getDrawingCache render the item as it looks now,
            // and the bitmap is built from that cache.
            itemView.destroyDrawingCache();//销毁视图中存在的drawing cache
            itemView.setDrawingCacheEnabled(true);//启动缓存
            Bitmap bitmap = Bitmap.createBitmap(itemView.getDrawingCache());//根据缓存图片生产bitmap

            DragGridView.showDragView(this.gridView, bitmap, this.downX, this.downY);
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
