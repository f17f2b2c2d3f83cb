/*
 * Selects the third tab of FeedbackController, clears the other two and sets its currentType to 3.
 */
package com.calvario.core;

import android.view.View;

class TabSelectListener implements View.OnClickListener {
	final FeedbackController owner;
	TabSelectListener(FeedbackController ref) {
		this.owner=ref;
	}
	@Override
	public void onClick(View v) {
		owner.suggestTab.setSelected(false);
		owner.reportTab.setSelected(false);
		owner.othersTab.setSelected(true);
		owner.currentType=3;
	}
}
