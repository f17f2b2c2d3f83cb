package com.calvario.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * Process-wide settings and hand-over state of the lock and app-shop part, one shared instance
 * (the calvario twin of the coin part's CVar). AppConfig2 and AdClickHolder are other names of
 * this class, so every field below exists once.
 */
public class AppConfig {

    private static AppConfig instance = null;

    public static synchronized AppConfig getInstance() {
        if (instance == null) {
            instance = new AppConfig();
        }
        return instance;
    }

    /**
     * Applies what the test settings screen saved in the "calvario_userLogin" preferences: the
     * server address ("spf_serviceURL", used for both base URLs, so a custom address reaches every
     * request), the environment ("spf_environment") and the log switch ("spf_is_open_log"). A
     * value never saved keeps the current one. ReporterFactory calls this before each request.
     */
    public static AppConfig getInstance(Context context) {
        AppConfig config = getInstance();
        SharedPreferences sp = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
        String url = sp.getString("spf_serviceURL", null);
        if (StringUtil.isNonEmptyString(url)) {
            config.baseUrl = url;
            config.baseUrl2 = url;
        }
        config.environment = sp.getString("spf_environment", config.environment);
        if (sp.contains("spf_is_open_log")) {
            boolean log = sp.getBoolean("spf_is_open_log", false);
            config.logEnabled = log;
            config.logDebugEnabled = log;
            config.logWarnEnabled = log;
        }
        return config;
    }

    public String encoding = "UTF-8";
    /** Base addresses, each ending in "/": baseUrl for the shop and lock calls, baseUrl2 for push and reports. */
    public String baseUrl = "http://primary.ads.example/";
    public String baseUrl2 = "http://primary.ads.example/";
    /** "http" asks the server; "test" is the test environment. */
    public String environment = "http";

    // 日志开关（测试设置、反馈页）
    public boolean logEnabled = false;
    public boolean logDebugEnabled = false;
    public boolean logWarnEnabled = false;
    /** Shows the test settings entry in the lock settings menu. */
    public boolean testEnabled = false;
    public boolean isPushEnabled = true;
    /** Set once the installed apps have been read after start. */
    public boolean userAppInitialized = false;
    /** Set while an apk is handed to the installer. */
    public boolean installing = false;
    /** Click guard: one tap goes through and clears it; the screen it opens sets it again. */
    public boolean enabled = true;
    /** Login state sent to the server, "1" logged in, "0" not. */
    public String status = "0";

    /** Which page HD30ViewActivity shows (its "fromView"). */
    public String description = "";
    /** Channel code of the detail page being opened. */
    public String name = "";
    /** The "source" the app was started with. */
    public String defaultCode = "";
    /** Package names opened from a download button, appended one after another. */
    public String content = "";
    /** Folder of the saved lock wallpapers, under the external storage directory. */
    public String wallpaperDir = "/jz/wallpaper/";

    /** The item the detail and comment pages show. */
    public AdData currentItem = null;
    public AdReportEntity selectedItem = null;
    /** The push ads last fetched. */
    public List<AdData> adList = null;
    public List<AdData> itemList = null;
    public int pageNumber = 0;
    /** Images of the big-image page and the one shown first. */
    public List bigImageList = null;
    public int bigImagePosition = 0;

    protected AppConfig() {
    }
}
