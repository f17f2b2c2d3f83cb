/*
 * Stores and reads the app's local SQLite data through synchronized methods: cached menus, list
 * items, details, comments, keywords, push ads and update lists, per-thread download progress,
 * queued click/show/share/user-operation logs, collected user-behaviour rows, and a user profile
 * with broadcast texts. Each method asks openHelper for its own readable or writable handle, runs
 * raw SQL, copies cursor columns into beans by position, and closes the cursor and handle in
 * finally blocks. Cache writes that replace a slice usually delete the old rows and insert the new
 * ones in one transaction, so a failure rolls both back. Every method is synchronized on the
 * instance, so callers sharing one DBAccesser run their database work one at a time. Most methods
 * catch and print exceptions, so callers get empty, null or default results instead of an error.
 */
package com.cyratec.yy.common.db;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.HDTreeTitleBean;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.CDateTime;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;

/**
 * Reads, writes and clears the local tables (downloads, ad caches, logs, user info), opening a
 * fresh database handle from openHelper on each call and closing it before returning.
 */
public class DBAccesser {
    /**
     * The single helper that every method asks for a handle. recycle() closes it. It is public, so
     * code outside this class can reach the same helper.
     */
    public DBOpenHelper openHelper;
	/**
	 * Used only by getFileDownDataByType, to check whether a downloaded package is installed on
	 * the device.
	 */
	private Context context;

	/**
	 * Builds the helper from the given context. No database is opened here; each method opens its
	 * own handle when it runs.
	 */
	public DBAccesser(Context context) {
		this.openHelper = new DBOpenHelper(context);
		this.context = context;
	}

	/**
	 * Closes the helper itself. The per-call handles are already closed by each method's finally
	 * block, so this only releases what the helper still holds.
	 */
	public synchronized void recycle() {
		if (null != this.openHelper)
			this.openHelper.close();
	}

	/**
	 * Returns the cached update list, newest createtime first. The admodtime column goes into
	 * adcreatetime. On no rows or any exception the list is empty, never null.
	 */
	public synchronized List<ResponseAD> getUpdate() {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		List<ResponseAD> update = new ArrayList<ResponseAD>();
		try {
			database = this.openHelper.getReadableDatabase();
			cursor = database
					.rawQuery(
							"select "
									+ "reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype"
									+ ",setupstatus"
									+ "  from calvario_cache_update order by createtime desc",
							new String[] {});
			while (cursor.moveToNext()) {
				// i counts columns in the order of the select list. Each getter advances it once,
				// so adding a column to the SQL without a matching setter at the same spot would
				// shift every later field by one.
				int i = 0;
				ResponseAD item = new ResponseAD();
				item.setReqid(cursor.getString(i++));
				item.setAdid(cursor.getString(i++));
				item.setAdcreatetime(cursor.getString(i++));
				item.setAppicon(cursor.getString(i++));
				item.setAppname(cursor.getString(i++));
				item.setSlogan(cursor.getString(i++));
				item.setApplink(cursor.getString(i++));
				item.setAppsize(cursor.getString(i++));
				item.setAppstar(cursor.getString(i++));
				item.setAppdownloadnum(cursor.getString(i++));
				item.setSharenum(cursor.getString(i++));
				item.setCommentsnum(cursor.getString(i++));
				item.setFavnum(cursor.getString(i++));
				item.setApppackagename(cursor.getString(i++));
				item.setAppversion(cursor.getString(i++));
				// appcode is read as a long and setupstatus as an int. Every other column is kept
				// as a string, even numeric-looking counts.
				item.setAppcode(cursor.getLong(i++));
				item.setScore(cursor.getString(i++));
				item.setMenuId(cursor.getString(i++));
				item.setAdclicktype(cursor.getString(i++));
				item.setSetupstatus(cursor.getInt(i++));
				update.add(item);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The nested finally closes the database even if cursor.close() throws. The same
			// two-level pattern recurs in most readers below.
			try {
				if (null != cursor)
					cursor.close();
			} finally {
				if (null != database)
					database.close();
			}
		}
		return update;
	}

	/**
	 * Groups download entries by a status key. "00" means still downloading or only requested.
	 * "10" means finished but the package is not installed, and "11" means finished and installed.
	 * A key appears only once its list has an item. All items under one key share a single list,
	 * so putting the same list again on each row changes nothing. The first pass reads
	 * calvario_filedown for this appid. The second adds queued requests that have no filedown row
	 * yet.
	 */
	public synchronized HashMap<String, List<ResponseAD>> getFileDownDataByType() {
		SQLiteDatabase mSQLiteDatabase = null;
		HashMap<String, List<ResponseAD>> appItemsTypeMap = new HashMap<String, List<ResponseAD>>();
		List<ResponseAD> inItems = new ArrayList<ResponseAD>();
		List<ResponseAD> disItems = new ArrayList<ResponseAD>();
		List<ResponseAD> downloadItems = new ArrayList<ResponseAD>();
		ResponseAD item = new ResponseAD();
		Cursor cursor = null;
		Cursor cursor2 = null;
		try {
			mSQLiteDatabase = this.openHelper.getReadableDatabase();
			// group by downpath collapses the several per-thread rows of one download into one
			// result row. SQLite takes the ungrouped columns from one row of the group, so
			// threadid is a single thread's value for that path. Newest createtime comes first.
			cursor = mSQLiteDatabase
					.rawQuery(
							"select "
									+ "threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,inid,menuid,adclicktype"
									+ " from calvario_filedown where appid = ? group by downpath order by createtime desc ",
							new String[] { CConstants.appid });
			new CCommon().getAppsHashMap(this.context);
			while (cursor.moveToNext()) {
				item = new ResponseAD();
				// The first getInt(i++) reads threadid, which leaves i at 1 for downpath. That
				// path is stored as the item's applink.
				int i = 0;
				// thread id 0: download finished, only install state decides the group
				if (cursor.getInt(i++) == 0) {
					item.setApplink(cursor.getString(i++));
					item.setDownloadsize(cursor.getInt(i++));
					item.setFilesize(cursor.getInt(i++));
					// Index 3 is the filesize column, read without moving i. The later setAppsize
					// from the appsize column replaces this value before the item is stored.
					item.setAppsize(cursor.getString(3));
					item.setFilename(cursor.getString(i++));
					item.setSetupstatus(cursor.getInt(i++));
					item.setReqid(cursor.getString(i++));
					item.setAdid(cursor.getString(i++));
					item.setAdcreatetime(cursor.getString(i++));
					item.setAppicon(cursor.getString(i++));
					item.setAppname(cursor.getString(i++));
					item.setSlogan(cursor.getString(i++));
					item.setAppsize(cursor.getString(i++));
					item.setAppstar(cursor.getString(i++));
					item.setAppdownloadnum(cursor.getString(i++));
					item.setSharenum(cursor.getString(i++));
					item.setCommentsnum(cursor.getString(i++));
					item.setFavnum(cursor.getString(i++));
					item.setApppackagename(cursor.getString(i++));
					item.setAppversion(cursor.getString(i++));
					item.setAppcode(cursor.getLong(i++));
					item.setScore(cursor.getString(i++));
					item.setClicktype(cursor.getString(i++));
					item.setP_recomid(cursor.getString(i++));
					item.setKeyid(cursor.getString(i++));
					item.setInid(cursor.getString(i++));
					item.setMenuId(cursor.getString(i++));
					item.setAdclicktype(cursor.getString(i++));
					// For rows with threadid 0, the package-install check alone picks the group.
					// Downloaded byte counts are not compared here.
					if (!new CCommon().havePackageNameInstall(this.context, item)) {
						item.setFinish("10");
						disItems.add(item);
						appItemsTypeMap.put("10", disItems);
					} else {
						item.setFinish("11");
						inItems.add(item);
						appItemsTypeMap.put("11", inItems);
					}

				} else {
					item.setApplink(cursor.getString(i++));
					item.setDownloadsize(cursor.getInt(i++));
					item.setFilesize(cursor.getInt(i++));
					item.setAppsize(cursor.getString(3));
					item.setFilename(cursor.getString(i++));
					item.setSetupstatus(cursor.getInt(i++));
					item.setReqid(cursor.getString(i++));
					item.setAdid(cursor.getString(i++));
					item.setAdcreatetime(cursor.getString(i++));
					item.setAppicon(cursor.getString(i++));
					item.setAppname(cursor.getString(i++));
					item.setSlogan(cursor.getString(i++));
					item.setAppsize(cursor.getString(i++));
					item.setAppstar(cursor.getString(i++));
					item.setAppdownloadnum(cursor.getString(i++));
					item.setSharenum(cursor.getString(i++));
					item.setCommentsnum(cursor.getString(i++));
					item.setFavnum(cursor.getString(i++));
					item.setApppackagename(cursor.getString(i++));
					item.setAppversion(cursor.getString(i++));
					item.setAppcode(cursor.getLong(i++));
					item.setScore(cursor.getString(i++));
					item.setClicktype(cursor.getString(i++));
					item.setP_recomid(cursor.getString(i++));
					item.setKeyid(cursor.getString(i++));
					item.setInid(cursor.getString(i++));
					item.setMenuId(cursor.getString(i++));
					item.setAdclicktype(cursor.getString(i++));
					if (item.getDownloadsize() == item.getFilesize()
							&& item.getDownloadsize() > 0) {
						if (!new CCommon().havePackageNameInstall(this.context, item)) {
							item.setFinish("10");
							disItems.add(item);
							appItemsTypeMap.put("10", disItems);
						} else {
							item.setFinish("11");
							inItems.add(item);
							appItemsTypeMap.put("11", inItems);
						}
						// continue skips the "00" assignment below, so a finished download is
						// never also listed as downloading.
						continue;
					}
					item.setFinish("00");
					downloadItems.add(item);
					appItemsTypeMap.put("00", downloadItems);

				}
			}

			// adid||applink joins the two columns into one string and matches it against every
			// filedown row, so a request with its own progress rows is left out here. Rows
			// soft-deleted with setupstatus -1 are skipped. group by applink keeps one request per
			// link.
			cursor2 = mSQLiteDatabase
					.rawQuery(
							"select "
									+ "reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,inid,menuid,adclicktype"
									+ " from calvario_cache_downrequest where adid||applink not in (select adid||applink from calvario_filedown) and setupstatus<>-1 and appid = ? group by applink order by createtime desc ",
							new String[] { CConstants.appid });
			while (cursor2.moveToNext()) {
				item = new ResponseAD();

				int i = 0;
				item.setReqid(cursor2.getString(i++));
				item.setAdid(cursor2.getString(i++));
				item.setAdcreatetime(cursor2.getString(i++));
				item.setAppicon(cursor2.getString(i++));
				item.setAppname(cursor2.getString(i++));
				item.setSlogan(cursor2.getString(i++));
				item.setApplink(cursor2.getString(i++));
				item.setAppsize(cursor2.getString(i++));
				item.setAppstar(cursor2.getString(i++));
				item.setAppdownloadnum(cursor2.getString(i++));
				item.setSharenum(cursor2.getString(i++));
				item.setCommentsnum(cursor2.getString(i++));
				item.setFavnum(cursor2.getString(i++));
				item.setApppackagename(cursor2.getString(i++));
				item.setAppversion(cursor2.getString(i++));
				item.setAppcode(cursor2.getLong(i++));
				item.setScore(cursor2.getString(i++));
				item.setClicktype(cursor2.getString(i++));

				item.setP_recomid(cursor2.getString(i++));
				item.setKeyid(cursor2.getString(i++));
				item.setInid(cursor2.getString(i++));

				item.setMenuId(cursor2.getString(i++));
				item.setAdclicktype(cursor2.getString(i++));
				// A request with no progress rows is shown as downloading, with 0 of 0 bytes and
				// setupstatus 1.
				item.setDownloadsize(0);
				item.setFilesize(0);
				item.setSetupstatus(1);
				item.setFinish("00");
				downloadItems.add(item);
				appItemsTypeMap.put("00", downloadItems);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Three-level finally: each cursor and then the handle get a close attempt even if an
			// earlier close throws.
			try {
				if (null != cursor)
					cursor.close();
			} finally {
				try {
					if (null != cursor2)
						cursor2.close();
				} finally {
					if (null != mSQLiteDatabase)
						mSQLiteDatabase.close();
				}
			}

		}
		return appItemsTypeMap;
	}

        /**
         * Removes every progress row and every download request for the ad in one transaction. If
         * either delete throws, setTransactionSuccessful is skipped and endTransaction rolls both
         * back.
         */
        public synchronized void deleteDownItem(final String adid) {
        SQLiteDatabase mSQLiteDatabase = null;
        try {
            mSQLiteDatabase = this.openHelper.getWritableDatabase();
            mSQLiteDatabase.beginTransaction();
            mSQLiteDatabase.execSQL("delete from calvario_filedown where adid=? ", new Object[] { adid });
            mSQLiteDatabase.execSQL("delete from calvario_cache_downrequest where adid=? ", new Object[] { adid });
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != mSQLiteDatabase) {
                // endTransaction has to run before close. It commits if the success flag was set
                // and otherwise rolls back.
                mSQLiteDatabase.endTransaction();
                mSQLiteDatabase.close();
            }
        }
    }

	// 获取所有文件下载信息
	public synchronized HashMap<String, ResponseAD> getFileDownData() {
		// Maps each download path to one ResponseAD. The map takes the first row returned for that
		// path, across all appids. There is no order by, so which thread's row comes first is
		// whatever order SQLite returns.
		SQLiteDatabase database = null;
		HashMap<String, ResponseAD> datas = new HashMap<String, ResponseAD>();
		ResponseAD data = new ResponseAD();
		Cursor cursor = null;
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid," +
					"adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum," +
					"sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid," +
					"adclicktype,appid from "
					+ "calvario_filedown" + " ";
			cursor = database.rawQuery(selectSQL, new String[] {});
			while (cursor.moveToNext()) {
				data = new ResponseAD();
				// 线程0的记录按安装状态(1或4)区分完成标记，其余记录标记为"00"
				if (cursor.getInt(0) == 0) {
					if (cursor.getInt(5) == 1 ||
							cursor.getInt(5) == 4) {
						data.setFinish("10");
					} else {
						data.setFinish("11");
					}
				} else {
					data.setFinish("00");
				}
				// index starts at 1 because column 0 (threadid) is used only to pick the finish
				// flag above.
				int index = 1;
				data.setApplink(cursor.getString(index++));
				data.setDownloadsize(cursor.getInt(index++));
				data.setFilesize(cursor.getInt(index++));
				// As in getFileDownDataByType, this filesize value is replaced by the appsize
				// column read a few lines later.
				data.setAppsize(cursor.getString(3));

				data.setFilename(cursor.getString(index++));
				data.setSetupstatus(cursor.getInt(index++));
				data.setReqid(cursor.getString(index++));
				data.setAdid(cursor.getString(index++));
				data.setAdcreatetime(cursor.getString(index++));// 取下载数据时已定义为admodtime
				data.setAppicon(cursor.getString(index++));
				data.setAppname(cursor.getString(index++));
				data.setSlogan(cursor.getString(index++));
				data.setAppsize(cursor.getString(index++));
				data.setAppstar(cursor.getString(index++));
				data.setAppdownloadnum(cursor.getString(index++));
				data.setSharenum(cursor.getString(index++));
				data.setCommentsnum(cursor.getString(index++));
				data.setFavnum(cursor.getString(index++));
				data.setApppackagename(cursor.getString(index++));
				data.setAppversion(cursor.getString(index++));
				data.setAppcode(cursor.getLong(index++));
				data.setScore(cursor.getString(index++));
				data.setMenuId(cursor.getString(index++));
				data.setAdclicktype(cursor.getString(index++));
				// appid is the last selected column. It is copied so callers can tell which app a
				// download belongs to, since this query does not filter on appid.
				data.setAppid(cursor.getString(index++));

				// containsKey keeps the first row per downpath. Later thread rows of the same
				// download are read into a fresh bean and dropped.
				if (!datas.containsKey(cursor.getString(1))) {
					datas.put(cursor.getString(1), data);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return datas;
	}

	// 获取指定下载地址中线程0、位置0的下载信息
	public synchronized HashMap<Integer, Integer> getFileDownDataOnly(String path) {
		// The where clause pins both threadid and position to 0, so the map is either empty or
		// {0=0}. An entry means the path has been collapsed to one row at thread 0, position 0,
		// the state saveFileDownOnly resets a download to.
		SQLiteDatabase database = null;
		HashMap<Integer, Integer> datas = new HashMap<Integer, Integer>();
		Cursor cursor = null;
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select threadid,position from "
					+ "calvario_filedown"
					+ " "
					+ "where downpath=? and threadid=0 and position=0 ";
			cursor = database.rawQuery(selectSQL, new String[] { path });

			while (cursor.moveToNext()) {
				datas.put(cursor.getInt(0), cursor.getInt(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return datas;
	}

	// 根据包名获取线程0、位置0的下载记录
	public synchronized HashMap<String, String> getFileDownDataOnlyBC(String apppackagename) {
		// Looks up a completed, collapsed download (thread 0, position 0) by package name and
		// returns selected columns keyed by column name. appcode comes back as a string here. With
		// no matching row the map is empty.
		SQLiteDatabase database = null;
		HashMap<String, String> datas = new HashMap<String, String>();
		Cursor cursor = null;
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select reqid,adid,apppackagename,appversion," +
					"appcode,menuid,clicktype,downpath,p_recomid,keyid,inid from "
					+ "calvario_filedown"
					+ " "
					+ "where apppackagename=? and threadid=0 and position=0 ";
			cursor = database.rawQuery(selectSQL, new String[] { apppackagename });

			// if rather than while: only the first matching row is read, even if several rows
			// share the package name.
			if (cursor.moveToNext()) {
				int index = 0;
				datas.put("reqid", cursor.getString(index++));
				datas.put("adid", cursor.getString(index++));
				datas.put("apppackagename", cursor.getString(index++));
				datas.put("appversion", cursor.getString(index++));
				datas.put("appcode", cursor.getString(index++));
				datas.put("menuid", cursor.getString(index++));
				datas.put("clicktype", cursor.getString(index++));
				datas.put("downpath", cursor.getString(index++));

				datas.put("p_recomid", cursor.getString(index++));
				datas.put("keyid", cursor.getString(index++));
				datas.put("inid", cursor.getString(index++));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return datas;
	}

	/**
	 * Returns threadid to position for every progress row of the path. A resuming download can use
	 * this to restart each thread at its saved offset. If two rows share a threadid, the one read
	 * later overwrites the earlier. The map is empty when the path has no rows.
	 */
	public synchronized HashMap<Integer, Integer> getFileDownData_thread(String path) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		HashMap<Integer, Integer> datas = new HashMap<Integer, Integer>();
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select threadid,position from "
					+ "calvario_filedown" + " " + "where downpath=? ";
			cursor = database.rawQuery(selectSQL, new String[] { path });

			while (cursor.moveToNext()) {
				datas.put(cursor.getInt(0), cursor.getInt(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return datas;
	}

	public synchronized String getFileDownData_clicktype(String adid,
			String path) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		// "5" is returned unchanged when no row matches or the query fails.
		String type = "5";
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select clicktype from "
					+ "calvario_filedown" + " "
					+ "where adid=? and downpath=? ";
			cursor = database.rawQuery(selectSQL, new String[] { adid, path });

			// The loop keeps overwriting type, so the last matching row's clicktype wins.
			while (cursor.moveToNext()) {
				type = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return type;
	}

	// 根据adid获取应用名称和包名，列表缓存中没有包名时再查详情缓存
	public synchronized ResponseAD getADSingle(final String adid) {
		// Never returns null. When neither table has the adid, the bean comes back with null name
		// and package name.
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ResponseAD bean_ad = new ResponseAD();
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select appname,apppackagename from "
					+ "calvario_cache_item"
					+ " where adid=?";
			cursor = database.rawQuery(selectSQL, new String[]{adid});
			if (cursor.moveToNext()) {
				int index = 0;
				bean_ad.setAppname(cursor.getString(index++));
				bean_ad.setApppackagename(cursor.getString(index++));
			}

			// The fallback runs when CCheckForm.isExistString rejects the package name from the
			// list cache, either because there was no row or because the package was blank. The
			// first cursor is closed before the variable is reused, and the finally closes the
			// second.
			if (!CCheckForm.isExistString(bean_ad.getApppackagename())) {
				cursor.close();
				cursor = database.rawQuery("select appname,apppackagename from "
						+ "calvario_cache_detail"
						+ " where adid=?", new String[]{adid});
				if (cursor.moveToNext()) {
					int index = 0;
					// A hit in the detail cache replaces both fields, including any app name
					// already taken from the list cache.
					bean_ad.setAppname(cursor.getString(index++));
					bean_ad.setApppackagename(cursor.getString(index++));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return bean_ad;
	}

	// 根据id2获取缓存的ad详细数据，没有记录或出错时返回null
	public synchronized ResponseAD getADDetailByAdid(String adid) {
		// Matches the id2 column, which deleteADDetailAndSave fills from the bean's getId(), not
		// the adid column. The early return null statements inside try still run the finally, so
		// the cursor and handle are closed on those paths.
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ResponseAD data = new ResponseAD();
		try {
			database = openHelper.getReadableDatabase();
			String selectSQL = "select content,imageurl,appdevelop,appshare,reqid,adid,"
					+ "admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,"
					+ "sharenum,comnum,favnum,score,apppackagename,appversion,appcode,"
					+ "menuid,adclicktype,setupstatus ,lightspot,xcoin,id2,type_icon from "
					+ "calvario_cache_detail"
					+ " where  id2=?";
			cursor = database.rawQuery(selectSQL,
					new String[] { adid });
			if (cursor.moveToNext()) {
				int index = 0;
				data.setContent(cursor.getString(index++));
				data.setImageurl(cursor.getString(index++));
				data.setAppdevelop(cursor.getString(index++));
				data.setAppshare(cursor.getString(index++));
				data.setReqid(cursor.getString(index++));
				data.setAdid(cursor.getString(index++));
				data.setAdcreatetime(cursor.getString(index++));
				data.setAppicon(cursor.getString(index++));
				data.setAppname(cursor.getString(index++));
				data.setSlogan(cursor.getString(index++));
				data.setApplink(cursor.getString(index++));
				data.setAppsize(cursor.getString(index++));
				data.setAppstar(cursor.getString(index++));
				data.setAppdownloadnum(cursor.getString(index++));
				data.setSharenum(cursor.getString(index++));
				data.setCommentsnum(cursor.getString(index++));
				data.setFavnum(cursor.getString(index++));
				data.setScore(cursor.getString(index++));
				data.setApppackagename(cursor.getString(index++));
				data.setAppversion(cursor.getString(index++));
				data.setAppcode(cursor.getLong(index++));
				data.setMenuId(cursor.getString(index++));
				data.setAdclicktype(cursor.getString(index++));
				data.setSetupstatus(cursor.getInt(index++));
				// lightspot is stored as a JSON array string. Null or "" leaves the bean's
				// LightSpot unset, and the three columns after it are still read.
				String t_json = cursor.getString(index++);
				if (t_json == null || t_json.length() == 0) {
				} else {
					// A malformed JSON string throws JSONException. The catch turns it into a null
					// result for the whole lookup, not just a missing LightSpot.
					JSONArray jsonArray = new JSONArray(t_json);
					List<String> t_list = new ArrayList<String>();
					int arraylen = jsonArray.length();
					for (int i = 0; i < arraylen; i++) {
						// optString converts each element to a string. For example, ["fast",2]
						// becomes "fast" and "2".
						t_list.add(jsonArray.optString(i));
					}
					data.setLightSpot(t_list);
				}
				data.setXcoin(cursor.getString(index++));
				data.setId(cursor.getString(index++));
				data.setTypeIcon(cursor.getString(index++));
			} else {
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return data;
	}

	// 根据parentid和adid获取缓存的ad详细数据
	public synchronized ResponseAD getADDetail_item(String adid,
			String parentid) {
		// Every row matching both parentid and adid is written into the same bean, so with several
		// matches the last one wins. With none, an empty bean is returned rather than null.
		SQLiteDatabase database = null;
		Cursor cursor = null;
		ResponseAD bean_ad = new ResponseAD();
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select content,imageurl,appdevelop,appshare,reqid,adid,"
					+ "admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,"
					+ "sharenum,comnum,favnum,score,apppackagename,appversion,appcode,"
					+ "menuid,adclicktype,setupstatus from "
					+ "calvario_cache_detail"
					+ " "
					+ "where parentid=? and adid=? ";
			cursor = database.rawQuery(selectSQL, new String[] { parentid,adid });

			while (cursor.moveToNext()) {
				int index = 0;
				bean_ad.setContent(cursor.getString(index++));
				bean_ad.setImageurl(cursor.getString(index++));
				bean_ad.setAppdevelop(cursor.getString(index++));
				bean_ad.setAppshare(cursor.getString(index++));
				bean_ad.setReqid(cursor.getString(index++));
				bean_ad.setAdid(cursor.getString(index++));
				bean_ad.setAdcreatetime(cursor.getString(index++));
				bean_ad.setAppicon(cursor.getString(index++));
				bean_ad.setAppname(cursor.getString(index++));
				bean_ad.setSlogan(cursor.getString(index++));
				bean_ad.setApplink(cursor.getString(index++));
				bean_ad.setAppsize(cursor.getString(index++));
				bean_ad.setAppstar(cursor.getString(index++));
				bean_ad.setAppdownloadnum(cursor.getString(index++));
				bean_ad.setSharenum(cursor.getString(index++));
				bean_ad.setCommentsnum(cursor.getString(index++));
				bean_ad.setFavnum(cursor.getString(index++));
				bean_ad.setScore(cursor.getString(index++));
				bean_ad.setApppackagename(cursor.getString(index++));
				bean_ad.setAppversion(cursor.getString(index++));
				bean_ad.setAppcode(cursor.getLong(index++));
				bean_ad.setMenuId(cursor.getString(index++));
				bean_ad.setAdclicktype(cursor.getString(index++));
				bean_ad.setSetupstatus(cursor.getInt(index++));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (null != database) {
					database.close();
				}
			}
		}
		return bean_ad;
	}

    /**
     * Builds one CBean from four queries on a single handle: the main detail (parentid "0",
     * itemtype "0"), recommended and related apps stored with this ad's adid as parentid, and the
     * five newest comments. A null argument returns an empty CBean without touching the database.
     * If a later query fails, the parts filled before it stay in the bean.
     */
    public synchronized CBean getADDetail_item_recom(ResponseAD _ad){
        CBean bean = new CBean();
        if(_ad == null){
            return bean;
        }

        SQLiteDatabase db = null;
        Cursor cursor = null;
        Cursor cursor_recom = null;
        Cursor cursor_concern = null;
        Cursor comment = null;
        try{
            db = openHelper.getReadableDatabase();

            // parentId 0表示加载的详情 itemType0表示加载详情
            cursor = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and adid=? and itemtype=? ",
                            new String[]{"0",
                                    _ad.getAdid(),
                                    "0"});
            if(cursor.moveToNext()){
                ResponseAD ad = new ResponseAD();
                int index = 0;
                ad.setContent(cursor.getString(index++));
                ad.setImageurl(cursor.getString(index++));
                ad.setAppdevelop(cursor.getString(index++));
                ad.setAppshare(cursor.getString(index++));
                ad.setReqid(cursor.getString(index++));
                ad.setAdid(cursor.getString(index++));
                ad.setAdcreatetime(cursor.getString(index++));
                ad.setAppicon(cursor.getString(index++));
                ad.setAppname(cursor.getString(index++));
                ad.setSlogan(cursor.getString(index++));
                ad.setApplink(cursor.getString(index++));
                ad.setAppsize(cursor.getString(index++));
                ad.setAppstar(cursor.getString(index++));
                ad.setAppdownloadnum(cursor.getString(index++));
                ad.setSharenum(cursor.getString(index++));
                ad.setCommentsnum(cursor.getString(index++));
                ad.setFavnum(cursor.getString(index++));
                ad.setScore(cursor.getString(index++));
                ad.setApppackagename(cursor.getString(index++));
                ad.setAppversion(cursor.getString(index++));
                ad.setAppcode(cursor.getLong(index++));
                ad.setMenuId(cursor.getString(index++));
                ad.setAdclicktype(cursor.getString(index++));
                ad.setSetupstatus(cursor.getInt(index++));

                // menuid from the caller's ad replaces the cached one, so the detail reports the
                // menu it was opened from.
                ad.setMenuId(_ad.getMenuId());
                bean.setAdDetail(ad);

            }



            // 查询备选应用数据

            cursor_recom = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and itemtype=? ",
                    new String[]{ _ad.getAdid(),
                            "recom"});

            // The recom and concern lists are always set, possibly empty, once their query
            // succeeds. The detail is set only if its row exists.
            ArrayList<ResponseAD> list_Recom = new ArrayList<ResponseAD>();

            while(cursor_recom.moveToNext()){
                ResponseAD _ad_recom = new ResponseAD();
                int index = 0;
                _ad_recom.setContent(cursor_recom.getString(index++));
                _ad_recom.setImageurl(cursor_recom.getString(index++));
                _ad_recom.setAppdevelop(cursor_recom.getString(index++));
                _ad_recom.setAppshare(cursor_recom.getString(index++));
                _ad_recom.setReqid(cursor_recom.getString(index++));
                _ad_recom.setAdid(cursor_recom.getString(index++));
                _ad_recom.setAdcreatetime(cursor_recom.getString(index++));
                _ad_recom.setAppicon(cursor_recom.getString(index++));
                _ad_recom.setAppname(cursor_recom.getString(index++));
                _ad_recom.setSlogan(cursor_recom.getString(index++));
                _ad_recom.setApplink(cursor_recom.getString(index++));
                _ad_recom.setAppsize(cursor_recom.getString(index++));
                _ad_recom.setAppstar(cursor_recom.getString(index++));
                _ad_recom.setAppdownloadnum(cursor_recom.getString(index++));
                _ad_recom.setSharenum(cursor_recom.getString(index++));
                _ad_recom.setCommentsnum(cursor_recom.getString(index++));
                _ad_recom.setFavnum(cursor_recom.getString(index++));
                _ad_recom.setScore(cursor_recom.getString(index++));
                _ad_recom.setApppackagename(cursor_recom.getString(index++));
                _ad_recom.setAppversion(cursor_recom.getString(index++));
                _ad_recom.setAppcode(cursor_recom.getLong(index++));
                _ad_recom.setMenuId(cursor_recom.getString(index++));
                _ad_recom.setAdclicktype(cursor_recom.getString(index++));
                _ad_recom.setSetupstatus(cursor_recom.getInt(index++));

                list_Recom.add(_ad_recom);
            }

            bean.setAdRecomListApp(list_Recom);

            cursor_concern = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and itemtype=? ",
                    new String[]{ _ad.getAdid(),
                            "concern"});

            ArrayList<ResponseAD> list_Concern = new ArrayList<ResponseAD>();

            while(cursor_concern.moveToNext()){
                ResponseAD _ad_concern = new ResponseAD();
                int index = 0;
                _ad_concern.setContent(cursor_concern.getString(index++));
                _ad_concern.setImageurl(cursor_concern.getString(index++));
                _ad_concern.setAppdevelop(cursor_concern.getString(index++));
                _ad_concern.setAppshare(cursor_concern.getString(index++));
                _ad_concern.setReqid(cursor_concern.getString(index++));
                _ad_concern.setAdid(cursor_concern.getString(index++));
                _ad_concern.setAdcreatetime(cursor_concern.getString(index++));
                _ad_concern.setAppicon(cursor_concern.getString(index++));
                _ad_concern.setAppname(cursor_concern.getString(index++));
                _ad_concern.setSlogan(cursor_concern.getString(index++));
                _ad_concern.setApplink(cursor_concern.getString(index++));
                _ad_concern.setAppsize(cursor_concern.getString(index++));
                _ad_concern.setAppstar(cursor_concern.getString(index++));
                _ad_concern.setAppdownloadnum(cursor_concern.getString(index++));
                _ad_concern.setSharenum(cursor_concern.getString(index++));
                _ad_concern.setCommentsnum(cursor_concern.getString(index++));
                _ad_concern.setFavnum(cursor_concern.getString(index++));
                _ad_concern.setScore(cursor_concern.getString(index++));
                _ad_concern.setApppackagename(cursor_concern.getString(index++));
                _ad_concern.setAppversion(cursor_concern.getString(index++));
                _ad_concern.setAppcode(cursor_concern.getLong(index++));
                _ad_concern.setMenuId(cursor_concern.getString(index++));
                _ad_concern.setAdclicktype(cursor_concern.getString(index++));
                _ad_concern.setSetupstatus(cursor_concern.getInt(index++));

                list_Concern.add(_ad_concern);
            }

            bean.setAdConcernListApp(list_Concern);



            comment = db.rawQuery("select name,time,star,content,averstar,datasize,adid from calvario_cache_comment where adid=? order by time desc",
                    new String[]{
                            _ad.getAdid()});

            ArrayList<ResponseAD> list_Comment = new ArrayList<ResponseAD>();
            // 仅保留前5条记录
            int order = 0;
            // Every comment row is read and decoded, but only the first five in time-descending
            // order are added. For example, 8 rows give the 5 newest, and 3 rows give all 3.
            while(comment.moveToNext()){
                ResponseAD _ad_comment = new ResponseAD();
                int i=0;
                _ad_comment.setCommentAppname(comment.getString(i++));
                _ad_comment.setCommentAdcreatetime(comment.getString(i++));
                _ad_comment.setCommentAppstar(comment.getString(i++));

                String content = comment.getString(i++);
                // Comments are stored URL-encoded and decoded with the configured charset. An
                // undecodable or null content throws, which ends the build with the comment list
                // unset.
                content = URLDecoder.decode(content,CVar.getInstance().Encoding);

                _ad_comment.setCommentContent(content);

                _ad_comment.setCommentAverstar(comment.getString(i++));
                _ad_comment.setCommentDatasize(comment.getString(i++));
                _ad_comment.setAdid(comment.getString(i++));

                if(order<5){
                    list_Comment.add(_ad_comment);}

                order++;
            }

            bean.setAdCommentList(list_Comment);

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(cursor!=null){
                    cursor.close();
                }
            }finally{
                try{
                    if(cursor_recom!=null){
                        cursor_recom.close();
                    }
                }finally{
                    try{
                        if(cursor_concern!=null){
                            cursor_concern.close();
                        }
                    }finally{
                        try{
                            if(comment!=null){
                                comment.close();
                            }
                        }finally{
                            if(db!=null){db.close();
                            }
                        }
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Returns all cached comments for the ad, newest first, decoded the same way. It also fills
     * the five per-star counts that getADDetail_item_recom leaves out. The list is empty on no
     * rows or on error.
     */
    public synchronized List<ResponseAD> getADCommentList(String adid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        List<ResponseAD> list = new ArrayList<>();
        try {
            db = openHelper.getReadableDatabase();
            cursor = db.rawQuery("select name,time,star,content,averstar,fivestarnum,fourstarnum,threestarnum,twostarnum,onestarnum,datasize,adid from calvario_cache_comment where adid=? order by time desc",
                    new String[]{adid});
            while (cursor.moveToNext()) {
                ResponseAD ad = new ResponseAD();
                int i = 0;
                ad.setCommentAppname(cursor.getString(i++));
                ad.setCommentAdcreatetime(cursor.getString(i++));
                ad.setCommentAppstar(cursor.getString(i++));

                String content = cursor.getString(i++);
                content = URLDecoder.decode(content, CVar.getInstance().Encoding);
                ad.setCommentContent(content);

                ad.setCommentAverstar(cursor.getString(i++));
                ad.setCommentFivestarnum(cursor.getString(i++));
                ad.setCommentFourstarnum(cursor.getString(i++));
                ad.setCommentThreestarnum(cursor.getString(i++));
                ad.setCommentTwostarnum(cursor.getString(i++));
                ad.setCommentOnestarnum(cursor.getString(i++));
                // datasize is the total comment count stored for the ad, copied onto every row.
                ad.setCommentDatasize(cursor.getString(i++)); //本库数据量
                ad.setAdid(cursor.getString(i++));

                list.add(ad);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally{
            try{
                if(cursor!=null){
                    cursor.close();
                }
            }finally{
                if(db!=null){db.close();
                }
            }
        }
        return list;
    }

	/**
	 * 查询日志信息
	 * @return
	 */
	public synchronized CBean getSendLogListBug(){
		// Reads each queued log table oldest first into one CBean and deletes nothing.
		// deleteSendLogListBug empties exactly these five tables. Click and show rows are split
		// three ways by type, and share, user-operation and comment rows each go to a single list.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Cursor cursor_show = null;
		Cursor cursor_share = null;
		Cursor cursor_term = null;
		Cursor cursor_comment = null;
		CBean obj = new CBean();
		List<RequestAD> adClickList = new ArrayList<RequestAD>();
		List<RequestAD> adClickList_push = new ArrayList<RequestAD>();
		List<RequestAD> adClickList_banner = new ArrayList<RequestAD>();
		List<RequestAD> adShowList = new ArrayList<RequestAD>();
		List<RequestAD> adShowList_push = new ArrayList<RequestAD>();
		List<RequestAD> adShowList_banner = new ArrayList<RequestAD>();
		List<RequestAD> adShareList = new ArrayList<RequestAD>();
		List<RequestAD> adTermuserList = new ArrayList<RequestAD>();
		List<ResponseAD> adCommentList = new ArrayList<ResponseAD>();
		try{
			db = this.openHelper.getReadableDatabase();
			
			//查询点击日志
			cursor = db.rawQuery("select reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,inid from calvario_send_click_log order by createtime ASC,clickstatus ASC ",new String[]{});
			while(cursor.moveToNext()){
				int index=0;
				RequestAD reportBO = new RequestAD();
				reportBO.setReqid(cursor.getString(index++));
				reportBO.setAdid(cursor.getString(index++));
				reportBO.setMenuid(cursor.getString(index++));
				reportBO.setClicktype(cursor.getString(index++));
				reportBO.setClickstatus(cursor.getString(index++));
				reportBO.setSendtag(cursor.getInt(index++));
				reportBO.setP_recomid(cursor.getString(index++));
				reportBO.setKeyid(cursor.getString(index++));
				reportBO.setInid(cursor.getString(index++));
				
				// Click type exactly "4001" goes to the push list. Any other type starting with
				// "2" goes to banner. Everything else, including a null type, goes to the general
				// list.
				if(reportBO.getClicktype()!=null && "4001".equals(reportBO.getClicktype())){
					
					adClickList_push.add(reportBO);
					
				}else if(reportBO.getClicktype()!=null && reportBO.getClicktype().startsWith("2")){	//2开头
					
					adClickList_banner.add(reportBO);
					
				}else{
					
					adClickList.add(reportBO);
					
				}
			}
			obj.setAdClickList(adClickList);
			obj.setAdClickList_push(adClickList_push);
			obj.setAdClickList_banner(adClickList_banner);
			
			//查询展示日志
			cursor_show = db.rawQuery("select reqid,adid,menuid,showtype,showstatus,sendtag,p_recomid,keyid,inid from calvario_send_show_log order by createtime ASC,showstatus ASC ",new String[]{});
			while(cursor_show.moveToNext()){
				int index=0;
				RequestAD reportBO = new RequestAD();
				reportBO.setReqid(cursor_show.getString(index++));
				reportBO.setAdid(cursor_show.getString(index++));
				reportBO.setMenuid(cursor_show.getString(index++));
				reportBO.setShowtype(cursor_show.getString(index++));
				reportBO.setShowstatus(cursor_show.getString(index++));
				reportBO.setSendtag(cursor_show.getInt(index++));
				reportBO.setP_recomid(cursor_show.getString(index++));
				reportBO.setKeyid(cursor_show.getString(index++));
				reportBO.setInid(cursor_show.getString(index++));
				
				// For shows, both "4001" and "4002" count as push. The "2" prefix and fallback
				// rules match the click split above.
				if(reportBO.getShowtype()!=null && ("4001".equals(reportBO.getShowtype()) || "4002".equals(reportBO.getShowtype()))){ //4001,4002
					
					adShowList_push.add(reportBO);
					
				}else if(reportBO.getShowtype()!=null && reportBO.getShowtype().startsWith("2")){	//2开头
					
					adShowList_banner.add(reportBO);
					
				}else{
					
					adShowList.add(reportBO);
					
				}
			}
			obj.setAdShowList(adShowList);
			obj.setAdShowList_push(adShowList_push);
			obj.setAdShowList_banner(adShowList_banner);
			
			//查询分享日志
			cursor_share = db.rawQuery("select reqid,adid,menuid,shareid,sharetype,p_recomid,keyid,inid from calvario_send_share_log order by createtime ASC ",new String[]{});
			while(cursor_share.moveToNext()){
				int index=0;	
				RequestAD reportBO = new RequestAD();
				reportBO.setReqid(cursor_share.getString(index++));
				reportBO.setAdid(cursor_share.getString(index++));
				reportBO.setMenuid(cursor_share.getString(index++));
				reportBO.setShareid(cursor_share.getString(index++));
				reportBO.setSharetype(cursor_share.getString(index++));
				reportBO.setP_recomid(cursor_share.getString(index++));
				reportBO.setKeyid(cursor_share.getString(index++));
				reportBO.setInid(cursor_share.getString(index++));
				adShareList.add(reportBO);
			}
			obj.setAdShareList(adShareList);
			
			//查询终端用户信息日志
			cursor_term = db.rawQuery("select opertype,operapppackagename,operappname,operappversion,operappcode from calvario_send_useroper_log order by createtime ASC ",new String[]{});
			while(cursor_term.moveToNext()){
				int index=0;
				RequestAD reportBO = new RequestAD();
				reportBO.setOpertype(cursor_term.getString(index++));
				reportBO.setOperapppackagename(cursor_term.getString(index++));
				reportBO.setOperappname(cursor_term.getString(index++));
				reportBO.setOperappversion(cursor_term.getString(index++));
				reportBO.setOperappcode(cursor_term.getString(index++));
				adTermuserList.add(reportBO);
			}
			obj.setAdTermuserList(adTermuserList);
			
			//查询应用评论缓存
			cursor_comment = db.rawQuery("select adid,star,content from calvario_cache_recomment order by createtime desc ",new String[]{});
			while(cursor_comment.moveToNext()){
				int index=0;	
				ResponseAD reportBO = new ResponseAD();
				reportBO.setAdid(cursor_comment.getString(index++));
				reportBO.setCommentAppstar(cursor_comment.getString(index++));
				reportBO.setCommentContent(cursor_comment.getString(index++));
				adCommentList.add(reportBO);
			}
			obj.setAdCommentList(adCommentList);
			
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			// each cursor is closed even if closing an earlier one fails
			try{
				if(cursor!=null) cursor.close();
			}finally{
				try{
					if(cursor_show!=null) cursor_show.close();
				}finally{
					try{
						if(cursor_share!=null) cursor_share.close();
					}finally{
						try{
							if(cursor_term!=null) cursor_term.close();
						}finally{
							try{
								if(cursor_comment!=null) cursor_comment.close();
							}finally{
								if(db!=null) db.close();
							}
						}
					}
				}
			}
		}
		return obj;
	}
	
	/**
	 * 获得上报关键字等信息
	 * @param itemtype
	 * @param menuid
	 * @return
	 */
	public synchronized List<ResponseAD> getDfkeys(String itemtype,String menuid){
		// Returns keywords for one itemtype and menuid in insertion-time order. Rows written by
		// save_dfkeys have no keyid, so getKeyid() is null for them, while deleteAndSave_dfkeys
		// rows carry one.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ResponseAD> reportList = new ArrayList<ResponseAD>();
		try{
			db = this.openHelper.getReadableDatabase();
			cursor = db.rawQuery("select keyid,key,appicon,slogan from calvario_cache_dfkeys where itemtype=? and menuid=? order by createtime asc ", new String[]{itemtype,menuid});
			while(cursor.moveToNext()){
				int index = 0;
				ResponseAD reportBO = new ResponseAD();
				reportBO.setKeyid(cursor.getString(index++));
				reportBO.setKeywords(cursor.getString(index++));
				reportBO.setAppicon(cursor.getString(index++));
				reportBO.setSlogan(cursor.getString(index++));
				reportList.add(reportBO);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(cursor!=null) cursor.close();
			}finally{
				if(db!=null) db.close();
			}
		}
		return reportList;
	}
	
	/**
	 * 获取下载文件状态
	 * @return
	 */
	public synchronized int getFileDownStatus(String packagename){
		// Returns setupstatus for the package, or 0 when no row matches or the query fails. A
		// download may have several thread rows, and the loop keeps the value of the last one
		// read.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		int setupstatus = 0;
		try{
			db = this.openHelper.getReadableDatabase();
			cursor = db.rawQuery("select setupstatus from calvario_filedown where apppackagename=? ", new String[]{packagename});
			while(cursor.moveToNext()){
				setupstatus = cursor.getInt(0);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(cursor!=null) cursor.close();
			}finally{
				if(db!=null) db.close();
			}
		}
		return setupstatus;
	}
	
	/**
	 * 查询需要再次下载的ad对象
	 * @return
	 */
	public synchronized ArrayList<ThreadBean> get_downrequest(){
		// Rebuilds the pending download queue for this appid. It skips requests marked -1, keeps
		// one per applink and orders them oldest first. Each row becomes a ThreadBean whose
		// download URL is the applink; the constructor's first argument is passed as null.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<ThreadBean> listBO = new ArrayList<ThreadBean>();
		try{
			db = this.openHelper.getReadableDatabase();
			cursor = db.rawQuery("select clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar," +
					"appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score," +
					"p_recomid,keyid,inid,menuid,adclicktype,setupstatus " +
					"from calvario_cache_downrequest where setupstatus<>-1 and appid = ?" +
					"group by applink order by createtime asc ", new String[]{CConstants.appid});
			while(cursor.moveToNext()){
				int index = 0;
				//构建ad对象
				ResponseAD adBO = new ResponseAD();
				// clicktype and fromview are the first two columns. They go into the ThreadBean,
				// not the ad bean, matching the order deleteAndSave_downrequest writes them.
				String clicktype = cursor.getString(index++);
				String fromview = cursor.getString(index++);
				adBO.setReqid(cursor.getString(index++));
				adBO.setAdid(cursor.getString(index++));
				adBO.setAdcreatetime(cursor.getString(index++));
				adBO.setAppicon(cursor.getString(index++));
				adBO.setAppname(cursor.getString(index++));
				adBO.setSlogan(cursor.getString(index++));
				adBO.setApplink(cursor.getString(index++));
				adBO.setAppsize(cursor.getString(index++));
				adBO.setAppstar(cursor.getString(index++));
				adBO.setAppdownloadnum(cursor.getString(index++));
				adBO.setSharenum(cursor.getString(index++));
				adBO.setCommentsnum(cursor.getString(index++));
				adBO.setFavnum(cursor.getString(index++));
				adBO.setApppackagename(cursor.getString(index++));
				adBO.setAppversion(cursor.getString(index++));
				adBO.setAppcode(cursor.getLong(index++));
				adBO.setScore(cursor.getString(index++));
				adBO.setP_recomid(cursor.getString(index++));
				adBO.setKeyid(cursor.getString(index++));
				adBO.setInid(cursor.getString(index++));
				adBO.setMenuId(cursor.getString(index++));
				adBO.setAdclicktype(cursor.getString(index++));
				adBO.setSetupstatus(cursor.getInt(index++));
				ThreadBean bo = new ThreadBean(null, adBO.getApplink(), adBO, fromview, clicktype);
				listBO.add(bo);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try{
				if(cursor!=null) cursor.close();
			}finally{
				if(db!=null) db.close();
			}
		}
		return listBO;
	}

	/**
	 * 获取用户行为数据
	 */
	public synchronized TreeMap<String, ArrayList<HDTreeTitleBean>> get_userOP() {
		// Two phases on one handle. First it collects distinct analyid values that have a row
		// whose start is below CVar's SP_userOP. Then it reads every row of each such analyid,
		// ordered by start. The TreeMap is sorted by analyid. The method returns null rather than
		// an empty map when nothing qualifies, and also null on error.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<String> analyidList = new ArrayList<String>();
		String analyid = null;
		TreeMap<String, ArrayList<HDTreeTitleBean>> finalmap = new TreeMap<String, ArrayList<HDTreeTitleBean>>();
		try {
			db = this.openHelper.getReadableDatabase();
			cursor = db.rawQuery("select analyid  from calvario_send_userOP  where start<?  GROUP BY analyid  order by analyid asc ", new String[] {CVar.getInstance().SP_userOP});
			while(cursor.moveToNext()){
				analyidList.add(cursor.getString(0));
			}
			// The first cursor is closed before the variable is reused. The finally closes only
			// the last cursor.
			if (cursor != null) {
				cursor.close();
			}
			if(analyidList != null && analyidList.size()>0){
				for(int i=0;i<analyidList.size();i++){
					analyid = analyidList.get(i);
					cursor = db.rawQuery("select opid,start,sendtag  from calvario_send_userOP  where analyid=?  order by start asc ", new String[] {analyid});
					ArrayList<HDTreeTitleBean> temp_list = new ArrayList<HDTreeTitleBean>();
					while(cursor.moveToNext()){
						HDTreeTitleBean bean = new HDTreeTitleBean();
						// The beans reuse HDTreeTitleBean fields: mId carries opid, mName carries
						// the start timestamp, and sendtag is the row's send flag.
						bean.mId = cursor.getString(0);
						bean.mName = cursor.getString(1);
						bean.sendtag = cursor.getInt(2);
						temp_list.add(bean);
					}
					finalmap.put(analyid, temp_list);
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			if (finalmap != null && !finalmap.isEmpty()) {
				return finalmap;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 删除发送日志及推荐缓存
	 */
	public synchronized void deleteSendLogListBug() {
		// Runs without a transaction, so each delete commits on its own. A failure part-way leaves
		// earlier tables emptied and later ones untouched.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.execSQL("delete from calvario_send_click_log ", new Object[0]);
			db.execSQL("delete from calvario_send_show_log ", new Object[0]);
			db.execSQL("delete from calvario_send_share_log ", new Object[0]);
			db.execSQL("delete from calvario_send_useroper_log ", new Object[0]);
			db.execSQL("delete from calvario_cache_recomment ", new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	/**
	 * 添加菜单列表数据
	 */
	public synchronized void deleteADListAndSave_menu(List<ResponseAD> resAdList, String inid) {
		// Replaces every menu row for inid in one transaction. A null or empty list still deletes,
		// leaving that inid with no menu. Each row gets the current time so deleteCache can expire
		// it.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from calvario_cache_menu where inid=? ", new Object[]{inid});
			if (resAdList != null && resAdList.size() > 0) {
				for (ResponseAD ad : resAdList) {
					db.execSQL("insert into calvario_cache_menu(reqid,menuid,menuicon,menuicondown,menuname,menuurl,menutype,menuorderno,menuparentid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { ad.getReqid(), ad.getMenuId(), ad.getMenuIcon(), ad.getMenuIconDown(), ad.getMenuName(), ad.getMenuUrl(), ad.getMenuType(), ad.getMenuOrderno(), ad.getMenuParentid(), inid ,CDateTime.getCurrentTimeString() });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * 添加列表数据
	 */
	public synchronized void deleteADListAndSave_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
		// Replaces rows for a single (menuid, itemtype) pair. Other itemtypes of the same menu
		// stay. Each placeholder pairs by position with the value array, so columns and values
		// must be edited together.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from calvario_cache_item where menuid=? and itemtype=? ", new Object[] { menuid, itemtype });
			if (resAdList != null && resAdList.size() > 0) {
				for (ResponseAD ad : resAdList) {
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,p_recomid,keyid,inid,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getCommentsnum(), ad.getFavnum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(),ad.getScore(),menuid,itemtype,ad.getAdclicktype(),ad.getSetupstatus(),ad.getRecomicon(),ad.getRecomtime(),ad.getRecomImagenum(),ad.getP_recomid(),ad.getKeyid(),ad.getInid() ,CDateTime.getCurrentTimeString() ,com.cyratec.yy.defines.CConstants.appid });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * 获取列表数据
	 */
	public synchronized List<ResponseAD> getAllMyGoods() {
		// Returns every item row tagged adclicktype "video", the tag both saveMyGoods methods
		// write. GoodsBean must be a subtype of ResponseAD for the assignment to compile, so
		// callers can cast back.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		ResponseAD ad = null;
		try {
			db = this.openHelper.getReadableDatabase();
			cursor = db.rawQuery("select adid,appicon,appname,slogan,applink,appsize,adclicktype from calvario_cache_item where  adclicktype =?", new String[]{"video"});
			while(cursor.moveToNext()){
				int x = 0;
				ad = new GoodsBean();
				ad.setAdid(cursor.getString(x++));
				ad.setAppicon(cursor.getString(x++));
				ad.setAppname(cursor.getString(x++));
				ad.setSlogan(cursor.getString(x++));
				ad.setApplink(cursor.getString(x++));
				ad.setAppsize(cursor.getString(x++));
				ad.setAdclicktype(cursor.getString(x++));
				adList.add(ad);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return adList;
	}
	/**
	 * 添加列表数据
	 */
	public synchronized void saveMyGoods(List<GoodsBean> adList) {
		// Each bean needs a non-empty id and applink, and beans that fail this are skipped
		// silently. The two deletes remove any cached item row, of any menu or itemtype, sharing
		// that adid or that link. That leaves one row per saved id and per saved link. The whole
		// list runs in one transaction.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			if (adList != null && adList.size() > 0) {
				for (GoodsBean ad : adList) {
					if(ad!=null &&CCheckForm.isExistString(ad.getId())&&CCheckForm.isExistString(ad.getApplink())){
						db.execSQL("delete from calvario_cache_item where adid=? ", new Object[] { ad.getId() });
						db.execSQL("delete from calvario_cache_item where applink=? ", new Object[] { ad.getApplink() });
						// The bean's id is stored as adid and its goods icon as appicon, so
						// getAllMyGoods reads them back through the ResponseAD getters.
						db.execSQL("insert into calvario_cache_item(adid,appicon,appname,slogan,applink,appsize,adclicktype) values(?,?,?,?,?,?,?)",new Object[] { ad.getId(), ad.getGoodsIcon(), ad.getName(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(),"video" });
					}
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	/**
	 * 添加列表数据
	 */
	public synchronized void saveMyGoods(GoodsBean ad) {
		// Single-bean form of the list version above. A rejected bean still commits an empty
		// transaction.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			if (ad != null && CCheckForm.isExistString(ad.getId())&&CCheckForm.isExistString(ad.getApplink())) {
				db.execSQL("delete from calvario_cache_item where adid=? ", new Object[] { ad.getId() });
				db.execSQL("delete from calvario_cache_item where applink=? ", new Object[] { ad.getApplink() });
				db.execSQL("insert into calvario_cache_item(adid,appicon,appname,slogan,applink,appsize,adclicktype) values(?,?,?,?,?,?,?)",new Object[] { ad.getId(), ad.getGoodsIcon(), ad.getName(), ad.getSlogan(), ad.getApplink(), ad.getAppsize() ,"video"});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	/**
	 * delete 列表数据
	 */
	public synchronized void deleteMyGoods(String id) {
		// Deletes every item row with this adid, not only video rows. A blank or missing id
		// deletes nothing.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			if (CCheckForm.isExistString(id) ) {
				db.execSQL("delete from calvario_cache_item where adid=? ", new Object[] { id });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	/**
	 * 添加列表数据
	 */
	public synchronized void deleteADListAndSave_item(CBean bean, String menuid) {
		// Clears every item row of menuid regardless of itemtype. It then writes banners as
		// "recom_banner", recommended apps as "recom_app" and the main list as "list". The three
		// getters run before the try, so a null bean throws out of the method before any handle is
		// opened.
		SQLiteDatabase db = null;
		List<ResponseAD> resAdRecomBannerList = bean.getAdRecomListBanner();//智能banner
		
		List<ResponseAD> resAdRecomList = bean.getAdRecomListApp();// 智能推荐列表
		
		List<ResponseAD> resAdList = bean.getAdList();
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from calvario_cache_item where menuid=?", new Object[] {menuid});
			if (resAdRecomBannerList != null && resAdRecomBannerList.size() > 0) {
				for (ResponseAD ad : resAdRecomBannerList) {
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,p_recomid,keyid,inid,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getCommentsnum(), ad.getFavnum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(),ad.getScore(),menuid,"recom_banner",ad.getAdclicktype(),ad.getSetupstatus(),ad.getRecomicon(),ad.getRecomtime(),ad.getRecomImagenum(),ad.getP_recomid(),ad.getKeyid(),ad.getInid() ,CDateTime.getCurrentTimeString() ,com.cyratec.yy.defines.CConstants.appid });
				}
			}
			if (resAdRecomList != null && resAdRecomList.size() > 0) {
				for (ResponseAD ad : resAdRecomList) {
					// recom_app rows omit the recom* fields, p_recomid, keyid and inid, which are
					// left null.
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getCommentsnum(), ad.getFavnum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(),ad.getScore(),menuid,"recom_app",ad.getAdclicktype(),ad.getSetupstatus()  ,CDateTime.getCurrentTimeString() ,com.cyratec.yy.defines.CConstants.appid});
				}
			}
			if (resAdList != null && resAdList.size() > 0) {
				for (ResponseAD ad : resAdList) {
					// list rows carry inid but none of the recom* fields.
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,inid,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getCommentsnum(), ad.getFavnum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(),ad.getScore(),menuid,"list",ad.getAdclicktype(),ad.getSetupstatus() ,ad.getInid() ,CDateTime.getCurrentTimeString() ,com.cyratec.yy.defines.CConstants.appid });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * 添加详情数据
	 */
	public synchronized void deleteADDetailAndSave(String adid,CBean bean) {
		// Deletes by id2 = adid but inserts adid = adid and id2 = adDetail.getId(). A later save
		// replaces this row only when that same id2 value is passed as adid. A null getAdDetail()
		// throws inside the try and is caught.
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from calvario_cache_detail where id2=? ", new Object[] { adid });
			ResponseAD adDetail = bean.getAdDetail();
			// A null lightspot is stored as "", which getADDetailByAdid treats as none. For
			// example, ["a","b"] is stored as the JSON text ["a","b"].
			List<String> lightSpot = adDetail.getLightSpot();
			String jsonStr_lightspot = "";
			if(lightSpot != null){
				int lightSpot_len = lightSpot.size();
				JSONArray jsonObject_lightspot = new JSONArray();
				for(int i=0;i<lightSpot_len;i++){
					jsonObject_lightspot.put(lightSpot.get(i));
				}
				jsonStr_lightspot = jsonObject_lightspot.toString();
			}
			db.execSQL(
					"insert into calvario_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan," +
					"applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype," +
					"setupstatus,createtime,lightspot,xcoin,id2,type_icon) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new Object[] { adDetail.getContent(), adDetail.getImageurl(), adDetail.getAppdevelop(), adDetail.getAppshare(), "0",adDetail.getReqid(), adid, adDetail.getAdcreatetime(),  adDetail.getAppicon(), adDetail.getAppname(),
							adDetail.getSlogan(),adDetail.getApplink(), adDetail.getAppsize(), adDetail.getAppstar(), adDetail.getAppdownloadnum(), adDetail.getSharenum(), adDetail.getCommentsnum(), adDetail.getFavnum(), 
							adDetail.getApppackagename(), adDetail.getAppversion(), adDetail.getAppcode(), adDetail.getScore(),adDetail.getMenuId(),"0", 
							adDetail.getAdclicktype(), adDetail.getSetupstatus() ,CDateTime.getCurrentTimeString() 
							, jsonStr_lightspot,adDetail.getXcoin(),adDetail.getId(),adDetail.getTypeIcon()});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				// isOpen is checked so endTransaction is not called on a closed handle.
				if(db.isOpen()){
					db.endTransaction();
				}
				db.close();
			}
		}
	}

    // 按itemtype和menuid替换dfkeys表记录
    synchronized public void deleteAndSave_dfkeys(List<ResponseAD> resAdList, String itemtype,String menuid) {
        // Replaces the keywords of one (itemtype, menuid) pair inside one transaction. A null or
        // empty list clears that pair.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //删除原来数据
            String sql = "delete from calvario_cache_dfkeys where itemtype=? and menuid=? ";
            db.execSQL(sql, new Object[] { itemtype,menuid});

            if (resAdList != null && resAdList.size() > 0) {
                for (ResponseAD bo : resAdList) {
                    sql = "insert into calvario_cache_dfkeys"
                            + "(keyid,key,appicon,slogan,itemtype,menuid,createtime) values(?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[] {
                            bo.getKeyid(),
                            bo.getKeywords(),
                            bo.getAppicon(),
                            bo.getSlogan(),
                            itemtype,
                            menuid,
                            CDateTime.getCurrentTimeString()
                            });
                }
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // 删除缓存downrequest表,并且添加一条应用列表数据
    synchronized public void deleteAndSave_downrequest(ThreadBean bo) {
        // Upserts one download request keyed by adid and applink. A null ad bean commits an empty
        // transaction. setupstatus is written as "1", which get_downrequest and
        // getFileDownDataByType both accept, and itemtype as "".
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //删除应用安装表记录
            String sql;
            ResponseAD adBo = bo.getResAD();
            if (adBo != null) {
                sql = "delete from calvario_cache_downrequest where adid=? and applink=?";
                db.execSQL(sql, new Object[] { adBo.getAdid(),adBo.getApplink()});

                sql = "insert into calvario_cache_downrequest"
                        + "(clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,p_recomid,keyid,inid,menuid,itemtype,adclicktype,setupstatus,appid,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                db.execSQL(sql, new Object[] {
                        bo.getClicktype(),
                        bo.getFromView(),
                        adBo.getReqid(),
                        adBo.getAdid(),
                        adBo.getAdcreatetime(),
                        adBo.getAppicon(),
                        adBo.getAppname(),
                        adBo.getSlogan(),
                        adBo.getApplink(),
                        adBo.getAppsize(),
                        adBo.getAppstar(),
                        adBo.getAppdownloadnum(),
                        adBo.getSharenum(),
                        adBo.getCommentsnum(),
                        adBo.getFavnum(),
                        adBo.getApppackagename(),
                        adBo.getAppversion(),
                        adBo.getAppcode(),
                        adBo.getScore(),
                        adBo.getP_recomid(),
                        adBo.getKeyid(),
                        adBo.getInid(),
                        adBo.getMenuId(),
                        "",
                        adBo.getAdclicktype(),
                        "1",// setupstatus
                        CConstants.appid,
                        CDateTime.getCurrentTimeString()
                });
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // 将单条downrequest表记录标记为已删除（setupstatus=-1）
    synchronized public void delete_downrequest(ResponseAD ad) {
        // Soft delete: setupstatus -1 hides the request from get_downrequest and from the second
        // query of getFileDownDataByType without removing the row. A null ad commits nothing.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            if (ad != null) {
                String sql = "update calvario_cache_downrequest set setupstatus=-1 where adid=? and applink=? ";
                db.execSQL(sql, new Object[] { ad.getAdid(),ad.getApplink()});
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // =====================删除下载记录，并重置downrequest表的安装状态 ============================
    synchronized public void delete(String downloadUrl) {
        // Drops every progress row for the URL, then puts matching requests back to setupstatus 1.
        // getFileDownDataByType then lists them again as downloading at 0 of 0. There is no
        // transaction, so a failed update leaves the delete in place.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_filedown where downpath=? ";
            db.execSQL(sql, new Object[] { downloadUrl});

            sql = "update calvario_cache_downrequest set setupstatus=" + "1" + " where applink=? ";
            db.execSQL(sql, new Object[] { downloadUrl});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // =====================删除指定下载地址的下载记录和downrequest记录 ============================
    synchronized public void delete_downData_request_over(String downloadUrl) {
        // Removes both the progress rows and the request rows for the URL, so it disappears from
        // every download view. Each delete commits separately.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_filedown where downpath=? ";
            db.execSQL(sql, new Object[] { downloadUrl});

            sql = "delete from calvario_cache_downrequest where applink=? ";
            db.execSQL(sql, new Object[] { downloadUrl});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // =====================清空收藏表 ============================
    synchronized public void deleteStoreAll() {
        // Empties the whole favourites table, the one saveStore_ifExist and saveStoreList write.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_cache_store ";
            db.execSQL(sql, new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // =====================删除软件【卸载】 ============================
    synchronized public void deleteSetupStatus(String packagename) {
        // Deletes only progress rows by package name. Download requests for that package are left
        // as they are.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_filedown where apppackagename=? ";
            db.execSQL(sql, new Object[] { packagename});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 删除早于指定时间的缓存记录
    synchronized public void deleteCache(String createtime) {
        // createtime is compared as the stored value. The cutoff works only when the argument uses
        // the same format as CDateTime.getCurrentTimeString, which every insert here writes. Push,
        // update, favourites, download and log tables are not touched, and each delete commits
        // separately.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //menu
            String sql = "delete from calvario_cache_menu where createtime < ?";
            db.execSQL(sql, new Object[] { createtime });
            //list
            sql = "delete from calvario_cache_item where createtime < ?";
            db.execSQL(sql, new Object[] { createtime });
            //detail
            sql = "delete from calvario_cache_detail where createtime < ?";
            db.execSQL(sql, new Object[] { createtime });
            //comment
            sql = "delete from calvario_cache_comment where createtime < ?";
            db.execSQL(sql, new Object[] { createtime });
            //dfkeys
            sql = "delete from calvario_cache_dfkeys where createtime < ?";
            db.execSQL(sql, new Object[] { createtime });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 删除采集记录
    synchronized public void delete_userOP(TreeMap<String, ArrayList<HDTreeTitleBean>> finalmap) {
        // Uses only the map's keys: every row of each analyid returned by get_userOP is deleted,
        // including rows added since that read. A null or empty map does nothing.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            if (finalmap != null && !finalmap.isEmpty()) {
                String sql;
                // 遍历map中所有key的值
                for (Map.Entry<String, ArrayList<HDTreeTitleBean>> entry : finalmap.entrySet()) {
                    sql = "delete from calvario_send_userOP where analyid=? ";
                    db.execSQL(sql, new Object[] { entry.getKey() });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // 修改采集记录 sendtag
    synchronized public void update_userOP(TreeMap<String, ArrayList<HDTreeTitleBean>> finalmap, int sendtag) {
        // Sets sendtag for all rows of each analyid key. The bean lists in the map are ignored.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            if (finalmap != null && !finalmap.isEmpty()) {
                String sql;
                // 遍历map中所有key的值
                for (Map.Entry<String, ArrayList<HDTreeTitleBean>> entry : finalmap.entrySet()) {
                    sql = "update calvario_send_userOP set sendtag=? where analyid=? ";
                    db.execSQL(sql, new Object[] { sendtag, entry.getKey() });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    // =====================保存列表数据放到缓存表  ============================
    synchronized public void saveADList_item(List<ResponseAD> resAdList, String menuid, String itemtype) {
        // Appends without deleting. Calling it twice for the same menu and itemtype stores
        // duplicate rows, unlike deleteADListAndSave_item. recom fields, p_recomid, keyid and inid
        // are not written.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //保存数据
            if (resAdList != null && resAdList.size() > 0) {
                // 批量插入
                for (final ResponseAD bo : resAdList) {
                    //保存数据
                    String sql = "insert into calvario_cache_item"
                            + "(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,"
                            + "comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime,appid ) "
                            + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[] {
                            bo.getReqid(),
                            bo.getAdid(),
                            bo.getAdcreatetime(),
                            bo.getAppicon(),
                            bo.getAppname(),
                            bo.getSlogan(),
                            bo.getApplink(),
                            bo.getAppsize(),
                            bo.getAppstar(),
                            bo.getAppdownloadnum(),
                            bo.getSharenum(),
                            bo.getCommentsnum(),
                            bo.getFavnum(),
                            bo.getApppackagename(),
                            bo.getAppversion(),
                            bo.getAppcode(),
                            bo.getScore(),
                            menuid,
                            itemtype,
                            bo.getAdclicktype(),
                            bo.getSetupstatus(),
                            CDateTime.getCurrentTimeString(),
                            CConstants.appid
                    });
                }
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，
            // 从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // =====================数据存在，不保存;不存在，就保存  ============================
    synchronized public int saveStore_ifExist(ResponseAD adDetail) {
        // Returns how many favourites already match adid and applink. A positive count means
        // nothing is inserted; for example, an ad stored once returns 1. When absent it inserts
        // and returns 0, and it also returns 0 on error.
        int adId = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openHelper.getReadableDatabase();
            //查询记录
            String sql = "select count(adid) from calvario_cache_store where adid=? and applink=? ";
            cursor = db.rawQuery(sql, new String[] { adDetail.getAdid(),adDetail.getApplink()});
            while (cursor.moveToNext()) {
                adId = cursor.getInt(0);
            }
            // Returning inside try still runs the finally, so the cursor and the handle are
            // closed.
            if(adId> 0){
                return adId;
            }

            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();
            //保存数据
            sql = "insert into calvario_cache_store"
                    + "(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,"
                    + "comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime ) "
                    + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            db.execSQL(sql, new Object[] {
                    adDetail.getContent(),
                    adDetail.getImageurl(),
                    adDetail.getAppdevelop(),
                    adDetail.getAppshare(),
                    "0",// parentid
                    adDetail.getReqid(),
                    adDetail.getAdid(),
                    adDetail.getAdcreatetime(),
                    adDetail.getAppicon(),
                    adDetail.getAppname(),
                    adDetail.getSlogan(),
                    adDetail.getApplink(),
                    adDetail.getAppsize(),
                    adDetail.getAppstar(),
                    adDetail.getAppdownloadnum(),
                    adDetail.getSharenum(),
                    adDetail.getCommentsnum(),
                    adDetail.getFavnum(),
                    adDetail.getApppackagename(),
                    adDetail.getAppversion(),
                    adDetail.getAppcode(),
                    adDetail.getScore(),
                    adDetail.getMenuId(),
                    "0",// itemtype
                    adDetail.getAdclicktype(),
                    adDetail.getSetupstatus(),
                    CDateTime.getCurrentTimeString()
            });

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，
            // 从而导致之前插入失效）
            db.setTransactionSuccessful();

            db.endTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return adId;
    }

    // 保存列表
    synchronized public void saveStoreList(List<ResponseAD> resAdList) {
        // Appends every bean as a favourite with parentid and itemtype "0". It does not check for
        // existing rows the way saveStore_ifExist does.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //保存数据
            if (resAdList != null && resAdList.size() > 0) {
                // 批量插入
                for (final ResponseAD bo : resAdList) {
                    //保存数据
                    String sql = "insert into calvario_cache_store"
                            + "(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,"
                            + "comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime ) "
                            + "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[] {
                            bo.getContent(),
                            bo.getImageurl(),
                            bo.getAppdevelop(),
                            bo.getAppshare(),
                            "0",// parentid
                            bo.getReqid(),
                            bo.getAdid(),
                            bo.getAdcreatetime(),
                            bo.getAppicon(),
                            bo.getAppname(),
                            bo.getSlogan(),
                            bo.getApplink(),
                            bo.getAppsize(),
                            bo.getAppstar(),
                            bo.getAppdownloadnum(),
                            bo.getSharenum(),
                            bo.getCommentsnum(),
                            bo.getFavnum(),
                            bo.getApppackagename(),
                            bo.getAppversion(),
                            bo.getAppcode(),
                            bo.getScore(),
                            bo.getMenuId(),
                            "0",// itemtype
                            bo.getAdclicktype(),
                            bo.getSetupstatus(),
                            CDateTime.getCurrentTimeString()
                    });
                }
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，
            // 从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // =====================批量添加评论缓存列表  ============================
    synchronized public void saveADCommentList(List<ResponseAD> resAdList) {
        // Appends comments without deleting. Each bean's own adid is used, so one list may mix
        // ads.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //保存数据
            if (resAdList != null && resAdList.size() > 0) {
                // 批量插入
                for (final ResponseAD bo : resAdList) {
                    String sql = "insert into calvario_cache_comment"
                            + "(adid,averstar,fivestarnum,fourstarnum,threestarnum,twostarnum,onestarnum,datasize,name,time,star,content,createtime) "
                            + "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[] {
                                    bo.getAdid(),
                                    bo.getCommentAverstar(),
                                    bo.getCommentFivestarnum(),
                                    bo.getCommentFourstarnum(),
                                    bo.getCommentThreestarnum(),
                                    bo.getCommentTwostarnum(),
                                    bo.getCommentOnestarnum(),
                                    bo.getCommentDatasize(),
                                    bo.getCommentAppname(),
                                    bo.getCommentAdcreatetime(),
                                    bo.getCommentAppstar(),
                                    bo.getCommentContent(),
                                    CDateTime.getCurrentTimeString()
                                }
                    );
                }
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，
            // 从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // =====================按adid删除评论缓存，并批量添加评论缓存列表  ============================
    synchronized public void deleteADCommentAndSave_by_adid(String adid,List<ResponseAD> resAdList) {
        // Replaces one ad's comments in a transaction. The argument adid is written on every row
        // in place of each bean's adid.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //删除该adid的原有记录
            String sql = "delete from calvario_cache_comment where adid=? ";
            db.execSQL(sql,new Object[]{adid});

            //保存数据
            if (resAdList != null && resAdList.size() > 0) {
                // 批量插入
                for (final ResponseAD bo : resAdList) {
                    sql = "insert into calvario_cache_comment"
                            + "(adid,averstar,fivestarnum,fourstarnum,threestarnum,twostarnum,onestarnum,datasize,name,time,star,content,createtime) "
                            + "values(?,?,?,?,?,?,?,?,?,?,?,?,?)";
                    db.execSQL(sql, new Object[] {
                                    adid,
                                    bo.getCommentAverstar(),
                                    bo.getCommentFivestarnum(),
                                    bo.getCommentFourstarnum(),
                                    bo.getCommentThreestarnum(),
                                    bo.getCommentTwostarnum(),
                                    bo.getCommentOnestarnum(),
                                    bo.getCommentDatasize(),
                                    bo.getCommentAppname(),
                                    bo.getCommentAdcreatetime(),
                                    bo.getCommentAppstar(),
                                    bo.getCommentContent(),
                                    CDateTime.getCurrentTimeString()
                            }
                    );
                }
            }

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，
            // 从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    // =====================添加应用评论  ============================
    synchronized public void saveADReComment(ResponseAD bo) {
        // Queues one user comment. getSendLogListBug reads this table into adCommentList, and
        // deleteSendLogListBug empties it.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //保存数据
            String sql = "insert into calvario_cache_recomment"
                    + "(adid,star,content,createtime) values(?,?,?,?)";
            // star and content come from getAppstar and getContent, not from the comment getters
            // used for calvario_cache_comment.
            db.execSQL(sql, new Object[] {
                    bo.getAdid(),
                    bo.getAppstar(),
                    bo.getContent(),
                    CDateTime.getCurrentTimeString()
            });

            //设置事务标志为成功（当没有指定该标志位时，执行endTransaction后数据库将回滚到beginTransaction之前，
            // 从而导致之前插入失效）
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

	/**
	 * 保存关键字缓存
	 * @param resAdList
	 * @param itemtype
	 * @param menuid
	 */
	public synchronized void save_dfkeys(List<ResponseAD> resAdList, String itemtype, String menuid) {
		// Appends keywords without deleting and without keyid, unlike deleteAndSave_dfkeys.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(resAdList != null && resAdList.size() > 0) {
				for(ResponseAD bo : resAdList) {
					db.execSQL("insert into calvario_cache_dfkeys(key,appicon,slogan,itemtype,menuid,createtime) values(?,?,?,?,?,?)", new Object[]{ 
						bo.getKeywords(), bo.getAppicon(), bo.getSlogan(), itemtype, menuid,
						CDateTime.getCurrentTimeString()
					});
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存下载文件的对象
	 * @param downloadSize
	 * @param fileSize
	 * @param filename
	 * @param progress
	 * @param bo
	 */
	public synchronized void saveFileDown(int downloadSize, int fileSize, String filename, ConcurrentHashMap<Integer, Integer> progress, ThreadBean bo) {
		// Writes nothing unless the download URL is still a key in
		// CConstants.listThreadBeansRequest, so progress for a download dropped from that map is
		// not saved. bo must be non-null, since getDownurl() runs before the try.
		if(!(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(bo.getDownurl()))) {
			return;
		}
		
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			ResponseAD resAD = bo.getResAD();
			// Inserts one row per progress entry (thread id to position), all sharing
			// downloadSize, fileSize and the ad metadata. For example, {1=0, 2=524288} gives two
			// rows. Existing rows for the path are not deleted, while updateFileDown changes rows
			// in place.
			for(Map.Entry<Integer, Integer> entry : progress.entrySet()) {
				db.execSQL("insert into calvario_filedown(downpath,threadid,position,downloadsize,filesize,filename," + 
				 		"clicktype,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum," +
				 		"sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,p_recomid,keyid,inid,appid,createtime) " + 
				 		"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
						bo.getDownurl(),
						entry.getKey(),entry.getValue(),downloadSize,fileSize,filename,
						bo.getClicktype(),
						resAD.getReqid(),
						resAD.getAdid(),resAD.getAdcreatetime(),resAD.getAppicon(),resAD.getAppname(),
						resAD.getSlogan(),resAD.getApplink(),resAD.getAppsize(),resAD.getAppstar(),
						resAD.getAppdownloadnum(),resAD.getSharenum(),resAD.getCommentsnum(),resAD.getFavnum(),
						resAD.getApppackagename(),resAD.getAppversion(),resAD.getAppcode(),resAD.getScore(),
						resAD.getMenuId(),"",resAD.getAdclicktype(),1,
						resAD.getP_recomid(), resAD.getKeyid(), resAD.getInid(),
						CConstants.appid,
						CDateTime.getCurrentTimeString()
					});
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存下载文件的对象(只保存一个记录)
	 * @param resAD 广告数据
	 */
	public synchronized void saveFileDownOnly(ResponseAD resAD) {
		// threadid>1 keeps only thread 0 and thread 1 rows for this ad and link. The update then
		// sets every kept row to thread 0, position 0 and setupstatus 1, the state
		// getFileDownDataOnly and updateFileDownStatus look for.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			//删除掉下载记录
			db.execSQL("delete from calvario_filedown where adid=? and applink=? and threadid>1 ", new Object[]{
				resAD.getAdid(),resAD.getApplink()
			});
			//将第一条重置
			db.execSQL("update calvario_filedown set setupstatus=1, threadid=0, position=0 where adid=? and applink=? ", new Object[]{
			 	resAD.getAdid(),resAD.getApplink()
			});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存点击队列
	 * @param questList
	 */
	public synchronized void saveSendClickLogList(List<RequestAD> questList) {
		// The adid column takes bo.getId() when CCheckForm accepts it, otherwise bo.getAdid().
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(questList != null && questList.size() > 0) {
				for(RequestAD bo : questList) {
					db.execSQL("insert into calvario_send_click_log(reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?)", new Object[] {
						bo.getReqid(), 
						CCheckForm.isExistString(bo.getId())?bo.getId():bo.getAdid(),
						bo.getMenuid(),
						bo.getClicktype(), bo.getClickstatus(), bo.getSendtag(), 
						bo.getP_recomid(), bo.getKeyid(), bo.getInid(),
						CDateTime.getCurrentTimeString()
					});
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存展示队列
	 * @param questList
	 */
	public synchronized void saveSendShowLogList(List<RequestAD> questList) {
		// Unlike the click log, adid here always takes bo.getId(), with no fallback to getAdid().
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(questList != null && questList.size() > 0) {
				for(RequestAD bo : questList) {
					db.execSQL("insert into calvario_send_show_log(reqid,adid,menuid,showtype,showstatus,sendtag,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?)", 
						new Object[] {
						bo.getReqid(), bo.getId(), bo.getMenuid(),
						bo.getShowtype(), bo.getShowstatus(), bo.getSendtag(),
						bo.getP_recomid(), bo.getKeyid(), bo.getInid(),
						CDateTime.getCurrentTimeString()
					});
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存分享队列
	 * @param questList
	 */
	public synchronized void saveSendShareLogList(List<RequestAD> questList) {
		// adid again comes from bo.getId(). Share rows have no status or sendtag column.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(questList != null && questList.size() > 0) {
				for(RequestAD bo : questList) {
					db.execSQL("insert into calvario_send_share_log(reqid,adid,menuid,shareid,sharetype,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?)", new Object[] {
						bo.getReqid(), bo.getId(), bo.getMenuid(),
						bo.getShareid(), bo.getSharetype(),
						bo.getP_recomid(), bo.getKeyid(), bo.getInid(),
						CDateTime.getCurrentTimeString()
					});
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存用户操作队列
	 * @param questList
	 */
	public synchronized void saveSendUseroperLogList(List<RequestAD> questList) {
		// Queues app-operation records, which getSendLogListBug returns as the terminal-user list.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(questList != null && questList.size() > 0) {
				for(RequestAD bo : questList) {
					db.execSQL("insert into calvario_send_useroper_log(opertype,operapppackagename,operappname,operappversion,operappcode,createtime) values(?,?,?,?,?,?)", new Object[] {
						bo.getOpertype(),
						bo.getOperapppackagename(), bo.getOperappname(),
						bo.getOperappversion(), bo.getOperappcode(),
						CDateTime.getCurrentTimeString()
					});
				}
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 保存用户行为记录
	 * @param opid
	 */
	public synchronized void save_userOP(String opid) {
		// start is the current time without blanks and analyid is the current CVar SP_userOP. That
		// ties the row to the group get_userOP compares against. sendtag starts at 1.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("insert into calvario_send_userOP(opid,start,analyid,sendtag,createtime) values(?,?,?,?,?)", new Object[] {
				opid,
				CDateTime.getCurrentTimeString_noblank(),
				CVar.getInstance().SP_userOP,
				1,
				CDateTime.getCurrentTimeString()
			});
			
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) 
				db.close(); 
		}
	}
	
	/**
	 * 保存更新信息
	 * @param updateList
	 */
	public synchronized void saveUpdateList_item(List<ResponseAD> updateList, String menuid, String itemtype) {
		// Empties the whole update table before inserting, so menuid and itemtype only label the
		// new rows and do not limit the delete. getUpdate reads them back newest first.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from calvario_cache_update ", new Object[0]);
			if(updateList != null && updateList.size() > 0) {
				for(ResponseAD bo : updateList) {
					db.execSQL("insert into calvario_cache_update(reqid,adid,admodtime,appicon,appname,slogan,applink," + 
		    				"appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) " +
		    				"values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
		    				bo.getReqid(), bo.getAdid(), bo.getAdcreatetime(),
		    				bo.getAppicon(), bo.getAppname(), bo.getSlogan(), bo.getApplink(), bo.getAppsize(), bo.getAppstar(), bo.getAppdownloadnum(),
		    				bo.getSharenum(), bo.getCommentsnum(), bo.getFavnum(),
		    				bo.getApppackagename(), bo.getAppversion(), bo.getAppcode(),
		    				bo.getScore(),
		    				menuid,	itemtype,
		    				bo.getAdclicktype(), bo.getSetupstatus(),
		    				CDateTime.getCurrentTimeString()
		    			});
				}
			}
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) 
				db.close(); 
		}
	}
	
	/**
	 * 更新评论信息
	 * @param bo
	 */
	public synchronized void updateCommentList(ResponseAD bo) {
		// Sets averstar and datasize on every comment row of the ad, not only one, since each row
		// carries these totals.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
		    db.execSQL("update calvario_cache_comment set averstar=?,datasize=? where adid=? ", new Object[] {
		    	bo.getCommentAverstar(),bo.getCommentDatasize(),bo.getAdid()
		    });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 更新下载文件的位置对象
	 * @param downpath
	 * @param downloadSize
	 * @param progress
	 */
	public synchronized void updateFileDown(String downpath, int downloadSize, ConcurrentHashMap<Integer, Integer> progress) {
		// For each thread in the map, sets its position and the shared downloadSize on the
		// matching path and thread row. Threads with no row are left out silently, since the
		// UPDATE matches nothing.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			for(Map.Entry<Integer, Integer> entry : progress.entrySet()) {
				db.execSQL("update calvario_filedown set position=?,downloadsize=? " +
						"where downpath=? and threadid=?", new Object[]{
					entry.getValue(),downloadSize,downpath,entry.getKey()
				});
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 根据app包名更新下载文件的安装状态
	 * @param apppackagename
	 * @param setupstatus
	 */
	public synchronized void updateFileDownStatus(String apppackagename, int setupstatus) {
		// Changes only rows that are complete (downloadsize equals filesize) and collapsed to
		// thread 0, position 0. getFileDownData reads this value to choose "10" for status 1 or 4
		// and "11" otherwise.
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("update calvario_filedown set setupstatus=? where apppackagename=? and downloadsize=filesize " +
					"and threadid=0 and position=0 ", new Object[]{
				setupstatus, apppackagename	
			});

			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			if(db != null) {
				db.endTransaction();
				db.close(); 
			}
		}
	}
	
	/**
	 * 获取uxbanner缓存列表
	 * @return
	 */
	public synchronized CBean get_uxbanner_list() {
		// Returns all banner rows in table order (no order by) in the bean's adList. An error
		// leaves adList unset.
		CBean ret = new CBean();
		SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openHelper.getReadableDatabase();
            cursor = db.rawQuery("select reqid,adid,admodtime,appicon,appname,slogan,applink," + 
            		"appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score," +
            		"apppackagename,appversion,appcode," +
            		"menuid,adclicktype,setupstatus, " +
            		"p_recomid,keyid,inid " +
            		"from calvario_cache_uxbanner_item", new String[]{});
            List<ResponseAD> listResAD = new ArrayList<ResponseAD>();
            ResponseAD resAD;
            int index;
            while (cursor.moveToNext()) {
            	resAD = new ResponseAD();
            	index = 0;
            	resAD.setReqid(cursor.getString(index++));
                resAD.setAdid(cursor.getString(index++));
                resAD.setAdcreatetime(cursor.getString(index++));
                resAD.setAppicon(cursor.getString(index++));
                resAD.setAppname(cursor.getString(index++));
                resAD.setSlogan(cursor.getString(index++));
                resAD.setApplink(cursor.getString(index++));
                resAD.setAppsize(cursor.getString(index++));
                resAD.setAppstar(cursor.getString(index++));
                resAD.setAppdownloadnum(cursor.getString(index++));
                resAD.setSharenum(cursor.getString(index++));
                resAD.setCommentsnum(cursor.getString(index++));
                resAD.setFavnum(cursor.getString(index++));
                resAD.setScore(cursor.getString(index++));
                resAD.setApppackagename(cursor.getString(index++)); 
                resAD.setAppversion(cursor.getString(index++)); 
                resAD.setAppcode(cursor.getLong(index++)); 
                resAD.setMenuId(cursor.getString(index++)); 
                resAD.setAdclicktype(cursor.getString(index++));
                resAD.setSetupstatus(cursor.getInt(index++));
                resAD.setP_recomid(cursor.getString(index++)); 
                resAD.setKeyid(cursor.getString(index++)); 
                resAD.setInid(cursor.getString(index++)); 
                
                listResAD.add(resAD);
            }
            ret.setAdList(listResAD);
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
        	try {
				if(cursor != null) 
					cursor.close(); 
			} finally {
				if(db != null)
					db.close(); 
			}
        }
		return ret;
	}

	/**
	 * Replaces the entire banner table, not just rows for menuID, and tags each row "list".
	 * bean.getAdList() runs before the try, so a null bean throws out of the method.
	 */
	public synchronized void deleteAndSave_uxbanner_item(CBean bean, String menuID)
	{
		SQLiteDatabase db = null;
		List<ResponseAD> resAdList = bean.getAdList();
		try
		{
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			
			db.execSQL("delete from calvario_cache_uxbanner_item ", new Object[]{});
			if(resAdList!=null && resAdList.size()>0)
			{
				for(ResponseAD resAd : resAdList)
				{
					db.execSQL("insert into calvario_cache_uxbanner_item(reqid,adid,admodtime"
							+",appicon,appname,slogan,applink"
							+",appsize,appstar,appdownloadnum"
							+",sharenum,comnum,favnum,apppackagename"
							+",appversion,appcode,score,menuid"
							+",itemtype,adclicktype,setupstatus,p_recomid"
							+",keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
						resAd.getReqid(),     resAd.getAdid(),      resAd.getAdcreatetime(),  //3
						resAd.getAppicon(),     resAd.getAppname(),   resAd.getSlogan(),  resAd.getApplink(), //7
						resAd.getAppsize(),     resAd.getAppstar(),   resAd.getAppdownloadnum(),  //10
						resAd.getSharenum(),     resAd.getCommentsnum(),   resAd.getFavnum(), resAd.getApppackagename(),  //14
						resAd.getAppversion(),     resAd.getAppcode(),   resAd.getScore(),     menuID, //18
						"list",    resAd.getAdclicktype(),   resAd.getSetupstatus(),    resAd.getP_recomid(), //22
						resAd.getKeyid(),    resAd.getInid(),                CDateTime.getCurrentTimeString()
					});
				}
			}
			
			db.setTransactionSuccessful();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(db!=null)
			{
				db.endTransaction();
				db.close();
			}
		}
	}
	
	
	// 获取某个广告
		public synchronized String getADSingle_push(String adid)
		{
			// Returns the package name of the first matching push row, or the string "-111-" when
			// none matches or the query fails. A row with a null package returns null.
			String stList = "-111-";
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{
				db = openHelper.getReadableDatabase();

				String sql = "select apppackagename from calvario_cache_push where adid=?";
				cursor = db.rawQuery(sql, new String[] { adid });

				while (cursor.moveToNext())
				{
					stList = cursor.getString(0);
					break;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (cursor != null)
						cursor.close();
				}
				finally
				{
					if (db != null)
						db.close();
				}
			}
			return stList;
		}
		
		
		// 获取推送广告列表
		public synchronized List<ResponseAD> getPushADList()
		{
			// Returns all push ads, oldest first, with their display and download flags as ints
			// and gaping as a long.
			List<ResponseAD> adList = new ArrayList<ResponseAD>();
			ResponseAD ad = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{
				db = openHelper.getReadableDatabase();

				String sql = "select content,appdevelop,imageurl,contenturl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,autowifidownflag,autodownflag,autodownbackground2g,autodowndetail2g,downcontrol2g,gaping,servicetime,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus"
						+ " from calvario_cache_push order by createtime asc";
				cursor = db.rawQuery(sql, new String[] {});

				while (cursor.moveToNext())
				{
					int i = 0;
					ad = new ResponseAD();
					ad.setContent(cursor.getString(i++));
					ad.setAppdevelop(cursor.getString(i++));
					ad.setImageurl(cursor.getString(i++));
					ad.setContenturl(cursor.getString(i++));
					ad.setBigIcon(cursor.getString(i++));
					ad.setBiglink(cursor.getString(i++));
					ad.setAppicontype(cursor.getString(i++));
					ad.setClearflag(cursor.getInt(i++));
					ad.setClickflag(cursor.getInt(i++));
					ad.setVoiceflag(cursor.getInt(i++));
					ad.setAutoWifiDownFlag(cursor.getInt(i++));
					ad.setAutoDownflag(cursor.getInt(i++));
					ad.setAutoDownBackground2G(cursor.getInt(i++));
					ad.setAutoDownDetail2G(cursor.getInt(i++));
					ad.setDownControl2G(cursor.getInt(i++));
					ad.setGaping(cursor.getLong(i++));
					ad.setServicetime(cursor.getString(i++));
					ad.setReqid(cursor.getString(i++));
					ad.setAdid(cursor.getString(i++));
					ad.setAdcreatetime(cursor.getString(i++));
					ad.setAppicon(cursor.getString(i++));
					ad.setAppname(cursor.getString(i++));
					ad.setSlogan(cursor.getString(i++));
					ad.setApplink(cursor.getString(i++));
					ad.setAppsize(cursor.getString(i++));
					ad.setAppstar(cursor.getString(i++));
					ad.setAppdownloadnum(cursor.getString(i++));
					ad.setSharenum(cursor.getString(i++));
					ad.setCommentsnum(cursor.getString(i++));
					ad.setFavnum(cursor.getString(i++));
					ad.setApppackagename(cursor.getString(i++));
					ad.setAppversion(cursor.getString(i++));
					ad.setAppcode(cursor.getLong(i++));
					ad.setScore(cursor.getString(i++));
					ad.setMenuId(cursor.getString(i++));
					ad.setAdclicktype(cursor.getString(i++));
					ad.setSetupstatus(cursor.getInt(i++));

					adList.add(ad);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if (cursor != null)
						cursor.close();
				}
				finally
				{
					if (db != null)
						db.close();
				}
			}
			return adList;
		}

		/**
		 * Both passes share one transaction. The first upserts push rows keyed by adid and
		 * applink. The second replaces detail rows by adid with parentid set to the ad's own id
		 * and itemtype "0". getADDetail_item(adid, adid) can read these, but
		 * getADDetail_item_recom, which asks for parentid "0", does not. A null or empty list
		 * commits an empty transaction.
		 */
		public synchronized void deletePushADListAndSave(List<ResponseAD> resAdList)
		{
			SQLiteDatabase db = null;
			try
			{
				db = openHelper.getWritableDatabase();
				db.beginTransaction();

				if (resAdList != null && resAdList.size() > 0)
				{
					for (ResponseAD resAd : resAdList)
					{
						db.execSQL("delete from calvario_cache_push where adid=? and applink=? ",
								new Object[] { resAd.getAdid(), resAd.getApplink() });

						db.execSQL(
								"insert into calvario_cache_push(content,appdevelop,imageurl,contenturl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,autowifidownflag,autodownflag,autodownbackground2g,autodowndetail2g,downcontrol2g,gaping,servicetime"
										+ ",reqid,adid,admodtime"
										+ ",appicon,appname,slogan,applink"
										+ ",appsize,appstar,appdownloadnum"
										+ ",sharenum,comnum,favnum,apppackagename"
										+ ",appversion,appcode,score,menuid"
										+ ",adclicktype,setupstatus,createtime  "
										+ ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { resAd.getContent(), resAd.getAppdevelop(), resAd.getImageurl(), resAd.getContenturl(), resAd.getBigIcon(), resAd.getBiglink(), resAd.getAppicontype(),
										resAd.getClearflag(), resAd.getClickflag(), resAd.getVoiceflag(), resAd.getAutoWifiDownFlag(), resAd.getAutoDownflag(), resAd.getAutoDownBackground2G(), resAd.getAutoDownDetail2G(), resAd.getDownControl2G(),
										resAd.getGaping(), resAd.getServicetime(),
										resAd.getReqid(), resAd.getAdid(), resAd.getAdcreatetime(),
										resAd.getAppicon(), resAd.getAppname(), resAd.getSlogan(), resAd.getApplink(),
										resAd.getAppsize(), resAd.getAppstar(), resAd.getAppdownloadnum(),
										resAd.getSharenum(), resAd.getCommentsnum(), resAd.getFavnum(), resAd.getApppackagename(),
										resAd.getAppversion(), resAd.getAppcode(), resAd.getScore(), resAd.getMenuId(),
										resAd.getAdclicktype(), resAd.getSetupstatus(), CDateTime.getCurrentTimeString() });
					}
				}
				
				
				if (resAdList != null && resAdList.size() > 0)
				{
					for (ResponseAD ad : resAdList)
					{
						// This delete removes every detail row with that adid, whatever its
						// parentid or itemtype, including rows written by deleteADDetailAndSave.
						db.execSQL("delete from calvario_cache_detail where adid=? ", new Object[] { ad.getAdid() });
						
						// parentid is filled with the ad's own id
						db.execSQL("insert into calvario_cache_detail(content,imageurl,appdevelop,appshare,parentid"
								+ ",reqid,adid,admodtime"
								+ ",appicon,appname,slogan,applink"
								+ ",appsize,appstar,appdownloadnum"
								+ ",sharenum,comnum,favnum,apppackagename"
								+ ",appversion,appcode,score,menuid,itemtype"
								+ ",adclicktype,setupstatus,createtime) "
								+ "values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
								new Object[] { ad.getContent(), ad.getImageurl(), ad.getAppdevelop(), ad.getAppshare(),    
										ad.getAdid(), ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(),
										ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(),
										ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(),
										ad.getSharenum(), ad.getCommentsnum(), ad.getFavnum(), ad.getApppackagename(),
										ad.getAppversion(), ad.getAppcode(), ad.getScore(), ad.getMenuId(), "0",
										ad.getAdclicktype(), ad.getSetupstatus(), CDateTime.getCurrentTimeString() });
					}
				}

				db.setTransactionSuccessful();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (db != null)
				{
					db.endTransaction();
					db.close();
				}
			}
		}
		
		// 删除某个广告
		public synchronized void deletePushAD(String adid)
		{
			// Removes every push row for the adid, whatever its applink. The detail rows written
			// alongside are kept.
			SQLiteDatabase db = null;
			try
			{
				db = openHelper.getWritableDatabase();

				db.execSQL("delete from calvario_cache_push where adid=? ", new Object[] { adid });

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (db != null)
					db.close();
			}
		}

		// 获取广告是否第一次安装
		public synchronized boolean isShowFirstAD()
		{
			// Returns true when there are no push ads or every one has setupstatus below 0. For
			// example, statuses [-1, -1] give true and [-1, 0] give false. getPushADList is
			// synchronized on the same object, and Java monitors are reentrant, so the nested call
			// does not block.
			boolean isFirst = true;
			
			List<ResponseAD> adList = getPushADList();
			if(adList!=null && adList.size()>0)
			{
				for(ResponseAD ad : adList)
				{
					int setupstatus =ad.getSetupstatus();
					if(setupstatus>=0)
					{
						isFirst = false;
						break;
					}
				}
			}
			
			return isFirst;
		}
		// 删除 setupstatus 为 -1 的推送广告
		public synchronized void deleteAllPushAD()
		{
			// Clears only push rows marked -1. deleteAllPushAD does not touch others despite its
			// name.
			SQLiteDatabase db = null;
			try
			{
				db = openHelper.getWritableDatabase();

				db.execSQL("delete from calvario_cache_push where setupstatus=-1 ");

			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (db != null)
					db.close();
			}
		}
		
		/**
		 * Replaces the profile row for the user id in one transaction. Only SQLException is
		 * caught; any other exception propagates after the finally has rolled back and closed the
		 * handle.
		 */
		public synchronized void deleteAndSaveUserInfo(Activity context,MyZBBean bean)
		{
			SQLiteDatabase db = null;
			try
			{
				db = openHelper.getWritableDatabase();
				db.beginTransaction();
				db.execSQL("delete from zb_user_info where uid=?", new Object[] { bean.getUserid() });
				db.execSQL("insert into zb_user_info(uid,nickname,sex,age,email,qq,phone) values(?,?,?,?,?,?,?)", 
						new Object[] { 
							bean.getUserid(), 
							bean.getNickName(), 
							bean.getSex(), 
							bean.getAge(),
							bean.getEmail(),
							bean.getQq(),
							bean.getPhone()
							});
				db.setTransactionSuccessful();
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			finally
			{
				if(db!=null)
				{
					db.endTransaction();
					db.close();
				}
			}
		}
		
		
	
		/**
		 * Returns null for a null uid or when no row matches. sex and age are read as ints and
		 * turned into strings, so an age of 25 comes back as "25".
		 */
		public synchronized MyZBBean getUserInfo(String uid)
		{
			if(uid==null)
			{
				return null;
			}
			
			MyZBBean bean = null;
			SQLiteDatabase db = null;
			Cursor  cursor=null;
			try
			{
				db = openHelper.getReadableDatabase();
				String sql = "select uid,nickname,sex,age,email,qq,phone from zb_user_info where uid=?";
				cursor = db.rawQuery(sql, new String[]{uid});
				while (cursor.moveToNext())
				{
					int i=0;
				    bean = new MyZBBean();
				    bean.setUserid(cursor.getString(i++));
				    bean.setNickName(cursor.getString(i++));
				    bean.setSex(cursor.getInt(i++)+"");
				    bean.setAge(cursor.getInt(i++)+"");
				    bean.setEmail(cursor.getString(i++));
				    bean.setQq(cursor.getString(i++));
				    bean.setPhone(cursor.getString(i++));
				    break;
				}
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(cursor!=null)
						cursor.close();
				}
				finally
				{
					if(db!=null)
						db.close();
				}
			}
			return bean;
		}
		
		
		
		//保存广播消息
		public synchronized void deleteAndSaveBroadcastBean(Activity context,List<BroadcastBean> broadcastBeans)
		{
			// A null list does nothing at all, while an empty list clears the table. Texts are
			// stored in list order with no other columns.
			if(broadcastBeans!=null){
				SQLiteDatabase db = null;
				try
				{
					db = openHelper.getWritableDatabase();
					db.beginTransaction();
					db.execSQL("delete from zb_broadcastbean", new Object[] {});
					for (BroadcastBean broadcastBean : broadcastBeans) {
						db.execSQL("insert into zb_broadcastbean(broadcasttext) values(?)", 
								new Object[] {broadcastBean.getBroadcastText()});
					}
					db.setTransactionSuccessful();
				}
				catch(SQLException e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(db!=null)
					{
						db.endTransaction();
						db.close();
					}
				}
			}
		}
		
		public synchronized List<BroadcastBean> getBroadcastBean()
		{
			// The list is created only after the query succeeds. A SQLException before that
			// returns null, while an empty table returns an empty list.
			List<BroadcastBean> broadcastBeans = null;
			SQLiteDatabase db = null;
			Cursor  cursor=null;
			try
			{
				db = openHelper.getReadableDatabase();
				String sql = "select broadcasttext from zb_broadcastbean";
				cursor = db.rawQuery(sql, new String[]{});
				broadcastBeans = new ArrayList<BroadcastBean>();
				while (cursor.moveToNext())
				{
					BroadcastBean bean = new BroadcastBean();
					bean.setBroadcastText(cursor.getString(0));
					broadcastBeans.add(bean);
				}
			}
			catch(SQLException e)
			{
				e.printStackTrace();
			}
			finally
			{
				try
				{
					if(cursor!=null)
						cursor.close();
				}
				finally
				{
					if(db!=null)
						db.close();
				}
			}
			return broadcastBeans;
		}
}
