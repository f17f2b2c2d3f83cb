/*
 * Click handler for a close control that finishes the controller's activity, first calling onReset
 * on the controller's resources with that activity when the controller's fromBc flag is set.
 */
package com.calvario.core;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {

    final SearchListController owner;

    CloseClickListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onClick(View view) {
        if (owner.fromBc) {
            owner.resources.onReset(owner.activity);
        }
        owner.activity.finish();
    }
}
