package com.cyratec.yy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads images for the coin screens: from memory (the weak maps in CConstants), else from the
 * disk cache (FileCache), else from the network on CVar's pool. The callback runs on the main
 * thread, and only when a bitmap was got.
 */
public class ImageLoader {

	private FileCache fileCache;
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageBitmap, String imageUrl);
	}

	/**
	 * Returns the bitmap when it is already in memory; otherwise returns null and loads it in the
	 * background. key names the memory cache: "Icon_bigImg" for big images, anything else (such
	 * as the url itself) for icons.
	 */
	public Bitmap loadBitmap(final String imageUrl, String key, final ImageCallback callback) {
		if (!CCheckForm.isExistString(imageUrl)) {
			return null;
		}
		final HashMap<String, WeakReference<Bitmap>> cache = memoryCache(key);
		Bitmap bitmap = fromMemory(cache, imageUrl);
		if (bitmap != null) {
			return bitmap;
		}
		CVar.getInstance().threadPool.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = load(imageUrl);
				if (loaded == null) {
					return;
				}
				synchronized (cache) {
					cache.put(imageUrl, new WeakReference<Bitmap>(loaded));
				}
				if (callback != null) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.imageLoaded(loaded, imageUrl);
						}
					});
				}
			}
		});
		return null;
	}

	/** Shows the image in view now if it is in memory, else once it has been loaded. */
	public void displayImage(String imageUrl, final ImageView imageView, String key) {
		Bitmap bitmap = loadBitmap(imageUrl, key, new ImageCallback() {
			@Override
			public void imageLoaded(Bitmap imageBitmap, String url) {
				imageView.setImageBitmap(imageBitmap);
			}
		});
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	private HashMap<String, WeakReference<Bitmap>> memoryCache(String key) {
		if ("Icon_bigImg".equals(key)) {
			if (CConstants.imageSR_bigImg == null) {
				CConstants.imageSR_bigImg = new HashMap<String, WeakReference<Bitmap>>();
			}
			return CConstants.imageSR_bigImg;
		}
		if (CConstants.imageSR_Logo == null) {
			CConstants.imageSR_Logo = new HashMap<String, WeakReference<Bitmap>>();
		}
		return CConstants.imageSR_Logo;
	}

	private Bitmap fromMemory(HashMap<String, WeakReference<Bitmap>> cache, String url) {
		synchronized (cache) {
			WeakReference<Bitmap> ref = cache.get(url);
			Bitmap bitmap = ref == null ? null : ref.get();
			if (bitmap == null || bitmap.isRecycled()) {
				cache.remove(url);
				return null;
			}
			return bitmap;
		}
	}

	/** Disk cache first; on a miss the file is downloaded into the cache, then decoded. */
	private Bitmap load(String url) {
		File file = fileCache.getFile(url);
		Bitmap bitmap = decode(file);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File part = new File(file.getPath() + ".part");
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(part);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = is.read(buffer)) != -1) {
					os.write(buffer, 0, n);
				}
			} finally {
				os.close();
				is.close();
			}
			if (!part.renameTo(file)) {
				part.delete();
				return null;
			}
			return decode(file);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private Bitmap decode(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			return BitmapFactory.decodeFile(file.getPath());
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}
}
