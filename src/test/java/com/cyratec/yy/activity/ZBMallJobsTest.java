package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;
import static com.calvario.sample.AppHost.text;
import static com.calvario.sample.AppHost.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.defines.CVar;

/** The coin mall tab, a goods' exchange page and its exchange dialog. */
@RunWith(RobolectricTestRunner.class)
public class ZBMallJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		CVar.getInstance().isClick = true;
	}

	@Test
	public void mallTabShowsTickerBannerGoodsByCategoryAndOpensTheExchangePage() throws Exception {
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putBoolean("first_setup", false).commit();
		ZBMainActivity main = Robolectric.buildActivity(ZBMainActivity.class, new Intent(app, ZBMainActivity.class)).setup().get();
		AppHost.settle(4500);
		GridView tabs = (GridView) main.findViewById(id("tab_gridview"));
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		AppHost.settle(500);
		// the ticker turns every 2 s
		AppHost.settle(2100);
		ZBXCoinMall mall = (ZBXCoinMall) main.getLocalActivityManager().getCurrentActivity();
		View root = mall.getWindow().getDecorView();
		// the host's activity shadow answers getParent() from its own field, which it doesn't fill for embedded tabs
		Shadows.shadowOf(mall).setParent(main);

		assertEquals(" Phone credit ", text(root, "zb_head_title"));
		assertEquals("信币：120", text(root, "zb_head_yxcoin_num"));
		TextSwitcher ticker = (TextSwitcher) root.findViewById(id("zb_broadcast_info"));
		assertTrue(Arrays.asList("Tester exchanged 10 coins", "New goods in the mall")
				.contains(((TextView) ticker.getCurrentView()).getText().toString()));
		assertEquals(2, new DBAccesser(app).getBroadcastBean().size());
		assertEquals(server.getBaseUrl() + "img/splash.png", app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).getString("splash_url", ""));
		ListView list = (ListView) root.findViewById(id("zb_xcoin_maill_listview"));
		View banner = list.getAdapter().getView(0, null, list);
		assertEquals(2, ((ViewGroup) banner.findViewById(id("zb_banner_dot_viewgroup"))).getChildCount());
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("10 credit", text(row, "appname"));
		assertEquals("1000", text(row, "exchange"));

		// the title opens the category picker; "Games" lists its goods (a download only once exchanged)
		root.findViewById(id("zb_head_layout")).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		ListView categories = find(picker.getWindow().getDecorView(), ListView.class);
		assertEquals(2, categories.getAdapter().getCount());
		categories.performItemClick(null, 1, 1);
		assertEquals(" Games ", text(root, "zb_head_title"));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("Game gift pack", text(row, "appname"));
		assertEquals("50", text(row, "exchange"));
		assertEquals(View.GONE, row.findViewById(id("zb_mDownBtn")).getVisibility());

		row.performClick();
		ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(628, started.requestCode);
		assertEquals(ZBExchangeDetail.class.getName(), started.intent.getComponent().getClassName());
		assertEquals("21", ((GoodsBean) started.intent.getSerializableExtra("goodsbean")).getId());
	}

	private ZBExchangeDetail openExchangePage() throws Exception {
		GoodsBean goods = new GoodsBean();
		goods.setId("11");
		goods.setName("10 credit");
		goods.setGoodsIcon(server.getBaseUrl() + "img/goods11.png");
		Intent i = new Intent(app, ZBExchangeDetail.class).putExtra("goodsbean", goods);
		ZBExchangeDetail a = Robolectric.buildActivity(ZBExchangeDetail.class, i).setup().get();
		AppHost.settle(300);
		return a;
	}

	@Test
	public void exchangePageShowsTheGoodsItsScreenshotAndExchanges() throws Exception {
		ZBExchangeDetail a = openExchangePage();
		View root = a.getWindow().getDecorView();
		assertEquals("10 credit", text(root, "zb_head_title"));
		assertEquals("10 credit", text(root, "goods_name"));
		assertEquals("信币1000", text(root, "xcoin_price"));
		assertEquals("About", text(root, "goods_des_title"));
		assertEquals("The credit reaches your phone within a day.", text(root, "goods_des"));
		assertEquals(View.VISIBLE, root.findViewById(id("flow_layout")).getVisibility());

		GridView shots = (GridView) root.findViewById(id("imageUrls"));
		assertEquals(1, shots.getAdapter().getCount());
		shots.performItemClick(shots.getAdapter().getView(0, null, shots), 0, 0);
		Intent big = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ZBBigImageActivity.class.getName(), big.getComponent().getClassName());

		// coins earned meanwhile cover the price
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putString("xcoin_num", "5000").commit();
		root.findViewById(id("exchange_button")).performClick();
		AppHost.settle(100);
		View dialog = root.findViewById(id("exchange_dialog_layout"));
		assertEquals(View.VISIBLE, dialog.getVisibility());
		assertEquals("手机号码", text(dialog, "account_text"));
		((EditText) dialog.findViewById(id("account"))).setText("13800000001");
		dialog.findViewById(id("dialog_submit")).performClick();
		AppHost.settle(700);
		assertEquals("Exchange submitted", ShadowToast.getTextOfLatestToast());
		assertEquals("信币：120", text(root, "zb_head_yxcoin_num"));
		Map<String, String> posted = server.lastCall("earn/mall/saveChangeRecord.do");
		assertEquals("11", posted.get("goods_id"));
		assertEquals("13800000001", posted.get("account"));
		assertEquals("1", posted.get("num"));

		// "earn coins" in the dialog goes back to the main screen's earn tab
		root.findViewById(id("exchange_button")).performClick();
		AppHost.settle(600);
		dialog.findViewById(id("dialog_back")).performClick();
		assertEquals(628, Shadows.shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	@Test
	public void exchangeDialogRefusesAMissingOrWrongPhoneAndAShortBalance() throws Exception {
		ZBExchangeDetail a = openExchangePage();
		View root = a.getWindow().getDecorView();
		int before = ShadowToast.shownToastCount();
		Map<String, String> lastExchange = server.lastCall("earn/mall/saveChangeRecord.do");
		root.findViewById(id("exchange_button")).performClick();
		View dialog = root.findViewById(id("exchange_dialog_layout"));
		EditText account = (EditText) dialog.findViewById(id("account"));
		View submit = dialog.findViewById(id("dialog_submit"));

		String[][] cases = {{"", "请输入手机号码！"}, {"12345", "请输入正确的手机号码!"}, {"12800000001", "请输入正确的手机号码!"},
				// a well-formed number, but 120 coins don't cover 1000
				{"13800000001", "信币不足"}};
		for (String[] c : cases) {
			account.setText(c[0]);
			submit.performClick();
			AppHost.settle(100);
			assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
		}
		assertEquals(before + cases.length, ShadowToast.shownToastCount());
		// none of them reached the server
		assertSame(lastExchange, server.lastCall("earn/mall/saveChangeRecord.do"));
	}
}
