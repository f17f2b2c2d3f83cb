/*
 * Caches an ad SDK's data in SQLite and reads it back: listing items per menu, detail pages with
 * their recommended and related items, comments, push ads, download requests and per-thread
 * download progress, queued report logs, the user profile, stored items, lock-screen menus and
 * option records. Server data arrives as PushInfo or AdData objects and is written by the save and
 * insert methods. The load and query methods rebuild AdData, PushInfo, report entities or plain
 * maps from the rows. AppCache.appId is stamped on several tables and filters several loads.
 * AppCache.cacheMap decides whether download progress is written at all. Several pairs of methods
 * depend on shared key values, such as parentid "0" for detail rows, setupstatus -1 for removed
 * requests, and threadid 0 with position 0 for reset downloads.
 */
package com.calvario.core;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.util.CCheckForm;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every public method is synchronized on this instance and opens and closes its own database
 * handle from dbHelper. Most catch and print exceptions, so callers see an empty result or a
 * silent no-op instead of an error.
 */
public class AdDbHelper {
	private Context context;
	/**
	 * Every method takes its database handle from this helper and closes that handle before
	 * returning, so no handle is held between calls. The field is public, so other code can reach
	 * or replace the same helper.
	 */
	public CalvarioSdkDbHelper dbHelper;
	/**
	 * The context is kept for the installed-package checks in loadDownloadTasks.
	 */
	public AdDbHelper(Context context) {
		dbHelper = new CalvarioSdkDbHelper(context);
		this.context = context;
	}
	/**
	 * Closes the helper itself rather than a single handle. The null check matters only because
	 * the public field can be reassigned; the constructor always sets it.
	 */
	public void close() {
		if (dbHelper != null)
			dbHelper.close();
	}
	
	/**
	 * Five separate statements with no transaction, so each commits alone. A failure partway
	 * leaves the earlier tables cleared. This also drops pending comments in
	 * calvario_cache_recomment.
	 */
	public synchronized void clearSendLogs() {
		SQLiteDatabase db = null;
		try {
			// All five statements run on one writable handle. Their order does not matter to the
			// data, because no table here refers to another; only the lack of a transaction makes
			// a partial clear possible.
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from calvario_send_click_log ", new Object[0]);
			db.execSQL("delete from calvario_send_show_log ", new Object[0]);
			db.execSQL("delete from calvario_send_share_log ", new Object[0]);
			db.execSQL("delete from calvario_send_useroper_log ", new Object[0]);
			db.execSQL("delete from calvario_cache_recomment ", new Object[0]);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
	}
	
	/**
	 * Appends rows without removing old ones, so saving the same list twice duplicates it. All
	 * rows share one transaction: an element that is not AdData, or any failing insert, rolls back
	 * the whole list.
	 */
	public synchronized void insertAppItems(List items,String menuId,String itemType){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			// The transaction is opened before the null and size check, so a null or empty list
			// still begins and commits an empty transaction without writing rows.
			db.beginTransaction();
			if(items!=null&&items.size()>0){
				for(int i=0;i<items.size();i++){
					// Each element is cast to AdData. A wrong element type throws
					// ClassCastException, which the catch swallows, so setTransactionSuccessful is
					// never reached and endTransaction in the finally rolls back every row
					// inserted so far.
					AdData value = (AdData)items.get(i);
					// menuid and itemtype come from the arguments, not from each item, so one call
					// tags every row with the same menu and type. appid is read from
					// AppCache.appId at insert time, and createtime comes from DateUtil.getNow.
					// For a list of three items with menuId "m" and itemType "t", three rows are
					// added, each carrying menuid "m" and itemtype "t".
					db.execSQL("insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime,appid ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{value.getReqId(),value.getAdid(),
							value.getAdModTime(),value.getAppIcon(),value.getAppName(),value.getSlogan(),
							value.getAppLink(),value.getAppSize(),value.getAppStar(),value.getAppDownloadNum(),
							value.getShareNum(),value.getComNum(),value.getFavNum(),
							value.getAppPackageName(),value.getAppVersion(),Long.valueOf(value.getAppCode()),
							value.getScore(),menuId,itemType,value.getAdClickType(),
							Integer.valueOf(value.getSetupStatus()),DateUtil.getNow(),AppCache.appId});
				}
			}
		    // This is reached only when every insert succeeded. The finally then calls
		    // endTransaction, which commits because the transaction was marked successful; after
		    // any exception it rolls back instead.
		    db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				// endTransaction runs before close, because the transaction must be finished on
				// the same open handle that began it.
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Appends comment rows with star counts; nothing earlier for the adid is removed.
	 */
	public synchronized void insertComments(List items){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			if(items!=null&&items.size()>0){
				for(int i=0;i<items.size();i++){
					AdData value = (AdData)items.get(i);
					// Unlike saveComments, the adid comes from each item's own getAdid, so one
					// call can append comments for several ads. The commenter name is read from
					// getUserName, and each row also gets its own copy of the per-star counts and
					// data size.
					db.execSQL("insert into calvario_cache_comment(adid,averstar,fivestarnum,fourstarnum,threestarnum,twostarnum,onestarnum,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{value.getAdid(),value.getAverStar(),
							value.getFiveStarNum(),value.getFourStarNum(),value.getThreeStarNum(),value.getTwoStarNum(),
							value.getOneStarNum(),value.getDataSize(),value.getUserName(),value.getCommentTime(),value.getStar(),value.getCommentContent(),DateUtil.getNow()});
				}
			}
		    db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
    /**
     * Replaces the cached detail page for adid. The top-level row is stored with parentid "0" and
     * itemtype "0". Recommended items get itemtype "recom" and related items "concern", both with
     * parentid = adid. queryAdDetail selects on exactly these keys, so both methods must change
     * together.
     */
    public synchronized void saveDetailData(String adid,PushInfo infoItems) {
    	SQLiteDatabase db = null;
    	try {
    		//更新数据
			db = dbHelper.getWritableDatabase();
			// One transaction covers all three deletes and all inserts, so readers of this
			// instance see either the old cached page or the new one. A failure at any step keeps
			// the old rows.
			db.beginTransaction();
			//先删除
			db.execSQL("delete from calvario_cache_detail where adid=? and parentid=? ", new Object[] {adid,"0" });
			//关联删除
			db.execSQL("delete from calvario_cache_detail where parentid=? ", new Object[] {adid});
			//先删除
			db.execSQL("delete from calvario_cache_comment where adid=? ", new Object[] {adid});
			// If getDetail returns null, the insert below throws, the transaction is not marked
			// successful, and the earlier deletes roll back, so the previous cache survives.
			AdData detailValue = infoItems.getDetail();
			// Recommended items are read from enabledItems here, and queryAdDetail returns them
			// through tagItems. A list of two recommended items and one related item for adid "A"
			// produces four detail rows: the main row with parentid "0", two "recom" rows and one
			// "concern" row, each child with parentid "A".
			List recommentItems = infoItems.getEnabledItems();
			//插入详情数据
			db.execSQL("insert into calvario_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{
						detailValue.getContent(),detailValue.getImageUrl(),detailValue.getAppDevelop(),
						detailValue.getAppShare(),
					"0",
					detailValue.getReqId(),
					adid,
					detailValue.getAdModTime(),detailValue.getAppIcon(),detailValue.getAppName(),detailValue.getSlogan(),
					detailValue.getAppLink(),detailValue.getAppSize(),
					detailValue.getAppStar(),detailValue.getAppDownloadNum(),detailValue.getShareNum(),
					detailValue.getComNum(),detailValue.getFavNum(),detailValue.getAppPackageName(),detailValue.getAppVersion(),
					detailValue.getAppCode(),
					detailValue.getScore(),detailValue.getMenuId(),"0",detailValue.getAdClickType(), detailValue
							.getSetupStatus(), DateUtil.getNow() });
			//插入详情推荐数据
			if(recommentItems!=null&&recommentItems.size()>0){
				for(int i=0;i<recommentItems.size();i++){
					AdData dataValue = (AdData)recommentItems.get(i);
					db.execSQL("insert into calvario_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{
							dataValue.getContent(),dataValue.getImageUrl(),dataValue.getAppDevelop(),
							dataValue.getAppShare(),
							adid,dataValue.getReqId(),
					dataValue.getAdid(),
					dataValue.getAdModTime(),dataValue.getAppIcon(),dataValue.getAppName(),dataValue.getSlogan(),
					dataValue.getAppLink(),dataValue.getAppSize(),
					dataValue.getAppStar(),dataValue.getAppDownloadNum(),dataValue.getShareNum(),
					dataValue.getComNum(),dataValue.getFavNum(),dataValue.getAppPackageName(),dataValue.getAppVersion(),
					dataValue.getAppCode(),
					dataValue.getScore(),dataValue.getMenuId(),"recom",dataValue.getAdClickType(), dataValue
							.getSetupStatus(), DateUtil.getNow() });
				}
			}
			// The new list is only a placeholder and is replaced at once by getFilterItems. A null
			// result is handled by the null check that follows.
			List concernList = new ArrayList();
			concernList = infoItems.getFilterItems();
			if(concernList!=null&&concernList.size()>0){
				for(int i=0;i<concernList.size();i++){
					AdData dataValue = (AdData)concernList.get(i);
					db.execSQL("insert into calvario_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{
							dataValue.getContent(),dataValue.getImageUrl(),dataValue.getAppDevelop(),
							dataValue.getAppShare(),
							adid,dataValue.getReqId(),
					dataValue.getAdid(),
					dataValue.getAdModTime(),dataValue.getAppIcon(),dataValue.getAppName(),dataValue.getSlogan(),
					dataValue.getAppLink(),dataValue.getAppSize(),
					dataValue.getAppStar(),dataValue.getAppDownloadNum(),dataValue.getShareNum(),
					dataValue.getComNum(),dataValue.getFavNum(),dataValue.getAppPackageName(),dataValue.getAppVersion(),
					dataValue.getAppCode(),
					dataValue.getScore(),dataValue.getMenuId(),"concern",dataValue.getAdClickType(), dataValue
							.getSetupStatus(), DateUtil.getNow() });
				}
			}
			//保存评论
			List comments = new ArrayList();
			// History items become comment rows filed under the parent adid, whatever adid each
			// comment item carries itself.
			comments = infoItems.getHistoryItems();
			if(comments!=null&&comments.size()>0){
				for(int i=0;i<comments.size();i++){
					AdData adValue = (AdData)comments.get(i);
					// These comment rows take the parent adid and leave the per-star count columns
					// empty. saveComments is the variant that fills them.
					db.execSQL("insert into calvario_cache_comment(adid,averstar,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?)",new Object[]{adid,
							adValue.getAverStar(),adValue.getDataSize(),adValue.getUserName(),
							adValue.getCommentTime(),adValue.getStar(),adValue.getCommentContent(),DateUtil.getNow()});
				}
			}
			// Marking success is the last step, so a failure in any insert loop, including a
			// non-AdData element, keeps the deletes from committing.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
				// The open check comes before endTransaction, which is called only while the
				// handle is still open.
				if (db != null) {
					if (db.isOpen())
						db.endTransaction();
					db.close();
				}
			}
    }
    
    /**
     * Average and count are stored on every comment row, so all rows for the adid are updated
     * together.
     */
    public synchronized void updateCommentStats(AdData commentData) {
    	SQLiteDatabase db = null;
    	try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The update is unconditional on row count: with no comment rows for the adid, nothing
			// changes and no error is raised, so these stats are only stored once comments exist.
			db.execSQL("update calvario_cache_comment set averstar=?,datasize=? where adid=? ",
							new Object[] { commentData.getAverStar(),
									commentData.getDataSize(), commentData.getAdid() });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
    }
    
    /**
     * Reads back what saveDetailData wrote. The main row goes to detail, "recom" rows to tagItems,
     * "concern" rows to filterItems, and comments, newest first, to historyItems. A null adData
     * returns an empty PushInfo. Only the first main row is used.
     */
    public synchronized PushInfo queryAdDetail(AdData adData){
        	SQLiteDatabase db = null;
    		Cursor cursor = null;
    		Cursor cursorFilter = null;
    		Cursor cursorRecom = null;
    		Cursor cursorComment = null;
    		PushInfo pushInfo = new PushInfo();
    		try{
    			// With a null adData no handle is opened, the finally finds every reference still
    			// null, and the returned PushInfo has none of its fields set.
    			if(adData!=null){
    				db = dbHelper.getReadableDatabase();
    				// These keys match the main row saveDetailData writes: parentid "0", adid
    				// equal to the ad, and itemtype "0". Rows with other parentid or itemtype
    				// values never come back as detail here.
    				cursor = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and adid=? and itemtype=? ", new String[]{"0",adData.getAdid(),"0"});
    				if(cursor.moveToNext()){
    					AdData data = new AdData();
    					data.setContent(cursor.getString(0));
    					data.setImageUrl(cursor.getString(1));
    					data.setAppDevelop(cursor.getString(2));
    					data.setAppShare(cursor.getString(3));
    					data.setReqId(cursor.getString(4));
    					data.setAdid(cursor.getString(5));
    					data.setAdModTime(cursor.getString(6));
    					data.setAppIcon(cursor.getString(7));
    					data.setAppName(cursor.getString(8));
    					data.setSlogan(cursor.getString(9));
    					data.setAppLink(cursor.getString(10));
    					data.setAppSize(cursor.getString(11));
    					data.setAppStar(cursor.getString(12));
    					data.setAppDownloadNum(cursor.getString(13));
    					data.setShareNum(cursor.getString(14));
    					data.setComNum(cursor.getString(15));
    					data.setFavNum(cursor.getString(16));
    					data.setScore(cursor.getString(17));
						data.setAppPackageName(cursor.getString(18));
						data.setAppVersion(cursor.getString(19));
						// appcode is read as a long and setupstatus as an int, while the other
						// columns are read as strings, in the same column order as the select list
						// above.
						data.setAppCode(cursor.getLong(20));
						data.setMenuId(cursor.getString(21));
						data.setAdClickType(cursor.getString(22));
						data.setSetupStatus(cursor.getInt(23));
						// The stored menuid is replaced by the caller's, so a detail opened from
						// another menu reports that menu.
						data.setMenuId(adData.getMenuId());
    					pushInfo.setDetail(data);
    				}
    				// The child rows are found by parentid equal to the ad's adid and by itemtype.
    				// No order by clause is given, so the list order is whatever SQLite returns.
    				cursorRecom = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and itemtype=? ", new String[]{adData.getAdid(),"recom"});
    				List tagItems = new ArrayList();
    				while(cursorRecom.moveToNext()){
    					AdData tag = new AdData();
    					tag.setContent(cursorRecom.getString(0));
    					tag.setImageUrl(cursorRecom.getString(1));
    					tag.setAppDevelop(cursorRecom.getString(2));
    					tag.setAppShare(cursorRecom.getString(3));
    					tag.setReqId(cursorRecom.getString(4));
    					tag.setAdid(cursorRecom.getString(5));
    					tag.setAdModTime(cursorRecom.getString(6));
    					tag.setAppIcon(cursorRecom.getString(7));
    					tag.setAppName(cursorRecom.getString(8));
    					tag.setSlogan(cursorRecom.getString(9));
    					tag.setAppLink(cursorRecom.getString(10));
    					tag.setAppSize(cursorRecom.getString(11));
    					tag.setAppStar(cursorRecom.getString(12));
    					tag.setAppDownloadNum(cursorRecom.getString(13));
    					tag.setShareNum(cursorRecom.getString(14));
    					tag.setComNum(cursorRecom.getString(15));
    					tag.setFavNum(cursorRecom.getString(16));
    					tag.setScore(cursorRecom.getString(17));
						tag.setAppPackageName(cursorRecom.getString(18));
						tag.setAppVersion(cursorRecom.getString(19));
						tag.setAppCode(cursorRecom.getLong(20));
						tag.setMenuId(cursorRecom.getString(21));
						tag.setAdClickType(cursorRecom.getString(22));
						tag.setSetupStatus(cursorRecom.getInt(23));
    					tagItems.add(tag);
    				}
    				// tagItems and filterItems are set even when empty, so after a successful load
    				// they are non-null lists.
    				pushInfo.setTagItems(tagItems);
    				cursorFilter = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and itemtype=? ", new String[]{adData.getAdid(),"concern"});
    				List filterItems = new ArrayList();
    				while(cursorFilter.moveToNext()){
    					AdData filter = new AdData();
    					filter.setContent(cursorFilter.getString(0));
    					filter.setImageUrl(cursorFilter.getString(1));
    					filter.setAppDevelop(cursorFilter.getString(2));
    					filter.setAppShare(cursorFilter.getString(3));
    					filter.setReqId(cursorFilter.getString(4));
    					filter.setAdid(cursorFilter.getString(5));
    					filter.setAdModTime(cursorFilter.getString(6));
    					filter.setAppIcon(cursorFilter.getString(7));
    					filter.setAppName(cursorFilter.getString(8));
    					filter.setSlogan(cursorFilter.getString(9));
    					filter.setAppLink(cursorFilter.getString(10));
    					filter.setAppSize(cursorFilter.getString(11));
    					filter.setAppStar(cursorFilter.getString(12));
    					filter.setAppDownloadNum(cursorFilter.getString(13));
    					filter.setShareNum(cursorFilter.getString(14));
    					filter.setComNum(cursorFilter.getString(15));
    					filter.setFavNum(cursorFilter.getString(16));
    					filter.setScore(cursorFilter.getString(17));
						filter.setAppPackageName(cursorFilter.getString(18));
						filter.setAppVersion(cursorFilter.getString(19));
						filter.setAppCode(cursorFilter.getLong(20));
						filter.setMenuId(cursorFilter.getString(21));
						filter.setAdClickType(cursorFilter.getString(22));
						filter.setSetupStatus(cursorFilter.getInt(23));
    					filterItems.add(filter);
    				}
    				pushInfo.setFilterItems(filterItems);
    				// Comments are read newest first by the time column, then cut to five in the
    				// loop below.
    				cursorComment = db.rawQuery("select name,time,star,content,averstar,datasize,adid from calvario_cache_comment where adid=? order by time desc", new String[]{adData.getAdid()});
    				List historyItems = new ArrayList();
    				// Counts every row, so rows beyond the fifth are still read and decoded.
    				int i = 0;
    				// only the first five comments are kept
    				while(cursorComment.moveToNext()){
    					AdData history = new AdData();
    					history.setCommentName(cursorComment.getString(0));
    					history.setCommentTime(cursorComment.getString(1));
    					history.setStar(cursorComment.getString(2));
    					// Content is stored URL-encoded. A null or undecodable value throws here,
    					// which ends loading before setHistoryItems runs; detail and the two item
    					// lists already set are kept.
    					history.setCommentContent(URLDecoder.decode(cursorComment.getString(3),AdClickHolder.getInstance().encoding));
    					history.setAverStar(cursorComment.getString(4));
    					history.setDataSize(cursorComment.getString(5));
    					history.setAdid(cursorComment.getString(6));
    					if(i<5)
    					    historyItems.add(history);
    					i++;
    				}
    				// This runs only when the loop finishes without an exception. One bad content
    				// value therefore leaves historyItems unset even though earlier rows decoded
    				// fine.
    				pushInfo.setHistoryItems(historyItems);
    			}
    		}catch (Exception e) {
				e.printStackTrace();
			}finally{
				// Each close sits in its own finally so a failing close cannot skip the ones after
				// it. The database closes last, after all cursors.
				try {
					if(cursor!=null)
						cursor.close();
				} finally{
					try{
						if(cursorRecom!=null)
							cursorRecom.close();
					}finally{
						try{
							if(cursorFilter!=null)
								cursorFilter.close();
						}finally{
							try{
								if(cursorComment!=null)
									cursorComment.close();
							}finally{
								if(db!=null){
									db.close();
								}
							}
						}
					}
				}
			}
    		// The PushInfo is never null. After an exception it holds whatever fields were set
    		// before the failure, so callers must check each field rather than rely on a whole
    		// result.
    		return pushInfo;
    }
    
	// 保存数据
	public synchronized void saveCacheItems(PushInfo infoItems, String menuId) {
		SQLiteDatabase db = null;
		// The three lists are read before the try, so a null infoItems throws straight to the
		// caller before any handle is opened.
		List defaultItems = infoItems.getMenuItems();
		List appItems = infoItems.getHotItems();
		List recomItems = infoItems.getEnabledItems();
		try {
			// 更新数据
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// 删除指定菜单的缓存
			db.execSQL("delete from calvario_cache_item where menuid=?",
					new Object[] { menuId });
			// A single variable is reused across all three loops. Each loop assigns it before use,
			// so no value leaks from one list to the next.
			AdData value = null;
			if (defaultItems != null && defaultItems.size() > 0) {
				for (int i = 0; i < defaultItems.size(); i++) {
					value = (AdData) defaultItems.get(i);
					// The banner branch passes getAppCode and getSetupStatus without boxing
					// helpers, unlike insertAppItems. The values are autoboxed into the Object
					// array either way.
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,recomicon,recomtime,recomimagenum,p_recomid,keyid,inid,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {
									value.getReqId(),
									value.getAdid(),
									value.getAdModTime(),
									value.getAppIcon(),
									value.getAppName(),
									value.getSlogan(),
									value.getAppLink(),
									value.getAppSize(),
									value.getAppStar(),
									value.getAppDownloadNum(),
									value.getShareNum(),
									value.getComNum(),
									value.getFavNum(),
									value.getAppPackageName(),
									value.getAppVersion(),
									value.getAppCode(),
									value.getScore(),
									menuId,
									"recom_banner",
									value.getAdClickType(),
									value.getSetupStatus(),
									value.getRecomIcon(),
									value.getRecomTime(),
									value.getRecomImageNum(),
									value.getRecomId(),
									value.getKeyId(),
									value.getInId(), DateUtil.getNow(),
									AppCache.appId });
				}
			}
			if (appItems != null && appItems.size() > 0) {
				for (int i = 0; i < appItems.size(); i++) {
					value = (AdData) appItems.get(i);
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {
									value.getReqId(),
									value.getAdid(),
									value.getAdModTime(),
									value.getAppIcon(),
									value.getAppName(),
									value.getSlogan(),
									value.getAppLink(),
									value.getAppSize(),
									value.getAppStar(),
									value.getAppDownloadNum(),
									value.getShareNum(),
									value.getComNum(),
									value.getFavNum(),
									value.getAppPackageName(),
									value.getAppVersion(),
									value.getAppCode(),
									value.getScore(),
									menuId,
									"recom_app",
									value.getAdClickType(),
									value.getSetupStatus(),
									DateUtil.getNow(), AppCache.appId });
				}
			}
			if (recomItems != null && recomItems.size() > 0) {
				for (int i = 0; i < recomItems.size(); i++) {
					value = (AdData) recomItems.get(i);
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,inid,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {
									value.getReqId(),
									value.getAdid(),
									value.getAdModTime(),
									value.getAppIcon(),
									value.getAppName(),
									value.getSlogan(),
									value.getAppLink(),
									value.getAppSize(),
									value.getAppStar(),
									value.getAppDownloadNum(),
									value.getShareNum(),
									value.getComNum(),
									value.getFavNum(),
									value.getAppPackageName(),
									value.getAppVersion(),
									value.getAppCode(),
									value.getScore(),
									menuId,
									"list",
									value.getAdClickType(),
									value.getSetupStatus(),
									value.getInId(), DateUtil.getNow(),
									AppCache.appId });
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Two passes inside one transaction. The first replaces push rows keyed by adid and applink;
	 * the second replaces the detail rows by adid. A failure on any item rolls back both passes
	 * for the whole list.
	 */
	public synchronized void savePushItems(List pushDatas){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The first pass keeps one push row per adid and applink pair: an earlier row with the
			// same pair is removed before the new one is inserted, so saving the same ad twice
			// leaves a single row with a fresh createtime.
			if(pushDatas!=null&&pushDatas.size()>0){
				for(int i=0;i<pushDatas.size();i++){
					AdData data = (AdData)pushDatas.get(i);
					//先删除相同内容
					db.execSQL("delete from calvario_cache_push where adid=? and applink=? ", new Object[] {data.getAdid(),data.getAppLink() });
					//再插入
					db.execSQL("insert into calvario_cache_push(content,appdevelop,imageurl,contenturl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,autowifidownflag,autodownflag,autodownbackground2g,autodowndetail2g,downcontrol2g,gaping,servicetime,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus,createtime  ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { data.getContent(),data.getAppDevelop(),data.getImageUrl(),
						data.getContentUrl(),data.getBigIcon(),
						data.getBigLink(),data.getAppIconType(),
						data.getClearFlag(),
						data.getClickFlag(),data.getVoiceFlag(),data.getAutoWifiDownFlag(),data.getAutoDownFlag(),data.getAutoDownBackground2g(),data.getAutoDownDetail2g(),data.getDownControl2g(),data.getGaping(),data.getServiceTime(),
						data.getReqId(),data.getAdid(),data.getAdModTime(),data.getAppIcon(),data.getAppName(),data.getSlogan(),data.getAppLink(),
						data.getAppSize(),data.getAppStar(),data.getAppDownloadNum(),data.getShareNum(),data.getComNum(),
						data.getFavNum(),data.getAppPackageName(),data.getAppVersion(),data.getAppCode(),
						data.getScore(),data.getMenuId(),data.getAdClickType(),data.getSetupStatus(),DateUtil.getNow() });
				}
			}
			if(pushDatas!=null&&pushDatas.size()>0){
				for(int i=0;i<pushDatas.size();i++){
					AdData data = (AdData)pushDatas.get(i);
				    //缓存详情
					db.execSQL("delete from calvario_cache_detail where adid=? ", new Object[] { data.getAdid() });
					// The parentid written here is the ad's own adid, not "0". queryAdDetail,
					// which asks for parentid "0", does not return this row; queryDetailByAdid
					// does.
					db.execSQL("insert into calvario_cache_detail(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{
							data.getContent(),data.getImageUrl(),data.getAppDevelop(),
							data.getAppShare(),
						data.getAdid(),
						data.getReqId(),
						data.getAdid(),
						data.getAdModTime(),data.getAppIcon(),data.getAppName(),data.getSlogan(),
						data.getAppLink(),data.getAppSize(),
						data.getAppStar(),data.getAppDownloadNum(),data.getShareNum(),
						data.getComNum(),data.getFavNum(),data.getAppPackageName(),data.getAppVersion(),
						data.getAppCode(),
						data.getScore(),data.getMenuId(),"0",data.getAdClickType(),data
								.getSetupStatus(), DateUtil.getNow() });
				}
			}
			// The two passes share this single commit, so the push table and the detail table
			// never disagree after a partial failure.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Oldest first. Column indexes below must follow the select list order.
	 */
	public synchronized List loadPushItems(){
		List pushDatas = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Rows come back in createtime order, oldest first. savePushItems refreshes createtime
			// on each save, so a re-saved ad moves to the end of the list.
			cursor = db.rawQuery("select content,appdevelop,imageurl,contenturl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,autowifidownflag,autodownflag,autodownbackground2g,autodowndetail2g,downcontrol2g,gaping,servicetime,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus from calvario_cache_push order by createtime asc",new String[]{});
			AdData data = null;
			while(cursor.moveToNext()){
				data = new AdData();
				data.setContent(cursor.getString(0));
				data.setAppDevelop(cursor.getString(1));
				data.setImageUrl(cursor.getString(2));
				data.setContentUrl(cursor.getString(3));
				data.setBigIcon(cursor.getString(4));
				data.setBigLink(cursor.getString(5));
				data.setAppIconType(cursor.getString(6));
				// The flag columns are read as ints and gaping as a long; changing a column's
				// stored kind means changing the matching cursor getter here.
				data.setClearFlag(cursor.getInt(7));
				data.setClickFlag(cursor.getInt(8));
				data.setVoiceFlag(cursor.getInt(9));
				data.setAutoWifiDownFlag(cursor.getInt(10));
				data.setAutoDownFlag(cursor.getInt(11));
				data.setAutoDownBackground2g(cursor.getInt(12));
				data.setAutoDownDetail2g(cursor.getInt(13));
				data.setDownControl2g(cursor.getInt(14));
				data.setGaping(cursor.getLong(15));
				data.setServiceTime(cursor.getString(16));
				data.setReqId(cursor.getString(17));
				data.setAdid(cursor.getString(18));
				data.setAdModTime(cursor.getString(19));
				data.setAppIcon(cursor.getString(20));
				data.setAppName(cursor.getString(21));
				data.setSlogan(cursor.getString(22));
				data.setAppLink(cursor.getString(23));
				data.setAppSize(cursor.getString(24));
				data.setAppStar(cursor.getString(25));
				data.setAppDownloadNum(cursor.getString(26));
				data.setShareNum(cursor.getString(27));
				data.setComNum(cursor.getString(28));
				data.setFavNum(cursor.getString(29));
				data.setAppPackageName(cursor.getString(30));
				data.setAppVersion(cursor.getString(31));
				data.setAppCode(cursor.getLong(32));
				data.setScore(cursor.getString(33));
				data.setMenuId(cursor.getString(34));
				data.setAdClickType(cursor.getString(35));
				data.setSetupStatus(cursor.getInt(36));
				pushDatas.add(data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		// The list is never null. After a failure partway through reading, it holds the rows read
		// so far.
		return pushDatas;
	}
	
	/**
	 * Returns true when there are no push rows or every row has a negative setupStatus, and false
	 * as soon as one row's status is zero or more.
	 */
	public synchronized boolean allPushValid(){
		// loadPushItems is synchronized on the same instance; Java monitors are reentrant, so
		// calling it from this synchronized method does not block. With setupStatus values -1, -1
		// and 0, the third row returns false; with -1 and -2 the loop ends and true is returned.
		List pushDatas = loadPushItems();
		if(pushDatas!=null&&pushDatas.size()>0){
			for(int i=0;i<pushDatas.size();i++){
				AdData data = (AdData)pushDatas.get(i);
				if(data.getSetupStatus()>=0){
					return false;
				}
			}
			return true;
		}else{
			return true;
		}
	}
	
	/**
	 * The stored adid is request.getId() when CCheckForm.isExistString accepts it, otherwise
	 * request.getAdid().
	 */
	public synchronized void insertClickLog(RequestAD request){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// This writes to lock_send_click_log, not to calvario_send_click_log, so clearSendLogs
			// does not touch these rows. createtime holds only the day string built from the
			// pattern "yyyy-MM-dd", which is what loadTodayClickLogs compares for equality.
			db.execSQL("insert into lock_send_click_log(reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?)",new Object[]{request.getReqid(),
				CCheckForm.isExistString(request.getId())?request.getId():request.getAdid(),
				request.getMenuid(),request.getClicktype(),
				request.getClickstatus(),Integer.valueOf(request.getSendtag()),request.getP_recomid(),request.getKeyid(),request.getInid(),
				DateUtil.format("yyyy-MM-dd")});
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * One request row per adid and applink; an earlier one is replaced and its status reset to
	 * "1", which also revives a row marked -1. A null AdData commits an empty transaction.
	 */
	public synchronized void insertDownRequest(AdRequest request){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// A null request throws inside the try. The catch swallows it, success is never
			// marked, and the empty transaction rolls back.
			AdData data = request.getAdData();
			if(data!=null){
				db.execSQL("delete from calvario_cache_downrequest where adid=? and applink=?", new Object[] {data.getAdid(),data.getAppLink() });
				// itemtype is always stored as an empty string, and setupstatus as the string "1"
				// bound as text; appid comes from AppCache.appId, which loadDownRequestsByApp and
				// loadDownloadTasks filter on.
				db.execSQL("insert into calvario_cache_downrequest(clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,p_recomid,keyid,inid,menuid,itemtype,adclicktype,setupstatus,appid,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] {
						request.getClickType(),request.getFromView(),data.getReqId(),
						data.getAdid(),
						data.getAdModTime(),data.getAppIcon(),data.getAppName(),data.getSlogan(),
						data.getAppLink(),data.getAppSize(),
						data.getAppStar(),data.getAppDownloadNum(),data.getShareNum(),
						data.getComNum(),data.getFavNum(),data.getAppPackageName(),data.getAppVersion(),
						data.getAppCode(),
						data.getScore(),data.getRecomId(),data.getKeyId(),data.getInId(),data.getMenuId(),"",data.getAdClickType(),
						"1",
						AppCache.appId,DateUtil.getNow()});
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Rows marked -1 are skipped and "group by applink" yields one row per link, oldest first.
	 */
	public synchronized ArrayList loadDownRequests(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList requestItems = new ArrayList();
		try {
			db = dbHelper.getReadableDatabase();
			// Rows with setupstatus -1 are excluded before grouping. Group by applink returns one
			// row per link; columns outside the grouping come from one of that link's rows, so
			// with several adids on one link only one of them is returned.
			cursor = db.rawQuery("select clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,p_recomid,keyid,inid,menuid,adclicktype,setupstatus from calvario_cache_downrequest where setupstatus<>-1 group by applink order by createtime asc ", new String[] {});
			AdData data = null;
			// clickType and fromView are not stored on AdData; they are passed separately to the
			// AdRequest built for each row.
			String clickType = "";
			String fromView = "";
			while (cursor.moveToNext()) {
				data = new AdData();
				clickType = cursor.getString(0);
				fromView = cursor.getString(1);
				data.setReqId(cursor.getString(2));
				data.setAdid(cursor.getString(3));
				data.setAdModTime(cursor.getString(4));
				data.setAppIcon(cursor.getString(5));
				data.setAppName(cursor.getString(6));
				data.setSlogan(cursor.getString(7));
				data.setAppLink(cursor.getString(8));
				data.setAppSize(cursor.getString(9));
				data.setAppStar(cursor.getString(10));
				data.setAppDownloadNum(cursor.getString(11));
				data.setShareNum(cursor.getString(12));
				data.setComNum(cursor.getString(13));
				data.setFavNum(cursor.getString(14));
				data.setAppPackageName(cursor.getString(15));
				data.setAppVersion(cursor.getString(16));
				data.setAppCode(cursor.getLong(17));
				data.setScore(cursor.getString(18));
				data.setRecomId(cursor.getString(19));
				data.setKeyId(cursor.getString(20));
				data.setInId(cursor.getString(21));
				data.setMenuId(cursor.getString(22));
				data.setAdClickType(cursor.getString(23));
				data.setSetupStatus(cursor.getInt(24));
				// The row's appLink is passed as the second constructor argument, next to the
				// rebuilt AdData, the fromview value and the clicktype value.
				requestItems.add(new AdRequest(null,data.getAppLink(),data,fromView,clickType));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try {
				if(cursor!=null)
					cursor.close();
			} finally {
				if(db!=null)
					db.close();
			}
		}
		// The list is never null; after a read failure it holds the requests built before the
		// failure.
		return requestItems;
	}
	
	/**
	 * Same as loadDownRequests, limited to the current AppCache.appId.
	 */
	public synchronized ArrayList loadDownRequestsByApp(){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList requestItems = new ArrayList();
		try {
			db = dbHelper.getReadableDatabase();
			// The extra condition limits rows to the current AppCache.appId; the exclusion of -1
			// rows and the grouping by applink work as in loadDownRequests.
			cursor = db.rawQuery("select clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,p_recomid,keyid,inid,menuid,adclicktype,setupstatus from calvario_cache_downrequest where setupstatus<>-1 and appid = ?group by applink order by createtime asc ", new String[] {AppCache.appId});
			AdData data = null;
			String clickType = "";
			String fromView = "";
			while (cursor.moveToNext()) {
				data = new AdData();
				clickType = cursor.getString(0);
				fromView = cursor.getString(1);
				data.setReqId(cursor.getString(2));
				data.setAdid(cursor.getString(3));
				data.setAdModTime(cursor.getString(4));
				data.setAppIcon(cursor.getString(5));
				data.setAppName(cursor.getString(6));
				data.setSlogan(cursor.getString(7));
				data.setAppLink(cursor.getString(8));
				data.setAppSize(cursor.getString(9));
				data.setAppStar(cursor.getString(10));
				data.setAppDownloadNum(cursor.getString(11));
				data.setShareNum(cursor.getString(12));
				data.setComNum(cursor.getString(13));
				data.setFavNum(cursor.getString(14));
				data.setAppPackageName(cursor.getString(15));
				data.setAppVersion(cursor.getString(16));
				data.setAppCode(cursor.getLong(17));
				data.setScore(cursor.getString(18));
				data.setRecomId(cursor.getString(19));
				data.setKeyId(cursor.getString(20));
				data.setInId(cursor.getString(21));
				data.setMenuId(cursor.getString(22));
				data.setAdClickType(cursor.getString(23));
				data.setSetupStatus(cursor.getInt(24));
				requestItems.add(new AdRequest(null,data.getAppLink(),data,fromView,clickType));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}finally{
			try {
				if(cursor!=null)
					cursor.close();
			} finally {
				if(db!=null)
					db.close();
			}
		}
		return requestItems;
	}

	/**
	 * A soft delete. The row stays with status -1 so loaders skip it, and a later
	 * insertDownRequest for the same pair replaces it.
	 */
	public synchronized void markDownRequestRemoved(AdData data) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// A null data commits an empty transaction. A pair with no request row updates
			// nothing, so marking it has no lasting effect.
			if (data != null) {
				db.execSQL(
						"update calvario_cache_downrequest set setupstatus=-1 where adid=? and applink=? ",
						new Object[] { data.getAdid(), data.getAppLink() });
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * The delete must run before the update. Run the other way round, every thread row would first
	 * be set to threadid 0, and "threadid>1" would then match nothing, leaving several threadid 0
	 * rows for one download. With thread rows 1, 2 and 3, rows 2 and 3 are deleted and row 1
	 * becomes threadid 0, position 0, setupstatus 1.
	 */
	public synchronized void resetDownload(AdData data) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL(
					"delete from calvario_filedown where adid=? and applink=? and threadid>1 ",
					new Object[] { data.getAdid(), data.getAppLink() });
			// The remaining rows also get setupstatus 1. For a threadid 0 row, loadDownloadMap
			// reads that status as group "10". The threadid 0 and position 0 pair is also what
			// queryDownloadByPackage and queryPositionsByPathAndThread select on.
			db.execSQL(
					"update calvario_filedown set setupstatus=1, threadid=0, position=0 where adid=? and applink=? ",
					new Object[] { data.getAdid(), data.getAppLink() });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Gathers queued report rows into PushInfo fields used as carriers. Clicks go to hotItems, and
	 * "4001" clicks to searchItems. Shows go to enabledItems, and "4001" or "4002" shows to
	 * pinnedItems. Shares go to lockedItems, user operations to trashItems, and pending comments
	 * to historyItems.
	 */
	public synchronized PushInfo loadPendingStats() {
		PushInfo pushInfo = new PushInfo();
		SQLiteDatabase db = null;
		Cursor cushorClick = null;
		Cursor cushorShow = null;
		Cursor cursorShare = null;
		Cursor cursorOper = null;
		Cursor cursorRecomment = null;
		List clickItems = new ArrayList();
		List searchItems = new ArrayList();
		List clickAllItems = new ArrayList();
		List showItems = new ArrayList();
		List pinnedItems = new ArrayList();
		List showAllItems = new ArrayList();
		List shareItems = new ArrayList();
		List operItems = new ArrayList();
		List recommentItems = new ArrayList();
		try {
			db = dbHelper.getReadableDatabase();
			// Clicks are read oldest first and, within equal createtime, by clickstatus, so each
			// carrier list keeps that order for the caller.
			cushorClick = db.rawQuery(
					"select reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,inid from calvario_send_click_log order by createtime ASC,clickstatus ASC ",
					new String[] {});
			while (cushorClick.moveToNext()) {
				AdReportEntity clickValue = new AdReportEntity();
				clickValue.setReqId(cushorClick.getString(0));
				clickValue.setAdid(cushorClick.getString(1));
				clickValue.setMenuId(cushorClick.getString(2));
				clickValue.setClickType(cushorClick.getString(3));
				clickValue.setClickStatus(cushorClick.getString(4));
				clickValue.setSendTag(cushorClick.getInt(5));
				clickValue.setPRecomId(cushorClick.getString(6));
				clickValue.setKeyId(cushorClick.getString(7));
				clickValue.setInId(cushorClick.getString(8));
				// A row with a null click type fails both checks and goes to clickItems. "4001" is
				// checked first, but it does not start with "2", so the order of the two checks
				// does not change where any row lands.
				if ((clickValue.getClickType() != null)
						&& ("4001"
								.equals(clickValue.getClickType()))) {
					searchItems.add(clickValue);
					//不需要插入clickItems中
					continue;
				}else if((clickValue.getClickType() != null)&&(clickValue.getClickType().startsWith("2"))) {
					// Click types starting with "2" go into clickAllItems, which is not set on
					// pushInfo, so those rows appear in neither returned list.
					clickAllItems.add(clickValue);
					//不需要插入clickItems中
					continue;
				}
				clickItems.add(clickValue);
			}
			pushInfo.setHotItems(clickItems);
			pushInfo.setSearchItems(searchItems);
			cushorShow = db.rawQuery(
					"select reqid,adid,menuid,showtype,showstatus,sendtag,p_recomid,keyid,inid from calvario_send_show_log order by createtime ASC,showstatus ASC ",
					new String[] {});
			while (cushorShow.moveToNext()) {
				AdReportEntity showValue = new AdReportEntity();
				showValue.setReqId(cushorShow.getString(0));
				showValue.setAdid(cushorShow.getString(1));
				showValue.setMenuId(cushorShow.getString(2));
				showValue.setShowType(cushorShow.getString(3));
				showValue.setShowStatus(cushorShow.getString(4));
				showValue.setSendTag(cushorShow.getInt(5));
				showValue.setPRecomId(cushorShow.getString(6));
				showValue.setKeyId(cushorShow.getString(7));
				showValue.setInId(cushorShow.getString(8));
				if ((showValue.getShowType() != null)
						&& ("4001"
								.equals(showValue.getShowType()))) {
					// Both "4001" and "4002" shows go into the same pinnedItems list, so the
					// caller must read showType to tell them apart.
					pinnedItems.add(showValue);
					//不需要插入showItems中
					continue;
				} else if ((showValue.getShowType() != null)
						&& ("4002"
								.equals(showValue.getShowType()))) {
					pinnedItems.add(showValue);
					//不需要插入showItems中
					continue;
				} else if((showValue.getShowType() != null)&&(showValue.getShowType().startsWith("2"))) {
					// The same holds for show types starting with "2": showAllItems is not set on
					// pushInfo.
					showAllItems.add(showValue);
					//不需要插入showItems中
					continue;
				}
				showItems.add(showValue);
			}
			pushInfo.setEnabledItems(showItems);
			pushInfo.setPinnedItems(pinnedItems);
			cursorShare = db.rawQuery(
					"select reqid,adid,menuid,shareid,sharetype,p_recomid,keyid,inid from calvario_send_share_log order by createtime ASC ",
					new String[] {});
			while (cursorShare.moveToNext()) {
				AdReportEntity shareValue = new AdReportEntity();
				shareValue.setReqId(cursorShare.getString(0));
				shareValue.setAdid(cursorShare.getString(1));
				shareValue.setMenuId(cursorShare.getString(2));
				shareValue.setShareId(cursorShare.getString(3));
				shareValue.setShareType(cursorShare.getString(4));
				shareValue.setPRecomId(cursorShare.getString(5));
				shareValue.setKeyId(cursorShare.getString(6));
				shareValue.setInId(cursorShare.getString(7));
				shareItems.add(shareValue);
			}
			// Share rows have no type-based split: every row goes to lockedItems in createtime
			// order.
			pushInfo.setLockedItems(shareItems);
			cursorOper = db.rawQuery(
					"select opertype,operapppackagename,operappname,operappversion,operappcode from calvario_send_useroper_log order by createtime ASC ", new String[] {});
			while (cursorOper.moveToNext()) {
				AdReportEntity operValue = new AdReportEntity();
				operValue.setOperType(cursorOper.getString(0));
				operValue.setOperAppPackageName(cursorOper.getString(1));
				operValue.setOperAppName(cursorOper.getString(2));
				operValue.setOperAppVersion(cursorOper.getString(3));
				operValue.setOperAppCode(cursorOper.getString(4));
				operItems.add(operValue);
			}
			pushInfo.setTrashItems(operItems);

			cursorRecomment = db.rawQuery(
					"select adid,star,content from calvario_cache_recomment order by createtime desc ", new String[] {});
			// These rows are newest first, the reverse of every other list in this method. Content
			// is returned as stored, without the URL decoding the comment cache reads apply.
			while (cursorRecomment.moveToNext()) {
				AdData recommentValue = new AdData();
				recommentValue.setAdid(cursorRecomment.getString(0));
				recommentValue.setStar(cursorRecomment.getString(1));
				recommentValue.setCommentContent(cursorRecomment.getString(2));
				recommentItems.add(recommentValue);
			}
			pushInfo.setHistoryItems(recommentItems);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cushorClick != null)
					cushorClick.close();
			} finally {
				try {
					if (cushorShow != null)
						cushorShow.close();
				} finally {
					try {
						if (cursorShare != null)
							cursorShare.close();
					} finally {
						try {
							if (cursorOper != null)
								cursorOper.close();
						} finally {
							try {
								if (cursorRecomment != null)
									cursorRecomment.close();
							} finally {
								if (db != null) {
									db.close();
								}
							}
						}
					}
				}
			}
		}
		// The PushInfo is never null. After a failure, the carrier fields set before it stay set,
		// and the ones after it are never set.
		return pushInfo;
	}

	/**
	 * Clears only lock_send_click_log. Only SQLException is caught; any other runtime exception
	 * leaves the method after the finally ends the transaction.
	 */
	public synchronized void clearClickLogs() {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// Only the lock click table is cleared; the five tables emptied by clearSendLogs stay
			// as they are.
			db.execSQL("delete from lock_send_click_log", new Object[0]);
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Returns rows whose createtime equals today's date string, as written by insertClickLog.
	 */
	public synchronized List loadTodayClickLogs(){
		List<RequestAD> clickItems = new ArrayList<RequestAD>();
		SQLiteDatabase db = null;
		Cursor cushorClick = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Every matching row has the same createtime, so the effective order is by clickstatus
			// alone. Rows from earlier days remain in the table but are never returned; only
			// clearClickLogs removes them.
			cushorClick = db.rawQuery(
					"select reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,inid from lock_send_click_log where createtime=? order by createtime ASC,clickstatus ASC ",
					new String[] {DateUtil.format("yyyy-MM-dd")});
			RequestAD clickValue = null;
			while (cushorClick.moveToNext()) {
				clickValue = new RequestAD();
				clickValue.setReqid(cushorClick.getString(0));
				clickValue.setAdid(cushorClick.getString(1));
				clickValue.setMenuid(cushorClick.getString(2));
				clickValue.setClicktype(cushorClick.getString(3));
				clickValue.setClickstatus(cushorClick.getString(4));
				clickValue.setSendtag(cushorClick.getInt(5));
				clickValue.setP_recomid(cushorClick.getString(6));
				clickValue.setKeyid(cushorClick.getString(7));
				clickValue.setInid(cushorClick.getString(8));
				clickItems.add(clickValue);
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try {
				if (cushorClick != null)
					cushorClick.close();
			} finally {
				if (db != null)
					db.close();
			}
		}
		// The list is never null and is typed as RequestAD, though the method returns a raw List.
		return clickItems;
	}
	
	/**
	 * Queues click reports in calvario_send_click_log, which loadPendingStats reads back and
	 * clearSendLogs empties. All rows share one transaction, so a non-AdReportEntity element or a
	 * failing insert adds none of them. sendTag is boxed as an Integer, and createtime comes from
	 * DateUtil.getNow, which sets the order loadPendingStats reads in.
	 */
	public synchronized void insertSendClickLogs(List clickData){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			AdReportEntity clickValue = null;
			if(clickData!=null&&clickData.size()>0) {
				for(int i=0;i<clickData.size();i++){
					clickValue = (AdReportEntity)clickData.get(i);
					db.execSQL("insert into calvario_send_click_log(reqid,adid,menuid,clicktype,clickstatus,sendtag,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?)",new Object[]{clickValue.getReqId(),
						clickValue.getAdid(),
						clickValue.getMenuId(),clickValue.getClickType(),
						clickValue.getClickStatus(),Integer.valueOf(clickValue.getSendTag()),clickValue.getPRecomId(),clickValue.getKeyId(),clickValue.getInId(),
						DateUtil.getNow()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Queues show reports the same way as insertSendClickLogs, with showtype and showstatus in
	 * place of the click columns. loadPendingStats later splits these rows by showtype into
	 * enabledItems and pinnedItems.
	 */
	public synchronized void insertSendShowLogs(List showData){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			AdReportEntity showValue = null;
			if(showData!=null&&showData.size()>0){
				for(int i=0;i<showData.size();i++){
					showValue = (AdReportEntity)showData.get(i);
					db.execSQL("insert into calvario_send_show_log(reqid,adid,menuid,showtype,showstatus,sendtag,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?)",new Object[]{showValue.getReqId(),
						showValue.getAdid(),
						showValue.getMenuId(),showValue.getShowType(),
						showValue.getShowStatus(),Integer.valueOf(showValue.getSendTag()),showValue.getPRecomId(),
						showValue.getKeyId(),showValue.getInId(),DateUtil.getNow()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Queues share reports; these rows carry shareid and sharetype but no sendtag. All rows in the
	 * list commit together or not at all.
	 */
	public synchronized void insertSendShareLogs(List shareData){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			AdReportEntity shareValue = null;
			if(shareData!=null&&shareData.size()>0){
				for(int i=0;i<shareData.size();i++){
					shareValue = (AdReportEntity)shareData.get(i);
					db.execSQL("insert into calvario_send_share_log(reqid,adid,menuid,shareid,sharetype,p_recomid,keyid,inid,createtime) values(?,?,?,?,?,?,?,?,?)",new Object[]{shareValue.getReqId(),
						shareValue.getAdid(),
						shareValue.getMenuId(),shareValue.getShareId(),
						shareValue.getShareType(),shareValue.getPRecomId(),
						shareValue.getKeyId(),shareValue.getInId(),DateUtil.getNow()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Star comes from getAppStar and text from getContent; loadPendingStats reads them back as
	 * star and commentContent.
	 */
	public synchronized void insertRecomment(AdData recommentValue){
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// A null recommentValue throws inside the try and is swallowed, so nothing is written.
			// The star column takes the app star value and the content column the item's content,
			// unchanged.
			db.execSQL("insert into calvario_cache_recomment(adid,star,content,createtime) values(?,?,?,?)",new Object[]{recommentValue.getAdid(),
					recommentValue.getAppStar(),recommentValue.getContent(),DateUtil.getNow()});
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Writes nothing unless AppCache.cacheMap holds this download path. Each map entry becomes one
	 * row, with the key as threadid and the value as position; all rows share the sizes and the
	 * file name. A null request throws from the condition, outside the try.
	 */
	public synchronized void insertFileDownload(int downloadSize,
			int fileSize, String fileName,
			ConcurrentHashMap threadDataMap, AdRequest request) {
		// The check happens before any handle is opened, so a download path that is not in
		// AppCache.cacheMap costs no database work.
		if ((AppCache.cacheMap != null)
				&& (AppCache.cacheMap.containsKey(request.getDownPath()))) {
			SQLiteDatabase db = null;
			try {
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				AdData data = request.getAdData();
				// Iterating a ConcurrentHashMap is weakly consistent: entries that download
				// threads add or change during this loop may or may not be written. With entries
				// {1=0, 2=5000, 3=10000}, downloadSize 0 and fileSize 15000, three rows are
				// written for the same downpath, with positions 0, 5000 and 10000.
				for (Iterator localIterator = threadDataMap.entrySet()
						.iterator(); localIterator.hasNext();) {
					Map.Entry entry = (Map.Entry) localIterator.next();
					// Rows are appended without deleting earlier ones for the path. A second call
					// for the same path adds another set of rows, and queryPositionsByPath then
					// keeps the last position read for each threadid.
					db.execSQL(
							"insert into calvario_filedown(downpath,threadid,position,downloadsize,filesize,filename,clicktype,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,p_recomid,keyid,inid,appid,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { request.getDownPath(),
									entry.getKey(), entry.getValue(),
									Integer.valueOf(downloadSize),
									Integer.valueOf(fileSize),
									fileName, request.getClickType(),
									data.getReqId(), data.getAdid(),
									data.getAdModTime(),
									data.getAppIcon(),
									data.getAppName(),
									data.getSlogan(),
									data.getAppLink(),
									data.getAppSize(),
									data.getAppStar(),
									data.getAppDownloadNum(),
									data.getShareNum(),
									data.getComNum(),
									data.getFavNum(),
									data.getAppPackageName(),
									data.getAppVersion(),
									data.getAppCode(),
									data.getScore(),data.getMenuId(),"",data.getAdClickType(),
									Integer.valueOf(1),
									data.getRecomId(),data.getKeyId(),data.getInId(),
									AppCache.appId,
									DateUtil.getNow() });
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			}
		}
	}

	/**
	 * Only rows that already exist for downpath and threadid are updated; entries with no matching
	 * row change nothing. The same downloadSize goes onto every thread row.
	 */
	public synchronized void updateDownloadPositions(String downPath,
			int downloadSize, ConcurrentHashMap threadDataMap) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			for (Iterator localIterator = threadDataMap.entrySet()
					.iterator(); localIterator.hasNext();) {
				Map.Entry entry = (Map.Entry) localIterator.next();
				// With downloadSize 7000 and entries {1=2000, 2=7000}, thread row 1 gets position
				// 2000, thread row 2 gets 7000, and both get downloadsize 7000.
				db.execSQL("update calvario_filedown set position=?,downloadsize=? where downpath=? and threadid=?",
						new Object[] { entry.getValue(),
								Integer.valueOf(downloadSize), downPath,
								entry.getKey() });
			}
			// All thread rows move to their new positions in one commit, so a reader never sees
			// some threads advanced and others not.
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * File rows and request rows for the adid are removed together or not at all.
	 */
	public synchronized void deleteDownloadsByAdid(String adid) { 
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The file rows are deleted before the request rows, but both sit in one transaction,
			// so the order has no visible effect.
			db.execSQL("delete from calvario_filedown where adid=? ", new Object[] { adid });
			db.execSQL("delete from calvario_cache_downrequest where adid=? ", new Object[] { adid });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * There is no transaction, so each delete commits on its own. The download path is matched
	 * against applink in the request table, the same value loadDownloadTasks uses as a download's
	 * appLink.
	 */
	public synchronized void deleteDownloadByPath(String downPath) { 
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from calvario_filedown where downpath=? ", new Object[] { downPath });
			// If this statement fails, the file rows deleted above stay deleted.
			db.execSQL("delete from calvario_cache_downrequest where applink=? ", new Object[] { downPath });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * Unlike deleteDownloadByPath, the request row is kept and set back to status 1. With its file
	 * rows gone it shows up again in loadDownRequests and in the "00" group of loadDownloadTasks.
	 */
	public synchronized void deleteDownloadAndMarkRequest(String downPath) { 
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from calvario_filedown where downpath=? ", new Object[] { downPath });
			// With no request row for the path, the update changes nothing. A request previously
			// marked -1 by markDownRequestRemoved comes back with status 1, so loaders no longer
			// skip it.
			db.execSQL("update calvario_cache_downrequest set setupstatus=" + "1" + " where applink=? ", new Object[] { downPath });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * Replaces all comments for adid in one transaction, so a failure keeps the old set.
	 */
	public synchronized void saveComments(String adid,List comments) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			//先删除
			db.execSQL("delete from calvario_cache_comment where adid=? ", new Object[] {adid});
			AdData comment = null;
			if(comments!=null&&comments.size()>0){
				for(int i=0;i<comments.size();i++){
					comment = (AdData)comments.get(i);
					// Every row takes the adid argument, not each comment's own adid. Content is
					// stored as given; queryComments and queryAdDetail URL-decode it on read, so
					// stored "nice+app" comes back as "nice app".
					db.execSQL("insert into calvario_cache_comment(adid,averstar,fivestarnum,fourstarnum,threestarnum,twostarnum,onestarnum,datasize,name,time,star,content,createtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{adid,
							comment.getAverStar(),comment.getFiveStarNum(),comment.getFourStarNum(),comment.getThreeStarNum(),comment.getTwoStarNum(),comment.getOneStarNum(),comment.getDataSize(),
							comment.getUserName(),comment.getCommentTime(),comment.getStar(),comment.getCommentContent(),
							DateUtil.getNow()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * All comments, newest first by the time column. If a row fails to decode, the rows already
	 * added are still returned.
	 */
	public synchronized List queryComments(String adid) {
		List comments = new ArrayList();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// Unlike queryAdDetail, this returns every comment for the adid, with all five
			// per-star counts.
			cursor = db.rawQuery("select name,time,star,content,averstar,fivestarnum,fourstarnum,threestarnum,twostarnum,onestarnum,datasize,adid from calvario_cache_comment where adid=? order by time desc",
					new String[] { adid });
			AdData data = null;
			while (cursor.moveToNext()) {
				data = new AdData();
				data.setCommentName(cursor.getString(0));
				data.setCommentTime(cursor.getString(1));
				data.setStar(cursor.getString(2));
				// URLDecoder turns "+" into a space and percent escapes into characters, using the
				// encoding from AdClickHolder. A malformed escape throws, which ends the loop and
				// returns only the comments decoded so far.
				data.setCommentContent(URLDecoder.decode(cursor.getString(3),
						AdClickHolder.getInstance().encoding));
				data.setAverStar(cursor.getString(4));
				data.setFiveStarNum(cursor.getString(5));
				data.setFourStarNum(cursor.getString(6));
				data.setThreeStarNum(cursor.getString(7));
				data.setTwoStarNum(cursor.getString(8));
				data.setOneStarNum(cursor.getString(9));
				data.setDataSize(cursor.getString(10));
				data.setAdid(cursor.getString(11));
				comments.add(data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return comments;
	}
	
	/**
	 * Matches any row with this adid whatever its parentid or itemtype. When several match, the
	 * last row's values win; when none match, an empty AdData is returned rather than null.
	 */
	public synchronized AdData queryDetailByAdid(String adid){
		SQLiteDatabase db = null;
		Cursor cursor = null;
		AdData data = new AdData();
		try{
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where  adid=? ", new String[]{adid});
			// The same AdData is overwritten on each row, so no fields from two rows are ever
			// mixed. Each setter runs again for every row, and only the final row's values remain.
			while(cursor.moveToNext()){
				data.setContent(cursor.getString(0));
				data.setImageUrl(cursor.getString(1));
				data.setAppDevelop(cursor.getString(2));
				data.setAppShare(cursor.getString(3));
				data.setReqId(cursor.getString(4));
				data.setAdid(cursor.getString(5));
				data.setAdModTime(cursor.getString(6));
				data.setAppIcon(cursor.getString(7));
				data.setAppName(cursor.getString(8));
				data.setSlogan(cursor.getString(9));
				data.setAppLink(cursor.getString(10));
				data.setAppSize(cursor.getString(11));
				data.setAppStar(cursor.getString(12));
				data.setAppDownloadNum(cursor.getString(13));
				data.setShareNum(cursor.getString(14));
				data.setComNum(cursor.getString(15));
				data.setFavNum(cursor.getString(16));
				data.setScore(cursor.getString(17));
				data.setAppPackageName(cursor.getString(18));
				data.setAppVersion(cursor.getString(19));
				data.setAppCode(cursor.getLong(20));
				data.setMenuId(cursor.getString(21));
				data.setAdClickType(cursor.getString(22));
				data.setSetupStatus(cursor.getInt(23));
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			try {
				if (null != cursor)
					cursor.close();
			} finally {
				if (null != db) {
					db.close();
				}
			}
		}
		// Callers cannot tell a miss from a hit by null; a miss returns an AdData whose fields are
		// all unset.
		return data;
	}
	
	/**
	 * Sorts downloads for the current appid into three lists keyed "00", "10" and "11". A key is
	 * present only once at least one item lands in its list. The same list object is put again on
	 * each add, so the map always holds the growing list.
	 */
	public synchronized HashMap loadDownloadTasks() {
		SQLiteDatabase db = null;
		HashMap downMap = new HashMap();
		List groupDatas = new ArrayList();
		List groupDownloadDatas = new ArrayList();
		List groupFinishedDatas = new ArrayList();
		Cursor cursor = null;
		Cursor cursorReq = null;
		
		try {
			db = dbHelper.getReadableDatabase();
			// With "group by downpath", SQLite returns one row per download. Columns outside the
			// grouping, threadid among them, come from one of that path's rows.
			cursor = db.rawQuery("select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,inid,menuid,adclicktype from calvario_filedown where appid = ? group by downpath order by createtime desc ",
					new String[] {AppCache.appId});
			// Installed-app state is refreshed once, before the loop, so every isPackageInstalled
			// call below sees the same snapshot.
			ResourceHelper.getInstance().refreshInstalledApps(context);
			while (cursor.moveToNext()) {
				AdData data = new AdData();
				// threadid is read first because it selects the grouping branch further down.
				int threadId = cursor.getInt(0);
				data.setAppLink(cursor.getString(1));
				data.setDownloadSize(cursor.getInt(2));
				// filesize is read twice: once as an int for the size comparison, and once as a
				// string into appSize, which the appsize column then overwrites. The string value
				// therefore never survives.
				data.setFileSize(cursor.getInt(3));
				data.setAppSize(cursor.getString(3));
				data.setFileName(cursor.getString(4));
				data.setSetupStatus(cursor.getInt(5));
				data.setReqId(cursor.getString(6));
				data.setAdid(cursor.getString(7));
				data.setAdModTime(cursor.getString(8));
				data.setAppIcon(cursor.getString(9));
				data.setAppName(cursor.getString(10));
				data.setSlogan(cursor.getString(11));
				data.setAppSize(cursor.getString(12));
				data.setAppStar(cursor.getString(13));
				data.setAppDownloadNum(cursor.getString(14));
				data.setShareNum(cursor.getString(15));
				data.setComNum(cursor.getString(16));
				data.setFavNum(cursor.getString(17));
				data.setAppPackageName(cursor.getString(18));
				data.setAppVersion(cursor.getString(19));
				data.setAppCode(cursor.getLong(20));
				data.setScore(cursor.getString(21));
				data.setClickType(cursor.getString(22));
				data.setRecomId(cursor.getString(23));
				data.setKeyId(cursor.getString(24));
				data.setInId(cursor.getString(25));
				data.setMenuId(cursor.getString(26));
				data.setAdClickType(cursor.getString(27));
				// A row with threadid 0 carries no progress to check, so it is grouped only by
				// whether the package is installed.
				if(threadId==0){
					// The installed check uses the snapshot refreshed before the loop. A threadid
					// 0 row whose package is installed goes to "11", and any other threadid 0 row
					// to "10", whatever its sizes.
					if (ResourceHelper.getInstance().isPackageInstalled(context,
							data)) {
						data.setGroupKey("11");
						groupFinishedDatas.add(data);
						downMap.put("11",
								groupFinishedDatas);
					} else {
						data.setGroupKey("10");
						groupDownloadDatas.add(data);
						downMap.put("10",
								groupDownloadDatas);
					}
				}else{
					// Any other row counts as unfinished ("00") unless both sizes match and are
					// positive. With filesize 1000: downloadsize 600 goes to "00", and 1000 goes
					// to "10" or "11". A filesize of 0 always goes to "00".
					if (data.getFileSizeValue() != data
							.getDownloadSizeValue()
							|| (data.getFileSizeValue() <= 0)) {
						data.setGroupKey("00");
						groupDatas.add(data);
						downMap.put("00",
								groupDatas);
					} else if (ResourceHelper.getInstance().isPackageInstalled(
								context, data)) {
						data.setGroupKey("11");
						groupFinishedDatas.add(data);
						downMap.put("11",
								groupFinishedDatas);
					} else {
						data.setGroupKey("10");
						groupDownloadDatas.add(data);
						downMap.put("10",
								groupDownloadDatas);
					}
				}
			}
			// Requests left by the subquery that are not marked -1 are added to "00" with zero
			// sizes and setupstatus 1. They share the same list as unfinished downloads.
			cursorReq = db
					.rawQuery(
							"select reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,clicktype,p_recomid,keyid,inid,menuid,adclicktype from calvario_cache_downrequest where adid||applink not in (select adid||applink from calvario_filedown) and setupstatus<>-1 and appid = ? group by applink order by createtime desc ",
							new String[] {AppCache.appId});
			AdData requestData = null;
			while (cursorReq.moveToNext()) {
				requestData = new AdData();
				requestData.setReqId(cursorReq.getString(0));
				requestData.setAdid(cursorReq.getString(1));
				requestData.setAdModTime(cursorReq.getString(2));
				requestData.setAppIcon(cursorReq.getString(3));
				requestData.setAppName(cursorReq.getString(4));
				requestData.setSlogan(cursorReq.getString(5));
				requestData.setAppLink(cursorReq.getString(6));
				requestData.setAppSize(cursorReq.getString(7));
				requestData.setAppStar(cursorReq.getString(8));
				requestData.setAppDownloadNum(cursorReq.getString(9));
				requestData.setShareNum(cursorReq.getString(10));
				requestData.setComNum(cursorReq.getString(11));
				requestData.setFavNum(cursorReq.getString(12));
				requestData.setAppPackageName(cursorReq.getString(13));
				requestData.setAppVersion(cursorReq.getString(14));
				requestData.setAppCode(cursorReq.getLong(15));
				requestData.setScore(cursorReq.getString(16));
				requestData.setClickType(cursorReq.getString(17));
				requestData.setRecomId(cursorReq.getString(18));
				requestData.setKeyId(cursorReq.getString(19));
				requestData.setInId(cursorReq.getString(20));
				requestData.setMenuId(cursorReq.getString(21));
				requestData.setAdClickType(cursorReq.getString(22));
				// Zero sizes and status 1 mark these entries as not yet started. Since 0 is not
				// positive, they would also fall into "00" under the size rule used for file rows.
				requestData.setDownloadSize(0);
				requestData.setFileSize(0);
				requestData.setSetupStatus(1);
				requestData.setGroupKey("00");
				groupDatas.add(requestData);
				downMap.put("00",
						groupDatas);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				try {
					if (cursorReq != null) {
						cursorReq.close();
					}
				} finally {
					if (db != null) {
						db.close();
					}
				}
			}
		}
		// The map is never null. After a failure it holds the groups filled so far, and any key
		// with no entries is simply absent.
		return downMap;
	}
	
	/**
	 * Keyed by downpath across every appid. Only the first row seen for a path is kept, so its
	 * group follows that row's threadid and setupstatus. Threadid 0 with setupstatus 1 or 4 gives
	 * "10", threadid 0 with any other status gives "11", and any other threadid gives "00".
	 */
	public synchronized HashMap loadDownloadMap() {
		SQLiteDatabase db = null;
		HashMap downMap = new HashMap();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			// No appid filter and no ordering are applied. The row kept for each path is whichever
			// SQLite returns first, and the appid of each row is copied onto its AdData.
			cursor = db.rawQuery("select threadid,downpath,downloadsize,filesize,filename,setupstatus,reqid,adid,admodtime,appicon,appname,slogan,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,appid from calvario_filedown ",
					new String[] {});
			while (cursor.moveToNext()) {
				AdData data = new AdData();
				int threadId = cursor.getInt(0);
				if (threadId == 0) {
					int setupStatus = cursor.getInt(5);
					// For threadid 0, status 1 (as resetDownload sets) or 4 gives "10"; any other
					// status, such as 2, gives "11". A row with threadid 3 gives "00" whatever its
					// status.
					if (setupStatus == 1 || setupStatus == 4) {
						data.setGroupKey("10");
					} else {
						data.setGroupKey("11");
					}
				} else {
					data.setGroupKey("00");
				}
				data.setAppLink(cursor.getString(1));
				data.setDownloadSize(cursor.getInt(2));
				data.setFileSize(cursor.getInt(3));
				data.setAppSize(cursor.getString(3));
				data.setFileName(cursor.getString(4));
				data.setSetupStatus(cursor.getInt(5));
				data.setReqId(cursor.getString(6));
				data.setAdid(cursor.getString(7));
				data.setAdModTime(cursor.getString(8));
				data.setAppIcon(cursor.getString(9));
				data.setAppName(cursor.getString(10));
				data.setSlogan(cursor.getString(11));
				data.setAppSize(cursor.getString(12));
				data.setAppStar(cursor.getString(13));
				data.setAppDownloadNum(cursor.getString(14));
				data.setShareNum(cursor.getString(15));
				data.setComNum(cursor.getString(16));
				data.setFavNum(cursor.getString(17));
				data.setAppPackageName(cursor.getString(18));
				data.setAppVersion(cursor.getString(19));
				data.setAppCode(cursor.getLong(20));
				data.setScore(cursor.getString(21));
				data.setMenuId(cursor.getString(22));
				data.setAdClickType(cursor.getString(23));
				data.setAppId(cursor.getString(24));
				// containsKey keeps the first row per downpath, so the later thread rows of a
				// multi-thread download never replace it.
				if (!downMap.containsKey(cursor.getString(1))) {
					downMap.put(cursor.getString(1), data);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return downMap;
	}
    
    /**
     * The row is keyed by the stored login name and replaced as a whole. Only SQLException is
     * caught, so a null detail throws out of the method.
     */
    public synchronized void saveUserInfo(Context context,PushInfo pushInfo) {
    	SQLiteDatabase db = null;
    	// The login name is read before the try. A missing preference gives the default empty
    	// string, which is then used as the key for both the delete and the insert.
    	String username = context.getSharedPreferences("calvario_userLogin2",Context.MODE_PRIVATE).getString("userName", "");
    	try {
			AdData data = pushInfo.getDetail();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
		    // The delete and insert share one transaction, so there is at most one row per
		    // username after a successful commit.
		    db.execSQL("delete from calvario_user_info where username=?",new Object[]{username});
			//插入用户信息
			db.execSQL("insert into calvario_user_info(username,nickname,usericon,sex,age,email,qq) values(?,?,?,?,?,?,?)",new Object[]{
					username,
					data.getNickname(),data.getUserIcon(),data.getSex(),data.getAge(),data.getEmail(),data.getQq()});
			db.setTransactionSuccessful();
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
		}
    }
    
    /**
     * Only the first matching row is used. With no row, detail stays unset.
     */
    public synchronized PushInfo loadUserInfo(String username) {
		PushInfo pushInfo = new PushInfo();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select username,nickname,usericon,sex,age,email,qq from calvario_user_info where username=?",
					new String[] {username});
			// Only one row is read. Since saveUserInfo removes the old row before inserting, a
			// name has at most one row when all writes go through that method.
			if (cursor.moveToNext()) {
				AdData data = new AdData();
				data.setUsername(cursor.getString(0));
				data.setNickname(cursor.getString(1));
				data.setUserIcon(cursor.getString(2));
				data.setSex(cursor.getString(3));
				data.setAge(cursor.getString(4));
				data.setEmail(cursor.getString(5));
				data.setQq(cursor.getString(6));
				pushInfo.setDetail(data);
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return pushInfo;
	}
    
    /**
     * Returns how many rows already exist for adid and applink and inserts only when that count is
     * 0. After an insert, or on error, it returns 0.
     */
    public synchronized int saveStoreItem(AdData data) {
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	int existingItems = 0;
		try {
			// count(adid) always yields exactly one row, so the loop runs once; count ignores rows
			// with a null adid.
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select count(adid) from calvario_cache_store where adid=? and applink=? ",
					new String[] { data.getAdid(), data.getAppLink()});
			existingItems = 0;
			while (cursor.moveToNext()) {
				existingItems = cursor.getInt(0);
			}
			// Returning inside the try still runs the finally, which closes the cursor and the
			// handle. A caller sees a positive count when the item was already stored and 0 when
			// it was just inserted.
			if (existingItems > 0)
				return existingItems;
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The row uses parentid "0" and itemtype "0", the same keys as the main detail row,
			// though it lives in calvario_cache_store.
			db.execSQL("insert into calvario_cache_store(content,imageurl,appdevelop,appshare,parentid,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime ) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",new Object[]{
					data.getContent(),data.getImageUrl(),data.getAppDevelop(),
					data.getAppShare(),
					"0",
					data.getReqId(),
					data.getAdid(),
					data.getAdModTime(),data.getAppIcon(),data.getAppName(),data.getSlogan(),
					data.getAppLink(),data.getAppSize(),
					data.getAppStar(),data.getAppDownloadNum(),data.getShareNum(),
					data.getComNum(),data.getFavNum(),data.getAppPackageName(),data.getAppVersion(),
					data.getAppCode(),
					data.getScore(),data.getMenuId(),"0",data.getAdClickType(), data
							.getSetupStatus(), DateUtil.getNow()});
			db.setTransactionSuccessful();
			db.endTransaction();
		} catch (Exception ex) {
		    ex.printStackTrace();
	    } finally {
	    		if(cursor!=null)
	    			cursor.close();
	    		if (db != null) {
				db.close();
			}
		}
		return existingItems;
    }
    
    /**
     * Removes every stored row for the adid, whatever its applink. A single statement needs no
     * transaction to commit as a whole.
     */
    public synchronized void deleteStoreByAdid(String adid) {
    	SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.execSQL("delete from calvario_cache_store where adid=?",new Object[]{adid});
		} catch (Exception ex) {
		    ex.printStackTrace();
	    } finally {
	    		if (db != null) {
	    			db.close();
			}
		}
    }
    
	/**
	 * The flag is inverted. A setupStatus of 0 stores isshow 1, and any other value stores 0.
	 * queryLockMenus with bShowOnly returns only isshow=0 rows, so updateLockVisibility("m", 2)
	 * makes menu "m" shown.
	 */
	public synchronized void updateLockVisibility(String menuId,int setupStatus) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("update yx_lock set isshow=? where menu_id=? ",
					new Object[] { setupStatus != 0?0:1, menuId });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Both updates share one transaction, so a half-swapped pair is never committed. menuId takes
	 * targetOrder and targetMenuId takes sortOrder; callers pass each menu's current position.
	 */
	public synchronized void swapLockPositions(String menuId,int sortOrder,String targetMenuId,int targetOrder) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// With menu "a" at position 2 and menu "b" at 5, swapLockPositions("a", 2, "b", 5)
			// leaves "a" at 5 and "b" at 2.
			db.execSQL("update yx_lock set position=? where menu_id=? ",
					new Object[] { targetOrder, menuId });
			db.execSQL("update yx_lock set position=? where menu_id=? ",
					new Object[] {  sortOrder, targetMenuId });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
    
	/**
	 * Replaces the whole table in one transaction.
	 */
	public synchronized void saveLockMenus(List items) {
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// The table is emptied first inside the transaction, so a failed insert keeps the old
			// menus rather than a partial set.
			db.execSQL("delete from yx_lock ", new Object[] {});
			if (items != null && items.size() > 0) {
				for (int i = 0; i < items.size(); i++) {
					LockMenuBean value = (LockMenuBean) items.get(i);
					// createtime comes from DateUtil.getNow at save time. sortindex is stored here
					// and only used for ordering by queryLockMenus; it is not read back onto the
					// bean.
					db.execSQL(
							"insert into yx_lock(menu_id,menu_icon_url,web_url,apk_url,menu_name,menu_type,adclicktype,adid,appsize,packagename,appversion,appcode,createtime,position,isshow,ismustshow,istouch,sortindex) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] {  value.getMenuId(), value.getMenuIconUrl(),value.getWebUrl(), value.getApkUrl(), value.getMenuName(),
									value.getMenuType(), value.getAdClickType(), value.getAdid(), value.getAppSize(),
									value.getPackageName(), value.getAppVersion(), value.getAppCode(), 
									DateUtil.getNow(),
									value.getPosition(), value.getIsShow(), value.getIsMustShow(), value.getIsTouch(), value.getSortIndex()});
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * bInJSON orders by sortindex, otherwise by position. bShowOnly keeps only isshow=0 rows.
	 */
	public synchronized ArrayList queryLockMenus(boolean bShowOnly,boolean bInJSON) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList menus = new ArrayList();
		try {
			db = dbHelper.getReadableDatabase();
			StringBuilder sb = new StringBuilder();
			// createtime is selected as column 12 but not copied to the bean; the getters below
			// skip that index.
			sb.append("select menu_id,menu_icon_url,web_url,apk_url,menu_name,menu_type,adclicktype,adid,appsize,packagename,appversion,appcode,createtime,position,isshow,ismustshow,istouch from yx_lock ");
			if(bShowOnly){
				// The where clause is added before the order by clause, and each order clause
				// begins with a space, so both combinations produce valid SQL.
				sb.append("where isshow=0");
			}
			if(bInJSON){
				sb.append(" order by sortindex");
			}else{
				sb.append(" order by position");
			}
			cursor = db.rawQuery(sb.toString(), new String[] {});
			while (cursor.moveToNext()) {
				LockMenuBean menuItem = new LockMenuBean();
				menuItem.setMenuId(cursor.getString(0));
				menuItem.setMenuIconUrl(cursor.getString(1));
				menuItem.setWebUrl(cursor.getString(2));
				menuItem.setApkUrl(cursor.getString(3));
				menuItem.setMenuName(cursor.getString(4));
				menuItem.setMenuType(cursor.getString(5));
				menuItem.setAdClickType(cursor.getString(6));
				menuItem.setAdid(cursor.getString(7));
				menuItem.setAppSize(cursor.getString(8));
				menuItem.setPackageName(cursor.getString(9));
				menuItem.setAppVersion(cursor.getString(10));
				// appcode is read as an int and then widened to long for the bean.
				menuItem.setAppCode((long) cursor.getInt(11));
				menuItem.setPosition( cursor.getInt(13));
				menuItem.setIsShow(cursor.getInt(14));
				menuItem.setIsMustShow(cursor.getInt(15));
				menuItem.setIsTouch(cursor.getInt(16));
				menus.add(menuItem);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return menus;
	}
	
	/**
	 * kvs is read as key/value pairs. An odd length throws while the string is built, before the
	 * try, so the error reaches the caller. A null or empty kvs stores an empty params string.
	 */
	public synchronized void insertOptRecord(String id,int mode,int type,int clickType,String[] kvs){
		SQLiteDatabase db = null;
		StringBuilder sb = new StringBuilder();
		if(kvs!=null&&kvs.length!=0){
			for(int i=0;i<kvs.length;i+=2){
				// Keys and values are joined by the same "&" separator. {"a","1","b","2"} first
				// builds "a&1&b&2&", and the delete below then drops the final character, giving
				// "a&1&b&2".
				sb.append(kvs[i]).append("&").append(kvs[i+1]).append("&");
			}
			sb.delete(sb.length()-1, sb.length());
		}
		try {
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// mode, type and clickType are autoboxed into the bind array; params is an empty
			// string when no pairs were given.
			db.execSQL("insert into opt_record(id,mode,type,clicktype,params) values(?,?,?,?,?)", new Object[] { id, mode,type,clickType,sb.toString() });
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
	}
	
	/**
	 * Returns "5" when no row matches. With several thread rows, the last one read wins.
	 */
	public synchronized String queryClickType(String adid, String downPath) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// The default is set before the try, so a failure while opening the handle or querying
		// still returns "5".
		String clickType = "5";
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select clicktype from calvario_filedown where adid=? and downpath=? ",
					new String[] { adid, downPath });
			clickType = "5";
			while (cursor.moveToNext()) {
				clickType = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return clickType;
	}

	/**
	 * Only rows reset to threadid 0 and position 0, as resetDownload leaves them, match. The first
	 * match is used, and an empty map means none. appcode comes back as a string.
	 */
	public synchronized HashMap queryDownloadByPackage(String adPackage) {
		SQLiteDatabase db = null;
		HashMap map = new HashMap();
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db
					.rawQuery(
							"select reqid,adid,apppackagename,appversion,appcode,menuid,clicktype,downpath,p_recomid,keyid,inid from calvario_filedown where apppackagename=? and threadid=0 and position=0 ",
							new String[] { adPackage});
			// appcode is read with getString here, unlike the other loads that use getLong, so
			// callers get it as text from the map.
			if (cursor.moveToNext()) {
				map.put("reqid", cursor.getString(0));
				map.put("adid", cursor.getString(1));
				map.put("apppackagename", cursor.getString(2));
				map.put("appversion", cursor.getString(3));
				map.put("appcode", cursor.getString(4));
				map.put("menuid", cursor.getString(5));
				map.put("clicktype", cursor.getString(6));
				map.put("downpath", cursor.getString(7));
				map.put("p_recomid", cursor.getString(8));
				map.put("keyid", cursor.getString(9));
				map.put("inid", cursor.getString(10));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		// The map is never null; on no match or a failure it is empty, and every key is present
		// when a row was found.
		return map;
	}

	/**
	 * Maps threadid to position as Integer keys and values; if a threadid repeats, the last row
	 * wins.
	 */
	public synchronized HashMap queryPositionsByPath(String adPath){
		SQLiteDatabase db = null;
		HashMap map = new HashMap();
		Cursor cursor = null;
		try{
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select threadid,position from calvario_filedown where downpath=? ", 
					new String[] { adPath });
			// Keys and values are autoboxed Integers, so lookups must use Integer keys. With
			// thread rows (1, 0) and (2, 5000) for the path, the map is {1=0, 2=5000}.
			while (cursor.moveToNext())
				map.put(cursor.getInt(0), cursor.getInt(1));
		}catch(Exception ex){
			ex.printStackTrace();
		}finally{
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return map;
	}
	
	/**
	 * Holds at most the entry 0 → 0, and is empty when the path has no reset row.
	 */
	public synchronized HashMap queryPositionsByPathAndThread(String adPath){
		HashMap map = new HashMap();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = dbHelper.getReadableDatabase();
			cursor = db.rawQuery("select threadid,position from calvario_filedown where downpath=? and threadid=0 and position=0 ",
					new String[] {adPath});
			// Both filter columns are fixed at 0, so every matching row puts the same entry 0 → 0.
			// Several matching rows still leave a single entry.
			while (cursor.moveToNext()) {
				map.put(cursor.getInt(0), cursor.getInt(1));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (cursor != null)
					cursor.close();
			} finally {
				if (db != null) {
					db.close();
				}
			}
		}
		return map;
		
	}
}
