package com.calvario.sample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class MApplicationTest {

	@Test
	public void appStartsWithItsManifestResourcesAndExecutor() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MApplication);
		assertEquals("com.LOCKYY", app.getPackageName());
		assertEquals("LOCKYY", app.getString(app.getResources()
				.getIdentifier("app_name", "string", app.getPackageName())));
		assertTrue(ImageLoader.getInstance().isInited());

		final AtomicBoolean ran = new AtomicBoolean();
		Future<?> f = MApplication.executor.submit(new Runnable() {
			public void run() {
				ran.set(true);
			}
		});
		f.get(10, TimeUnit.SECONDS);
		assertTrue(ran.get());
	}
}
