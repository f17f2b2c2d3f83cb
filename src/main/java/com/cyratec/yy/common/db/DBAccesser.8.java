package com.cyratec.yy.common.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.util.CDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Every method is synchronized on this instance and opens and closes its own database handle per
 * call, so calls never overlap. openHelper must be assigned before the first call.
 */
public class DBAccesser {
	
	public DBOpenHelper openHelper;
	

	public synchronized void deleteAndSave_uxbanner_item(CBean bean, String menuID)
	{
		SQLiteDatabase db = null;
		// A null bean throws here, before the try, so the exception reaches the caller and the
		// table is untouched.
		List<ResponseAD> resAdList = bean.getAdList();
		try
		{
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			
			// The table is cleared even when the list is null or empty, leaving no banner rows in
			// that case.
			db.execSQL("delete from calvario_cache_uxbanner_item ", new Object[]{});
			if(resAdList!=null && resAdList.size()>0)
			{
				for(ResponseAD resAd : resAdList)
				{
					// The column list and the value array must stay in the same order. The column
					// admodtime receives getAdcreatetime(), and itemtype is always "list".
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
			// If an exception skipped setTransactionSuccessful, endTransaction undoes the delete
			// too, so the previous banner rows survive a failed save.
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
			// Returned unchanged when no row matches or the query fails. Callers must compare
			// against "-111-" rather than null.
			String stList = "-111-";
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{
				db = openHelper.getReadableDatabase();

				String sql = "select apppackagename from calvario_cache_push where adid=?";
				cursor = db.rawQuery(sql, new String[] { adid });

				// Only the first matching row is read, so with duplicate adids the result depends
				// on SQLite's row order.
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
			List<ResponseAD> adList = new ArrayList<ResponseAD>();
			ResponseAD ad = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try
			{
				db = openHelper.getReadableDatabase();

				// The selected columns must stay in the exact order the setters below read them by
				// index. Adding a column means updating both.
				String sql = "select content,appdevelop,imageurl,contenturl,bigicon,biglink,appicontype,clearflag,clickflag,voiceflag,autowifidownflag,autodownflag,autodownbackground2g,autodowndetail2g,downcontrol2g,gaping,servicetime,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score,menuid,adclicktype,setupstatus"
						+ " from calvario_cache_push order by createtime asc";
				cursor = db.rawQuery(sql, new String[] {});

				// On an exception partway through, the rows read so far stay in the list, so a
				// partial list can be returned instead of an empty one.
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
						// Each incoming ad replaces only rows with the same adid and applink pair.
						// Other push rows stay, so the table accumulates ads across calls.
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
						// The detail table is keyed by adid alone here, so one saved ad replaces
						// every detail row for that adid, whatever its applink.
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

				// Both loops share one transaction. If any insert throws, this line is skipped and
				// endTransaction rolls back both tables together. A null or empty list commits no
				// change.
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
			// Returns true when there are no push ads or every ad has a negative setupstatus. For
			// example, statuses {-1, -1} give true, and {-1, 0} give false.
			boolean isFirst = true;
			
			// Reentrant call on the same monitor. It opens and closes its own database handle.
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
			SQLiteDatabase db = null;
			try
			{
				db = openHelper.getWritableDatabase();

				// Only rows with setupstatus -1 are removed, so rows with any other status remain.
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
				// At most one row is read. If no row matches uid, or the query fails, the method
				// returns null.
				while (cursor.moveToNext())
				{
					int i=0;
				    bean = new MyZBBean();
				    bean.setUserid(cursor.getString(i++));
				    bean.setNickName(cursor.getString(i++));
				    // sex and age are read as integers and turned into strings, so non-numeric
				    // stored text does not come back as written.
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
			// A null list leaves the table untouched, while an empty list clears it.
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
			// Stays null if opening the database or running the query throws before the list is
			// created. Otherwise an empty list means no rows.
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
