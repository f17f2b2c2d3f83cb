/*
 * Stand-in for the app's backend: the app catalogue and comments, lock-screen menus and
 * wallpapers, coin tasks and mall, user sign-in, push ads, click and install reports and the
 * self-update check. The real service is an ad, app-store and sign-in service that can't be had
 * here; this plain HTTP server on 127.0.0.1 answers each path the app calls so that its own code
 * runs. Replies come from data files: stubs/backend/data/*.json and, for the coin calls that
 * name an asset file, the app's own src/main/assets/data/data_*.txt. "${base}" in a file, and the
 * absolute paths "/img/", "/apk/" and "/page/" that start a value of an asset file (or follow a
 * "\u00a7" separator), become this server's URL. Sign-in calls, and the coin side's phone
 * binding and daily sign-in, answer from what was posted, kept in memory.
 */
package com.LOCKYY.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class BackendServer {

    /**
     * Path (matched against the end of the request path, so any base URL prefix works) and what
     * answers it: a file under stubs/backend/data, "asset:" + a file under src/main/assets/data,
     * or the "user", "signin", "bind" and "version" handlers. Calvario paths answer code "100", coin paths "0".
     */
    private static final String[][] ROUTES = {
        // lock screen
        {"adservice/normal/lockmenu/shortcutList.do", "lock_shortcuts.json"},
        {"adservice/normal/lockmenu/bannerList.do", "lock_banners.json"},
        {"adservice/normal/lockmenu/addetail.do", "ad_detail.json"},
        {"adservice/normal/lockmenu/aboutUs.do", "about.json"},
        {"adservice/normal/lockmenu/unlockXinBi.do", "ok.json"},
        {"adservice/normal/lockmenu/sendDieLog.do", "ok.json"},
        {"adservice/normal/lockmenu/click/sereenClick.do", "ok.json"},
        {"adservice/normal/lockmenu/click/unlocklogClick.do", "ok.json"},
        {"adservice/normal/lockmenu/click/buttonClick.do", "ok.json"},
        {"adservice/normal/lockmenu/click/shortcutClick.do", "ok.json"},
        {"adservice/normal/lockmenu/click/reqClick.do", "ok.json"},
        {"adservice/normal/lockmenu/click/txClick.do", "ok.json"},
        // user sign-in
        {"adservice/normal/lockmenu/user/sendVerifiCode.do", "user"},
        {"adservice/normal/lockmenu/user/userRegister.do", "user"},
        {"adservice/normal/lockmenu/user/userLogin.do", "user"},
        {"adservice/normal/lockmenu/user/fastRegister.do", "user"},
        {"adservice/normal/lockmenu/user/checkFastRegister.do", "user"},
        {"adservice/normal/lockmenu/user/updatePasswd.do", "user"},
        {"adservice/normal/lockmenu/user/foundPassword.do", "user"},
        {"adservice/normal/lockmenu/user/userInfo.do", "user"},
        {"adservice/normal/lockmenu/user/updateUserInfo.do", "user"},
        // app shop
        {"adservice/normal/appstore2/ads/getCateAdList.do", "app_list.json"},
        {"adservice/normal/appstore2/ads/getAdListBySubject.do", "app_list.json"},
        {"adservice/normal/jzappstore/subject/getSubjectDetail.do", "app_list.json"},
        {"adservice/normal/appstore2/ads/comment/getAdCommentList.do", "comments.json"},
        {"adservice/normal/appstore2/ads/comment/addAdComment.do", "ok.json"},
        {"adservice/normal/appstore2/ads/adStowOperate.do", "ok.json"},
        {"adservice/normal/appstore2/feedback/addFeedback.do", "ok.json"},
        {"adservice/normal/appstore2/ads/getAdsForBannerRandom.do", "asset:data_uxbanner.txt"},
        {"adservice/normal/jzappstore/upgrade/getLastVersion.do", "version"},
        // reports and push
        {"adservice/normal/rpt/clickRpt.do", "ok.json"},
        {"adservice/normal/rpt/showRpt.do", "ok.json"},
        {"adservice/normal/rpt/termUserAdTask.do", "ok.json"},
        {"adservice/normal/rpt/pakupdate/clickInfo.do", "ok.json"},
        {"share2/addShare.do", "ok.json"},
        {"adservice/normal/push/rule/new/getPushRule.do", "push_rule.json"},
        {"adservice/normal/push/ads/new/getPushAds.do", "push_ads.json"},
        {"adservice/normal/push/alive/sendHeart.do", "ok.json"},
        // coin tasks and mall
        {"earn/menu/getEarnMenuList.do", "asset:data_menu.txt"},
        {"earn/mall/index.do", "asset:data_XcoinMall.txt"},
        {"earn/cointask/dailytasks", "asset:data_earn_xcoin.txt"},
        {"earn/active/getLimitAdListClient.do", "asset:data_earn_xcoin_limit_count.txt"},
        {"earn/task/getAdUserTaskList.do", "asset:data_task_center.txt"},
        {"earn/task/getDeskAdUserTaskList.do", "asset:data_task_center.txt"},
        {"earn/task/deteleAdUserTask.do", "earn_ok.json"},
        {"earn/ranking/TaskRecordForClient.do", "asset:data_record_task.txt"},
        {"earn/ranking/exchangeForCLient.do", "asset:data_record_exchange.txt"},
        {"earn/ranking/RichtotalForClient.do", "asset:data_xcoin_record_rich.txt"},
        {"earn/ranking/GeniusWeekForClient.do", "asset:data_xcoin_record_awesome.txt"},
        {"earn/invite/index", "asset:data_invite_friends.txt"},
        {"earn/myearn/incomelist.do", "asset:data_myzb.txt"},
        {"earn/myearn/updateEarnAccount.do", "asset:data_alterUserInfo.txt"},
        {"earn/mall/getCoin", "asset:data_xcoin.txt"},
        {"earn/mall/getGoodsDetail.do", "asset:data_exchange_detail.txt"},
        {"earn/mall/saveChangeRecord.do", "asset:data_exchange_msg.txt"},
        {"earn/click/saveClickReport", "asset:data_obtainSign.txt"},
        {"earn/signin/rewardsThird.do", "signin"},
        {"earn/signin/getrewardthird.do", "signin"},
        {"earn/cointask/addetail.do", "asset:data_Detail.txt"},
        {"earn/task/getAdUserTaskNum.do", "asset:data_Detail.txt"},
        {"earn/binding/getRegVerifiCode.do", "bind"},
        {"earn/binding/checkCodeByMobile.do", "bind"},
        // the coin side's click report: "100" is the answer it stores nothing for
        {"earn/rpt/clickRpt.do", "ok.json"},
        {"earn/rpt/pakupdate/clickInfo.do", "earn_ok.json"},
        {"earn/feedback/addFeedback.do", "earn_ok.json"},
    };

    /** Key the app encrypts its `key` field with (LockMenuApi). */
    private static final String ID_KEY = "23450000";
    private static final Pattern OBJECT = Pattern.compile("\\{[^{}]*\\}");
    /** An absolute path of this server in an asset file: at the start of a value or after a "\u00a7". */
    private static final Pattern LOCAL_PATH = Pattern.compile("(\"|\\\\u00a7|\u00a7)/((?:img|apk|page)/)");
    private static final Pattern PAIR = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    private final File dataDir;
    private final File assetDir;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
    private final Map<String, String> verifyCodes = new HashMap<String, String>();
    private final Map<String, String> signedOn = new HashMap<String, String>();
    private final Map<String, String> fastRegisters = new HashMap<String, String>();
    private final Map<String, byte[]> images = new HashMap<String, byte[]>();
    private final Map<String, List<Map<String, String>>> received = new HashMap<String, List<Map<String, String>>>();
    private HttpServer server;
    private ExecutorService executor;
    private String base;
    private String versionReply;
    private byte[] apk;
    private int nextZbid = 100;
    boolean verbose;

    public BackendServer() {
        this(new File(System.getProperty("backend.data", "stubs/backend/data")),
                new File(System.getProperty("backend.assets", "src/main/assets/data")));
    }

    public BackendServer(File dataDir, File assetDir) {
        this.dataDir = dataDir;
        this.assetDir = assetDir;
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port) and returns the base URL, ending in '/'. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new Handler());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        apk = makeApk();
        loadUsers();
        return base;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public String getBaseUrl() {
        return base;
    }

    /** Makes getLastVersion.do offer an update to the given version, downloadable from this server. */
    public synchronized void setUpdate(long versionCode, String versionName, boolean forced) {
        versionReply = "{\"code\":\"" + versionCode + "\",\"msg\":\"ok\",\"vname\":" + quote(versionName)
                + ",\"apkurl\":" + quote(base + "apk/update.apk") + ",\"des\":\"New version " + versionCode
                + "\",\"capacity\":\"" + apk.length + "\",\"iscompel\":\"" + (forced ? "1" : "0") + "\",\"showtype\":\"0\"}";
    }

    /** Back to the data file's answer (no update). */
    public synchronized void clearUpdate() {
        versionReply = null;
    }

    /** The fields of the last call whose path ends with the given one, as the server read them; null if none came. */
    public synchronized Map<String, String> lastCall(String pathEnd) {
        for (Map.Entry<String, List<Map<String, String>>> e : received.entrySet()) {
            if (e.getKey().endsWith(pathEnd)) {
                return e.getValue().get(e.getValue().size() - 1);
            }
        }
        return null;
    }

    /** The fields of every call whose path ends with the given one, each path's in the order they came. */
    public synchronized List<Map<String, String>> calls(String pathEnd) {
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (Map.Entry<String, List<Map<String, String>>> e : received.entrySet()) {
            if (e.getKey().endsWith(pathEnd)) {
                all.addAll(e.getValue());
            }
        }
        return all;
    }

    /** The last verification code sent to this phone number, or null (the real service sends it by SMS). */
    public synchronized String getVerifyCode(String username) {
        return verifyCodes.get(username);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        backend.verbose = true;
        String url = backend.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + url + " (data " + backend.dataDir + ", assets " + backend.assetDir + ")");
    }

    class Handler implements HttpHandler {
        public void handle(HttpExchange ex) throws IOException {
            try {
                String path = ex.getRequestURI().getRawPath();
                Map<String, String> form = new HashMap<String, String>();
                parseForm(ex.getRequestURI().getRawQuery(), form);
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), form);
                String target = route(path);
                if (target != null) {
                    synchronized (BackendServer.this) {
                        if (!received.containsKey(path)) {
                            received.put(path, new ArrayList<Map<String, String>>());
                        }
                        received.get(path).add(fields(form));
                    }
                }
                if (verbose) {
                    System.out.println(ex.getRequestMethod() + " " + path + " -> " + (target == null ? "static" : target));
                }
                if (target == null && path.startsWith("/img/")) {
                    send(ex, 200, "image/png", image(path));
                } else if (target == null && path.startsWith("/apk/")) {
                    sendApk(ex);
                } else if (target == null && "POST".equals(ex.getRequestMethod())) {
                    send(ex, 404, "application/json", "{\"code\":\"404\",\"msg\":\"no such path\"}".getBytes(StandardCharsets.UTF_8));
                } else if (target == null) {
                    String page = "<html><head><title>Stand-in page</title></head><body><h1>Stand-in page</h1><p>"
                            + path.replace("<", "&lt;") + "</p></body></html>";
                    send(ex, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                } else {
                    String reply;
                    if ("signin".equals(target)) {
                        reply = signIn(path.substring(path.lastIndexOf('/') + 1), fields(form));
                    } else if ("bind".equals(target)) {
                        reply = bind(path.substring(path.lastIndexOf('/') + 1), fields(form));
                    } else if ("user".equals(target)) {
                        reply = user(path.substring(path.lastIndexOf('/') + 1), fields(form));
                    } else if ("version".equals(target)) {
                        reply = versionReply != null ? versionReply : file("version.json", null);
                    } else if ("push_ads.json".equals(target)) {
                        reply = newerAds(file(target, null), fields(form).get("servicetime"));
                    } else {
                        reply = file(target, form.get("pagenum"));
                    }
                    send(ex, 200, "application/json; charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8));
                }
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                ex.close();
            }
        }
    }

    /** The longest route that the request path ends with, or null. */
    static String route(String path) {
        String best = null;
        int length = 0;
        for (String[] route : ROUTES) {
            if (path.endsWith("/" + route[0]) && route[0].length() > length) {
                best = route[1];
                length = route[0].length();
            }
        }
        return best;
    }

    /** A data file with ${base} and its absolute paths filled in; pages after the first come from name_N.json, else "no more data". */
    String file(String target, String pagenum) throws IOException {
        File f;
        if (target.startsWith("asset:")) {
            f = new File(assetDir, target.substring(6));
        } else {
            f = new File(dataDir, target);
        }
        if (pagenum != null && !"1".equals(pagenum.trim()) && pagenum.trim().length() > 0) {
            String name = f.getName();
            f = new File(f.getParentFile(), name.substring(0, name.lastIndexOf('.')) + "_" + pagenum.trim() + name.substring(name.lastIndexOf('.')));
            if (!f.isFile()) {
                f = new File(dataDir, target.startsWith("asset:") ? "earn_ok.json" : "no_more.json");
            }
        }
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("${base}", base);
        return LOCAL_PATH.matcher(text).replaceAll("$1" + Matcher.quoteReplacement(base) + "$2");
    }

    /**
     * Push ads answer with those changed (admodtime) after the servicetime the app sends, which
     * is the one the last reply gave it; all of them when it sends none. With none left the list
     * is empty, which the app reads as "no ads".
     */
    static String newerAds(String reply, String since) {
        int start = reply.indexOf("\"p\":[");
        if (start < 0 || since == null || since.length() == 0) {
            return reply;
        }
        StringBuilder kept = new StringBuilder();
        Matcher m = OBJECT.matcher(reply.substring(start));
        while (m.find()) {
            String modified = pairs(m.group()).get("admodtime");
            if (modified != null && modified.compareTo(since) > 0) {
                kept.append(kept.length() > 0 ? ",\n" : "").append(m.group());
            }
        }
        return reply.substring(0, start) + "\"p\":[" + kept + "]}";
    }

    // ---- sign-in ----

    /**
     * The coin side's daily sign-in, once a day for each client (its zbid): the award list tells
     * whether today's is done, and a second sign-in on the same day is refused with code "1".
     */
    synchronized String signIn(String call, Map<String, String> in) throws IOException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        boolean signed = today.equals(signedOn.get(String.valueOf(in.get("zbid"))));
        if ("getrewardthird.do".equals(call)) {
            if (signed) {
                return reply("1", "Already signed in today", null);
            }
            signedOn.put(String.valueOf(in.get("zbid")), today);
            return file("asset:data_obtainSign.txt", null);
        }
        String list = file("asset:data_award_list.txt", null);
        return signed ? list.replace("\"sign_state\":\"0\"", "\"sign_state\":\"1\"") : list;
    }

    /**
     * The coin side's phone binding: a code is sent to the phone (kept for getVerifyCode), and
     * binding needs that code: "101" when no code went to the number, "102" for a wrong code.
     */
    synchronized String bind(String call, Map<String, String> in) throws IOException {
        String phone = in.get("phone");
        if ("getRegVerifiCode.do".equals(call)) {
            if (empty(phone)) {
                return reply("101", "No phone number", null);
            }
            verifyCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return reply("0", "Verification code sent", null);
        }
        String code = phone == null ? null : verifyCodes.get(phone);
        if (code == null) {
            return reply("101", "No code was sent to this number", null);
        }
        if (!code.equals(in.get("verify"))) {
            return reply("102", "Wrong verification code", null);
        }
        verifyCodes.remove(phone);
        return file("asset:data_bind_phone.txt", null);
    }

    synchronized String user(String call, Map<String, String> in) {
        String name = in.get("username");
        Map<String, String> u = name == null ? null : users.get(name);
        if ("sendVerifiCode.do".equals(call)) {
            if (u != null) {
                return reply("101", "This number is already registered", null);
            }
            if (name == null || name.length() == 0) {
                return reply("101", "No phone number", null);
            }
            String code = String.valueOf(100000 + random.nextInt(900000));
            verifyCodes.put(name, code);
            if (verbose) {
                System.out.println("verification code for " + name + ": " + code);
            }
            return reply("100", "Verification code sent", null);
        }
        if ("userRegister.do".equals(call)) {
            if (u != null) {
                return reply("101", "This number is already registered", null);
            }
            String code = verifyCodes.get(name);
            if (code == null || !code.equals(in.get("verificode")) || empty(in.get("password"))) {
                return reply("102", "Wrong verification code", null);
            }
            verifyCodes.remove(name);
            u = addUser(name, in.get("password"));
            return "{\"code\":\"100\",\"msg\":\"Registered\",\"token\":" + quote(u.get("token")) + "}";
        }
        if ("userLogin.do".equals(call)) {
            // an unknown name is "203"; a wrong password any other code (LoginManager, AutoLoginThread)
            if (u == null) {
                return reply("203", "No such user", null);
            }
            if (!u.get("password").equals(in.get("password"))) {
                return reply("101", "Wrong password", null);
            }
            u.put("token", token());
            return reply("100", "ok", "{\"token\":" + quote(u.get("token")) + ",\"nickname\":" + quote(encode(u.get("nickname")))
                    + ",\"usericon\":" + quote(u.get("usericon")) + ",\"zbid\":" + quote(u.get("zbid")) + "}");
        }
        if ("fastRegister.do".equals(call)) {
            String uuid = token();
            String sms = "REG " + uuid.substring(0, 8);
            fastRegisters.put(uuid, sms);
            return "{\"code\":\"100\",\"msg\":\"Send the text to register\",\"uuid\":" + quote(uuid)
                    + ",\"receivephone\":\"10690000\",\"smscontent\":" + quote(sms) + "}";
        }
        if ("checkFastRegister.do".equals(call)) {
            // nobody sends the text here, so the first check after fastRegister completes it
            if (fastRegisters.remove(in.get("uuid")) == null) {
                return reply("101", "No such registration", "{}");
            }
            String phone;
            do {
                phone = "139" + (10000000 + random.nextInt(90000000));
            } while (users.containsKey(phone));
            // the password goes to the phone by text; the app keeps (and sends) its MD5 form
            u = addUser(phone, md5(String.valueOf(100000 + random.nextInt(900000))));
            return reply("100", "Registered", "{\"username\":" + quote(phone) + ",\"password\":" + quote(u.get("password"))
                    + ",\"token\":" + quote(u.get("token")) + "}");
        }
        if ("foundPassword.do".equals(call)) {
            if (u == null) {
                return reply("101", "This number is not registered", null);
            }
            if (verbose) {
                System.out.println("password for " + name + " sent by text: " + u.get("password"));
            }
            return reply("100", "The password was sent by text", null);
        }
        if ("updatePasswd.do".equals(call)) {
            if (u == null || !u.get("password").equals(in.get("oldpassword")) || empty(in.get("password"))) {
                return reply("203", "Wrong password", "{}");
            }
            u.put("password", in.get("password"));
            return reply("100", "Password changed", "{\"usericon\":" + quote(u.get("usericon")) + ",\"nickname\":"
                    + quote(u.get("nickname")) + ",\"token\":" + quote(u.get("token")) + "}");
        }
        if ("userInfo.do".equals(call)) {
            if (u == null) {
                return reply("101", "No such user", "{}");
            }
            return reply("100", "ok", "{\"nickname\":" + quote(encode(u.get("nickname"))) + ",\"usericon\":" + quote(u.get("usericon"))
                    + ",\"sex\":" + quote(u.get("sex")) + ",\"age\":" + quote(u.get("age")) + ",\"username\":" + quote(encode(name))
                    + ",\"email\":" + quote(encode(u.get("email"))) + ",\"qq\":" + quote(u.get("qq")) + "}");
        }
        if ("updateUserInfo.do".equals(call)) {
            // type as UserInfoPresenter sends it: 1 nickname, 2 icon, 3 sex, 4 age, 5 email, 6 qq
            String[] names = {null, "nickname", "usericon", "sex", "age", "email", "qq"};
            int type = -1;
            try {
                type = Integer.parseInt(in.get("type"));
            } catch (Exception e) {
            }
            if (u == null || type < 1 || type >= names.length) {
                return reply("101", "Not saved", null);
            }
            u.put(names[type], in.get("content") == null ? "" : in.get("content"));
            return reply("100", "Saved", null);
        }
        return reply("101", "Unknown call", null);
    }

    private Map<String, String> addUser(String name, String password) {
        Map<String, String> u = new HashMap<String, String>();
        u.put("username", name);
        u.put("password", password);
        u.put("nickname", name);
        u.put("usericon", "");
        u.put("sex", "1");
        u.put("age", "");
        u.put("email", "");
        u.put("qq", "");
        u.put("zbid", String.valueOf(nextZbid++));
        u.put("token", token());
        users.put(name, u);
        return u;
    }

    /** Reads the users that data/users.json lists (flat string fields only). */
    private synchronized void loadUsers() throws IOException {
        users.clear();
        Matcher m = OBJECT.matcher(file("users.json", null));
        while (m.find()) {
            Map<String, String> u = pairs(m.group());
            if (u.containsKey("username")) {
                // listed in plain text; kept, like the app sends it, as its MD5 hex (PasswordEncoder)
                u.put("password", md5(u.get("password")));
                u.put("token", token());
                users.put(u.get("username"), u);
            }
        }
    }

    /**
     * The request's own fields. The app (LockMenuApi, AesUtil, BaseApiRequest.buildRandomToken)
     * sends them inside `p`, encrypted: `key` is encrypt(appId + token, "23450000"), where the
     * token is four "g" + character pairs (empty only for an empty app id), and `p` is
     * encrypt(json, token without its g's + "0000"), both Base64 with '+' sent as '@'. Fields
     * before "bp" are the call's own; their values are URL-encoded. Plain form fields of the same
     * names win.
     */
    Map<String, String> fields(Map<String, String> form) {
        Map<String, String> out = new HashMap<String, String>();
        String p = form.get("p");
        String json = null;
        if (p != null && p.trim().startsWith("{")) {
            json = p;
        } else if (p != null && form.get("key") != null) {
            String id = decrypt(form.get("key"), ID_KEY);
            // the coin side (CRemoteService) uses DES the same way, its id key being "YOUR_KEY"
            String desId = id == null ? decryptDes(form.get("key"), "YOUR_KEY") : null;
            if (desId != null) {
                id = desId;
            }
            String token = id != null && id.length() >= 8 && id.substring(id.length() - 8).matches("(g.){4}") ? id.substring(id.length() - 8) : "";
            json = desId != null ? decryptDes(p, token.replace("g", "") + "0000") : decrypt(p, token.replace("g", "") + "0000");
        }
        if (json != null) {
            int bp = json.indexOf("\"bp\"");
            for (Map.Entry<String, String> e : pairs(bp < 0 ? json : json.substring(0, bp)).entrySet()) {
                out.put(decode(e.getKey()), decode(e.getValue()));
            }
            // which client asks: the coin side's zbid, from the common fields after "bp"
            if (bp >= 0 && !out.containsKey("zbid") && pairs(json.substring(bp)).get("zbid") != null) {
                out.put("zbid", decode(pairs(json.substring(bp)).get("zbid")));
            }
        }
        for (String name : new String[] {"username", "password", "oldpassword", "verificode", "logintype", "uuid", "token", "type", "content"}) {
            if (form.containsKey(name)) {
                out.put(name, form.get(name));
            }
        }
        return out;
    }

    /**
     * The inverse of AesUtil.encrypt: AES/CBC/PKCS5Padding, the key is the MD5 digest of the key
     * text's UTF-8 bytes and the same 16 bytes are the IV, Base64 text. Null when it doesn't decrypt.
     */
    static String decrypt(String text, String key) {
        try {
            byte[] data = Base64.getMimeDecoder().decode(text.replace('@', '+'));
            byte[] k = MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
            return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** The inverse of the coin side's DES.encryptDES: DES/CBC/PKCS5Padding, the key's UTF-8 bytes zero-filled to 8 are key and IV. */
    static String decryptDes(String text, String key) {
        try {
            byte[] k = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(k, "DES"), new IvParameterSpec(k));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text.replace('@', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- downloads and images ----

    void sendApk(HttpExchange ex) throws IOException {
        String range = ex.getRequestHeaders().getFirst("Range");
        int from = 0;
        if (range != null && !range.startsWith("bytes=")) {
            range = null;
        }
        if (range != null) {
            String first = range.substring(6, range.indexOf('-') < 0 ? range.length() : range.indexOf('-')).trim();
            try {
                from = Integer.parseInt(first);
            } catch (NumberFormatException e) {
                from = 0;
            }
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        if (from >= apk.length) {
            ex.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            send(ex, 416, "application/vnd.android.package-archive", new byte[0]);
        } else if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
            send(ex, 206, "application/vnd.android.package-archive", Arrays.copyOfRange(apk, from, apk.length));
        } else {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        }
    }

    /** A small zip standing for every APK: one text entry, stored uncompressed (about 1.4 KB). */
    static byte[] makeApk() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.setLevel(0);
        zip.putNextEntry(new ZipEntry("assets/stand-in.txt"));
        byte[] line = "Download served by the backend stand-in.\n".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < 30; i++) {
            zip.write(line);
        }
        zip.closeEntry();
        zip.close();
        return bytes.toByteArray();
    }

    /** A 64x64 PNG: one filled circle, its colour picked from the file name so images differ. */
    synchronized byte[] image(String path) throws IOException {
        byte[] png = images.get(path);
        if (png == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
            g.fillOval(4, 4, 56, 56);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(path, png);
        }
        return png;
    }

    // ---- small helpers ----

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseForm(String text, Map<String, String> form) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String part : text.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                form.put(decode(part.substring(0, eq)), decode(part.substring(eq + 1)));
            }
        }
    }

    static Map<String, String> pairs(String json) {
        Map<String, String> out = new LinkedHashMap<String, String>();
        Matcher m = PAIR.matcher(json);
        while (m.find()) {
            out.put(m.group(1), m.group(2).replace("\\\"", "\"").replace("\\/", "/").replace("\\\\", "\\"));
        }
        return out;
    }

    static String reply(String code, String msg, String user) {
        return "{\"code\":\"" + code + "\",\"msg\":" + quote(msg) + (user == null ? "" : ",\"user\":" + user) + "}";
    }

    static String quote(String s) {
        StringBuilder b = new StringBuilder("\"");
        for (char c : (s == null ? "" : s).toCharArray()) {
            if (c == '"' || c == '\\') {
                b.append('\\').append(c);
            } else if (c < 0x20) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.append('"').toString();
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static boolean empty(String s) {
        return s == null || s.length() == 0;
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }
}
