package com.calvario.core;

import android.view.View;

/**
 * The feedback page's first tab: selects it alone, and currentType 1 marks a suggestion.
 */
class ShowSettingClickListener implements View.OnClickListener {
    final FeedbackController owner;

    ShowSettingClickListener(FeedbackController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.suggestTab.setSelected(true);
        owner.reportTab.setSelected(false);
        owner.othersTab.setSelected(false);
        owner.currentType = 1;
    }
}
