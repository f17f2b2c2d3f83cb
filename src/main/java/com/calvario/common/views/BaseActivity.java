package com.calvario.common.views;

import android.app.Activity;
import android.os.Bundle;

/**
 * Common base for plain activities; saving state is left entirely to the framework.
 */
public class BaseActivity extends Activity {
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
