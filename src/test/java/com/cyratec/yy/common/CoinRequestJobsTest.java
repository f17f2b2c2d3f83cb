package com.cyratec.yy.common;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.net.CDataTransformUtils;
import com.cyratec.yy.common.net.CRemoteService;

/** The request/parse path and the store the coin screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class CoinRequestJobsTest {

	private Application app;
	private String base;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		base = AppHost.start(app).getBaseUrl();
		// what ZBSetting saves for the server environment
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putString("spf_environment", "http").commit();
	}

	/**
	 * ZBXCoinMall's load: the mall index from the server address the setting saved (DES request,
	 * UrlUtil post), parsed into the beans, its broadcasts saved and read back through DBAccesser.
	 */
	@Test
	public void mallIndexComesFromTheSavedServerAndItsBroadcastsAreStored() {
		ZBBean bean = new CRemoteService(app).getXcoinMallData(app);

		assertEquals("0", bean.getCode());
		SharedPreferences sp = app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		assertEquals(base + "img/splash.png", sp.getString("splash_url", ""));
		assertEquals("120", sp.getString("xcoin_num", ""));
		assertEquals("Phone credit", bean.getGoodCategorys().get(0));
		assertEquals("10 credit", bean.getAllGoodsList().get(0).get(0).getName());
		assertEquals(base + "img/goods11.png", bean.getAllGoodsList().get(0).get(0).getGoodsIcon());
		assertEquals("Demo Game", bean.getBannerBean().get(0).getAppname());

		Activity activity = Robolectric.buildActivity(Activity.class).get();
		DBAccesser db = new DBAccesser(activity);
		db.deleteAndSaveBroadcastBean(activity, bean.getBroadcastBeans());
		List<String> texts = new ArrayList<String>();
		for (BroadcastBean b : new DBAccesser(activity).getBroadcastBean()) {
			texts.add(b.getBroadcastText());
		}
		assertEquals("[Tester exchanged 10 coins, New goods in the mall]", texts.toString());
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
