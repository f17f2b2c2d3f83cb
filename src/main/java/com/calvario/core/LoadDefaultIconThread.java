/*
 * Loads a bundled avatar from the assets folder defaulIcon, crops it to a circle through the
 * helper, and stores it in owner.userIconBitmap. It then posts message 20 so the UI sets the icon.
 * A missing asset is printed and nothing is posted.
 */
package com.calvario.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

class LoadDefaultIconThread extends Thread {
    final LockScreenController owner;
    final String iconName;

    LoadDefaultIconThread(LockScreenController owner, String iconName) {
        super();
        this.owner = owner;
        this.iconName = iconName;
    }

    @Override
    public void run() {
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(owner.context.getAssets().open(new StringBuilder().append("defaulIcon/").append(iconName).toString()));
            owner.userIconBitmap = owner.helper.toCircleBitmap(bitmap);
            owner.uiHandler.sendEmptyMessage(20);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
