package com.cyratec.yy.activity;

import static com.calvario.sample.AppHost.id;
import static com.calvario.sample.AppHost.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.calvario.sample.AppHost;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.defines.CVar;

/** The earn-coins tab, its limited-count list, an app's detail page and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class ZBEarnJobsTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppHost.start(app);
		CVar.getInstance().isClick = true;
	}

	private Intent next() {
		return Shadows.shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void earnTabRoutesEachTaskTypeAndOpensAnAd() throws Exception {
		app.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE).edit().putBoolean("first_setup", false).commit();
		ZBMainActivity main = Robolectric.buildActivity(ZBMainActivity.class, new Intent(app, ZBMainActivity.class)).setup().get();
		AppHost.settle(4500);
		ZBEarnXCoin earn = (ZBEarnXCoin) main.getLocalActivityManager().getCurrentActivity();
		// the host's activity shadow answers getParent() from its own field, which it doesn't fill for embedded tabs
		Shadows.shadowOf(earn).setParent(main);
		View root = earn.getWindow().getDecorView();
		while (next() != null) {
		}

		ListView tasks = (ListView) root.findViewById(id("zb_earn_listview"));
		assertEquals(1 + 5, tasks.getAdapter().getCount());
		assertEquals("Daily sign-in", text(tasks.getAdapter().getView(1, null, tasks), "title"));
		// row 0 is the banner; the task rows follow by type: 1 sign-in, 2 invite, 3 web page, 4 limited, 5 bind phone
		Class<?>[] targets = {ZBEveryDaySignActivity.class, ZBInviteFriends.class, ZBBrowserActivity.class,
				ZBEarnXCoinLimitCount.class, ZBBindPhoneActivity.class};
		for (int i = 0; i < targets.length; i++) {
			tasks.performItemClick(null, i + 1, i + 1);
			Intent started = next();
			assertEquals(targets[i].getName(), started.getComponent().getClassName());
			if (i == 2) {
				assertEquals("Web task", started.getStringExtra("title"));
				assertEquals(AppHost.start(app).getBaseUrl() + "page/task.html", started.getStringExtra("url"));
			}
		}

		ListView ads = (ListView) root.findViewById(id("zb_ad_listview"));
		assertEquals(2, ads.getAdapter().getCount());
		View row = ads.getAdapter().getView(0, null, ads);
		assertEquals("Demo Puzzle", text(row, "appname"));
		assertEquals("20", text(row, "earn_amount"));
		assertEquals(View.VISIBLE, row.findViewById(id("zb_mDownBtn")).getVisibility());
		row.performClick();
		Intent detail = next();
		assertEquals(ZBDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("203", ((ResponseAD) detail.getSerializableExtra("bean")).getAdid());

		// a banner app opens its detail as a task (the page binds the banner's clicks 100 ms after the banner)
		AppHost.settle(200);
		CVar.getInstance().isClick = true;
		AdapterView<?> banner = (AdapterView<?>) tasks.getAdapter().getView(0, null, tasks).findViewById(id("zb_banner_gallery"));
		banner.performItemClick(null, 0, 0);
		detail = next();
		assertEquals(ZBDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("Demo Game", ((ResponseAD) detail.getSerializableExtra("bean")).getAppname());
		assertEquals(1, detail.getIntExtra("type", 0));
	}

	@Test
	public void tickerShowsTheBroadcastLeftWhenAReloadBringsFewer() throws Exception {
		// the broadcasts an earlier answer stored, as the mall screen saves them
		Activity mall = Robolectric.buildActivity(Activity.class).setup().get();
		DBAccesser db = new DBAccesser(app);
		List<BroadcastBean> saved = new ArrayList<BroadcastBean>();
		for (String line : new String[] {"Tester exchanged 10 coins", "New goods in the mall", "Phone credit is back"}) {
			BroadcastBean b = new BroadcastBean();
			b.setBroadcastText(line);
			saved.add(b);
		}
		db.deleteAndSaveBroadcastBean(mall, saved);
		// nothing listens at the server address, so the first load fails and offers a retry
		AppHost.pointCoinPartAtAClosedPort(app);
		View root = Robolectric.buildActivity(ZBEarnXCoin.class, new Intent(app, ZBEarnXCoin.class)).setup().get()
				.getWindow().getDecorView();
		// the host's ViewAnimator shadow keeps its own displayed index, so TextSwitcher writes
		// every text into the view getNextView names
		TextView ticker = (TextView) ((TextSwitcher) root.findViewById(id("zb_broadcast_info"))).getNextView();
		for (int n = 0; n < 100 && !"New goods in the mall".equals(ticker.getText().toString()); n++) {
			AppHost.settle(100);
		}
		assertEquals("New goods in the mall", ticker.getText().toString());

		// a later answer holds one broadcast; the server is back and the user retries
		db.deleteAndSaveBroadcastBean(mall, saved.subList(0, 1));
		AppHost.start(app);
		View retry = root.findViewById(id("zb_no_data_view"));
		assertEquals(View.VISIBLE, retry.getVisibility());
		retry.performClick();
		AppHost.settle(500);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals("Tester exchanged 10 coins", ticker.getText().toString());
	}

	@Test
	public void limitCountListOpensOnlyAdsBelowTheirLimit() throws Exception {
		Activity a = Robolectric.buildActivity(ZBEarnXCoinLimitCount.class, new Intent(app, ZBEarnXCoinLimitCount.class)).setup().get();
		AppHost.settle(500);
		ListView ads = (ListView) a.findViewById(id("zb_ad_listview"));
		// the banner, then the two ads
		assertEquals(1 + 2, ads.getAdapter().getCount());
		assertEquals("Demo Puzzle", text(ads.getAdapter().getView(1, null, ads), "appname"));
		// Demo Reader is a limited offer whose 20 downloads are gone: a tap opens nothing
		View reader = ads.getAdapter().getView(2, null, ads);
		assertEquals("Demo Reader", text(reader, "appname"));
		reader.performClick();
		assertNull(Shadows.shadowOf(a).getNextStartedActivity());
		CVar.getInstance().isClick = true;
		ads.getAdapter().getView(1, null, ads).performClick();
		assertEquals(ZBDetailActivity.class.getName(), Shadows.shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void detailShowsTheAppFromTheServerAndKeepsItForTheNextVisit() throws Exception {
		ResponseAD ad = new ResponseAD();
		ad.setId("203");
		ad.setAdid("203");
		ad.setAppname("Demo Puzzle");
		Intent i = new Intent(app, ZBDetailActivity.class).putExtra("bean", ad);
		Activity a = Robolectric.buildActivity(ZBDetailActivity.class, i).setup().get();
		AppHost.settle(500);
		View root = a.getWindow().getDecorView();
		assertEquals("Demo Puzzle", text(root, "zb_app_name"));
		assertEquals("20", text(root, "zb_add_xinbi"));
		assertEquals("A small puzzle game for the demo.", text(root, "zb_detail"));
		assertEquals(2, ((ViewGroup) root.findViewById(id("zb_lin_lightspot"))).getChildCount());
		GridView shots = (GridView) root.findViewById(id("imageUrls"));
		assertEquals(2, shots.getAdapter().getCount());
		assertEquals(View.VISIBLE, root.findViewById(id("zb_mDownBtn")).getVisibility());
		ResponseAD cached = new DBAccesser(app).getADDetailByAdid("203");
		assertNotNull(cached);
		assertEquals("A small puzzle game for the demo.", cached.getContent());

		shots.performItemClick(shots.getAdapter().getView(1, null, shots), 1, 1);
		Intent big = Shadows.shadowOf(a).getNextStartedActivity();
		assertEquals(ZBBigImageActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(2, big.getStringArrayExtra("images").length);
		assertEquals(1, big.getIntExtra("position", -1));
	}

	private int drawableOf(ViewGroup dots, int i) {
		return Shadows.shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void bigImagesPageWithDotsFromAnArrayOrOneString() throws Exception {
		int normal = app.getResources().getIdentifier("zb_page_indicator", "drawable", app.getPackageName());
		int focused = app.getResources().getIdentifier("zb_page_indicator_focused", "drawable", app.getPackageName());
		String base = AppHost.start(app).getBaseUrl();
		Intent i = new Intent(app, ZBBigImageActivity.class)
				.putExtra("images", new String[] {base + "img/a.png", base + "img/b.png", base + "img/c.png"})
				.putExtra("position", 1);
		Activity a = Robolectric.buildActivity(ZBBigImageActivity.class, i).setup().get();
		ViewPager pager = find((ViewGroup) a.getWindow().getDecorView(), ViewPager.class);
		ViewGroup dots = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(1);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals(3, dots.getChildCount());
		assertEquals(focused, drawableOf(dots, 1));
		assertEquals(normal, drawableOf(dots, 0));
		pager.setCurrentItem(2);
		assertEquals(focused, drawableOf(dots, 2));
		assertEquals(normal, drawableOf(dots, 1));

		// the banner hands over one image as a plain string
		Intent one = new Intent(app, ZBBigImageActivity.class).putExtra("images", base + "img/a.png");
		a = Robolectric.buildActivity(ZBBigImageActivity.class, one).setup().get();
		pager = find((ViewGroup) a.getWindow().getDecorView(), ViewPager.class);
		assertEquals(1, pager.getAdapter().getCount());
		assertEquals(View.GONE, ((ViewGroup) pager.getParent()).getChildAt(1).getVisibility());
	}

	private static <T extends View> T find(ViewGroup v, Class<T> type) {
		for (int i = 0; i < v.getChildCount(); i++) {
			View c = v.getChildAt(i);
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof ViewGroup) {
				T found = find((ViewGroup) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
