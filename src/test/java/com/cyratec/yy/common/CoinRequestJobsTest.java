package com.cyratec.yy.common;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;

import com.cyratec.yy.common.net.CDataTransformUtils;

/** The reply parse the coin screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoinRequestJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
	}

	/** The screens tell "no reply" (201001) from "unreadable reply" (101001). */
	@Test
	public void emptyOrBrokenRepliesGiveTheirFailureCodes() {
		CDataTransformUtils utils = new CDataTransformUtils();
		assertEquals("201001", utils.parseXcoinMallJson(app, "").getCode());
		assertEquals("201001", utils.paresMenuJson(app, "{}").getCode());
		assertEquals("101001", utils.parseXcoinMallJson(app, "{\"code\":\"0\",").getCode());
		assertEquals("101001", utils.paresMenuJson(app, "{\"code\":\"0\",\"p\":[{\"id\":").getCode());
	}
}
