package com.cyratec.yy.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method is synchronized and opens and closes the database within one call, so no
 * connection or cursor outlives a method.
 */
public class DBAccesser {

	public DBOpenHelper openHelper;

	/**
	 * 查询日志信息
	 * @return
	 */
	public synchronized CBean getSendLogListBug(){
		// On any exception the lists already set on obj stay set and the rest stay unset, so
		// callers can get a partly filled CBean rather than an exception.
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
				// The index++ order must match the select column order exactly; reordering either
				// one shifts every value into the wrong setter.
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
				
				// Click type 4001 goes to the push list, any type starting with "2" to the banner
				// list, and everything else, including a null type, to the general list.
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
				
				// For shows, both 4001 and 4002 count as push, which is wider than the single code
				// used for clicks.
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
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Returns an empty list when no row matches or the query fails, never null.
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
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Stays 0 when no row matches or the query fails, so 0 is returned for an unknown package
		// too.
		int setupstatus = 0;
		try{
			db = this.openHelper.getReadableDatabase();
			cursor = db.rawQuery("select setupstatus from calvario_filedown where apppackagename=? ", new String[]{packagename});
			// If several rows share the package name, the last row read wins.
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
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<ThreadBean> listBO = new ArrayList<ThreadBean>();
		try{
			db = this.openHelper.getReadableDatabase();
			// Rows with setupstatus -1 are skipped, and grouping by applink yields one entry per
			// download link.
			cursor = db.rawQuery("select clicktype,fromview,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar," +
					"appdownloadnum,sharenum,comnum,favnum,apppackagename,appversion,appcode,score," +
					"p_recomid,keyid,inid,menuid,adclicktype,setupstatus " +
					"from calvario_cache_downrequest where setupstatus<>-1 and appid = ?" +
					"group by applink order by createtime asc ", new String[]{CConstants.appid});
			while(cursor.moveToNext()){
				int index = 0;
				//构建ad对象
				ResponseAD adBO = new ResponseAD();
				// clicktype and fromview are read in select order but are not stored on the ad
				// object; they are only handed to the ThreadBean.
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
				// appcode is read as a long, unlike the other text columns.
				adBO.setAppcode(cursor.getLong(index++));
				adBO.setScore(cursor.getString(index++));
				adBO.setP_recomid(cursor.getString(index++));
				adBO.setKeyid(cursor.getString(index++));
				adBO.setInid(cursor.getString(index++));
				adBO.setMenuId(cursor.getString(index++));
				adBO.setAdclicktype(cursor.getString(index++));
				adBO.setSetupstatus(cursor.getInt(index++));
				// The first ThreadBean argument is always null here; the applink doubles as the
				// download address.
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
	
}
