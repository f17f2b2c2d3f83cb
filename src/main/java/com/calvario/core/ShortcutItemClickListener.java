/*
 * Toggles whether a tapped shortcut is shown, through the activity's lock manager, and then
 * reloads the shortcut list.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calvario.lock.ShortcutActivity;

public class ShortcutItemClickListener implements AdapterView.OnItemClickListener {
    final ShortcutActivity activity;

    public ShortcutItemClickListener(ShortcutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap at a position past the end of the shortcut list does nothing.
        if (position < activity.getShortcuts().size()) {
            LockMenuBean menu = (LockMenuBean) activity.getShortcuts()
                    .get(position);
            // Only items in column 0 whose URL is not the "save image" entry can be toggled; any
            // other item shows a toast saying it cannot be hidden.
            if (menu.getColumn() == 0 && !"保存图片".equals(menu.getUrl())) {
                activity.getLockManager().updateLockVisibility(menu.getMenuId(),
                        menu.getType());
                activity.callLoadShortcuts();
            } else {
                Toast.makeText(activity, "此项不可关闭显示!",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }
}
