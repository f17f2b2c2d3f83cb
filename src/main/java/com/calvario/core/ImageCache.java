package com.calvario.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL: from this instance's memory cache, else from the disk cache (a folder named
 * by the caller's tag, such as "Icon_pushLogo", under the app's cache directory), else from the
 * network on a background thread. load/loadBitmap return the cached bitmap or null; a fetched one
 * (null when the fetch failed) reaches the callback on the main thread.
 */
public class ImageCache {

    /** Told on the main thread when a fetched image is ready. */
    public interface ImageLoadCallback {
        void imageLoaded(Bitmap bitmap);
    }

    private static final ExecutorService pool = Executors.newFixedThreadPool(3);

    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());
    final HashMap<String, SoftReference<Bitmap>> memory = new HashMap<String, SoftReference<Bitmap>>();
    /** URL and tag pairs being fetched, so a list that binds one URL often fetches it once. */
    final Set<String> pending = new HashSet<String>();
    volatile boolean released;

    public ImageCache(Context context) {
        this.context = context;
    }

    public Bitmap load(String url, String cacheDir, ImageCallback2 callback) {
        return loadBitmap(url, cacheDir, callback);
    }

    public Bitmap loadBitmap(String url, String cacheDir, ImageCallback2 callback) {
        return get(url, cacheDir, callback, null);
    }

    public Bitmap loadBitmap(String url, String cacheDir, ImageLoadCallback callback) {
        return get(url, cacheDir, null, callback);
    }

    private synchronized Bitmap get(String url, String cacheDir, ImageCallback2 callback, ImageLoadCallback loadCallback) {
        if (url == null || url.length() == 0) {
            return null;
        }
        released = false;
        SoftReference<Bitmap> ref = memory.get(url);
        Bitmap bitmap = ref != null ? ref.get() : null;
        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        File file = getFile(url, cacheDir);
        if (file.isFile()) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                memory.put(url, new SoftReference<Bitmap>(bitmap));
                return bitmap;
            }
        }
        if (pending.add(cacheDir + "\n" + url)) {
            pool.execute(new ImageFetchTask(this, url, cacheDir, callback, loadCallback));
        }
        return null;
    }

    /** The disk-cache file of url: the MD5 of the URL in the tag's folder. */
    File getFile(String url, String cacheDir) {
        File dir = new File(context.getCacheDir(), cacheDir);
        dir.mkdirs();
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(dir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(dir, Integer.toHexString(url.hashCode()));
        }
    }

    /** Fetches url into its disk-cache file and decodes it; null when that fails. */
    Bitmap fetch(String url, String cacheDir) {
        File file = getFile(url, cacheDir);
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
                in.close();
                conn.disconnect();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(part.getPath());
            if (bitmap != null && part.renameTo(file)) {
                synchronized (this) {
                    memory.put(url, new SoftReference<Bitmap>(bitmap));
                }
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            part.delete();
        }
    }

    /** Recycles the bitmaps this instance holds and empties its memory cache. */
    public synchronized void recycle() {
        for (SoftReference<Bitmap> ref : memory.values()) {
            Bitmap bitmap = ref.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        memory.clear();
    }

    /** Recycles, and drops the callbacks of fetches still running. */
    public void release() {
        released = true;
        recycle();
    }
}
