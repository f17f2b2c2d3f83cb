package com.calvario.common.views;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Common base for fragment activities; saving state is left entirely to the framework.
 */
public class BaseFragActivity extends FragmentActivity {
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
