/*
 * Click listener for a SearchListController view; it keeps the controller but never uses it.
 */
package com.calvario.core;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {

    final SearchListController owner;

    EmptyClickListener(SearchListController controller) {
        owner = controller;
    }

    // Clicks are ignored.
    @Override
    public void onClick(View view) {
    }
}
