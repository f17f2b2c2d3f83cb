package com.calvario.appshop.views;

import static com.calvario.appshop.views.AppShopJobsTest.openDetail;
import static com.calvario.sample.AppHost.root;
import static com.calvario.sample.AppHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.LOCKYY.backend.BackendServer;
import com.calvario.core.AppConfig;
import com.calvario.sample.AppHost;

/** The detail page's comments tab and the comment-writing page ("reComment"). */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

	private Application app;
	private BackendServer server;
	private HDDetailNewActivity detail;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = AppHost.start(app);
		// a row tap shuts this gate until a detail page opens; the static outlives a test
		AppConfig.getInstance().enabled = true;
	}

	/** The comment page, reached from the comments tab's button once the app is installed. */
	private HD30ViewActivity openWriter() throws Exception {
		detail = openDetail(app);
		PackageInfo p = new PackageInfo();
		p.packageName = "com.example.standin.chess";
		shadowOf(app.getPackageManager()).installPackage(p);
		assertTrue(view(root(detail), "calvario_comment_button").performClick());
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals("reComment", next.getStringExtra("fromView"));
		return Robolectric.buildActivity(HD30ViewActivity.class, next).setup().get();
	}

	@Test
	public void commentsTabShowsTheCommentsAndWritingNeedsTheApp() throws Exception {
		HDDetailNewActivity detail = openDetail(app);
		View r = root(detail);
		ListView list = view(r, "calvario_comment_list");
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		assertEquals("4.5", ((TextView) view(r, "calvario_average")).getText().toString());
		assertEquals("50%", ((TextView) view(r, "calvario_five_textview")).getText().toString());
		assertTrue(view(r, "calvario_comment_button").performClick());
		assertEquals("\u5b89\u88c5\u540e\u624d\u80fd\u8fdb\u884c\u8bc4\u8bba", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void writingACommentSendsItStoresItClosesAndReloadsTheTab() throws Exception {
		HD30ViewActivity a = openWriter();
		View r = root(a);
		((EditText) view(r, "calvario_recomment_content")).setText("Great game");
		assertEquals("190", ((TextView) view(r, "calvario_recomment_txt_count")).getText().toString());
		((RatingBar) view(r, "calvario_recomment_star")).setRating(4);
		assertTrue(view(r, "calvario_recomment_submit").performClick());
		AppHost.settle(300);
		Map<String, String> sent = server.lastCall("addAdComment.do");
		assertEquals("101", sent.get("adid"));
		assertEquals("Great game", java.net.URLDecoder.decode(sent.get("content"), "UTF-8"));
		assertEquals("\u8bc4\u8bba\u6210\u529f\uff0c\u611f\u8c22\u60a8\u7684\u53c2\u4e0e!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		assertTrue(app.getSharedPreferences("calvario_userComment", 0).getString("101", "").length() > 0);
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calvario_SDKDB.db").getPath(), null, 0);
		Cursor c = db.rawQuery("select star from calvario_cache_comment where adid = ? and name = ?", new String[] {"101", "\u6211"});
		assertTrue(c.moveToFirst());
		c.close();
		db.close();
		// the writer was started for result 1000: its return reloads the detail page's comments tab
		Map<String, String> listed = server.lastCall("getAdCommentList.do");
		shadowOf(detail).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
		AppHost.settle(300);
		assertTrue(listed != server.lastCall("getAdCommentList.do"));
	}

	/** A reply without a code counts as a failed submission: the comment is kept locally and the page closes. */
	@Test
	public void commentWhoseReplyHasNoCodeIsKeptAndThePageCloses() throws Exception {
		HD30ViewActivity a = openWriter();
		BackendServer noCode = AppHost.startWithReply(app, "ok.json", "{\"msg\":\"ok\"}");
		try {
			View r = root(a);
			((EditText) view(r, "calvario_recomment_content")).setText("Great game");
			((RatingBar) view(r, "calvario_recomment_star")).setRating(4);
			assertTrue(view(r, "calvario_recomment_submit").performClick());
			AppHost.settle(300);
			assertEquals("101", noCode.lastCall("addAdComment.do").get("adid"));
			assertEquals("\u8bc4\u8bba\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", ShadowToast.getTextOfLatestToast());
			assertTrue(a.isFinishing());
			SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("calvario_SDKDB.db").getPath(), null, 0);
			Cursor c = db.rawQuery("select adid from calvario_cache_recomment where adid = ?", new String[] {"101"});
			assertTrue(c.moveToFirst());
			c.close();
			db.close();
		} finally {
			noCode.stop();
		}
	}

	/** Rules: stars and text are required, text stops at 200 characters, one comment per app in 3 minutes. */
	@Test
	public void commentNeedsStarsAndTextKeeps200CharsAndIsThrottled() throws Exception {
		HD30ViewActivity a = openWriter();
		View r = root(a);
		EditText text = view(r, "calvario_recomment_content");
		RatingBar stars = view(r, "calvario_recomment_star");
		View submit = view(r, "calvario_recomment_submit");
		text.setText("Fine");
		submit.performClick();
		assertEquals("\u8bf7\u7ed9\u4e88\u8bc4\u5206", ShadowToast.getTextOfLatestToast());
		stars.setRating(3);
		text.setText("   ");
		submit.performClick();
		assertEquals("\u8bf7\u7ed9\u4e88\u8bc4\u4ef7\u5185\u5bb9", ShadowToast.getTextOfLatestToast());
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 205; i++) {
			b.append('x');
		}
		text.setText("");
		text.append(b);
		assertEquals(200, text.getText().length());
		assertEquals("0", ((TextView) view(r, "calvario_recomment_txt_count")).getText().toString());
		submit.performClick();
		AppHost.settle(300);
		assertTrue(a.isFinishing());

		HD30ViewActivity again = Robolectric.buildActivity(HD30ViewActivity.class,
				new Intent(app, HD30ViewActivity.class).putExtra("fromView", "reComment")).setup().get();
		((EditText) view(root(again), "calvario_recomment_content")).setText("Once more");
		((RatingBar) view(root(again), "calvario_recomment_star")).setRating(5);
		view(root(again), "calvario_recomment_submit").performClick();
		assertEquals("\u60a8\u7684\u8bc4\u8bba\u63d0\u4ea4\u592a\u9891\u7e41\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5!", ShadowToast.getTextOfLatestToast());
	}
}
