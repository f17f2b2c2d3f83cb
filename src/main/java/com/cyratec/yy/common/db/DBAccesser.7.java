package com.cyratec.yy.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.CDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every method is synchronized on this instance, so calls through one accesser never interleave.
 * Each call opens its database from openHelper and closes it before returning.
 */
public class DBAccesser {
	public DBOpenHelper openHelper;
	
	/**
	 * 保存关键字缓存
	 * @param resAdList
	 * @param itemtype
	 * @param menuid
	 */
	public synchronized void save_dfkeys(List<ResponseAD> resAdList, String itemtype, String menuid) {
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(resAdList != null && resAdList.size() > 0) {
				for(ResponseAD bo : resAdList) {
					// The same itemtype and menuid go on every row, while createtime is read again
					// for each row. Existing keyword rows are appended to, not replaced.
					db.execSQL("insert into calvario_cache_dfkeys(key,appicon,slogan,itemtype,menuid,createtime) values(?,?,?,?,?,?)", new Object[]{ 
						bo.getKeywords(), bo.getAppicon(), bo.getSlogan(), itemtype, menuid,
						CDateTime.getCurrentTimeString()
					});
				}
			}
			
			// Any exception skips this call. endTransaction then rolls back, so one failing row
			// discards the whole batch, and the error is only printed.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
			// endTransaction must run before close. The database is closed at the end of every
			// call.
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
		// Nothing is saved unless the download URL is still registered in
		// CConstants.listThreadBeansRequest. If that map is null, the method always returns here.
		if(!(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(bo.getDownurl()))) {
			return;
		}
		
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			ResponseAD resAD = bo.getResAD();
			// One row is written per progress entry: the key becomes threadid and the value
			// becomes position. An empty map commits an empty transaction. itemtype is stored as
			// an empty string and setupstatus as 1.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			// Rows with threadid above 1 for this ad and link are deleted first. The rows with
			// threadid 0 or 1 that survive are then all reset to thread 0, position 0 and
			// setupstatus 1. This is the row shape that updateFileDownStatus matches on. Both
			// statements run in one transaction, so a failure in either leaves the table
			// unchanged.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			if(questList != null && questList.size() > 0) {
				for(RequestAD bo : questList) {
					// adid falls back to getAdid only when CCheckForm.isExistString rejects getId.
					// The show and share logs always store getId.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			// start uses the no-blank timestamp and createtime the normal one. sendtag is always
			// 1.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			// The whole update cache is cleared, not only rows for this menuid and itemtype. The
			// table therefore holds just the latest list, and a null or empty list leaves it
			// empty.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
		    // This only updates an existing row. An adid with no comment row changes nothing.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			for(Map.Entry<Integer, Integer> entry : progress.entrySet()) {
				// Only existing rows matching both downpath and threadid change. A thread with no
				// row is skipped without error. Every row gets the same downloadSize.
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
		SQLiteDatabase db = null;
		try {
			db = openHelper.getWritableDatabase();
			db.beginTransaction();
			// Only rows that are fully downloaded (downloadsize equals filesize) and were
			// collapsed by saveFileDownOnly (threadid 0, position 0) get the new status. Rows from
			// a download still split across threads are left as they are.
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
		CBean ret = new CBean();
		SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openHelper.getReadableDatabase();
            // The select column order must match the index++ reads below. A new column needs its
            // getter inserted at the same position. appcode is read as a long and setupstatus as
            // an int.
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
            // If the query or any read throws, setAdList is never called on ret.
            ret.setAdList(listResAD);
		} catch (Exception e) {
			e.printStackTrace(); 
		} finally {
        	// The nested finally closes db even if closing the cursor throws.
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
}
