/*
 * Click handler that closes the Setting activity by calling its finish().
 */
package com.calvario.core;

import android.view.View;

import com.calvario.sample.Setting;

public class FinishClickListener implements View.OnClickListener {
    final Setting setting;

    public FinishClickListener(Setting setting) {
        this.setting = setting;
    }
    @Override
    public void onClick(View view) {
        setting.finish();
    }
}
