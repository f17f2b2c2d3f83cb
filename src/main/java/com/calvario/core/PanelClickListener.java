/*
 * Forwards every click on the view it is attached to to the host's submit.
 */
package com.calvario.core;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final FeedbackController host;

    PanelClickListener(FeedbackController host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        this.host.submit();
    }
}
