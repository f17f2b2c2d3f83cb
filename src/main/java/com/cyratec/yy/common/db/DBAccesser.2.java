package com.cyratec.yy.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.util.CCheckForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Reads download progress and cached ad data from the SQLite tables. Every method opens the
 * database from openHelper and closes it again before returning, and returns an empty or default
 * result when an exception occurs.
 */
public class DBAccesser {
	/**
	 * Must be set before any call. If it is null, the NullPointerException is caught and the
	 * method returns its empty or default result.
	 */
	public DBOpenHelper openHelper;

	// 获取所有文件下载信息
	public synchronized HashMap<String, ResponseAD> getFileDownData() {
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
				// Starts at 1 because column 0 (threadid) was only used for the finish flag. The
				// setter order must match the SELECT column order.
				int index = 1;
				data.setApplink(cursor.getString(index++));
				data.setDownloadsize(cursor.getInt(index++));
				data.setFilesize(cursor.getInt(index++));
				// Reads column 3 (filesize) without advancing index, so the next read is still
				// filename. Appsize is set again from the appsize column further down.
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
				data.setAppid(cursor.getString(index++));

				// Keyed by downpath, and only the first row seen for a path is kept. Other
				// threads' rows for the same path are dropped, so the finish flag comes from
				// whichever row SQLite returns first, since the query has no ORDER BY.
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

			// With threadid=0 and position=0 in the WHERE clause, the map is either empty or holds
			// exactly {0=0}.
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

			// Only the first matching row is used, and every value, appcode included, is read as a
			// string. The map stays empty when nothing matches.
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

	public synchronized HashMap<Integer, Integer> getFileDownData_thread(String path) {
		SQLiteDatabase database = null;
		Cursor cursor = null;
		HashMap<Integer, Integer> datas = new HashMap<Integer, Integer>();
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select threadid,position from "
					+ "calvario_filedown" + " " + "where downpath=? ";
			cursor = database.rawQuery(selectSQL, new String[] { path });

			// Maps threadid to position. If a thread has several rows, the last row read wins.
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
		// Returned when no row matches or an error occurs. If several rows match, the last one
		// read wins.
		String type = "5";
		try {
			database = openHelper.getReadableDatabase();

			String selectSQL = "select clicktype from "
					+ "calvario_filedown" + " "
					+ "where adid=? and downpath=? ";
			cursor = database.rawQuery(selectSQL, new String[] { adid, path });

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

			// Falls back to the detail cache when the list cache has no package name. The first
			// cursor is closed before the variable is reassigned, so it is not left open. Appname
			// is replaced only if a detail row exists.
			if (!CCheckForm.isExistString(bean_ad.getApppackagename())) {
				cursor.close();
				cursor = database.rawQuery("select appname,apppackagename from "
						+ "calvario_cache_detail"
						+ " where adid=?", new String[]{adid});
				if (cursor.moveToNext()) {
					int index = 0;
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
			// The parameter named adid is matched against id2, not the adid column.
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
				// Lightspot is stored as JSON array text. Null or empty text leaves it unset.
				// Malformed text throws, and the whole record then comes back as null.
				String t_json = cursor.getString(index++);
				if (t_json == null || t_json.length() == 0) {
				} else {
					JSONArray jsonArray = new JSONArray(t_json);
					List<String> t_list = new ArrayList<String>();
					int arraylen = jsonArray.length();
					for (int i = 0; i < arraylen; i++) {
						t_list.add(jsonArray.optString(i));
					}
					data.setLightSpot(t_list);
				}
				data.setXcoin(cursor.getString(index++));
				data.setId(cursor.getString(index++));
				data.setTypeIcon(cursor.getString(index++));
			} else {
				// The finally block still closes the cursor and database on this early return.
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

			// If several rows match, later rows overwrite earlier ones. With no match, an empty
			// bean is returned rather than null.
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

}
