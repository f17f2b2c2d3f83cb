package com.calvario.common.views;

import android.app.TabActivity;
import android.os.Bundle;

/**
 * Common base for tab activities; saving state is left entirely to the framework.
 */
public class BaseTabActivity extends TabActivity {
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
