package com.calvario.core;

import android.view.View;

import com.calvario.appshop.views.HDDetailNewActivity;

/**
 * The detail page's title back button: closes the page as the back key does, resetting the shared
 * download state first when the page was opened from a broadcast.
 */
public class DetailCloseListener implements View.OnClickListener {
    final HDDetailNewActivity owner;

    public DetailCloseListener(HDDetailNewActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (HDDetailNewActivity.isBc(owner)) {
            HDDetailNewActivity.getResourceHelper(owner).onReset(HDDetailNewActivity.getAppContext(owner));
        }
        AppConfig.getInstance().enabled = true;
        owner.finish();
    }
}
