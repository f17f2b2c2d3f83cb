/*
 * Persists the two push-scheduling records, heartbeat and getData, into their own
 * SharedPreferences files, and mirrors each as a JSON text file under the app's folder on external
 * storage. It also writes and reads a small user config file in that folder. saveHeart and
 * saveGetData commit the preferences first and then call the private file writers. loadHeart and
 * loadGetData rebuild an AdData from the same keys and fall back to a 30-minute schedule when
 * nothing is stored. The class also keeps a no-data counter in the getData preferences, recycles
 * cached header bitmaps, and passes image-viewer state through the AppConfig singleton.
 */
package com.calvario.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.calvario.push.views.HDPushBigimgActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no mutable state of its own: every method reads or writes SharedPreferences, external
 * files or the AppCache/AppConfig singletons, so separate instances all see the same data.
 */
public class PushStorage {

    /**
     * Name of the SharedPreferences file used by saveHeart and loadHeart; both must use the same
     * name for a saved record to be found again.
     */
    public final String heartPrefsName = "calvario_PushHeart";
    /**
     * Name of the SharedPreferences file shared by saveGetData, loadGetData and the "nodata_nums"
     * counter methods.
     */
    public final String getDataPrefsName = "calvario_PushGetData";
    /**
     * One minute, 60000 ms; the retry below is 300000 ms and the getData period is 1800000 ms.
     */
    public final long heartPeriodMs = 60 * 1000L;
    public final long heartRetryMs = 5 * 60 * 1000L;
    public final long getDataPeriodMs = 30 * 60 * 1000L;
    /**
     * 1800000 ms, the same 30-minute value the load methods use as their default "gaping".
     */
    public final long defaultGapMs = 30 * 60 * 1000L;
    /**
     * 12 hours is 43200000 ms; halfDayGapMs below is 6 hours, 21600000 ms.
     */
    public final long maxGapMs = 12 * 60 * 60 * 1000L;
    public final long halfDayGapMs = 6 * 60 * 60 * 1000L;

    /**
     * These action strings are the default actionName that loadGetData and loadHeart return when
     * no action has been saved.
     */
    private String getDataAlarmAction = "com.calvario.hdSDK.action.PUSHAD_GETDATA_CLOCK";
    private String heartAlarmAction = "com.calvario.hdSDK.action.PUSHAD_HEART_CLOCK";

    /**
     * 将心跳配置写入SD卡缓存目录下的getHeart.txt
     */
    private void writeHeartFile(Context context, AdData resData) {
        ResourceHelper hdUtil = ResourceHelper.getInstance();
        FileOutputStream out = null;
        try {
            //检测存储空间是否足够
            long size = hdUtil.getAvailableSpaceMb(context);
            // Nothing is written unless getAvailableSpaceMb reports more than 1; otherwise the
            // method silently does nothing.
            if (size > 1) {
                //创建缓存目录
                File sdDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(sdDir.getAbsolutePath() + File.separator + "Android"
                        + File.separator + "data" + File.separator + hdUtil.getAppPackage(context) + File.separator + "config" + File.separator);
                // mkdirs also creates any missing parent folders in the path,
                // Android/data/<package>/config; its result is not checked, so a failure only
                // shows up later as an exception in createNewFile.
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                //创建配置文件
                File getHeartFile = new File(cacheDir, "getHeart.txt");
                if (!getHeartFile.exists()) {
                    getHeartFile.createNewFile();
                }
                // Returning here still runs the finally block, which is harmless because out is
                // still null.
                if (!getHeartFile.canWrite()) {
                    return;
                }
                // The JSON is built by string concatenation, so every value is written as a quoted
                // string, including gaping. In gaping_hour, a gaping of 5400000 ms gives 5400000 /
                // 3600 = 1500, then 1500 / 1000.0 = 1.5 hours.
                String resInfo = "{\"gaping\":\"" + resData.getGaping() + "\","
                        + "\"gaping_hour\":\"间隔是：" + resData.getGaping() / 3600 / 1000.0 + "小时\","
                        + "\"starttime\":\"" + resData.getStartTime() + "\","
                        + "\"nexttime\":\"" + resData.getNextTime() + "\","
                        + "\"actionName\":\"" + resData.getActionName() + "\","
                        + "\"actionText\":\"" + resData.getActionText() + "\","
                        + "\"actionRemark\":\"" + resData.getActionRemark() + "\" }";
                // Opening without append mode truncates the file, so each save replaces the whole
                // previous record.
                out = new FileOutputStream(getHeartFile);
                out.write(resInfo.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The nested finally blocks make close run even when flush throws; each IOException is
            // only printed.
            try {
                if (out != null) {
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将getData配置写入SD卡缓存目录下的getData.txt
     */
    private void writeGetDataFile(Context context, AdData resData) {
        ResourceHelper hdUtil = ResourceHelper.getInstance();
        FileOutputStream out = null;
        try {
            //检测存储空间是否足够
            long size = hdUtil.getAvailableSpaceMb(context);
            if (size > 1) {
                //创建缓存目录
                File sdDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(sdDir.getAbsolutePath() + File.separator + "Android"
                        + File.separator + "data" + File.separator + hdUtil.getAppPackage(context) + File.separator + "config" + File.separator);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                //创建配置文件
                File getDataFile = new File(cacheDir, "getData.txt");
                if (!getDataFile.exists()) {
                    getDataFile.createNewFile();
                }
                if (!getDataFile.canWrite()) {
                    return;
                }
                // Same layout as the heartbeat file, plus stime, etime and servicetime from the
                // getData record.
                String resInfo = "{\"gaping\":\"" + resData.getGaping() + "\","
                        + "\"gaping_hour\":\"间隔是：" + resData.getGaping() / 3600 / 1000.0 + "小时\","
                        + "\"stime\":\"" + resData.getStime() + "\","
                        + "\"etime\":\"" + resData.getEtime() + "\","
                        + "\"starttime\":\"" + resData.getStartTime() + "\","
                        + "\"nexttime\":\"" + resData.getNextTime() + "\","
                        + "\"actionName\":\"" + resData.getActionName() + "\","
                        + "\"actionText\":\"" + resData.getActionText() + "\","
                        + "\"actionRemark\":\"" + resData.getActionRemark() + "\","
                        + "\"servicetime\":\"" + resData.getServiceTime() + "\" }";
                out = new FileOutputStream(getDataFile);
                out.write(resInfo.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将用户信息写入SD卡缓存目录下的config文件
     */
    public void saveConfigFile(Context context, String username, String m, String channelId, String appId) {
        ResourceHelper hdUtil = ResourceHelper.getInstance();
        FileOutputStream out = null;
        try {
            //检测存储空间是否足够
            long size = hdUtil.getAvailableSpaceMb(context);
            if (size > 1) {
                //创建缓存目录
                File sdDir = Environment.getExternalStorageDirectory();
                File cacheDir = new File(sdDir.getAbsolutePath() + File.separator + "Android"
                        + File.separator + "data" + File.separator + hdUtil.getAppPackage(context) + File.separator + "config" + File.separator);
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                //创建配置文件
                File configFile = new File(cacheDir, "config");
                if (!configFile.exists()) {
                    configFile.createNewFile();
                }
                if (!configFile.canWrite()) {
                    return;
                }
                // Field values are inserted raw between quotes; readConfigValue later parses this
                // text with JSONObject and looks up these same keys.
                String configInfo = "{\"username\":\"" + username + "\","
                        + "\"m\":\"" + m + "\","
                        + "\"channelid\":\"" + channelId + "\","
                        + "\"appid\":\"" + appId + "\"}";
                out = new FileOutputStream(configFile);
                out.write(configInfo.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.flush();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取缓存文件的指定value
     */
    public String readConfigValue(Context context, String key) {
        String content = "";
        ResourceHelper hdUtil = ResourceHelper.getInstance();
        FileInputStream in = null;

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();

        try {
            // With no mounted card the method returns the empty string, which is different from
            // the "0" returned on failure.
            if (!hdUtil.isSdCardMounted()) {
                return content;
            }
            File sdDir = Environment.getExternalStorageDirectory();
            // This path is the same file that saveConfigFile writes,
            // Android/data/<package>/config/config.
            File cacheFile = new File(sdDir.getAbsolutePath() + File.separator + "Android"
                    + File.separator + "data" + File.separator + hdUtil.getAppPackage(context)
                    + File.separator + "config" + File.separator + "config");
            if (cacheFile.exists() && cacheFile.canRead()) {
                in = new FileInputStream(cacheFile);
                byte[] buf = new byte[1024];
                int count;
                while ((count = in.read(buf)) != -1) {
                    synchronized (buf) {
                        buffer.write(buf, 0, count);
                    }
                }
                if (buffer != null && !"".equals(buffer)) {
                    content = buffer.toString();
                }
            }

            // When the file is missing or unreadable, content stays empty and is handed to
            // StringUtil.isValidString before any parsing is tried.
            if (StringUtil.isValidString(content)) {
                JSONObject info = new JSONObject(content);
                // If the key is absent or holds JSON null, content is left as the whole file text
                // rather than being replaced by a value.
                if (!info.isNull(key)) {
                    content = info.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Any parse or I/O failure makes the method return the string "0", so callers cannot
            // tell a stored "0" from an error.
            content = "0";
        } catch (Exception e) {
            e.printStackTrace();
            content = "0";
        } finally {
            try {
                if (buffer != null) {
                    buffer.flush();
                    buffer.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return content;
    }

    /**
     * 回收缓存内存
     */
    public void recycleBitmaps() {
        try {
            // Entries in AppCache.headerMap are WeakReferences to Bitmaps; a referent that has
            // already been collected returns null and is skipped.
            if (AppCache.headerMap != null && AppCache.headerMap.size() > 0) {
                Iterator iter = AppCache.headerMap.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    Bitmap obj = (Bitmap) ((WeakReference) entry.getValue()).get();
                    if (obj != null) {
                        obj.recycle();
                    }
                }
                // The map is cleared only when it was non-empty and the loop finished; an
                // exception during iteration skips the clear and is only printed.
                AppCache.headerMap.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads "tid_push" from the "calvario_userLogin" preferences and returns "0" when it has never
     * been stored.
     */
    public String getTidPush(Context context) {
        SharedPreferences sp = context.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE);
        String strTid = sp.getString("tid_push", "0");
        return strTid;
    }

    /**
     * 保存getHeart 数据
     */
    public void saveHeart(Context context, AdData resData) {
        if (resData != null) {
            try {

                SharedPreferences sp = context.getSharedPreferences(heartPrefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("gaping", resData.getGaping());
                // String.valueOf on the number yields its digits, so gaping_hour is stored
                // alongside gaping, for example 1800000 ms as "0.5" hours.
                if (String.valueOf(resData.getGaping()) != null && !String.valueOf(resData.getGaping()).equalsIgnoreCase("null") && !String.valueOf(resData.getGaping()).equals("")) {
                    editor.putString("gaping_hour", "间隔是：" + resData.getGaping() / 3600 / 1000.0 + "小时");
                }
                editor.putString("starttime", resData.getStartTime());
                editor.putString("nexttime", resData.getNextTime());
                editor.putString("actionName", resData.getActionName());
                editor.putString("actionText", resData.getActionText());
                editor.putString("actionRemark", resData.getActionRemark());
                // commit writes synchronously before the file mirror is produced; if commit
                // throws, the file is not written and the error is only printed.
                editor.commit();
                writeHeartFile(context, resData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存getData 数据
     */
    public void saveGetData(Context context, AdData resData) {
        if (resData != null) {
            try {

                SharedPreferences sp = context.getSharedPreferences(getDataPrefsName, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // gaping is stored with putLong, which is what loadGetData reads back with
                // getLong; using another type for this key would make getLong throw a
                // ClassCastException and loadGetData return null.
                editor.putLong("gaping", resData.getGaping());
                if (String.valueOf(resData.getGaping()) != null && !String.valueOf(resData.getGaping()).equalsIgnoreCase("null") && !String.valueOf(resData.getGaping()).equals("")) {
                    editor.putString("gaping_hour", "间隔是：" + resData.getGaping() / 3600 / 1000.0 + "小时");
                }
                editor.putInt("stime", resData.getStime());
                editor.putInt("etime", resData.getEtime());
                editor.putString("starttime", resData.getStartTime());
                editor.putString("nexttime", resData.getNextTime());
                editor.putString("actionName", resData.getActionName());
                editor.putString("actionText", resData.getActionText());
                editor.putString("actionRemark", resData.getActionRemark());
                editor.putString("servicetime", resData.getServiceTime());
                editor.commit();
                // The external getData.txt copy is written only after the preferences commit, so
                // the file mirrors the record that is already stored.
                writeGetDataFile(context, resData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Code 4 adds one to "nodata_nums" and code 2 resets it to 0; every other value leaves the
     * counter unchanged.
     */
    public void updateNoDataCount(Context context, int isNoData) {

        SharedPreferences sp = context.getSharedPreferences(getDataPrefsName, Context.MODE_PRIVATE);
        if (isNoData == 4) {
            int noDataNum = sp.getInt("nodata_nums", 0);
            noDataNum = noDataNum + 1;

            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("nodata_nums", noDataNum).commit();
        } else if (isNoData == 2) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("nodata_nums", 0).commit();
        }
    }

    /**
     * Returns the counter kept by updateNoDataCount, or 0 when it has never been written.
     */
    public int getNoDataCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getDataPrefsName, Context.MODE_PRIVATE);
        int noDataNum = sp.getInt("nodata_nums", 0);
        return noDataNum;

    }

    /**
     * Rebuilds the heartbeat record from heartPrefsName and substitutes a 30-minute default for
     * every key that is missing.
     */
    public AdData loadHeart(Context context) {
        AdData entity = new AdData();
        try {

            SharedPreferences sp = context.getSharedPreferences(heartPrefsName, Context.MODE_PRIVATE);
            long timestamp = sp.getLong("gaping", 30 * 60 * 1000L);
            // Java evaluates the default argument first, so DateUtil.getCurrentTime runs even when
            // a stored starttime exists.
            String starttime = sp.getString("starttime", DateUtil.getCurrentTime());
            // The default nexttime is built from the resolved starttime, stored or current, plus
            // 1800000 ms. A starttime of "2000-01-01 10:00:00" gives "2000-01-01 10:30:00".
            String nexttime = sp.getString("nexttime", DateUtil.format(DateUtil.addMillis(starttime, 30 * 60 * 1000L), "yyyy-MM-dd HH:mm:ss"));
            String actionName = sp.getString("actionName", heartAlarmAction);
            String actionText = sp.getString("actionText", "数据被清除了-“下次”心跳启动时间是：请查看nexttime的值");
            String actionRemark = sp.getString("actionRemark", "");

            entity.setGaping(timestamp);
            entity.setStartTime(starttime);
            entity.setNextTime(nexttime);
            entity.setActionName(actionName);
            entity.setActionText(actionText);
            entity.setActionRemark(actionRemark);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception, such as a key saved with a different type, the caller receives
            // null instead of a partly filled record.
            entity = null;
        }
        return entity;
    }

    public AdData loadGetData(Context context) {
        AdData entity = new AdData();
        try {

            SharedPreferences sp = context.getSharedPreferences(getDataPrefsName, Context.MODE_PRIVATE);

            long timestamp = sp.getLong("gaping", 30 * 60 * 1000L);
            int stime = sp.getInt("stime", 0);
            // When nothing is stored, stime defaults to 0 and etime to 23; the other fields follow
            // the same defaults as loadHeart.
            int etime = sp.getInt("etime", 23);
            String starttime = sp.getString("starttime", DateUtil.getCurrentTime());
            String nexttime = sp.getString("nexttime", DateUtil.format(DateUtil.addMillis(starttime, 30 * 60 * 1000L), "yyyy-MM-dd HH:mm:ss"));
            String actionName = sp.getString("actionName", getDataAlarmAction);
            String actionText = sp.getString("actionText", "数据被清除了-“下次”启动时间是：请查看nexttime的值");
            String actionRemark = sp.getString("actionRemark", "");
            String servicetime = sp.getString("servicetime", "");

            entity.setGaping(timestamp);
            entity.setStime(stime);
            entity.setEtime(etime);
            entity.setStartTime(starttime);
            entity.setNextTime(nexttime);
            entity.setActionName(actionName);
            entity.setActionText(actionText);
            entity.setActionRemark(actionRemark);
            entity.setServiceTime(servicetime);
        } catch (Exception e) {
            e.printStackTrace();
            // As in loadHeart, any failure makes the method return null, so callers must check the
            // result before using it.
            entity = null;
        }
        return entity;
    }


    public void logWarning(String tag, String msg) {
        Log.w(tag, msg);
    }

    /**
     * The list and the position are handed over through fields of the AppConfig singleton instead
     * of Intent extras, so they must be set before startActivity. No FLAG_ACTIVITY_NEW_TASK is
     * added, so the context passed in needs to be an Activity context for the launch to work on
     * Android.
     */
    public void startBigImgActivity(Context context, int content_position, List arryl) {
        AppConfig.getInstance().bigImageList = arryl;
        AppConfig.getInstance().bigImagePosition = content_position;
        Intent intent = new Intent();
        intent.setClass(context, HDPushBigimgActivity.class);
        context.startActivity(intent);
    }
}
