package com.cyratec.yy.common.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads and clears the download and update cache tables, opening a fresh database handle from
 * openHelper on each call and closing it before returning.
 */
public class DBAccesser {
    public DBOpenHelper openHelper;
	private Context context;

	public DBAccesser(Context context) {
		this.openHelper = new DBOpenHelper(context);
		this.context = context;
	}

	/**
	 * Closes the helper itself. Each method already closes its own database handle, so this only
	 * releases what the helper still holds.
	 */
	public synchronized void recycle() {
		if (null != this.openHelper)
			this.openHelper.close();
	}

	/**
	 * Returns the cached update list, newest createtime first. On any failure it returns whatever
	 * rows were read so far, possibly none, and never null.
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
			// Columns are read by position, so the setter order must match the select list
			// exactly. appcode is read as a long and setupstatus as an int.
			while (cursor.moveToNext()) {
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
			// The nested finally closes the database even if closing the cursor throws.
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
	 * Groups rows under "00" (still downloading), "10" (not installed) and "11" (installed). A key
	 * is present only once at least one row lands in its group, so callers must handle missing
	 * keys. On failure a partly filled map is returned.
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
			// Only rows for CConstants.appid are read, with one row per downpath.
			cursor = mSQLiteDatabase
					.rawQuery(
							"select "
									+ "threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,inid,menuid,adclicktype"
									+ " from calvario_filedown where appid = ? group by downpath order by createtime desc ",
							new String[] { CConstants.appid });
			new CCommon().getAppsHashMap(this.context);
			while (cursor.moveToNext()) {
				item = new ResponseAD();
				int i = 0;
				// thread id 0: download finished, only install state decides the group
				if (cursor.getInt(i++) == 0) {
					item.setApplink(cursor.getString(i++));
					item.setDownloadsize(cursor.getInt(i++));
					item.setFilesize(cursor.getInt(i++));
					// appsize first takes the filesize column at index 3 and is later overwritten
					// by the appsize column.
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
					// A download counts as complete only when its size equals the file size and is
					// above zero. For example, 1048576 of 1048576 goes to "10" or "11", while 0 of
					// 0 stays in "00".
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
						// Skips the "00" branch so a finished row is never listed twice.
						continue;
					}
					item.setFinish("00");
					downloadItems.add(item);
					appItemsTypeMap.put("00", downloadItems);

				}
			}

			// Adds queued requests that have no filedown row and whose setupstatus is not -1. They
			// are appended to "00" after the filedown rows, with zero sizes and setupstatus 1.
			cursor2 = mSQLiteDatabase
					.rawQuery(
							"select "
									+ "reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,inid,menuid,adclicktype"
									+ " from calvario_cache_downrequest where adid|applink not in (select adid|applink from calvario_filedown) and setupstatus<>-1 and appid = ? group by applink order by createtime desc ",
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
			// The nested finally blocks close both cursors and then the database, even if an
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
         * Removes the adid from both tables in one transaction. If either delete throws,
         * setTransactionSuccessful is skipped and neither delete is kept. The exception is
         * printed, not rethrown.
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
            // endTransaction is only valid once a database was obtained, so it shares the null
            // check with close.
            if (null != mSQLiteDatabase) {
                mSQLiteDatabase.endTransaction();
                mSQLiteDatabase.close();
            }
        }
    }
}
