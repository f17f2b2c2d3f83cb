/*
 * Hosts the lock screen: the singleton LockScreenController supplies the root view, which is
 * placed in a new FrameLayout recorded in StarLockService.lockView. The activity registers itself
 * as the controller's ResultCallback, so result codes from the controller finish it. Pausing hides
 * the controller's window, and each resume refetches remote data and the login state.
 */
package com.calvario.lock;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.calvario.lock.service.StarLockService;
import com.calvario.core.LockScreenController;
import com.calvario.core.ResultCallback;
import com.calvario.core.UpdateManager;

public class MainActivity extends Activity implements ResultCallback {

	private FrameLayout container;

	private LockScreenController lockManager;
	
	/**
	 * 301 closes the lock screen; 302 resets the controller's scroll before closing. Every result
	 * (300 is the slide to an ad) ends the shown lock, so Home reaches the launcher again.
	 */
	@Override
	public void onResult(int code, Object args) {
		StarLockService.isLockShown = false;
		switch (code) {
		case 301:
			finish();
			break;
		case 302:
			lockManager.resetScroll();
			finish();
			break;
		default:
			break;
		}

	}


	@Override
	public void onAttachedToWindow() {
		// keyguard dialog type, then keyguard type
		this.getWindow().setType(2009);
		this.getWindow().setType(2004);
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (lockManager == null) {
			lockManager = LockScreenController.getInstance(MainActivity.this);
			lockManager.setActivity(this);
		}
		lockManager.setDisplayContext(this);

		// A container left by an earlier instance is emptied first so the controller's shared root
		// view loses its old parent; otherwise addView below would throw.
		if (StarLockService.lockView != null) {
			StarLockService.lockView.removeAllViews();
			StarLockService.lockView = null;
		}
		container = new FrameLayout(this);
		container.removeAllViews();
		container.addView(lockManager.getRootView());
		lockManager.setWindowVisible(true);
		try {
			setContentView(container);
		} catch (Exception e) {
			e.printStackTrace();
		}
		StarLockService.lockView = container;
		lockManager.setListener(this);
		new UpdateManager(this, false).startCheck();
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home, Back and both volume keys are consumed here, and every other key gets the default
		// handling.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_HOME:
			 return true;
		case KeyEvent.KEYCODE_BACK: 
			return true;
		case KeyEvent.KEYCODE_VOLUME_UP:
			return true;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		lockManager.setWindowVisible(false);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		lockManager.fetchRemoteData();
		lockManager.updateLoginState();
	}
}
