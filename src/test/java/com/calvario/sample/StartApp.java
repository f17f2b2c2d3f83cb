package com.calvario.sample;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The app's start under Robolectric, its host here (not part of the test run):
 * mvn -q test -Dtest=StartApp [-Dactivity=class.Name] [-Dextras=key=value,key=value]
 * starts the stand-in backend and points the app's server setting at it, creates the
 * Application and the activity (the launcher by default), runs the main looper and the
 * workers' jobs, and prints the views on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		System.out.println("Application: " + app.getClass().getName() + " (" + app.getPackageName() + ")");
		System.out.println("Stand-in backend: " + AppHost.start(app).getBaseUrl());
		String name = System.getProperty("activity", "");
		Intent intent;
		if (name.length() == 0) {
			intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			name = intent.getComponent().getClassName();
		} else {
			intent = new Intent().setClassName(app, name);
		}
		for (String pair : System.getProperty("extras", "").split(",")) {
			int eq = pair.indexOf('=');
			if (eq < 0) continue;
			String k = pair.substring(0, eq), v = pair.substring(eq + 1);
			if (v.equals("true") || v.equals("false")) intent.putExtra(k, Boolean.parseBoolean(v));
			else if (v.matches("-?\\d{1,9}")) intent.putExtra(k, Integer.parseInt(v));
			else intent.putExtra(k, v);
		}
		Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		AppHost.settle(5000);
		System.out.println("Screen of " + name + ":");
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) return;
		String id = "";
		if (v.getId() > 0) {
			try {
				id = " #" + v.getResources().getResourceEntryName(v.getId());
			} catch (RuntimeException e) {
				id = " #" + v.getId();
			}
		}
		String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
		System.out.println(indent + v.getClass().getSimpleName() + id + text);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
		}
	}
}
