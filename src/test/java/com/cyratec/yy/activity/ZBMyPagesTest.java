package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;
import static com.calvario.sample.AppHost.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.defines.CConstants;

/** The coin part's "my" pages that ZBMyZB's rows and ZBEarnXCoin's tasks open. */
@RunWith(RobolectricTestRunner.class)
public class ZBMyPagesTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
	}

	@Test
	public void inviteFriendsShowsTheCardAndSharesItsLink() throws Exception {
		ResolveInfo sms = new ResolveInfo();
		sms.activityInfo = new ActivityInfo();
		sms.activityInfo.packageName = "com.android.mms";
		sms.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "com.example.mail.Compose";
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), sms);
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
		Activity a = Robolectric.buildActivity(ZBInviteFriends.class, new Intent(app, ZBInviteFriends.class)).setup().get();
		AppHost.settle(300);
		View root = a.getWindow().getDecorView();
		assertEquals("Earn coins together", text(root, "title"));
		assertEquals("Install the app and get 20 coins", text(root, "des"));
		assertEquals(View.GONE, root.findViewById(id("zb_loading_view")).getVisibility());

		root.findViewById(id("share_button")).performClick();
		Intent chooser = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(new ComponentName("com.android.mms", "com.android.mms.ui.ComposeMessageActivity"), share.getComponent());
		assertEquals(server.getBaseUrl() + "page/invite.html", share.getStringExtra(Intent.EXTRA_TEXT));
		// only the SMS app and the listed social apps are offered
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		// the share click is reported from a pool thread; an earlier page's reports may come later
		Map<String, String> report = null;
		for (int n = 0; n < 50 && report == null; n++) {
			AppHost.settle(100);
			for (Map<String, String> call : server.calls("earn/click/saveClickReport")) {
				if ("200".equals(call.get("location"))) {
					report = call;
				}
			}
		}
		assertEquals("4", report.get("type"));
	}

	@Test
	public void feedbackRefusesEmptyContentAndPostsFilledIn() throws Exception {
		Intent i = new Intent(app, ZBFreeback.class).putExtra("freeback_des", "Tell us");
		Activity a = Robolectric.buildActivity(ZBFreeback.class, i).setup().get();
		View root = a.getWindow().getDecorView();
		assertEquals("Tell us", text(root, "feedback_des"));
		((EditText) root.findViewById(id("feedback_link"))).setText("13800000000");
		root.findViewById(id("submit_feedback")).performClick();
		AppHost.settle(300);
		assertEquals("告诉我们一些什么", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());

		// typed past 200 (a CJK character counts one, ASCII half) the text stops there
		EditText content = (EditText) root.findViewById(id("feedback_content"));
		content.append(new String(new char[205]).replace('\0', '好'));
		assertEquals(200, content.length());
		assertEquals("0", text(root, "feedback_txt_count"));

		content.setText("The list is slow");
		((EditText) root.findViewById(id("feedback_link"))).setText("");
		root.findViewById(id("submit_feedback")).performClick();
		assertEquals("请填写您的联系方式", ShadowToast.getTextOfLatestToast());
		((EditText) root.findViewById(id("feedback_link"))).setText("13800000000");
		root.findViewById(id("submit_feedback")).performClick();
		AppHost.settle(300);
		assertEquals("感谢您的反馈，我们会及时处理！", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertEquals("The list is slow", server.lastCall("earn/feedback/addFeedback.do").get("suggcontent"));
		assertEquals("13800000000", server.lastCall("earn/feedback/addFeedback.do").get("linkcontent"));
	}

	@Test
	public void myGoodsListsExchangedVideosDownloadsThemAndDeletesInEditMode() throws Exception {
		GoodsBean goods = new GoodsBean();
		goods.setId("301");
		goods.setName("Demo Movie");
		goods.setGoodsIcon(server.getBaseUrl() + "img/movie301.png");
		goods.setApplink(server.getBaseUrl() + "video/movie301.mp4");
		goods.setAppsize("12M");
		new DBAccesser(app).saveMyGoods(goods);

		Activity a = Robolectric.buildActivity(ZBMyGoods.class, new Intent(app, ZBMyGoods.class)).setup().get();
		AppHost.settle(700);
		View root = a.getWindow().getDecorView();
		ListView list = (ListView) root.findViewById(id("zb_ad_listview"));
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getChildAt(0);
		assertEquals("Demo Movie", text(row, "appname"));
		assertEquals(View.VISIBLE, row.findViewById(id("zb_mDownBtn")).getVisibility());
		// 下载 queues the video with the download engine; the row keeps its name and icon
		row.findViewById(id("zb_mDownBtn")).performClick();
		AppHost.settle(300);
		assertTrue(CConstants.listThreadBeansRequest.containsKey(goods.getApplink()));
		assertEquals("Demo Movie", new DBAccesser(app).getAllMyGoods().get(0).getAppname());
		assertEquals(goods.getGoodsIcon(), new DBAccesser(app).getAllMyGoods().get(0).getAppicon());

		root.findViewById(id("zb_head_edit")).performClick();
		AppHost.settle(100);
		row = list.getChildAt(0);
		assertEquals(View.VISIBLE, row.findViewById(id("delete")).getVisibility());
		row.findViewById(id("delete")).performClick();
		AppHost.settle(100);
		assertTrue(new DBAccesser(app).getAllMyGoods().isEmpty());
		assertEquals(View.VISIBLE, root.findViewById(id("notask")).getVisibility());
	}

	private ListView pageList(FragmentActivity a, int page) {
		ViewPager pager = (ViewPager) a.findViewById(id("calvario_viewpage"));
		return (ListView) ((HDFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView()
				.findViewById(id("zb_ad_listview"));
	}

	@Test
	public void recordCenterShowsTaskAndExchangeRecords() throws Exception {
		Intent i = new Intent(app, ZBRecordCenter.class).putExtra("recordtype", 0);
		ZBRecordCenter a = Robolectric.buildActivity(ZBRecordCenter.class, i).setup().get();
		AppHost.settle(500);
		ListView tasks = pageList(a, 0);
		assertEquals(2, tasks.getAdapter().getCount());
		View row = tasks.getAdapter().getView(0, null, tasks);
		assertEquals("Installed Demo Game", text(row, "zb_title"));
		assertEquals("10", text(row, "zb_xcoin"));

		a.findViewById(id("exchange")).performClick();
		assertEquals(1, a.mPager.getCurrentItem());
		ListView exchanges = pageList(a, 1);
		row = exchanges.getAdapter().getView(0, null, exchanges);
		assertEquals("13800000001*10 credit", text(row, "zb_title"));
		assertEquals("已兑换", text(row, "zb_xcoin"));
		row = exchanges.getAdapter().getView(1, null, exchanges);
		assertEquals("审核中", text(row, "zb_xcoin"));
	}

	@Test
	public void xcoinRecordCenterShowsRichAndAwesomeRankings() throws Exception {
		ZBXCoinRecordCenter a = Robolectric.buildActivity(ZBXCoinRecordCenter.class,
				new Intent(app, ZBXCoinRecordCenter.class)).setup().get();
		AppHost.settle(500);
		ListView rich = pageList(a, 0);
		View row = rich.getAdapter().getView(0, null, rich);
		assertEquals("1", text(row, "zb_rank"));
		assertEquals("Alice", text(row, "zb_name"));
		assertEquals("5000", text(row, "zb_xcoin"));

		a.findViewById(id("invite")).performClick();
		assertEquals(1, a.mPager.getCurrentItem());
		ListView awesome = pageList(a, 1);
		row = awesome.getAdapter().getView(2, null, awesome);
		assertEquals("Carol", text(row, "zb_name"));
		assertEquals("60", text(row, "zb_xcoin"));
	}
}
