package com.calvario.core;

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

import com.LOCKYY.backend.BackendServer;
import com.calvario.sample.AppHost;

/** The lock and shop requests (LockMenuApi through AesUtil and HttpClient) and the detail cache. */
@RunWith(RobolectricTestRunner.class)
public class LockMenuApiJobsTest {

    private Application app;
    private BackendServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AppHost.start(app);
        base = server.getBaseUrl();
    }

    /** ShortcutActivity's load: the lock menu from the saved server address, parsed into LockMenuBeans. */
    @Test
    public void lockMenuComesFromTheSavedServerAsBeans() throws Exception {
        List<LockMenuBean> menu = ReporterFactory.createReporter(app).fetchItems(app);

        assertEquals(2, menu.size());
        assertEquals("News", menu.get(0).getMenuName());
        assertEquals(base + "page/news.html", menu.get(0).getWebUrl());
        assertEquals(1, menu.get(0).getIsMustShow());
        assertEquals("Weather", menu.get(1).getMenuName());
        assertEquals(base + "apk/app312.apk", menu.get(1).getApkUrl());
        assertEquals(2, menu.get(1).getSortIndex());
    }

    /**
     * AppDetailFragment's load: the detail request (the server reads its encrypted adid), the
     * reply parsed into AdData, saved by AdDbHelper and read back as the page shows it offline.
     */
    @Test
    public void adDetailIsFetchedSavedAndReadBack() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdData item = new AdData();
        item.setAdid("101");
        PushInfo detail = ReporterFactory.createReporter(activity).sendKeyedRequest(activity, item, "");
        assertEquals("101", server.lastCall("lockmenu/addetail.do").get("adid"));
        assertEquals("Demo Chess", detail.getDetail().getAppName());

        AdDbHelper db = new AdDbHelper(activity);
        db.saveDetailData(item.getAdid(), detail);
        PushInfo cached = new AdDbHelper(activity).queryAdDetail(item);

        assertEquals("Demo Chess", cached.getDetail().getAppName());
        assertEquals(base + "apk/app101.apk", cached.getDetail().getAppLink());
        assertEquals("com.example.standin.chess", cached.getDetail().getAppPackageName());
        assertEquals("[Demo Camera, Demo Music]", names(cached.getEnabledItems()));
        assertEquals("[Demo Maps, Demo Music]", names(cached.getFilterItems()));
        assertEquals(2, cached.getHistoryItems().size());
        assertEquals("Works well", ((AdData) cached.getHistoryItems().get(0)).getCommentContent());
    }

    private static String names(List items) {
        List<String> names = new ArrayList<String>();
        for (Object o : items) {
            names.add(((AdData) o).getAppName());
        }
        return names.toString();
    }
}
