/*
 * Click handler that passes the host view's activity and content text to its lineSwitch method.
 */
package com.calvario.core;

import android.view.View;

class ActionClickListener2 implements View.OnClickListener {
    final PushDetailView host;

    ActionClickListener2(PushDetailView host) {
        this.host = host;
    }

    @Override
   public void onClick(View v) {
      host.lineSwitch(host.activity, host.contentText);
    }
}
