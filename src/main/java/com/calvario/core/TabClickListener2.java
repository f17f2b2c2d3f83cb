/*
 * Click handler that selects the host's report tab, clears the suggest and others tabs, and sets
 * the host's currentType to 2.
 */
package com.calvario.core;

import android.view.View;

class TabClickListener2  implements android.view.View.OnClickListener {
    final FeedbackController host;

    TabClickListener2(FeedbackController host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.suggestTab.setSelected(false);
        host.reportTab.setSelected(true);
        host.othersTab.setSelected(false);
        host.currentType = 2;
    }
}
