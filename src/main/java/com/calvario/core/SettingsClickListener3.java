/*
 * Click handler that opens a system settings screen from the host's activity, choosing the screen
 * by platform version.
 */
package com.calvario.core;

import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener3 implements View.OnClickListener {
    final PushDetailView host;

    SettingsClickListener3(PushDetailView host) {
        this.host = host;
    }

    @Override
   public void onClick(View v) {
      // Above GINGERBREAD_MR1 (API 10) the general settings screen opens; on API 10 and lower the
      // wireless settings screen opens instead.
      if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
          host.activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
      }else{
          host.activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
      }
    }
}
