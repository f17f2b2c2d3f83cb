package com.cyratec.yy.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.defines.CVar;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads cached ad detail, recommendation and comment rows from local SQLite tables; openHelper
 * must be assigned before any method is called.
 */
public class DBAccesser {

    public DBOpenHelper openHelper;

    /**
     * Builds the detail bean for one ad: its own row, the "recom" and "concern" child rows, and
     * the five newest comments. A null _ad gives an empty bean. Any exception stops the remaining
     * steps, so the bean comes back with only the parts filled before the failure.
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
            // Only the first matching row is used; duplicates under the same adid are ignored.
            if(cursor.moveToNext()){
                ResponseAD ad = new ResponseAD();
                // The read order must match the select list exactly. admodtime is stored as the
                // create time, appcode is read as a long and setupstatus as an int.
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

                // The menuid read from the row is replaced by the caller's menu id, so the detail
                // keeps the menu it was opened from.
                ad.setMenuId(_ad.getMenuId());
                bean.setAdDetail(ad);

            }



            // 查询备选应用数据

            cursor_recom = db.rawQuery("select content,imageurl,appdevelop,appshare,reqid,adid,admodtime,appicon,appname,slogan,applink,appsize,appstar,appdownloadnum,sharenum,comnum,favnum,score,apppackagename,appversion,appcode,menuid,adclicktype,setupstatus from calvario_cache_detail where parentid=? and itemtype=? ",
                    new String[]{ _ad.getAdid(),
                            "recom"});

            // Child rows point to the parent ad through parentid, while the detail row itself has
            // parentid "0".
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

            // The list is set even when empty, so callers get an empty list rather than no list
            // once this step is reached.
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
            // Every row is still read and decoded, even past the fifth. A decode failure on any
            // row, including one that would be dropped, aborts the comment step and leaves the
            // comment list unset.
            while(comment.moveToNext()){
                ResponseAD _ad_comment = new ResponseAD();
                int i=0;
                _ad_comment.setCommentAppname(comment.getString(i++));
                _ad_comment.setCommentAdcreatetime(comment.getString(i++));
                _ad_comment.setCommentAppstar(comment.getString(i++));

                String content = comment.getString(i++);
                // Comment content is stored URL-encoded and decoded with the app-wide encoding. A
                // null content throws here and ends the whole lookup.
                content = URLDecoder.decode(content,CVar.getInstance().Encoding);

                _ad_comment.setCommentContent(content);

                _ad_comment.setCommentAverstar(comment.getString(i++));
                _ad_comment.setCommentDatasize(comment.getString(i++));
                _ad_comment.setAdid(comment.getString(i++));

                // Because the query sorts by time descending, the kept entries are the five
                // newest.
                if(order<5){
                    list_Comment.add(_ad_comment);}

                order++;
            }

            bean.setAdCommentList(list_Comment);

        }catch(Exception e){
            e.printStackTrace();
        }finally{
            // Each close sits in its own finally, so a failing close still lets the later cursors
            // and the database be closed. The database is closed last.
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
                            // The database is closed after every call. The methods are
                            // synchronized so that calls on the same accesser never close it while
                            // another call is reading.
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
     * Returns every cached comment for adid, newest first, with no limit, including the per-star
     * counts. Gives an empty list when there are no rows, or a partial list if reading fails part
     * way.
     */
    public synchronized List<ResponseAD> getADCommentList(String adid) {
        SQLiteDatabase db = null;
        Cursor cursor = null;

        List<ResponseAD> list = new ArrayList<>();
        try {
            db = openHelper.getReadableDatabase();
            // The column order must match the getString indexes below.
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
                // Each row carries the comment total, so every entry repeats the same kind of
                // summary fields alongside its own comment.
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
}
