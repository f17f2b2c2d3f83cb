package com.calvario.appshop.views;

import static com.calvario.sample.AppHost.root;
import static com.calvario.sample.AppHost.text;
import static com.calvario.sample.AppHost.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.core.AdData;
import com.calvario.core.AppConfig;
import com.calvario.sample.AppHost;

/** The app shop's screens from the starts the app gives them, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AppShopJobsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		// a row tap shuts this gate until a detail page opens; the static outlives a test
		AppConfig.getInstance().enabled = true;
	}

	/** The lock screen's "more" item: subject list "32" with its title, topic header and rows. */
	static HD30ViewActivity openList(Application app) throws Exception {
		Intent intent = new Intent(app, HD30ViewActivity.class).putExtra("fromView", "32")
				.putExtra("menuid", "101").putExtra("adclicktype", "6").putExtra("keywords", "Demo")
				.putExtra("keyid", "7");
		HD30ViewActivity a = Robolectric.buildActivity(HD30ViewActivity.class, intent).setup().get();
		AppHost.settle(500);
		return a;
	}

	@Test
	public void subjectListShowsTitleHeaderRowsAndOpensDetail() throws Exception {
		HD30ViewActivity a = openList(app);
		assertEquals("Demo", ((TextView) view(root(a), "calvario_TitleText")).getText().toString());
		ListView list = view(root(a), "calvario_2_SearchList");
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(1, list.getHeaderViewsCount());
		assertEquals("Apps served by the stand-in",
				((TextView) view(list, "calvario_active_des")).getText().toString());
		assertEquals("2026-12-15", ((TextView) view(list, "calvario_topic_pubdate")).getText().toString());
		assertEquals("12", ((TextView) view(list, "calvario_topic_num")).getText().toString());
		assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertNotNull(next);
		assertEquals(HDDetailNewActivity.class.getName(), next.getComponent().getClassName());
	}

	/** The category ("29") and topic ("37") lists, each from its own request. */
	@Test
	public void categoryAndTopicListsShowTheirRows() throws Exception {
		for (String code : new String[] {"29", "37"}) {
			Intent intent = new Intent(app, HD30ViewActivity.class).putExtra("fromView", code)
					.putExtra("keywords", "List " + code).putExtra("keyid", "7").putExtra("adclicktype", "37");
			HD30ViewActivity a = Robolectric.buildActivity(HD30ViewActivity.class, intent).setup().get();
			AppHost.settle(500);
			ListView list = view(root(a), "calvario_2_SearchList");
			assertEquals("List " + code, ((TextView) view(root(a), "calvario_TitleText")).getText().toString());
			assertEquals(code, 3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
			assertTrue(server.lastCall(code.equals("29") ? "getCateAdList.do" : "getSubjectDetail.do") != null);
		}
	}

	/** Rule: list paging: load-more fetches page 2, and when datasize items are in, the footer goes. */
	@Test
	public void loadMoreFetchesNextPageAndEndsAtDatasize() throws Exception {
		HD30ViewActivity a = openList(app);
		ListView list = view(root(a), "calvario_2_SearchList");
		assertEquals(1, list.getFooterViewsCount());
		View more = view(list, "calvario_loadmore_button");
		assertTrue(more.performClick());
		AppHost.settle(500);
		assertEquals(0, list.getFooterViewsCount());
		assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	/** A list row's tap: the detail page of its app, loaded from addetail.do. */
	static HDDetailNewActivity openDetail(Application app) throws Exception {
		HD30ViewActivity list = openList(app);
		ListView rows = view(root(list), "calvario_2_SearchList");
		rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
		Intent next = shadowOf(list).getNextStartedActivity();
		HDDetailNewActivity a = Robolectric.buildActivity(HDDetailNewActivity.class, next).setup().get();
		AppHost.settle(1500);
		return a;
	}

	@Test
	public void detailShowsTheAppFromTheServerThenFromTheCacheWithTabs() throws Exception {
		HDDetailNewActivity a = openDetail(app);
		View r = root(a);
		assertEquals("Demo Chess", ((TextView) view(r, "calvario_name")).getText().toString());
		assertEquals("A small chess game for the demo.", ((TextView) view(r, "calvario_content")).getText().toString());
		assertEquals(2, ((GridView) view(r, "calvario_imageUrls")).getAdapter().getCount());
		assertTrue(((GridView) view(r, "calvario_tab_content_recom_GuidePages")).getAdapter().getCount() > 0);
		// each app grid under the label of its own list: p_recom "Recommended", p_concern "Related apps"
		assertEquals("Recommended", text(r, "calvario_2_ConcernText"));
		assertEquals("102", ((AdData) ((GridView) view(r, "calvario_2_ConcernGuidePages")).getAdapter().getItem(0)).getAdId());
		assertEquals("Related apps", text(r, "calvario_recomText"));
		assertEquals("104", ((AdData) ((GridView) view(r, "calvario_tab_content_recom_GuidePages")).getAdapter().getItem(0)).getAdId());
		assertEquals("\u7528\u6237\u8bc4\u4ef7(2)", ((TextView) view(r, "calvario_comment_txt")).getText().toString());
		ViewPager pager = view(r, "calvario_viewpage");
		assertTrue(view(r, "calvario_comment_item").performClick());
		assertEquals(1, pager.getCurrentItem());

		// a push notification's start: the same app from the cache the first visit filled
		java.util.Map<String, String> fetched = server.lastCall("addetail.do");
		assertEquals("101", fetched.get("adid"));
		HDDetailNewActivity push = Robolectric.buildActivity(HDDetailNewActivity.class, new Intent(app, HDDetailNewActivity.class)
				.putExtra("isPush", true).putExtra("adid", "101")).setup().get();
		AppHost.settle(1500);
		assertEquals("Demo Chess", ((TextView) view(root(push), "calvario_name")).getText().toString());
		assertEquals(2, ((GridView) view(root(push), "calvario_imageUrls")).getAdapter().getCount());
		assertTrue(fetched == server.lastCall("addetail.do"));
	}

	/** A configuration change or a restore recreates the page: the app and its comments show again. */
	@Test
	public void recreatedDetailShowsTheAppAndItsComments() throws Exception {
		HD30ViewActivity list = openList(app);
		ListView rows = view(root(list), "calvario_2_SearchList");
		rows.performItemClick(rows.getChildAt(1), 1, rows.getAdapter().getItemId(1));
		ActivityController<HDDetailNewActivity> c = Robolectric.buildActivity(HDDetailNewActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		AppHost.settle(1500);
		c.recreate();
		AppHost.settle(1500);
		assertEquals("Demo Chess", text(root(c.get()), "calvario_name"));
		ListView comments = view(root(c.get()), "calvario_comment_list");
		assertEquals(2, comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount());
	}

	@Test
	public void screenshotOpensTheBigImageViewer() throws Exception {
		HDDetailNewActivity a = openDetail(app);
		GridView shots = view(root(a), "calvario_imageUrls");
		shots.performItemClick(shots.getChildAt(1), 1, 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(HD30ViewActivity.class.getName(), next.getComponent().getClassName());
		HD30ViewActivity big = Robolectric.buildActivity(HD30ViewActivity.class, next).setup().get();
		AppHost.settle(300);
		android.widget.AdapterView<?> gallery = view(root(big), "calvario_tab_content_recom_GuidePages");
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
	}

	@Test
	public void favouriteIsStoredAndSentAndShareOffersTheTemplate() throws Exception {
		HDDetailNewActivity a = openDetail(app);
		View r = root(a);
		assertTrue(view(r, "calvario_2_StoreButtonLayout").performClick());
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
		AppHost.settle(300);
		assertEquals("\u6536\u85cf\u6210\u529f", ShadowToast.getTextOfLatestToast());
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calvario_SDKDB.db").getPath(), null, 0);
		Cursor c = db.rawQuery("select appname from calvario_cache_store where adid = ?", new String[] {"101"});
		assertTrue(c.moveToFirst());
		assertEquals("Demo Chess", c.getString(0));
		c.close();
		db.close();
		for (int i = 0; i < 50 && server.lastCall("adStowOperate.do") == null; i++) {
			Thread.sleep(100);
		}
		assertEquals("1", server.lastCall("adStowOperate.do").get("status"));
		assertEquals("101", server.lastCall("adStowOperate.do").get("adid"));

		ResolveInfo mms = new ResolveInfo();
		mms.activityInfo = new ActivityInfo();
		mms.activityInfo.packageName = "com.android.mms";
		mms.activityInfo.name = "com.android.mms.ui.ComposeMessageActivity";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mms);
		assertTrue(view(r, "calvario_shareButton_layout").performClick());
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.mms", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Try Demo Chess at " + server.getBaseUrl() + "page/app101.html&sid="));
	}

	/** Rule: the label state machine's "upgrade" branch: an older installed version shows 升级, a tap queues the download. */
	@Test
	public void olderInstalledVersionOffersUpgradeAndATapQueuesIt() throws Exception {
		android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
		p.packageName = "com.example.standin.chess";
		p.versionCode = 0;
		p.applicationInfo = new android.content.pm.ApplicationInfo();
		p.applicationInfo.packageName = p.packageName;
		shadowOf(app.getPackageManager()).installPackage(p);
		HDDetailNewActivity a = openDetail(app);
		com.calvario.common.component.HDProgressBar bar = view(root(a), "calvario_mBar");
		assertEquals("\u5347\u7ea7", bar.getText_label());
		assertTrue(bar.performClick());
		assertEquals("\u7b49\u5f85\u4e2d", bar.getText_label());
	}

	/** A finished download of unknown length (file size 0) shows 安装 on the detail page's bar. */
	@Test
	public void finishedDownloadOfUnknownSizeOffersInstall() throws Exception {
		HDDetailNewActivity a = openDetail(app);
		com.calvario.common.component.HDProgressBar bar = view(root(a), "calvario_mBar");
		app.sendBroadcast(new Intent("com.zb.SDK.action.DOWNLOAD").putExtra("msgwhat", 1).putExtra("packname", app.getPackageName())
				.putExtra("downurl", (String) bar.getTag()).putExtra("downsize", 1387).putExtra("filesize", 0));
		AppHost.settle(0);
		assertEquals("\u5b89\u88c5", bar.getText_label());
	}

	/** The download manager ("25"): queued downloads in the downloading group; delete mode removes one with the other rows of its ad. */
	@Test
	public void downloadManagerListsDownloadsAndDeletes() throws Exception {
		SQLiteDatabase db = new com.calvario.core.CalvarioSdkDbHelper(app).getWritableDatabase();
		for (String apk : new String[] {"app101.apk", "app101-v2.apk"}) {
			db.execSQL("insert into calvario_cache_downrequest(clicktype,fromview,adid,appname,applink,appsize,apppackagename,appcode,setupstatus,appid,createtime)"
					+ " values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] {"20", "20", "101", "Demo Chess",
					server.getBaseUrl() + "apk/" + apk, "1387", "com.example.standin.chess", 1, "1", "0", "2026-12-15 10:00:00"});
		}
		db.close();
		HD30ViewActivity a = Robolectric.buildActivity(HD30ViewActivity.class,
				new Intent(app, HD30ViewActivity.class).putExtra("fromView", "25")).setup().get();
		android.widget.ExpandableListView list = view(root(a), "calvario_2_DownList");
		assertEquals(View.VISIBLE, list.getVisibility());
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals("\u4e0b\u8f7d\u4e2d\uff082\uff09", ((TextView) view(adapter.getGroupView(0, true, null, list), "calvario_2_DownTitleText")).getText().toString());
		assertEquals(2, adapter.getChildrenCount(0));
		((com.calvario.core.DownloadExpandableAdapter) adapter).deletable = true;
		View row = adapter.getChildView(0, 0, true, null, list);
		com.calvario.common.component.HDDownBtn delete = view(row, "calvario_mDownBtn");
		assertEquals("\u5220\u9664", delete.getDownMsg());
		delete.performClick();
		assertEquals(0, adapter.getGroupCount());
		assertEquals(View.VISIBLE, view(root(a), "calvario_no_download").getVisibility());
	}

	/** The download manager ("25"): a request for a new version of a downloaded app (same adid, new link) is in the downloading group. */
	@Test
	public void downloadManagerListsANewVersionRequestOfADownloadedApp() throws Exception {
		String oldLink = server.getBaseUrl() + "apk/app101.apk";
		String newLink = server.getBaseUrl() + "apk/app101-v2.apk";
		SQLiteDatabase db = new com.calvario.core.CalvarioSdkDbHelper(app).getWritableDatabase();
		db.execSQL("insert into calvario_filedown(downpath,threadid,position,downloadsize,filesize,adid,appname,applink,apppackagename,setupstatus,appid,createtime)"
				+ " values(?,1,1387,1387,1387,'101','Demo Chess',?,'com.example.standin.chess',1,'0','2026-12-14 10:00:00')", new Object[] {oldLink, oldLink});
		db.close();
		AdData update = new AdData();
		update.setAdid("101");
		update.setAppName("Demo Chess");
		update.setAppLink(newLink);
		update.setAppPackageName("com.example.standin.chess");
		new com.calvario.core.AdDbHelper(app).insertDownRequest(new com.calvario.core.AdRequest(app, newLink, update, "20", "20"));
		HD30ViewActivity a = Robolectric.buildActivity(HD30ViewActivity.class,
				new Intent(app, HD30ViewActivity.class).putExtra("fromView", "25")).setup().get();
		android.widget.ExpandableListView list = view(root(a), "calvario_2_DownList");
		assertEquals(View.VISIBLE, list.getVisibility());
		android.widget.ExpandableListAdapter adapter = list.getExpandableListAdapter();
		java.util.List<String> downloading = new java.util.ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			if ("00".equals(((com.calvario.core.ItemBean) adapter.getGroup(g)).id)) {
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					downloading.add(((AdData) adapter.getChild(g, c)).getAppLink());
				}
			}
		}
		assertEquals(java.util.Arrays.asList(newLink), downloading);
	}

	/** Feedback ("27"): empty text refused, a second tap within a second refused; text, contact and the tab's type sent to addFeedback.do. */
	@Test
	public void feedbackSendsTextAndContact() throws Exception {
		HD30ViewActivity a = Robolectric.buildActivity(HD30ViewActivity.class,
				new Intent(app, HD30ViewActivity.class).putExtra("fromView", "27")).setup().get();
		View r = root(a);
		View submit = view(r, "calvario_2_MyFeedbackSubmit");
		submit.performClick();
		assertEquals("\u544a\u8bc9\u6211\u4eec\u4e00\u4e9b\u4ec0\u4e48\u5427", ShadowToast.getTextOfLatestToast());
		assertTrue(view(r, "calvario_report").performClick());
		((TextView) view(r, "calvario_2_MyFeedbackSuggContent")).setText("Crashes on start");
		((TextView) view(r, "calvario_2_MyFeedbackLinkContent")).setText("me@example.com");
		assertEquals("184", ((TextView) view(r, "calvario_recomment_txt_count")).getText().toString());
		submit.performClick();
		assertEquals("\u63d0\u4ea4\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", ShadowToast.getTextOfLatestToast());
		Thread.sleep(1100);
		submit.performClick();
		AppHost.settle(300);
		java.util.Map<String, String> sent = server.lastCall("appstore2/feedback/addFeedback.do");
		assertEquals("Crashes on start", sent.get("suggcontent"));
		assertEquals("me@example.com", sent.get("linkcontent"));
		assertEquals("2", sent.get("type"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void browserLoadsTheUrlWithItsParametersAndLinksAndFinishesWithoutUrl() throws Exception {
		String page = server.getBaseUrl() + "page/news.html?newsid=5";
		HDBrowserActivity a = Robolectric.buildActivity(HDBrowserActivity.class,
				new Intent(app, HDBrowserActivity.class).putExtra("url", page).putExtra("title", "News")).setup().get();
		assertEquals("News", ((TextView) view(root(a), "calvario_TitleText")).getText().toString());
		String loaded = shadowOf((android.webkit.WebView) view(root(a), "webshow")).getLastLoadedUrl();
		assertTrue(loaded, loaded.matches(java.util.regex.Pattern.quote(page) + "&key=[^&]+&p=[^&]+"));
		// an in-page link loads in the web view
		android.webkit.WebView web = view(root(a), "webshow");
		String link = server.getBaseUrl() + "page/news.html?newsid=6";
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		HDBrowserActivity empty = Robolectric.buildActivity(HDBrowserActivity.class,
				new Intent(app, HDBrowserActivity.class)).setup().get();
		assertTrue(empty.isFinishing());
	}

	/** A detail page started with no current item (the static is lost with the process) closes. */
	@Test
	public void detailWithoutAnItemFinishes() throws Exception {
		AppConfig.getInstance().currentItem = null;
		assertTrue(Robolectric.buildActivity(HDDetailNewActivity.class).setup().get().isFinishing());
	}

	@Test
	public void checkNetOpensSettingsAndBackCloses() throws Exception {
		android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		CheckNetActivity a = Robolectric.buildActivity(CheckNetActivity.class).setup().get();
		assertTrue(view(root(a), "calvario_check_btn").performClick());
		assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(view(root(a), "calvario_check_return_btn").performClick());
		assertTrue(a.isFinishing());
	}
}
