package com.cyratec.yy.defines;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowStatFs;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ApplicationInfo;

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;
import com.cyratec.yy.activity.ZBBigImageActivity;
import com.cyratec.yy.activity.ZBBrowserActivity;
import com.cyratec.yy.activity.ZBDetailActivity;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.FileCache;
import com.cyratec.yy.util.ZBSDKApi;

/** The coin part's calls that the lock, shop and push parts make. */
@RunWith(RobolectricTestRunner.class)
public class ZBCallsTest {

	private Application app;
	private BackendServer server;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
	}

	private List<RequestAD> click(String adid, String status) {
		RequestAD ad = new RequestAD();
		ad.setAdid(adid);
		ad.setClicktype("10001");
		ad.setClickstatus(status);
		List<RequestAD> list = new ArrayList<RequestAD>();
		list.add(ad);
		return list;
	}

	@Test
	public void sendClickADKeepsOnlyUnsentReportsForResend() throws Exception {
		DBAccesser db = new DBAccesser(app);
		new CCommon().sendClickAD(app, click("201", "3")); // the stand-in answers "100": nothing kept
		assertTrue(db.getSendLogListBug().getAdClickList().isEmpty());

		// no answer from the server: kept with send tag 3
		AppHost.pointCoinPartAtAClosedPort(app);
		new CCommon().sendClickAD(app, click("202", "2"));
		List<RequestAD> kept = db.getSendLogListBug().getAdClickList();
		assertEquals(1, kept.size());
		assertEquals("202", kept.get(0).getAdid());
		assertEquals(3, kept.get(0).getSendtag());
		AppHost.start(app); // the stand-in's address again, for what runs next in this process
		CVar.getInstance(app);
	}

	private ResponseAD task(ResponseAD ad, String adid, String link) {
		ad.setAdid(adid);
		ad.setId(adid);
		ad.setAppname("Demo Puzzle");
		ad.setApppackagename("com.example.standin.puzzle");
		ad.setApplink(link);
		return ad;
	}

	@Test
	public void downloadButtonDownloadsInstallsAndOpens() throws Exception {
		// the device has room where downloads go (no SD card here: the cache folder)
		ShadowStatFs.registerStats(app.getCacheDir(), 100000, 100000, 100000);
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String link = server.getBaseUrl() + "apk/app203.apk";
		ResponseAD ad = task(new ResponseAD(), "203", link);
		ZBProgressBar bar = new ZBProgressBar(a);
		ZBDownBtn button = new ZBDownBtn(a);
		HDPBarClickListener listener = new HDPBarClickListener(a, bar, ad, "21", "10001", null, null, null, button);
		assertEquals("下载", bar.getText_label());

		listener.onClick(button);
		assertEquals("等待中", bar.getText_label());
		File apk = new FileCache(a, 1).getFile_apk(new CCommon().convertUrlToFileName(link));
		DBAccesser db = new DBAccesser(app);
		for (int i = 0; i < 100 && db.getFileDownDataOnlyBC(ad.getApppackagename()).isEmpty(); i++) {
			AppHost.settle(100);
			Thread.sleep(100);
		}
		assertEquals(link, db.getFileDownDataOnlyBC(ad.getApppackagename()).get("downpath"));
		assertTrue(apk.length() > 0);

		// the row handlers show "安装" when the download is done
		bar.setText_label("安装");
		listener.onClick(button);
		Intent install = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());

		// installed: "打开" starts the app
		PackageInfo info = new PackageInfo();
		info.packageName = ad.getApppackagename();
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = info.packageName;
		Shadows.shadowOf(app.getPackageManager()).installPackage(info);
		ResolveInfo main = new ResolveInfo();
		main.activityInfo = new ActivityInfo();
		main.activityInfo.packageName = info.packageName;
		main.activityInfo.name = info.packageName + ".Main";
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(info.packageName);
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, main);
		bar.setText_label("打开");
		listener.onClick(button);
		assertEquals(new ComponentName(info.packageName, info.packageName + ".Main"),
				Shadows.shadowOf(a).getNextStartedActivity().getComponent());
		AppHost.settle(200);
		assertEquals("3", server.lastCall("earn/rpt/clickRpt.do").get("clickstatus"));
	}

	@Test
	public void downloadButtonOfVideoGoodsKeepsThemInMyGoodsAndPlaysThem() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		GoodsBean video = (GoodsBean) task(new GoodsBean(), "301", server.getBaseUrl() + "video/movie301.mp4");
		ZBProgressBar bar = new ZBProgressBar(a);
		ZBDownBtn button = new ZBDownBtn(a);
		HDPBarClickListener listener = new HDPBarClickListener(a, bar, video, "21", "10001", null, null, null, button);
		listener.onClick(button);
		assertEquals("等待中", bar.getText_label());
		List<ResponseAD> goods = new DBAccesser(app).getAllMyGoods();
		assertEquals(1, goods.size());
		assertEquals("301", goods.get(0).getAdid());
		AppHost.settle(300);

		// once it is down the row offers it; for a video that plays it
		bar.setText_label("安装");
		listener.onClick(button);
		Intent play = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("video/mp4", play.getType());
		assertEquals("file", play.getData().getScheme());
		assertTrue(play.getData().toString().endsWith(new CCommon().convertUrlToFileName(video.getApplink())));
	}

	@Test
	public void gotoAdsJumpOpensDetailImagesBrowserAndMain() throws Exception {
		ZBSDKApi api = ZBSDKApi.getInstance();
		api.gotoAdsJump(app, "id=203&type=1&source=32");
		Intent i = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ZBDetailActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("203", i.getStringExtra("adid"));
		assertEquals("203", ((ResponseAD) i.getSerializableExtra("bean")).getAdid());
		assertEquals(1, i.getIntExtra("type", 0));

		String a = server.getBaseUrl() + "img/a.png", b = server.getBaseUrl() + "img/b.png";
		api.gotoAdsJump(app, "type=2&url=" + a + "§" + b);
		i = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ZBBigImageActivity.class.getName(), i.getComponent().getClassName());
		assertArrayEquals(new String[] {a, b}, i.getStringArrayExtra("images"));
		assertEquals("bigimg", i.getStringExtra("fromView"));

		api.gotoAdsJump(app, "type=3&url=" + server.getBaseUrl() + "page/a.html");
		i = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ZBBrowserActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(server.getBaseUrl() + "page/a.html", i.getStringExtra("url"));

		api.gotoAdsJump(app, "id=1&type=7");
		i = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(ZBMainActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(1L, i.getLongExtra("tabindex", 0));
	}
}
