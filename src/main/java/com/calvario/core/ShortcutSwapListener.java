/*
 * Handles a shortcut being dragged from one position to another. It asks the activity's lock
 * manager to exchange the two items' sort orders, then reloads the list. The swap is refused with
 * a toast unless both items are in row 1.
 */
package com.calvario.core;

import android.widget.Toast;

import com.calvario.lock.ShortcutActivity;

public class ShortcutSwapListener implements OnItemMoveListener {
    final ShortcutActivity activity;

    public ShortcutSwapListener(ShortcutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPositionChanged(int sourcePosition, int targetPosition) {
        // A position at or past the list size makes the move a silent no-op, with no toast.
        if (sourcePosition < activity.getShortcuts().size()
                && targetPosition < activity.getShortcuts().size()) {
            LockMenuBean menuFrom = (LockMenuBean) activity.getShortcuts()
                    .get(sourcePosition);
            LockMenuBean menuTo = (LockMenuBean) activity.getShortcuts()
                    .get(targetPosition);
            // Only row-1 items can swap. Both menu ids and sort orders are passed so the manager can
            // exchange the two orders.
            if (menuFrom.getRow() == 1 && menuTo.getRow() == 1) { // 两项互换排序
                activity.getLockManager().swapLockPositions(
                        menuFrom.getMenuId(), menuFrom.getSortOrder(),
                        menuTo.getMenuId(), menuTo.getSortOrder());
                activity.callLoadShortcuts();
            } else {
                Toast.makeText(activity, "此项不支持互换位置!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
