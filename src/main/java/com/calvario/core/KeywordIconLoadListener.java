package com.calvario.core;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.calvario.appshop.comp.view.HDSearchKeywordFlow;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Puts a loaded hot-keyword icon into its view. Start, failure and cancel leave the view as it is.
 */
public class KeywordIconLoadListener implements ImageLoadingListener {
    final HDSearchKeywordFlow owner;

    public KeywordIconLoadListener(HDSearchKeywordFlow owner) {
        this.owner = owner;
    }

    @Override
    public void onLoadingStarted(String uri, View view) {
    }

    @Override
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingCancelled(String uri, View view) {
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        if (bitmap != null && view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }
}
