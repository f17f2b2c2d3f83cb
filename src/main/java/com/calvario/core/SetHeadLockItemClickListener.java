/*
 * Item click handler that stores the tapped position as the activity's selected index, then calls
 * showSelectDialog. The dialog therefore opens with that index already stored.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

import com.calvario.lock.SetHeadLockActivity;

public class SetHeadLockItemClickListener implements AdapterView.OnItemClickListener {

	final SetHeadLockActivity activity;

	public SetHeadLockItemClickListener(SetHeadLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SetHeadLockActivity.setSelectedIndex(activity, position);
		activity.showSelectDialog(activity);
	}
}
