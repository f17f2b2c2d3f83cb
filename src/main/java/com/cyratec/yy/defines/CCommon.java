/*
 * Gathers shared helpers for an Android app that lists, downloads and installs apps and ads:
 * resource lookup by name, dip and pixel conversion, bitmap loading and shaping, network and
 * device-identifier queries, and persistence in SharedPreferences files, chiefly "zb_userLogin"
 * for user state and "zb_userAPP" for a snapshot of installed apps. Instances keep no mutable
 * state of their own; cached values live in static fields of CConstants and in the CVar singleton,
 * and several getters fill those lazily. The snapshot written by getAppsHashMap feeds
 * havePackageNameInstall, compare and compareSingle, which also merge download progress read
 * through DBAccesser. Other helpers format counts and sizes for display, report ad clicks, manage
 * a launcher shortcut and schedule a daily alarm broadcast to WarnReceiver.
 */
package com.cyratec.yy.defines;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LargestLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.cyratec.yy.activity.ZBDetailActivity;
import com.cyratec.yy.activity.ZBGameFolderActivity;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.common.db.DBAccesser;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.common.download.bean.TimeTaskLBBean;
import com.cyratec.yy.common.net.CRemoteService;
import com.cyratec.yy.service.WarnReceiver;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.MD5;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All helpers except checkNetworkAvailable are instance methods, so callers create a CCommon
 * first; createLoadingDialog even makes its own. The only instance fields are the preference-file
 * names and the separator declared in the class body.
 */
public class CCommon {
	/**
	 * Separates task ids inside the single "spf_delete_task" string; saveDeleteTaskAdid appends id
	 * plus "==" and getDeleteTaskAdids splits on it, so "7==9==" reads back as [7, 9].
	 */
	private final String separator = "==";
	/**
	 * 输出日志
	 * 
	 * @param TAG
	 * @param flag
	 * @param print
	 */
	public void printLog(String TAG, String flag, String print) {
		// Each level has its own CVar switch: "d" follows print, "i" follows printDESData, "w"
		// follows printGetData. Any other flag, or a level whose switch is off, logs nothing.
		if (flag.equalsIgnoreCase("d")
				&& com.cyratec.yy.defines.CVar.getInstance().print) {
			Log.d(TAG, print);
		} else if (flag.equalsIgnoreCase("i")
				&& com.cyratec.yy.defines.CVar.getInstance().printDESData) {
			Log.i(TAG, print);
		} else if (flag.equalsIgnoreCase("w")
				&& com.cyratec.yy.defines.CVar.getInstance().printGetData) {
			Log.w(TAG, print);
		}
	}

	/**
	 * 资源包转view
	 * 
	 * @param context
	 * @param name
	 * @return
	 */
	public View getViewWithLayout(Context context, String name) {
		Resources rs = context.getResources();
		LayoutInflater li = LayoutInflater.from(context);
		// getIdentifier returns 0 when no layout with this name exists in the app's own package,
		// and inflating id 0 then fails. The view is inflated with no parent, so layout params on
		// its root element are not applied.
		int resid = rs.getIdentifier(name, "layout",
				getThisAppPackageName(context));
		return li.inflate(resid, null);
	}

	/**
	 * 资源包转view
	 * 
	 * @param context
	 * @param name
	 * @param v
	 * @return
	 */
	public View getViewWithID(Context context, String name, View v) {
		Resources rs = context.getResources();
		// Finds a child of v by the name of its id resource rather than by the compiled R
		// constant; the lookup searches only v's subtree.
		int resid = rs.getIdentifier(name, "id", getThisAppPackageName(context));
		return v.findViewById(resid);
	}

	/**
	 * 资源包转id
	 * 
	 * @param context
	 * @param item
	 * @param type
	 * @return
	 */
	public int getResid(Context context, String item, String type) {
		Resources rs = context.getResources();
		// Generic form of the typed getters below: type is a resource type such as "drawable" or
		// "dimen", and the result is 0 when nothing matches.
		return rs.getIdentifier(item, type, getThisAppPackageName(context));
	}

	/**
	 * 资源包转Drawable
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public int getResidWithDrawable(Context context, String item) {
		Resources rs = context.getResources();
		return rs.getIdentifier(item, "drawable",
				getThisAppPackageName(context));
	}

	/**
	 * 资源包转Layout
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public int getResidWithLayout(Context context, String item) {
		Resources rs = context.getResources();
		return rs.getIdentifier(item, "layout", getThisAppPackageName(context));
	}

	/**
	 * 资源包转string
	 * 
	 * @param context
	 * @param resName
	 * @return
	 */
	public String getStringWithStringName(Context context, String resName) {
		Resources rs = context.getResources();
		int resid = rs.getIdentifier(resName, "string",
				getThisAppPackageName(context));
		// getString with id 0 throws Resources.NotFoundException, so resName must name an existing
		// string resource.
		return context.getString(resid);
	}

	/**
	 * 获取资源包中的style id
	 * 
	 * @param context
	 * @param item
	 *            资源包style名
	 * @return int
	 */
	public int getResidWithStyle(Context context, String item) {
		Resources rs = context.getResources();
		return rs.getIdentifier(item, "style", getThisAppPackageName(context));
	}

	/**
	 * 传递资源包中的动画值
	 * 
	 * @param context
	 * @param item
	 *            资源包anim值
	 * @return int
	 */
	public int getResidWithAnim(Context context, String item) {
		Resources rs = context.getResources();
		return rs.getIdentifier(item, "anim", getThisAppPackageName(context));
	}

	/**
	 * 获取资源包中的string id
	 * 
	 * @param context
	 * @param item
	 *            资源包string名
	 * @return int
	 */
	public int getResidWithString(Context context, String item) {
		Resources rs = context.getResources();
		return rs.getIdentifier(item, "string", getThisAppPackageName(context));
	}

	/**
	 * 获取color.
	 * 
	 * @param context
	 * @param item
	 * @return
	 */
	public int getResidWithColor(Context context, String item) {
		Resources rs = context.getResources();
		return rs.getIdentifier(item, "color", getThisAppPackageName(context));
	}

	/**
	 * 传递应用上下文，将dip转为px值
	 * 
	 * @param context
	 * @param dipValue
	 * @return int
	 */
	public int dip2px(Context context, float dipValue) {
		// Converts by densityDpi over the 160 dpi baseline and truncates: at 240 dpi the factor is
		// 1.5, so 10.5 dip gives 15.75 and returns 15.
		int densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		float float1 = (float) densityDpi / 160.0f;
		float sd = dipValue * float1;
		return (int) sd;
	}

	public int px2dip_width(Context context, float pxValue) {
		int _widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		// Scales a value laid out for a 480-pixel-wide design to the real screen width: on a
		// 720-pixel-wide screen, 100 becomes 720 * 100 / 480 = 150.
		return (int) (_widthPixels * pxValue / 480.0f);
	}

	public int px2dip_height(Context context, float pxValue) {
		int _heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		// Same scaling against an 800-pixel-tall design: on a 1280-pixel-tall screen, 100 becomes
		// 160.
		return (int) (_heightPixels * pxValue / 800.0f);
	}

	public String getWidthPixels(Context context) {
		int _widthPixels = context.getResources().getDisplayMetrics().widthPixels;
		return String.valueOf(_widthPixels);
	}

	public String getHeightPixels(Context context) {
		int _heightPixels = context.getResources().getDisplayMetrics().heightPixels;
		return String.valueOf(_heightPixels);
	}

	public StateListDrawable getSelectorSelect(Drawable pressed,
			Drawable focused) {
		// Parameters keep their names, but the first drawable is shown whenever the view is not
		// selected and the second only while it is selected.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { -android.R.attr.state_selected }, pressed);
		bg.addState(new int[] { android.R.attr.state_selected }, focused);
		return bg;
	}

	public StateListDrawable getSelectorSelect(Context context, int pressed,
			int focused) {
		StateListDrawable bg = new StateListDrawable();
		// Resource-id variant of the selector above, with the same mapping: pressed for
		// unselected, focused for selected.
		bg.addState(new int[] { -android.R.attr.state_selected }, context
				.getResources().getDrawable(pressed));
		bg.addState(new int[] { android.R.attr.state_selected }, context
				.getResources().getDrawable(focused));
		return bg;
	}

	public StateListDrawable getSelectorSelectPressFocus(Context context,
			int pressed, int focused) {
		// A StateListDrawable uses the first entry whose states match, so the three positive
		// entries added first make focused show for selected, pressed or focused views. Any other
		// view matches the unselected entry next and shows pressed, which means the last two
		// entries are reached only by selected views that none of the earlier entries caught.
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_selected }, context
				.getResources().getDrawable(focused));
		bg.addState(new int[] { android.R.attr.state_pressed }, context
				.getResources().getDrawable(focused));
		bg.addState(new int[] { android.R.attr.state_focused }, context
				.getResources().getDrawable(focused));
		bg.addState(new int[] { -android.R.attr.state_selected }, context
				.getResources().getDrawable(pressed));
		bg.addState(new int[] { -android.R.attr.state_pressed }, context
				.getResources().getDrawable(pressed));
		bg.addState(new int[] { -android.R.attr.state_focused }, context
				.getResources().getDrawable(pressed));
		return bg;
	}

	public Bitmap readBitMap(Context context, InputStream is) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		Bitmap bmp = null;
		try {
			// Decodes with default options; an OutOfMemoryError is caught and printed, and the
			// method then returns null, as it also does when the stream is not a decodable image.
			bmp = BitmapFactory.decodeStream(is, null, opt);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
		return bmp;
	}

	public Bitmap readBitMapByFileNodeal(Context context, String file_path) {
		Bitmap bmp = null;
		// Decodes only while external storage is mounted; otherwise it returns null without
		// touching the path, even if the file lies in internal storage.
		boolean tag = isHaveSdcardOn();
		if (tag) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			try {
				bmp = BitmapFactory.decodeFile(file_path, opt);
			} catch (OutOfMemoryError err) {
				err.printStackTrace();
			}
		}

		return bmp;
	}

	/**
	 * 传递图片资源的id值
	 * 
	 * @param context
	 * @param resid
	 * @return Bitmap
	 */
	public Bitmap readBitMapByResid(Context context, int resid) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The raw resource stream is passed to the decoder and not closed here; an
		// OutOfMemoryError is caught and yields null.
		InputStream is = context.getResources().openRawResource(resid);
		Bitmap bmp = null;
		try {
			bmp = BitmapFactory.decodeStream(is, null, opt);
		} catch (OutOfMemoryError err) {
			err.printStackTrace();
		}
		return bmp;
	}

	/**
	 * 获取圆角图片
	 * 
	 * @param b
	 * @param roundPx
	 * @return
	 */
	public Bitmap toRoundCorner(Bitmap b, int roundPx) {
		Bitmap output = null;
		if (null != b) {
			output = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			// Only the alpha of this opaque paint matters: it fills the rounded shape that the
			// SRC_IN pass then uses as a mask.
			int color = 0xff424242;
			Paint paint = new Paint();
			Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
			RectF rectF = new RectF(rect);
			float roundPx1 = roundPx;
			paint.setAntiAlias(true);
			// Clears the new bitmap to transparent so that the corners outside the rounded
			// rectangle stay see-through.
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx1, roundPx1, paint);
			// SRC_IN keeps source pixels only where the destination is already opaque, so the
			// image survives inside the rounded rectangle and nothing is drawn at the corners.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(b, rect, rect, paint);
		} else {
			// A null input yields the bitmap of an empty BitmapDrawable rather than a newly drawn
			// image.
			output = new BitmapDrawable().getBitmap();
		}

		return output;
	}

	/**
	 * 将资源图片要为灰色
	 * 
	 * @param context
	 * @param resId
	 * @return Bitmap
	 */
	public Bitmap toGrayBitmap(Context context, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// The cast requires resId to resolve to a bitmap drawable; a shape or vector drawable
		// throws ClassCastException here.
		BitmapDrawable bmpDraw = (BitmapDrawable) drawable;
		Bitmap bmp = bmpDraw.getBitmap();
		int w = bmp.getHeight();
		int h = bmp.getWidth();
		// The two local names are swapped, but the swap is undone here, so the output has the
		// source's own width and height.
		Bitmap bitmap = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();

		// Saturation 0 turns the matrix into a luminance-weighted grayscale conversion, applied
		// through the paint's color filter as the source is drawn at the origin.
		cm.setSaturation(0);
		ColorMatrixColorFilter columfilter = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(columfilter);
		float f = 0;
		canvas.drawBitmap(bmp, f, f, paint);
		return bitmap;
	}

	/**
	 * 传递url，返回名字
	 * 
	 * @param urlStr
	 * @return String
	 */
	public String convertUrlToFileName(String urlStr) {
		String strName = "";
		String ext_str = urlStr.substring(urlStr.lastIndexOf("."));
		if (CCheckForm.isExistString(urlStr)) {
			strName = MD5.getMD5(urlStr) + ext_str;
		}
		return strName;
	}

	/**
	 * 传递下载好的文件路径，判断是否为apk文件
	 * 
	 * @param apkfilesPath
	 * @return
	 */
	public boolean isApkFile(String apkfilesPath) {
		// Starts as true, so an empty or missing path counts as an apk; otherwise only a path
		// whose text after the last dot is exactly lowercase "apk" passes.
		boolean flag = true;
		if (CCheckForm.isExistString(apkfilesPath)) {
			String strName = apkfilesPath
					.substring(apkfilesPath.lastIndexOf(".") + 1);
			flag = "apk".equals(strName);
		}
		return flag;
	}

	/**
	 * 获取sdcard下image路径.
	 * 
	 * @param context
	 * @return
	 */
	public String getDirectoryImg(Context context) {
		// Images go under external storage when it is mounted, else under the app's cache
		// directory in "image/"; the mounted-case path is the storage root plus the CVar
		// imgDownload suffix.
		String sdcard_path = Environment.getExternalStorageDirectory()
				+ com.cyratec.yy.defines.CVar.getInstance().imgDownload;
		if (!isHaveSdcardOn()) {
			sdcard_path = context.getCacheDir() + File.separator + "image"
					+ File.separator;
		}

		return sdcard_path;
	}

	/**
	 * 获取sdcard下download路径.
	 * 
	 * @return
	 */
	public String getDirectoryDownload() {
		// Unlike getDirectoryImg this path has no internal fallback and is returned even when no
		// storage is mounted.
		String path = Environment.getExternalStorageDirectory()
				+ com.cyratec.yy.defines.CVar.getInstance().apkDownload;
		return path;
	}

	/**
	 * 目录超过阀值或剩余空间不足时删除较旧的文件
	 * 
	 * @param context
	 * @param dirPath
	 * @param fileName
	 *            名字中包含该值的文件不删除
	 */
	public void removeCache(Context context, String dirPath, String fileName) {
		File dir = null;
		dir = new File(dirPath);
		// listFiles returns null when the path is missing or not a directory, and the method then
		// does nothing.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		int dirSize = 0;
		for (int i = 0; i < files.length; i++) {
			// Files whose names contain fileName are excluded from the size total and are never
			// deleted below; an empty fileName is contained in every name and so protects every
			// file.
			if (files[i].getName().contains(fileName)) {
				continue;
			}
			dirSize += files[i].length();
		}
		// Cleans up when the counted files exceed 30,000,000 bytes or less than 2 MB is free, as
		// measured by freeSpaceSdcardOn. The int total holds sums up to about 2 GB.
		if (dirSize > 30 * 1000 * 1000
				|| (2 > freeSpaceSdcardOn(context))) {
			// Half the files plus one are considered for deletion: 10 files give (int)(5.0 + 1) =
			// 6, and 7 files give (int)(3.5 + 1) = 4. Protected files among them still use up a
			// slot.
			int removeFactor = (int) ((0.5 * files.length) + 1);
			// 对文件按修改日期排序,即最旧的在前
			Arrays.sort(files, new FileLastModifSort());
			for (int i = 0; i < removeFactor && i < files.length; i++) {
				if (files[i].getName().contains(fileName)) {
					continue;
				}
				files[i].delete();
			}
		}
	}

	/**
	 * 记录已发送标记
	 * 
	 * @param context
	 */
	public void FileWrite(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Only the value "1" is ever written; FileRead returns it, or "" when nothing has been
		// recorded yet.
		editor.putString("USER_ISSEND", "1");
		editor.commit();
	}

	/**
	 * 读取已发送标记
	 * 
	 * @param context
	 * @return String
	 */
	public String FileRead(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String policy = settings.getString("USER_ISSEND", "");
		return policy;
	}

	/**
	 * 判断是否有SD卡
	 * 
	 * @return boolean
	 */
	public boolean isHaveSdcardOn() {
		boolean sdCardExist;
		// MEDIA_MOUNTED means mounted with read and write access; a read-only card counts as
		// absent.
		sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		return sdCardExist;
	}

	/**
	 * 判断SD卡剩余空间
	 * 
	 * @return
	 */
	public int freeSpaceSdcardOn(Context context) {
		StatFs stat = null;
		String sdcard_state = Environment.getExternalStorageState();
		double sdFreeMB = 0;
		if (sdcard_state.equals(Environment.MEDIA_MOUNTED)) {
			// 首先判断当前是否有sdcard，并且为读写功能
			stat = new StatFs(Environment.getExternalStorageDirectory()
					.getPath());
		} else {
			// Without mounted external storage the free space is measured on the partition that
			// holds the app's cache directory instead.
			stat = new StatFs(context.getCacheDir().getPath());
		}
		if (stat != null) {
			/** 获取SD剩余空间 **/
			sdFreeMB = ((double) stat.getAvailableBlocks() * (double) stat
					.getBlockSize()) / 1024 / 1024;
		}
		return (int) sdFreeMB;
	}

	/**
	 * 判定Netwrok情况
	 * 
	 * @param context
	 * @return
	 */
	public String checkNetworkInfo(Context context) {
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Considers only the active network; the strings returned here are mapped to numeric codes
		// by getAc.
		NetworkInfo infomobile = conMan.getActiveNetworkInfo();
		String net_type = "";
		if (infomobile == null || !infomobile.isConnected()) {
			net_type = "_NO_NETWORK";
		} else {
			int netSubType = infomobile.getSubtype();
			// The type name is compared as text: "WIFI" and "MOBILE" are the usual names, and any
			// other connected type, such as ethernet, falls through to "_CONN_NETWORK".
			if ("wifi".equalsIgnoreCase(infomobile.getTypeName())) {
				net_type = "_WIFI_NETWORK";
			} else {
				if ("mobile".equalsIgnoreCase(infomobile.getTypeName())) {
					// These mobile subtypes count as 3G and LTE as 4G. Every other mobile subtype
					// is reported as 2G, and non-wifi, non-mobile connections as "_CONN_NETWORK".
					if (netSubType == TelephonyManager.NETWORK_TYPE_UMTS
							|| netSubType == TelephonyManager.NETWORK_TYPE_HSDPA
							|| netSubType == TelephonyManager.NETWORK_TYPE_HSPA
							|| netSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
							|| netSubType == TelephonyManager.NETWORK_TYPE_HSPAP
							|| netSubType == TelephonyManager.NETWORK_TYPE_EVDO_A) {// 视为3g的类型:UMTS,HSDPA,HSPA,EVDO版本0,EVDO版本A,HSPA+
						net_type = "_3G_NETWORK";
					} else if (netSubType == TelephonyManager.NETWORK_TYPE_LTE) {
						net_type = "_4G_NETWORK";
					} else {
						net_type = "_2G_NETWORK";
					}
				} else {
					net_type = "_CONN_NETWORK";
				}
			}
		}
		return net_type;
	}

	/**
	 * 弹框提醒在当前网络下是否支撑下载
	 * 
	 * @param context
	 * @param btn
	 */
	public void showAutoDownloadCheckDialog(Context context, final View btn) {
		// On confirmation the dialog re-clicks btn, so the button's own click handler runs the
		// download; cancel simply dismisses.
		Dialog dia = new AlertDialog.Builder(context).setTitle("提示")
				.setMessage("当前非wifi网络，是否开始下载？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						btn.performClick();
					}
				}).setNegativeButton("取消", null).create();
		dia.show();
	}

	/**
	 * 检查网络是否连接
	 * 
	 * @param context
	 * @return
	 */
	public static boolean checkNetworkAvailable(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Scans every network, not just the active one, and returns true on the first
			// connected wifi or mobile network; connected networks of other types do not count,
			// and a missing ConnectivityManager gives false.
			NetworkInfo[] networks = cm.getAllNetworkInfo();
			if (networks != null) {
				for (int i = 0; i < networks.length; i++) {
					if (networks[i].getState() == NetworkInfo.State.CONNECTED) {
						NetworkInfo netWorkInfo = networks[i];
						if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							result = true;
							break;
						} else {
							if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
								result = true;
								break;
							}
						}

					}
				}
			}
		}
		return result;

	}

	/**
	 * 获取指定宽度的LinearLayout.LayoutParams对象
	 * 
	 * @param wid
	 * @return LinearLayout.LayoutParams
	 */
	public LinearLayout.LayoutParams getLp_byWidth(int wid) {
		// Width is fixed in pixels and height wraps its content; the two helpers below fix the
		// height instead, or both dimensions.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wid,
				LinearLayout.LayoutParams.WRAP_CONTENT);// 指定了宽高度的LayoutParams
		return lp;
	}

	/**
	 * 获取指定高度的LinearLayout.LayoutParams对象
	 * 
	 * @param height
	 * @return LinearLayout.LayoutParams
	 */
	public LinearLayout.LayoutParams getLp_byHeight(int height) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, height);// 指定了宽高度的LayoutParams
		return lp;
	}

	/**
	 * 获取指定宽高的LinearLayout.LayoutParams对象
	 * 
	 * @param wid
	 * @param height
	 * @return LinearLayout.LayoutParams
	 */
	public LinearLayout.LayoutParams getLp_byWH(int wid, int height) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wid, height);// 指定了宽高度的LayoutParams
		return lp;
	}

	/**
	 * 获取Imei
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getImei(Context mActivity) {
		String key = "";
		final TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm) {
			// getDeviceId can return null; isExistString is then relied on to treat null like an
			// empty value.
			key = tm.getDeviceId();
		}
		// 取不到设备号时改用MAC地址
		if (!CCheckForm.isExistString(key) || "0".equals(key)) {
			WifiManager wifi = (WifiManager) mActivity
					.getSystemService(mActivity.WIFI_SERVICE);
			WifiInfo info = null;
			if (null != wifi) {
				info = wifi.getConnectionInfo();
			}
			if (null != wifi) {
				key = info.getMacAddress();
			}
		}

		String sim = android.os.Build.MODEL;
		// On an emulator whose model reads "sdk", every identifier is replaced by "0000".
		if (CCheckForm.isExistString(sim) && sim.equalsIgnoreCase("sdk")) {
			key = "0000";
		}
		return key;
	}

	/**
	 * 获取MAC
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getMac(Context mActivity) {
		String key = "";
		WifiManager wifi = (WifiManager) mActivity
				.getSystemService(mActivity.WIFI_SERVICE);

		WifiInfo info = null;
		if (null != wifi) {
			// Reverse of getImei: the MAC address is tried first, and the telephony device id only
			// when the MAC is empty or "0".
			info = wifi.getConnectionInfo();
		}
		if (null != wifi) {
			key = info.getMacAddress();
		}

		if (!CCheckForm.isExistString(key) || "0".equals(key)) {
			final TelephonyManager tm = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				key = tm.getDeviceId();
			}
		}
		String sim = android.os.Build.MODEL;
		if (CCheckForm.isExistString(sim) && sim.equalsIgnoreCase("sdk")) {
			key = "0000";
		}

		return key;
	}

	/**
	 * 获取SIM卡序列号
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getImsi(Context mActivity) {

		String key = "";
		final TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm) {
			// Reads the SIM card serial number; the IMSI itself comes from getCa.
			key = tm.getSimSerialNumber();
		}

		return key;
	}

	/**
	 * 获取当前手机号;优先取已保存的号码，若无则取系统的手机号
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getMobile(Context mActivity) {
		SharedPreferences settings = mActivity
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String phoneNum = settings.getString("zb_phonenum", "");
		// A number saved through setPhone takes priority; only when none is saved is the line-1
		// number from TelephonyManager used, and it may be empty.
		if (!CCheckForm.isExistString(phoneNum)) {
			String key = "";
			final TelephonyManager tm = (TelephonyManager) mActivity
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (null != tm) {
				key = tm.getLine1Number();
			}
			phoneNum = key;
		}
		return phoneNum;
	}

	/**
	 * 获取IMSI
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getCa(Context mActivity) {
		String key = "";
		final TelephonyManager tm = (TelephonyManager) mActivity
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != tm) {
			// getSubscriberId returns the IMSI, or null when no SIM is present.
			key = tm.getSubscriberId();
		}
		return key;
	}

	/**
	 * 获取网络连接类型
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getAc(Context mActivity) {
		String networkState = checkNetworkInfo(mActivity);
		String key = "0";
		// Maps the network label to a numeric code: wifi "4", 4G "5", 3G "3", 2G "2", other
		// connections "1", and no network "0".
		if (networkState.equals("_WIFI_NETWORK")) {
			key = "4";
		} else if (networkState.equals("_3G_NETWORK")) {
			key = "3";
		} else if (networkState.equals("_2G_NETWORK")) {
			key = "2";
		} else if (networkState.equals("_CONN_NETWORK")) {
			key = "1";
		} else if (networkState.equals("_4G_NETWORK")) {
			key = "5";
		}
		return key;
	}

	/**
	 * 获取系统版本号
	 * 
	 * @param mActivity
	 * @return String
	 */
	public String getOsv(Context mActivity) {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取唯一值
	 * 
	 * @param context
	 * @return String
	 */
	public String getTid(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Read only here; the empty default is returned when "zb_tid" has not been stored.
		String key = settings.getString("zb_tid", "");
		return key;
	}

	/**
	 * 获取zbid
	 * 
	 * @param context
	 * @return String
	 */
	public String getZBid(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Defaults to "0" when no zbid is stored; setZBid writes the same key.
		String key = settings.getString("zbid", "0");
		return key;
	}

	/**
	 * 设置zbid
	 * 
	 * @param context
	 * @param zbid
	 */
	public void setZBid(Context context, String zbid) {

		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		settings.edit().putString("zbid", zbid).commit();
	}

	public String getDefaultZBid(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Separate key from zbid, also defaulting to "0".
		String key = settings.getString("defaultzbid", "0");
		return key;
	}

	/**
	 * 设置defaultzbid
	 * 
	 * @param context
	 * @param zbid
	 */
	public void setDefaultZBid(Context context, String zbid) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		settings.edit().putString("defaultzbid", zbid).commit();
	}

	public String getXinBi(Context mActivity) {
		SharedPreferences settings = mActivity
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Stored as a string and defaulting to "0"; setXinBi writes the same key.
		return settings.getString("xcoin_num", "0");
	}

	public void setXinBi(Context mActivity, String xinBi) {
		SharedPreferences settings = mActivity
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		settings.edit().putString("xcoin_num", xinBi).commit();
	}

	public String getTaskNum(Context mActivity) {
		SharedPreferences settings = mActivity
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Defaults to "0"; no setter for "task_count" exists in this class.
		return settings.getString("task_count", "0");
	}

	/**
	 * 获取当前用户名
	 * 
	 * @param context
	 * @return String
	 */
	public String getUsername(Context context) {
		String key = "";
		// "0" in CConstants.username means not loaded yet: the preference is read once and cached,
		// so a later change to "zb_username" is not seen until CConstants.username is reset to
		// "0".
		if (CConstants.username.equals("0")) {
			SharedPreferences settings = context
					.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
			key = settings.getString("zb_username", "0");
			// 将username储存在SharedPreferences的同时也保存在内存
			CConstants.username = key;
		} else {
			key = CConstants.username;
		}
		return key;
	}

	public String getNickName(Context context) {
		String key = "";
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Read straight from preferences on every call, unlike the username, which is cached.
		key = settings.getString("zb_nickname", "");
		return key;
	}

	/**
	 * 获取当前想删除的任务ID
	 * 
	 * @param context
	 * @return ArrayList
	 */
	public ArrayList<String> getDeleteTaskAdids(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String adids = settings.getString("spf_delete_task", "");
		// Empty pieces are skipped, so the trailing separator and an empty preference both give no
		// entries: "" yields an empty list.
		String[] adidArray = adids.split(separator);
		ArrayList<String> adidArrayList = new ArrayList<String>();
		for (int i = 0; i < adidArray.length; i++) {
			String adid = adidArray[i];
			if (adid != null && !adid.isEmpty()) {
				adidArrayList.add(adid);
			}
		}

		return adidArrayList;
	}

	/**
	 * 保存当前想删除的任务ID
	 * 
	 * @param context
	 * @param adid
	 */
	public void saveDeleteTaskAdid(Context context, String adid) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String preAdids = settings.getString("spf_delete_task", "");
		SharedPreferences.Editor editor = settings.edit();
		// Appends without checking for duplicates, so saving the same id twice stores it twice.
		editor.putString("spf_delete_task", preAdids + adid + separator)
				.commit();
	}

	/**
	 * 删除已删除的任务ID
	 * 
	 * @param context
	 * @param adid
	 */
	public void delDeleteTaskAdid(Context context, String adid) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String preAdids = settings.getString("spf_delete_task", "");
		SharedPreferences.Editor editor = settings.edit();
		// replace removes every occurrence of adid followed by the separator, so duplicates saved
		// earlier disappear together.
		String newAdids = preAdids.replace(adid + separator, "");
		editor.putString("spf_delete_task", newAdids).commit();
	}

	/**
	 * 获取当前m
	 * 
	 * @param context
	 * @return String
	 */
	public String getM(Context context) {
		String key = "";
		// Same "0"-sentinel cache as getUsername, backed by "zb_m".
		if (CConstants.m.equals("0")) {
			SharedPreferences settings = context
					.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
			key = settings.getString("zb_m", "0");
			// 将m储存在SharedPreferences的同时也保存在内存
			CConstants.m = key;
		} else {
			key = CConstants.m;
		}
		return key;
	}

	/**
	 * 获取当前appid
	 * 
	 * @param context
	 * @return String
	 */
	public String getAppid(Context context) {
		String key = "";
		// Same "0"-sentinel cache, backed by "zb_appid"; compare and compareSingle read
		// CConstants.appid directly, so this getter must have run first to fill it.
		if (CConstants.appid.equals("0")) {
			SharedPreferences settings = context
					.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
			key = settings.getString("zb_appid", "0");
			// 将appid储存在SharedPreferences的同时也保存在内存
			CConstants.appid = key;
		} else {
			key = CConstants.appid;
		}
		return key;
	}

	public String getChannelid(Context context) {
		String key = "";
		// Here the sentinel is an empty value instead of "0", and the preference default is "".
		if (CCheckForm.isExistString(CConstants.channelid)) {
			key = CConstants.channelid;
		} else {
			SharedPreferences settings = context
					.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
			key = settings.getString("zb_channelid", "");
			CConstants.channelid = key;
		}
		return key;
	}

	/**
	 * sdk
	 * 
	 * @param context
	 * @return String
	 */
	public String getOsvSDK(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String key = settings.getString("osvsdk", "");
		SharedPreferences.Editor editor;
		if (!CCheckForm.isExistString(key)) {
			// The first SDK string seen is stored and returned on every later call, so the result
			// keeps that first value after an OS update.
			key = Build.VERSION.SDK;
			editor = settings.edit();
			editor.putString("osvsdk", key);
			editor.commit();
		}
		return key;
	}

	public void initBaseData(Context context, Intent in) {
		// Only warms the appid cache; the intent argument is not read.
		getAppid(context);
	}

	/**
	 * 获取并缓存应用包名
	 * 
	 * @param context
	 * @return String
	 */
	public String getThisAppPackageName_Apk(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String key = settings.getString("zb_thisAppPackageName", "");
		SharedPreferences.Editor editor;
		// Same write-once caching as getOsvSDK, using the context's package name.
		if (!CCheckForm.isExistString(key)) {
			key = context.getPackageName();
			editor = settings.edit();
			editor.putString("zb_thisAppPackageName", key);
			editor.commit();
		}
		return key;
	}

	/**
	 * 保存「签到与否」的状态值
	 * 
	 * @param context
	 * @param status
	 */
	public void saveSignState(Context context, String status) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);

		// Only status "1" records today's date as yyyy-MM-dd; any other status leaves the previous
		// date in place.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date(System.currentTimeMillis()));
		if ("1".equals(status)) {
			settings.edit()
					.putString("sign_date", sdf.format(mCalendar.getTime()))
					.commit();
		}
	}

	/**
	 * 判断今天是否已签到，已签到返回"1"，否则返回"0"
	 * 
	 * @param context
	 * @return
	 */
	public String getShortcutBySignState(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);

		String pre_state = settings.getString("sign_date", "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date(System.currentTimeMillis()));

		// Returns "1" only when the stored sign date equals today's date in the same format, so a
		// sign-in from yesterday reads as "0".
		return pre_state.equals(sdf.format(mCalendar.getTime())) ? "1" : "0";
	}

	/**
	 * 传递上下文对象，返回应用包名
	 * 
	 * @param context
	 * @return String
	 */
	public String getThisAppPackageName(Context context) {
		return context.getPackageName();
	}

	/**
	 * 传递上下文对象，返回应用版本名
	 * 
	 * @param context
	 * @return String
	 */
	public String getThisAppVersion(Context context) {
		String version = "";
		try {
			String pkName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			// The version name is "" when the package cannot be found.
			version = pm.getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 传递上下文对象，返回应用版本号
	 * 
	 * @param context
	 * @return String
	 */
	public String getThisAppCode(Context context) {
		String version = "";
		try {
			String pkName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			// versionCode returned as a decimal string, or "" when the package lookup fails.
			int code = pm.getPackageInfo(pkName, 0).versionCode;
			version = code + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取应用包名和版本号
	 * 
	 * @param context
	 */
	public void getAppsHashMap(Context context) {
		printLog("appInfo", "d", "enter getAppsHashMap ===needUpdateAppInfo="
				+ com.cyratec.yy.defines.CVar.getInstance().needUpdateAppInfo);
		// Rebuilds the snapshot only while CVar.needUpdateAppInfo is true. The flag is cleared
		// before any work, so a run that ends in an exception is not retried until some caller
		// sets it again.
		if (com.cyratec.yy.defines.CVar.getInstance().needUpdateAppInfo) {
			printLog("appInfo", "d", "do getAppsHashMap");
			com.cyratec.yy.defines.CVar.getInstance().needUpdateAppInfo = false;
			SharedPreferences settings = context
					.getSharedPreferences("zb_userAPP", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			try {
				PackageManager packageManager = context.getPackageManager();
				List<PackageInfo> packs = packageManager
						.getInstalledPackages(0);
				if (packs != null && packs.size() > 0) {
					// The preferences are cleared and committed before new entries are written, so
					// packages uninstalled since the last snapshot drop out.
					editor.clear();
					editor.commit();
					int size = packs.size();
					for (int i = 0; i < size; i++) {
						PackageInfo p = packs.get(i);
						if (p != null) {
							String packName = p.packageName;
							int code = p.versionCode;
							String name = p.versionName;
							String appname = "";
							if (p.applicationInfo != null
									&& p.applicationInfo
											.loadLabel(packageManager) != null) {
								appname = p.applicationInfo
										.loadLabel(packageManager).toString();
							}
							// Only non-system apps are stored, each keyed by package name with the
							// value "versionCode§versionName§label", for example "12§1.2.0§Notes".
							if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
								editor.putString(packName, code + "§" + name
										+ "§" + appname);
							}
						}
					}
					// "isHave" = "1" marks a completed snapshot; the readers below rebuild it when
					// this marker is missing.
					editor.putString("isHave", "1");
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public List<ResponseAD> getLocalApps(Context context) {
		printLog("appInfo", "d", "enter getLocalApps ====");
		// Returns a live list of non-system packages rather than the stored snapshot; on an
		// exception the entries gathered so far are returned.
		List<ResponseAD> mResponseADList_local = new ArrayList<ResponseAD>();
		try {
			PackageManager packageManager = context.getPackageManager();
			List<PackageInfo> packs = packageManager
					.getInstalledPackages(0);
			if (packs != null && packs.size() > 0) {
				int size = packs.size();
				for (int i = 0; i < size; i++) {
					PackageInfo p = packs.get(i);
					if (p != null) {
						if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
							ResponseAD mResponseAD = new ResponseAD();
							mResponseAD.setApppackagename(p.packageName);
							mResponseAD.setAppversion(p.versionName);
							mResponseAD.setAppcode(p.versionCode);
							mResponseADList_local.add(mResponseAD);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mResponseADList_local;
	}

	/**
	 * 判断该应用是否安装
	 * 
	 * @param context
	 * @param compareNameCode
	 * @return
	 */
	public boolean havePackageNameInstall(Context context,
			ResponseAD compareNameCode) {
		printLog("appInfo", "d", "havePackageNameInstall");
		SharedPreferences settings = context
				.getSharedPreferences("zb_userAPP", Context.MODE_PRIVATE);
		String istag = settings.getString("isHave", "");

		// A missing marker forces a rebuild of the snapshot before it is read.
		if (!CCheckForm.isExistString(istag)) {
			com.cyratec.yy.defines.CVar.getInstance().needUpdateAppInfo = true;
			getAppsHashMap(context);
		}
		boolean flag = false;

		String otherString = settings.getString(
				compareNameCode.getApppackagename(), "");
		if (CCheckForm.isExistString(otherString)) {
			String appstag[] = otherString.split("§");
			// A stored entry counts as installed only if its version code is at least the one
			// requested: a stored 12 satisfies a request for 12 or 11 but not 13.
			if (appstag.length == 3) {
				long appcodetag = Long.parseLong(appstag[0]);
				if (CCheckForm.isExistString(compareNameCode.getAppcode() + "")
						&& CCheckForm.isExistString(appcodetag + "")) {

					if (compareNameCode.getAppcode() > appcodetag) {
						flag = false;
					} else {
						flag = true;

					}
				}
			}
		}
		// Otherwise, PackageManager is asked directly; any installed version, older ones included,
		// makes the result true, while a failed lookup leaves it false.
		if (!flag) {
			try {
				ApplicationInfo pinfo = context.getPackageManager()
						.getApplicationInfo(
								compareNameCode.getApppackagename(),
								PackageManager.GET_UNINSTALLED_PACKAGES);
				if (pinfo != null) {
					flag = true;
				}
			} catch (Exception e) {
			}
		}

		return flag;
	}

	/**
	 * 获取安装包的packagename
	 * 
	 * @param context
	 * @param apkPath
	 * @return
	 */
	public String getApkPackageName(Context context, String apkPath) {
		String apkname = "";
		PackageManager pm = null;
		PackageInfo info = null;

		try {
			pm = context.getPackageManager();
			// Parses the archive without installing it; the result is "" when the file is not a
			// readable apk.
			info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				apkname = info.packageName;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return apkname;
	}

	/**
	 * 比较当前应用的下载状态
	 * 
	 * @param context
	 * @param mResponseADList
	 * @param menuid
	 * @return
	 */
	public List<ResponseAD> compare(Context context,
			List<ResponseAD> mResponseADList, String menuid) {
		List<ResponseAD> mResponseADList_new = new ArrayList<ResponseAD>();
		try {
			DBAccesser _dbAccesser = new DBAccesser(context);
			HashMap<String, ResponseAD> data = new HashMap<String, ResponseAD>();
			// Download records are keyed by the ad's applink, and that link matches ads to their
			// saved progress.
			data = _dbAccesser.getFileDownData();

			SharedPreferences settings = context
					.getSharedPreferences("zb_userAPP", Context.MODE_PRIVATE);
			String istag = settings.getString("isHave", "");

			if (!CCheckForm.isExistString(istag)) {
				com.cyratec.yy.defines.CVar.getInstance().needUpdateAppInfo = true;
				getAppsHashMap(context);
			}

			for (ResponseAD vo : mResponseADList) {
				ResponseAD voAd_new = new ResponseAD();
				// The ResponseAD created above is discarded: every entry in the output is the
				// caller's own object, updated in place.
				voAd_new = vo;
				if (data.containsKey(vo.getApplink())) {
					ResponseAD data_item = data.get(vo.getApplink());
					voAd_new.setFinish(data_item.getFinish());
					voAd_new.setDownloadsize(data_item.getDownloadsize());
					voAd_new.setFilesize(data_item.getFilesize());
					voAd_new.setFilename(data_item.getFilename());
					voAd_new.setSetupstatus(data_item.getSetupstatus());

					// The menu id is applied to every ad, whether or not a download record exists.
					voAd_new.setMenuId(menuid);
					voAd_new.setAppid(data_item.getAppid());
				} else {
					voAd_new.setFinish("0");
					voAd_new.setDownloadsize(0);
					voAd_new.setFilesize(0);
					voAd_new.setFilename("");
					voAd_new.setSetupstatus(0);
					voAd_new.setMenuId(menuid);
					// Ads with no download record take the cached CConstants.appid and zeroed
					// progress.
					voAd_new
							.setAppid(com.cyratec.yy.defines.CConstants.appid);

					if (settings != null && voAd_new != null
							&& CCheckForm.isExistString(voAd_new.getApppackagename())) {
						// 本机已安装的应用不再列出
						String otherString = settings.getString(
								voAd_new.getApppackagename(), "");
						if (CCheckForm
								.isExistString(otherString)) {
							// Ads not being downloaded whose package already appears in the
							// installed snapshot are left out of the result.
							continue;
						}
					}
				}

				mResponseADList_new.add(voAd_new);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// After an exception the output receives the whole input list in addition to any ads
			// already copied, so some ads can appear twice.
			mResponseADList_new.addAll(mResponseADList);
		}

		return mResponseADList_new;
	}

	public ResponseAD compareSingle(Context context, ResponseAD vo) {
		ResponseAD voAd_new = new ResponseAD();
		try {
			DBAccesser _dbAccesser = new DBAccesser(context);
			HashMap<String, ResponseAD> data = new HashMap<String, ResponseAD>();
			data = _dbAccesser.getFileDownData();

			SharedPreferences settings = context
					.getSharedPreferences("zb_userAPP", Context.MODE_PRIVATE);
			String istag = settings.getString("isHave", "");

			if (!CCheckForm.isExistString(istag)) {
				com.cyratec.yy.defines.CVar.getInstance().needUpdateAppInfo = true;
				getAppsHashMap(context);
			}
			// Like compare, this updates and returns the caller's object vo instead of a copy.
			voAd_new = vo;
			if (data.containsKey(vo.getApplink())) {
				ResponseAD data_item = data.get(vo.getApplink());
				voAd_new.setFinish(data_item.getFinish());
				voAd_new.setDownloadsize(data_item.getDownloadsize());
				voAd_new.setFilesize(data_item.getFilesize());
				voAd_new.setFilename(data_item.getFilename());
				voAd_new.setSetupstatus(data_item.getSetupstatus());
				voAd_new.setAppid(data_item.getAppid());
			} else {
				voAd_new.setFinish("0");
				voAd_new.setDownloadsize(0);
				voAd_new.setFilesize(0);
				voAd_new.setFilename("");
				voAd_new.setSetupstatus(0);
				voAd_new
						.setAppid(com.cyratec.yy.defines.CConstants.appid);
				// For an installed package with no download record, the status comes from
				// comparing version codes below.
				if (settings != null && voAd_new != null
						&& CCheckForm.isExistString(voAd_new.getApppackagename())) {
					String otherString = settings.getString(
							voAd_new.getApppackagename(), "");
					if (CCheckForm
							.isExistString(otherString)) {
						String appstag[] = otherString.split("§");
						if (appstag.length == 3) {
							long code = Long.parseLong(appstag[0]);
							if (CCheckForm.isExistString(voAd_new.getAppcode()
									+ "")
									&& CCheckForm
											.isExistString(code + "")) {
								// Status 3 when the offered code is higher than the installed one,
								// 22 otherwise: offered 15 against installed 12 gives 3, and 12
								// against 12 gives 22.
								if (voAd_new.getAppcode() > code) {
									voAd_new.setSetupstatus(3);
								} else {
									voAd_new.setSetupstatus(22);
								}
							} else {
								String name = voAd_new.getAppversion();
								String nameCompare = appstag[1];
								if (CCheckForm
										.isExistString(name)
										&& CCheckForm
												.isExistString(nameCompare)) {
									// Fallback by version name: only a compareTo result of exactly
									// 1 yields 3, otherwise 22.
									int k = name.compareTo(nameCompare);
									if (k == 1) {
										voAd_new.setSetupstatus(3);
									} else {
										voAd_new.setSetupstatus(22);
									}
								} else {
									voAd_new.setSetupstatus(22);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any exception the input is returned with whatever fields had already been set on
			// it.
			voAd_new = vo;
		}

		return voAd_new;
	}

	public float dealAppstar(String appstar) {
		float appstar_new = 0f;
		try {
			BigDecimal mBigDecimal = new BigDecimal(1);
			if (CCheckForm.isExistString(appstar)) {
				float appstar_have_score = Float.parseFloat(appstar);
				// Converts a score out of 100 to a one-decimal rating out of 10, rounding half up:
				// "45" gives 4.5 and "87" gives 8.7. Unparseable or empty input gives 0.
				float appstar_have_xx = appstar_have_score / 10.0f;
				BigDecimal appstar_have_xx_big = new BigDecimal(
						appstar_have_xx).setScale(1, BigDecimal.ROUND_HALF_UP);
				appstar_new = Float.parseFloat(appstar_have_xx_big + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appstar_new;
	}

	/**
	 * 展示文件大小
	 * 
	 * @param appsize
	 * @return
	 */
	public String dealAppsize(String appsize) {
		String appsize_new = "0B";
		try {
			if (CCheckForm.isExistString(appsize)) {
				double appsize_dou = Double.parseDouble(appsize);
				double appsize_dou_2;
				// Picks a unit by size: 2097152 bytes is 2 MB and gives "2.00MB"; 1500 bytes is
				// below 1 MB but at least 0.001 MB and gives "1.46KB"; 500 bytes gives "500.00B".
				appsize_dou_2 = appsize_dou / (1024 * 1024);
				BigDecimal appsize_big;
				if (appsize_dou_2 >= 1) {
					appsize_big = new BigDecimal(appsize_dou_2).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					appsize_new = appsize_big + "MB";
				} else if (appsize_dou_2 < 1 && appsize_dou_2 >= 0.001) {
					appsize_dou_2 = appsize_dou / 1024;
					appsize_big = new BigDecimal(appsize_dou_2).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					appsize_new = appsize_big + "KB";
				} else if (appsize_dou_2 < 0.001 && appsize_dou_2 > 0) {
					appsize_big = new BigDecimal(appsize_dou).setScale(2,
							BigDecimal.ROUND_HALF_UP);
					appsize_new = appsize_big + "B";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appsize_new;
	}

	/**
	 * 将下载次数按区间取整展示，如"3万次"、"1亿次"
	 * 
	 * @param downloadnum
	 * @return
	 */
	public String dealDownloadnum(String downloadnum) {
		String downloadnum_new = "100次";
		try {
			if (CCheckForm.isExistString(downloadnum)) {
				// Values under 100, and those of 1,000,000,000 or more, are printed unchanged with
				// "次"; empty or unparseable input gives "100次".
				long downloadnum_long = Long.parseLong(downloadnum);
				long range_l_i, add_start = 0, add_gap, start, step;
				int indext;
				boolean flag = false;
				if (downloadnum_long < 100L) {
					downloadnum_new = downloadnum + "次";
				} else if (100L <= downloadnum_long
						&& downloadnum_long < 1000000000L) {
					range_l_i = 100L;
					start = 100;
					step = 10;
					add_gap = 100;
					indext = 0;
					while (add_start < 1000000000L) {
						// Each outer pass works in one decade: add_start is 10^indext, read from
						// the integral digits of the double's text, so 100.0 gives 100.
						double pow = Math.pow(step, indext);
						add_start = Long.parseLong((pow + "").substring(0,
								(pow + "").indexOf(".")));
						range_l_i = start * add_start;
						// Steps through that decade in buckets one tenth of its size: from 100 to
						// 1000 in steps of 100, then from 1000 to 10000 in steps of 1000, and so
						// on.
						while (range_l_i <= start * add_start * step) {
							if (range_l_i <= downloadnum_long
									&& downloadnum_long < range_l_i + add_gap
											* add_start) {
								String downloadnum_new_tag = range_l_i + "";
								// Values from 10^4 to below 10^8 drop their last four digits and
								// take "万"; from 10^8 up they drop eight and take "亿". For 34567:
								// passes for 100 and 1000 miss, then the bucket starting at 30000
								// matches and gives "3万次".
								if (10000 <= range_l_i
										&& range_l_i < 100000000) {
									downloadnum_new_tag = downloadnum_new_tag
											.substring(
													0,
													downloadnum_new_tag
															.length() - 4)
											+ "万";
								} else if (100000000 <= range_l_i) {
									downloadnum_new_tag = downloadnum_new_tag
											.substring(
													0,
													downloadnum_new_tag
															.length() - 8)
											+ "亿";
								}
								downloadnum_new = downloadnum_new_tag + "次";
								flag = true;
								break;
							}
							// Each bucket width is add_gap times add_start, which keeps bucket
							// edges on round numbers within the decade.
							range_l_i = range_l_i + add_gap * add_start;
						}// 内层循环

						if (flag) {
							break;
						}

						indext++;
					} // while
				} else {
					downloadnum_new = downloadnum + "次";
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return downloadnum_new;
	}

	public String getRandShareid() {
		String appid_new = "";
		try {
			DecimalFormat decfmt = new DecimalFormat("00000000");
			// Zero-pads a random number below 10^8 to eight digits: 123.7 becomes "00000124",
			// because DecimalFormat rounds half-even.
			double randKey_dou = Math.random() * 1E08;
			appid_new = decfmt.format(randKey_dou);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return appid_new;
	}

	/**
	 * Orders by last-modified time, oldest first, for removeCache.
	 */
	class FileLastModifSort implements Comparator<File> {

		/**
		 * 按最后修改时间升序比较,第一个文件较新返回1,相同返回0,较旧返回-1。
		 */
		@Override
		public int compare(File file1, File file2) {
			if (file1.lastModified() > file2.lastModified()) {
				return 1;
			} else if (file1.lastModified() == file2.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}

	}

	public void DestroyForDeal(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Only "zb_userComment" is cleared; the "zb_userLogin" preferences opened above stay
		// untouched.
		SharedPreferences.Editor editor = context.getSharedPreferences(
				"zb_userComment", Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();

		// 重置全部下载任务的暂停标记
		if (com.cyratec.yy.defines.CConstants.listThreadBeansActive != null
				&& com.cyratec.yy.defines.CConstants.listThreadBeansActive
						.size() > 0) {
			// Active download threads have their pause flags cleared before the map is emptied,
			// since afterwards the beans can no longer be reached from here.
			Iterator<Map.Entry<String, ThreadBean>> it = com.cyratec.yy.defines.CConstants.listThreadBeansActive
					.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, ThreadBean> ent = it.next();
				ThreadBean bo = ent.getValue();
				bo.setPause(false);
			}
		}

		// 清理数据 申明回收
		if (com.cyratec.yy.defines.CConstants.listThreadBeansActive != null) {
			com.cyratec.yy.defines.CConstants.listThreadBeansActive.clear();
		}

		if (com.cyratec.yy.defines.CConstants.mTimestampMap != null) {
			com.cyratec.yy.defines.CConstants.mTimestampMap.clear();
		}

		if (com.cyratec.yy.defines.CConstants.listThreadBeansRequest != null) {
			com.cyratec.yy.defines.CConstants.listThreadBeansRequest.clear();
		}

		if (com.cyratec.yy.defines.CConstants.mMulThread != null) {
			com.cyratec.yy.defines.CConstants.mMulThread = null;
		}
		// After clearing, the active-thread map is set to null, so later code must recreate it
		// before use.
		com.cyratec.yy.defines.CConstants.listThreadBeansActive = null;

		// 回收定时任务对象
		if (com.cyratec.yy.defines.CConstants.ListTimeTaskBeanActive != null
				&& !com.cyratec.yy.defines.CConstants.ListTimeTaskBeanActive
						.isEmpty()) {
			Iterator<Map.Entry<String, TimeTaskLBBean>> it2 = com.cyratec.yy.defines.CConstants.ListTimeTaskBeanActive
					.entrySet().iterator();
			while (it2.hasNext()) {
				Map.Entry<String, TimeTaskLBBean> ent = it2.next();
				TimeTaskLBBean loBean = ent.getValue();
				if (loBean != null && loBean.getmTimeTaskLB() != null) {
					// Every active timer is killed through its own timer object before the map is
					// cleared.
					loBean.getmTimeTaskLB().killTimer(loBean.getmTimerId());
				}
			}
			com.cyratec.yy.defines.CConstants.ListTimeTaskBeanActive.clear();
		}

		// Resets the entry source in CVar to "0000".
		com.cyratec.yy.defines.CVar.getInstance().enterSource = "0000";

	}

	/**
	 * 打开广告详情页
	 * 
	 * @param context
	 * @param _ad the ad ZBDetailActivity shows, passed as its "bean" extra
	 * @param fromClickToDetail the click type; the caller reports the click itself, the detail
	 *            page takes none
	 */
	public void gotoADDetail(Context context, ResponseAD _ad,
			String fromClickToDetail) {
		Intent in = new Intent();
		in.setClass(context, ZBDetailActivity.class);
		in.putExtra("bean", _ad);
		// NEW_TASK lets a non-activity context, such as a service or the application context,
		// start the detail page; fromClickToDetail is not put in the intent.
		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(in);
	}

	public String buildBannerType(String baseType, String index) {
		long base = Long.parseLong(baseType);
		long indexl = Long.parseLong(index);
		printLog("buildBannerType", "d",
				("bannerType==" + (String.valueOf(indexl * 100 + base))));
		// Combines the two numbers as index * 100 + base: base "3" with index "2" gives "203".
		// Non-numeric input throws NumberFormatException to the caller.
		return String.valueOf(indexl * 100 + base);
	}

	/**
	 * 记录用户点击日志
	 * 
	 * @param context
	 * @param questList
	 */
	public void sendClickAD(final Context context,
			final List<RequestAD> questList) {
		CBean bean = new CBean();
		CRemoteService cRemoteService = new CRemoteService(context);
		DBAccesser _dbAccesser = new DBAccesser(context);
		try {
			// 网络请求
			bean = cRemoteService.sendClickAD_in(context, questList);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Code "0" shows the server's message as a toast, posted through ZBMainActivity.myHandler
		// so it runs on that handler's thread; nothing is shown while the handler is null.
		if (bean != null && bean.getCode().equals("0")) {
			final String msg = bean.getMsg();
			if (ZBMainActivity.myHandler != null) {
				ZBMainActivity.myHandler
						.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(context, msg, Toast.LENGTH_LONG)
										.show();
							}
						});
			}
		} else if (bean == null || !bean.getCode().equals("100")) {// 失败一次
			List<RequestAD> new_questList = new ArrayList<RequestAD>();
			if (bean != null
					&& ("101001".equals(bean.getCode()) || "201001"
							.equals(bean.getCode()))) {
				// 校验不通过的日志
				if (questList != null) {
					for (RequestAD ad : questList) {
						// Codes "101001" and "201001" mark the clicks with send tag 3; every other
						// failure uses tag 2. The caller's RequestAD objects themselves are
						// changed.
						ad.setSendtag(3);
						new_questList.add(ad);
					}
				}

			} else {
				if (questList != null) {
					for (RequestAD ad : questList) {
						ad.setSendtag(2);
						new_questList.add(ad);
					}
				}
			}

			// Saves the tagged clicks through DBAccesser; with a null questList an empty list is
			// saved.
			_dbAccesser.saveSendClickLogList(new_questList);
		}
	}

	public CBean sendFeedback(Context context, List<RequestAD> questList) {
		CBean bean = new CBean();
		CRemoteService cRemoteService = new CRemoteService(context);
		try {
			// 网络请求
			bean = cRemoteService.sendFeedback(context, questList);
			if (bean != null) {
				String beanCode = bean.getCode();
				beanCode.equals("0");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	/**
	 * 保存手机号
	 */
	public void setPhone(Context context, String id) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		// Key "zb_phonenum" is the same one getMobile checks before asking TelephonyManager.
		settings.edit().putString("zb_phonenum", id).commit();
	}

	public String getPhone(Context context) {
		SharedPreferences settings = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		String key = settings.getString("zb_phonenum", "");
		return key;
	}

	/**
	 * 手机屏幕状态的判断
	 * 
	 * @param context
	 * @return
	 */
	public boolean isScreenOn(Context context) {
		Method mReflectScreenState;
		try {
			// The method is looked up by reflection; if it is absent the screen is assumed to be
			// on, while a failure during invoke returns false.
			mReflectScreenState = PowerManager.class.getMethod("isScreenOn");
		} catch (NoSuchMethodException nsme) {
			nsme.printStackTrace();
			return true;
		}
		PowerManager manager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		boolean isScreenOn = false;
		try {
			isScreenOn = (Boolean) mReflectScreenState.invoke(manager);
		} catch (Exception e) {
		}
		return isScreenOn;
	}

	/**
	 * 判断当前时间是否不在凌晨0点到6点之间
	 * 
	 * @return
	 */
	public boolean isCanScan() {
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		int hour = t.hour; // 0-23
		printLog("isCanScan", "d", "---time = " + hour);
		// Hours 0 through 5 return false; from 6:00 on, local time, the result is true.
		if (hour >= 0 && hour < 6) {
			return false;
		}
		return true;
	}

	/**
	 * 显示loading布局并播放加载动画
	 * 
	 * @param context
	 * @param ll_loading
	 */
	public void setLoadingAnim(Context context, LinearLayout ll_loading) {
		ll_loading.setVisibility(View.VISIBLE);
		// ll_loading must contain a view with id "zb_loading_imageview", which is found by
		// resource name.
		ImageView mImageView = (ImageView) getViewWithID(context,
				"zb_loading_imageview", ll_loading);
		// 开始加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, getResidWithAnim(context, "zb_loading_animation"));
		mImageView.startAnimation(hyperspaceJumpAnimation); // 播放动画
	}

	/**
	 * 渐明view
	 * 
	 * @param viewGroup
	 */
	public void setViewAnim(ViewGroup viewGroup) {
		AnimationSet set = new AnimationSet(false);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(200);
		set.addAnimation(animation);
		// A delay of 1.0 starts each child's 200 ms fade one full animation length after the
		// previous one; the controller takes effect on the next layout of the group.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 1.0f);
		viewGroup.setLayoutAnimation(controller);
	}

	/**
	 * 下载时发送广播
	 * 
	 * @param context
	 * @param downurl
	 * @param downsize
	 * @param filesize
	 * @param msgwhat
	 * @param error
	 */
	public void sendBroadcast(Context context, String downurl, int downsize,
			int filesize, int msgwhat, String error) {
		Intent _intent = new Intent();
		// Broadcasts download progress with this app's package name, so receivers can tell which
		// app a message comes from; msgwhat and error are passed through without being read here.
		_intent.setAction("com.zb.SDK.action.DOWNLOAD");
		Bundle bund = new Bundle();
		bund.putString("packname", getThisAppPackageName(context));
		bund.putString("downurl", downurl);
		bund.putInt("downsize", downsize);
		bund.putInt("filesize", filesize);
		bund.putInt("msgwhat", msgwhat);
		bund.putString("error", error);
		_intent.putExtras(bund);
		context.sendBroadcast(_intent);
	}

	/**
	 * 得到自定义的progressDialog
	 * 
	 * @param context
	 * @param msg
	 * @return
	 */
	public Dialog createLoadingDialog(Context context, String msg) {
		// Uses its own CCommon instance; the dialog is returned without being shown, so the caller
		// shows and dismisses it.
		CCommon mCommonTool = new CCommon();
		View v = mCommonTool.getViewWithLayout(context, "zb_loading_dialog");
		ImageView spaceshipImage = (ImageView) mCommonTool.getViewWithID(
				context, "zb_loading_img2", v);
		TextView tipTextView = (TextView) mCommonTool.getViewWithID(context,
				"zb_tipTextView", v);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, mCommonTool.getResidWithAnim(context,
						"zb_loading_animation"));
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(msg);

		Dialog loadingDialog = new Dialog(context,
				mCommonTool.getResidWithStyle(context, "zb_FullHeightDialog"));
		loadingDialog.setContentView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		return loadingDialog;

	}

	public float getDensity(Activity context) {

		/*
		 * DisplayMetrics
		 * {density=1.0,width=240,height=320,scaledDensity = 1.0}
		 * (density=1.5,width=480,height=800,scaledDensity = 1.5)
		 * {density=2.0,width=800,height=1280,scaledDensity = 2.0}
		 */
		DisplayMetrics metric = new DisplayMetrics();
		// Reads density from the activity's default display, so the result is the display's
		// density factor, for example 1.5 on a 240 dpi screen.
		context.getWindowManager().getDefaultDisplay().getMetrics(metric);

		float density = metric.density; // 屏幕密度因子
		return density;
	}

	public int getSDKVersion() {
		int sdkVersion = 0;
		try {
			// Parses the old string SDK field; 0 is returned when it is not a number.
			sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
		}
		return sdkVersion;
	}

	/**
	 * 初始化图片加载配置
	 */
	public void initImageLoaderConfig(Context context) {

		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.displayer(new FadeInBitmapDisplayer(0))
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.memoryCacheSize(10 * 1024 * 1024)
				.memoryCache(new LargestLimitedMemoryCache(16 * 1024 * 1024))
				.threadPoolSize(5)
				.defaultDisplayImageOptions(options)
				.discCache(new UnlimitedDiscCache(new File(getDirectoryImg(context))))
				.build();

		// Initialize ImageLoader with configuration.
		if (ImageLoader.getInstance().isInited()) {
			// ImageLoader is a process-wide singleton; it is destroyed first so that this new
			// configuration replaces any earlier one instead of being ignored.
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(config);
	}

	// 保存用户下载的视频地址
	public void saveVideoDownlinkMsg(Context context, GoodsBean mBean) {
		SharedPreferences settings = context.getSharedPreferences(
				VIDEO_DOWNLINK_NAME, Context.MODE_PRIVATE);
		// Keyed by ad id and current username, for example "55&alice", so each user stores
		// separately the link of the video they downloaded.
		settings.edit()
				.putString(mBean.getAdid() + "&" + getUsername(context),
						mBean.getApplink()).commit();
	}

	public String getVideoDownlinkMsg(Context context, GoodsBean mBean) {
		String downlink = "";
		SharedPreferences settings = context.getSharedPreferences(
				VIDEO_DOWNLINK_NAME, Context.MODE_PRIVATE);
		// Returns "" when the current user has no link saved for this ad.
		return settings.getString(mBean.getAdid() + "&" + getUsername(context),
				downlink);
	}

	/**
	 * Name of the preferences file that maps adid&username keys to video download links.
	 */
	private String VIDEO_DOWNLINK_NAME = "video_downlink_name";

	/** 保存视频下载完成后的状态 */
	// downlink 下载视频地址
	public void saveVideoDownStates(Context context, String downlink,
			int states) {
		SharedPreferences settings = context.getSharedPreferences(
				VIDEO_DOWN_STATES_NAME, Context.MODE_PRIVATE);
		// Keyed by the download link itself; the state number is stored as given.
		settings.edit().putInt(downlink, states).commit();
	}

	/** 获取视频下载完成后的状态 */
	public int getVideoDownStates(Context context, String downlink) {
		SharedPreferences settings = context.getSharedPreferences(
				VIDEO_DOWN_STATES_NAME, Context.MODE_PRIVATE);
		// 0 is returned for links with no stored state.
		return settings.getInt(downlink, 0);
	}

	/**
	 * Name of the preferences file that maps video download links to their stored states.
	 */
	private String VIDEO_DOWN_STATES_NAME = "video_down_states_name";

	/**
	 * 获取手机当前日期
	 * 
	 * @return
	 */
	public String getPhoneDate() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date();
		return simpleDateFormat.format(currentDate);
	}

	/**
	 * Name of the preferences file that maps a yyyy-MM-dd date to the ad ids shown that day.
	 */
	private String TODAY_SHOW_ADID = "today_show_adid";

	/**
	 * 保存当日已显示的adid 集合 key :日期 value:adid+"&"
	 * 
	 * @param context
	 * @param adList
	 */
	public void saveTodayShowAdId(Context context, List<ResponseAD> adList) {
		if (null == adList || adList.size() == 0) {
			return;
		}
		String key = "";
		for (ResponseAD ad : adList) {
			// Ids are joined with "&", so ids 12 and 34 are stored as "12&34&".
			key += ad.getAdid() + "&";
		}
		SharedPreferences settings = context.getSharedPreferences(
				TODAY_SHOW_ADID, Context.MODE_PRIVATE);
		// Each call replaces that day's entry instead of adding to it; entries for earlier days
		// stay in the file.
		settings.edit().putString(getPhoneDate(), key).commit();
	}

	/**
	 * 对比当日展示过的广告集合和正常下发的广告，优先保留当日展示过的广告
	 * 
	 * @param context
	 * @param adList
	 *            正常下发的广告集合
	 * @param showAdNum
	 *            最终要显示的广告数量
	 * @return
	 */
	public List<ResponseAD> compareTodayAds(Context context,
			List<ResponseAD> adList, int showAdNum) {
		List<ResponseAD> today_list = new ArrayList<ResponseAD>();
		if (null == adList || adList.size() == 0) {
			return today_list;
		}
		SharedPreferences settings = context.getSharedPreferences(
				TODAY_SHOW_ADID, Context.MODE_PRIVATE);
		String key_old = settings.getString(getPhoneDate(), "");
		if (!CCheckForm.isExistString(key_old)) {
			// 当天没有缓存，直接显示所有广告
			return adList;
		}
		for (ResponseAD ad : adList) {
			// contains matches text anywhere in the joined string, so id "2" also matches a stored
			// "12&".
			if (key_old.contains(ad.getAdid())) {
				// 先放入当日展示过的广告
				today_list.add(ad);
			}
		}
		// Ads shown earlier today come first. With stored "12&34&", ads 12, 56 and 34, and
		// showAdNum 3, the result is 12, 34, 56; with showAdNum 2 it is 12, 34, and if more shown
		// ads exist than showAdNum, all of them are kept.
		if (showAdNum > today_list.size()) {
			// 如果展示过的广告数量不足，则补充未展示过的广告
			for (ResponseAD ad : adList) {
				if (!key_old.contains(ad.getAdid())) {
					today_list.add(ad);
					if (today_list.size() >= showAdNum) {
						return today_list;
					}
				}
			}
		}
		return today_list;
	}

	/**
	 * 根据读写权限查找对应ContentProvider的authority
	 * 
	 * @param context
	 * @param permission
	 * @return
	 */
	private String getAuthorityFromPermission(Context context,
			String permission) {
		if (permission == null) {
			return null;
		}
		try {
			// Scans the providers of every installed package and returns the authority of the
			// first whose read or write permission equals the one given, or null if none does.
			List<PackageInfo> packInfos = context.getPackageManager()
					.getInstalledPackages(PackageManager.GET_PROVIDERS);
			if (packInfos != null) {
				for (PackageInfo info : packInfos) {
					ProviderInfo[] providers = info.providers;
					if (providers != null) {
						for (ProviderInfo provider : providers) {
							if (permission.equals(provider.readPermission)) {
								return provider.authority;
							}
							if (permission.equals(provider.writePermission)) {
								return provider.authority;
							}
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断桌面快捷方式是否存在
	 * 
	 * @param context
	 * @return
	 */
	private boolean hasGameShortcut(Context context) {
		SharedPreferences sp = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);

		String CONTENT_STRING = "com.android.launcher.permission.READ_SETTINGS";
		String CONTENT_FRONT = "content://";
		String AUTHORITY = getAuthorityFromPermission(context, CONTENT_STRING);
		String CONTENT_TAIL = "/favorites?notify=true";
		// When no provider declares the launcher's read permission, a stock launcher authority is
		// chosen by SDK level: below 8 the older one, otherwise launcher2.
		if (AUTHORITY == null || AUTHORITY.length() == 0) {
			if (android.os.Build.VERSION.SDK_INT < 8) {
				AUTHORITY = "com.android.launcher.settings";
			} else {
				AUTHORITY = "com.android.launcher2.settings";
			}
		}

		String title = "示例应用";
		String string = CONTENT_FRONT + AUTHORITY + CONTENT_TAIL;
		Uri CONTENT_URI = Uri.parse(string);
		// Looks in the launcher's favorites table for an item titled like the shortcut; the query
		// can return null, and providers that deny access throw.
		Cursor c1 = context.getContentResolver().query(CONTENT_URI,
				new String[] { "title", "iconResource" }, "title=?",
				new String[] { title }, null);
		if (c1 != null) {
			if (c1.getCount() > 0) {
				c1.close();
				return true;
			}
			c1.close();
		}
		SharedPreferences.Editor editor = sp.edit();
		String currentVersion = getThisAppVersion(context);
		String shortcutVersion = sp.getString("shortcut_version", "");
		// When the launcher shows nothing, a stored shortcut version equal to the current app
		// version still counts as present; otherwise the current version is stored and false is
		// returned, so the install broadcast goes out once per app version.
		if (shortcutVersion.equals(currentVersion)) {
			return true;
		} else {
			editor.putString("shortcut_version", currentVersion).commit();
		}
		return false;
	}

	/**
	 * 取消桌面快捷方式
	 */
	public void deleteGameShortcut(Context context) {
		Intent shortcut = new Intent(
				"com.android.launcher.action.UNINSTALL_SHORTCUT");
		doGameShortcutIntent(context, shortcut);
		SharedPreferences sp = context
				.getSharedPreferences("zb_userLogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Clearing the stored version lets a later addGameShortcut send the install broadcast
		// again.
		editor.putString("shortcut_version", "").commit();
	}

	/**
	 * 创建桌面快捷方式
	 */
	public void addGameShortcut(Context context) {
		// The install broadcast is sent only when hasGameShortcut is false; that check itself
		// records the version.
		if (!hasGameShortcut(context)) {
			Intent shortcut = new Intent(
					"com.android.launcher.action.INSTALL_SHORTCUT");
			doGameShortcutIntent(context, shortcut);
		}
	}

	private void doGameShortcutIntent(Context context, Intent shortcut) {
		String title = "示例应用";
		shortcut.putExtra("android.intent.extra.shortcut.NAME", title);
		// "duplicate" set to false asks the launcher not to add a second copy of an existing
		// shortcut.
		shortcut.putExtra("duplicate", false);
		Intent targetIntent = new Intent(context, ZBGameFolderActivity.class);
		targetIntent.setAction("android.intent.action.MAIN");
		targetIntent.addCategory("android.intent.category.LAUNCHER");
		// The shortcut opens ZBGameFolderActivity as a launcher entry with "fromShortcut" set to
		// true; the same intent is built for install and removal so the launcher can match the
		// entry.
		targetIntent.putExtra("fromShortcut", true);
		shortcut.putExtra("android.intent.extra.shortcut.INTENT", targetIntent);
		Intent.ShortcutIconResource iconResource = null;
		int id = getResidWithDrawable(context, "zb_logo");
		iconResource = Intent.ShortcutIconResource.fromContext(context, id);
		shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				iconResource);
		context.sendBroadcast(shortcut);

	}

	public void startAlarm(Context context) {
		SharedPreferences sp = context.getSharedPreferences("zb_userWarn", Context.MODE_PRIVATE);
		// Despite the local name, a stored true for "close", which is also the default, means the
		// reminder is off and nothing is scheduled.
		boolean isOpen = sp.getBoolean("close", true);
		if (isOpen) {
			return;
		}
		long time = sp.getLong("time", 0);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date(time));
		Date srcDate = new Date();
		// A stored time already in the past is moved forward by one day, only once, so a time
		// several days old still lies in the past after the shift.
		if (time < srcDate.getTime()) {
			cal.add(Calendar.DATE, 1);
		}
		cal.set(Calendar.SECOND, 0);
		time = cal.getTimeInMillis();
		// 获取AlarmManager系统服务
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// 包装需要发送广播的Intent
		Intent intent = new Intent(context, WarnReceiver.class);
		intent.setAction("com.cyratec.yy.service.WarnReceiver");
		// When Change.type is 1 the broadcast carries isLock set to true.
		if (Change.type == 1) {
			intent.putExtra("isLock", true);
		}

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Both calls use the same PendingIntent, so the repeating alarm set below replaces this
		// one-shot alarm; the reminder then repeats every 24 hours from the chosen time.
		am.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
		// 首次触发的时间
		long firstime = time;
		// AlarmManager.RTC_WAKEUP表示闹钟在手机睡眠状态下也会执行，每天重复一次
		am.setRepeating(AlarmManager.RTC_WAKEUP, firstime,
				24 * 60 * 60 * 1000, pendingIntent);
	}

	public void cancelAlarm(Context context) {
		AlarmManager am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, WarnReceiver.class);
		intent.setAction("com.cyratec.yy.service.WarnReceiver");
		// Matches the PendingIntent from startAlarm because the component, action and request code
		// are equal, and extras such as isLock do not count toward that match; cancel then removes
		// the repeating alarm.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				0);
		am.cancel(sender);
	}

	public long randomTime(Context context) {
		Calendar cal = Calendar.getInstance();
		// 9 plus a random value below 12, truncated, gives an hour from 9 to 20 inclusive; minutes
		// are kept from the current time and seconds are set to 0.
		int time = (int) (9 + Math.random() * (24 - 12));
		cal.set(Calendar.HOUR_OF_DAY, time);
		cal.set(Calendar.SECOND, 0);

		SharedPreferences sp = context.getSharedPreferences("zb_userWarn", Context.MODE_PRIVATE);

		// The chosen time is both stored under "time", where startAlarm reads it, and returned.
		sp.edit().putLong("time", cal.getTime().getTime()).commit();
		return cal.getTime().getTime();
	}
}
