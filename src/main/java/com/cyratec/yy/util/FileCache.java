/*
 * Maps names to files in one of two cache directories, and the constructor used picks which. One
 * is the image directory from CCommon, where a URL's file is named by its MD5. The other is an APK
 * directory on external storage or under the app cache. The APK constructor and getFile_apk run
 * chmod on that directory and file.
 */
package com.cyratec.yy.util;

import android.content.Context;

import com.cyratec.yy.defines.CCommon;

import java.io.File;
import java.io.IOException;

public class FileCache {

	private File cacheDir;
	public File cacheDir_apk;// apk

	public FileCache(Context context) {

		CCommon mDirectory_ = new CCommon();
		// Find the dir to save cached images
		cacheDir = new File(mDirectory_.getDirectoryImg(context));

		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}

	public File getFile(String url) {

		String filename = MD5.getMD5(url);

		File f = new File(cacheDir, filename);
		return f;
	}

	// APK
	public FileCache(Context context, int tag) {

		CCommon mDirectory_ = new CCommon();

		// Uses the download directory when CCommon reports an SD card.
		if (mDirectory_.isHaveSdcardOn()) {
			cacheDir_apk = new File(mDirectory_.getDirectoryDownload());
		} else {
			// Else save in internal cache (whitch is dynamically managed by
			// android)
			cacheDir_apk = new File(context.getCacheDir(), File.separator + "apk" + File.separator);
		}

		if (!cacheDir_apk.exists())
			cacheDir_apk.mkdirs();

		String cmd = null;
		cmd = "chmod 755 " + cacheDir_apk.getAbsolutePath();
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public File getFile_apk(String filename) {

		File f = resolveApkFile(filename);

		String cmd = null;
		cmd = "chmod 644 " + f.getAbsolutePath();
		try {
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return f;
	}

	public String getFile_apk_AbsoluteFile(String filename) {
		// The call is kept only for its check, which throws IllegalArgumentException on a bad
		// name.
		resolveApkFile(filename);
		return cacheDir_apk.getAbsoluteFile() + File.separator + filename;
	}

	private File resolveApkFile(String filename) {
		File f = new File(cacheDir_apk, filename);
		try {
			String base = cacheDir_apk.getCanonicalPath();
			String path = f.getCanonicalPath();
			// Canonical paths resolve ".." segments. The added separator stops a sibling such as
			// "/apkX" from matching base "/apk".
			if (!path.startsWith(base.endsWith(File.separator) ? base : base + File.separator)) {
				throw new IllegalArgumentException("Invalid file name: " + filename);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException("Invalid file name: " + filename, e);
		}
		return f;
	}

}
