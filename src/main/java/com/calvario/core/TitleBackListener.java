package com.calvario.core;

import android.app.Activity;
import android.view.View;

/**
 * The title bar's default back action: closes the screen.
 */
class TitleBackListener implements View.OnClickListener {
    final Activity activity;

    TitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
