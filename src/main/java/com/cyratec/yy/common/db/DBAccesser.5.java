package com.cyratec.yy.common.db;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.HDTreeTitleBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.CDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Every method is synchronized on this instance and opens and closes its own database handle, so
 * calls on one accesser never overlap.
 */
public class DBAccesser {
	
	/**
	 * Must be set before any call. If it is null, the failure happens inside each method's try and
	 * is only printed.
	 */
	public DBOpenHelper openHelper;
	
	/**
	 * 获取用户行为数据
	 */
	public synchronized TreeMap<String, ArrayList<HDTreeTitleBean>> get_userOP() {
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
						bean.mId = cursor.getString(0);
						// mName carries the start value and mId the opid. Rows are in ascending
						// start order.
						bean.mName = cursor.getString(1);
						bean.sendtag = cursor.getInt(2);
						temp_list.add(bean);
					}
					// The TreeMap keeps the analyid keys sorted, matching the grouped query's
					// order.
					finalmap.put(analyid, temp_list);
					if (cursor != null) {
						cursor.close();
					}
				}
			}
			// The result is null both when nothing matches and on any error, never an empty map.
			if (finalmap != null && !finalmap.isEmpty()) {
				return finalmap;
			}
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Only the last cursor assigned is still open here; the earlier ones were closed
			// inside the loop.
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
		SQLiteDatabase db = null;
		try {
			// There is no transaction here, so each delete commits on its own. If one fails, the
			// tables before it are already emptied and the ones after it are left untouched.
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
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			// A null or empty list still clears this inid's menu rows, leaving it with nothing
			// cached.
			db.execSQL("delete from calvario_cache_menu where inid=? ", new Object[]{inid});
			if (resAdList != null && resAdList.size() > 0) {
				for (ResponseAD ad : resAdList) {
					db.execSQL("insert into calvario_cache_menu(reqid,menuid,menuicon,menuicondown,menuname,menuurl,menutype,menuorderno,menuparentid,inid,createtime) values(?,?,?,?,?,?,?,?,?,?,?)", new Object[] { ad.getReqid(), ad.getMenuId(), ad.getMenuIcon(), ad.getMenuIconDown(), ad.getMenuName(), ad.getMenuUrl(), ad.getMenuType(), ad.getMenuOrderno(), ad.getMenuParentid(), inid ,CDateTime.getCurrentTimeString() });
				}
			}
			// If any insert throws, this line is skipped, and endTransaction rolls back the delete
			// as well.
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
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			// Only rows of this itemtype are replaced; other itemtypes under the same menuid are
			// kept.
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
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		ResponseAD ad = null;
		try {
			db = this.openHelper.getReadableDatabase();
			// Only rows saved with adclicktype "video", as saveMyGoods writes them, are returned.
			cursor = db.rawQuery("select adid,appicon,appname,slogan,applink,appsize,adclicktype from calvario_cache_item where  adclicktype =?", new String[]{"video"});
			while(cursor.moveToNext()){
				// The x++ order must match the column order of the select above.
				int x = 0;
				ad = new ResponseAD();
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
		// The result is an empty list, not null, when nothing matches or the query fails.
		return adList;
	}
	/**
	 * 添加列表数据
	 */
	public synchronized void saveMyGoods(List<GoodsBean> adList) {
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			if (adList != null && adList.size() > 0) {
				for (GoodsBean ad : adList) {
					// Items that fail this check are skipped silently; the rest are still saved.
					if(ad!=null &&CCheckForm.isExistString(ad.getId())&&CCheckForm.isExistString(ad.getApplink())){
						// Deleting by both adid and applink leaves at most one row per id and per
						// link. The deletes also remove matching rows cached under any menuid.
						db.execSQL("delete from calvario_cache_item where adid=? ", new Object[] { ad.getId() });
						db.execSQL("delete from calvario_cache_item where applink=? ", new Object[] { ad.getApplink() });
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
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			if (CCheckForm.isExistString(id) ) {
				// This removes every row with this adid in the item cache, not only "video" rows.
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
		SQLiteDatabase db = null;
		// These reads run before the try block, so a null bean throws to the caller instead of
		// being printed.
		List<ResponseAD> resAdRecomBannerList = bean.getAdRecomListBanner();//智能banner
		
		List<ResponseAD> resAdRecomList = bean.getAdRecomListApp();// 智能推荐列表
		
		List<ResponseAD> resAdList = bean.getAdList();
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			// Unlike the list overload, this clears every itemtype under the menuid before the
			// three groups are reinserted.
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
					// Recommended apps omit the recom and inid columns. The banner insert writes
					// the recom columns, and the plain list insert writes inid but not the recom
					// columns.
					db.execSQL(
							"insert into calvario_cache_item(reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,itemtype,adclicktype,setupstatus,createtime,appid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { ad.getReqid(), ad.getAdid(), ad.getAdcreatetime(), ad.getAppicon(), ad.getAppname(), ad.getSlogan(), ad.getApplink(), ad.getAppsize(), ad.getAppstar(), ad.getAppdownloadnum(), ad.getSharenum(), ad.getCommentsnum(), ad.getFavnum(), ad.getApppackagename(), ad.getAppversion(), ad.getAppcode(),ad.getScore(),menuid,"recom_app",ad.getAdclicktype(),ad.getSetupstatus()  ,CDateTime.getCurrentTimeString() ,com.cyratec.yy.defines.CConstants.appid});
				}
			}
			if (resAdList != null && resAdList.size() > 0) {
				for (ResponseAD ad : resAdList) {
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
		SQLiteDatabase db = null;
		try {
			db = this.openHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL("delete from calvario_cache_detail where id2=? ", new Object[] { adid });
			// A null detail throws inside the try, so the transaction rolls back and the earlier
			// delete is undone.
			ResponseAD adDetail = bean.getAdDetail();
			List<String> lightSpot = adDetail.getLightSpot();
			// The field is an empty string when there is no list. Otherwise it is a JSON array
			// string, for example two entries a and b become ["a","b"].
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
				// endTransaction is called only while the handle is still open.
				if(db.isOpen()){
					db.endTransaction();
				}
				db.close();
			}
		}
	}
}
