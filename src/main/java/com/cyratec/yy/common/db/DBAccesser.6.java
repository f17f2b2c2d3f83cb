package com.cyratec.yy.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.cyratec.yy.bean.HDTreeTitleBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.util.CDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

// Writes, replaces and deletes cached ad, download request, store and comment rows
// in the local SQLite database.
public class DBAccesser {
    /**
     * Every method gets its own database from this helper and closes it before returning, so this
     * field must be set before the first call.
     */
    public DBOpenHelper openHelper;

    // 按itemtype和menuid替换dfkeys表记录
    synchronized public void deleteAndSave_dfkeys(List<ResponseAD> resAdList, String itemtype,String menuid) {
        // The delete and the inserts share one transaction. Either the rows for this itemtype and
        // menuid are fully replaced by the new list, or, on an exception, the delete is rolled
        // back too and the old rows stay. The exception is only printed, so the caller cannot tell
        // which happened.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //删除原来数据
            String sql = "delete from calvario_cache_dfkeys where itemtype=? and menuid=? ";
            // The old rows are deleted even when the list is null or empty, so an empty list
            // leaves this itemtype and menuid with no rows.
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
            // Reaching here skips setTransactionSuccessful, so endTransaction in the finally rolls
            // back everything done since beginTransaction.
            e.printStackTrace();
        } finally {
            // db stays null only when getWritableDatabase threw. In that case beginTransaction
            // never ran, so endTransaction must not be called.
            if (db != null) {
                // endTransaction must come before close. It commits if the success flag was set
                // and rolls back otherwise.
                db.endTransaction();
                db.close();
            }
        }
    }

    // 删除缓存downrequest表,并且添加一条应用列表数据
    synchronized public void deleteAndSave_downrequest(ThreadBean bo) {
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            //删除应用安装表记录
            String sql;
            // Rows are written only when the bean carries a ResponseAD. Without one, the empty
            // transaction commits and nothing changes. A null bo throws here and is caught before
            // any write.
            ResponseAD adBo = bo.getResAD();
            if (adBo != null) {
                // Deleting by adid and applink before inserting keeps at most one request row per
                // ad and link from this method.
                sql = "delete from calvario_cache_downrequest where adid=? and applink=?";
                db.execSQL(sql, new Object[] { adBo.getAdid(),adBo.getApplink()});

                // The 28 columns must line up one to one with the 28 values below. itemtype is
                // written as an empty string and setupstatus as "1".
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
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();
            //开始事务
            db.beginTransaction();

            // A null ad commits an empty transaction and changes nothing.
            if (ad != null) {
                // The row is kept and only flagged with setupstatus -1, unlike
                // delete_downrequest_over, which removes it.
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
        // These two statements run without a transaction, so each commits on its own. If the
        // update throws, the filedown row is already gone.
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_filedown where downpath=? ";
            db.execSQL(sql, new Object[] { downloadUrl});

            // This resets setupstatus to "1", the same value deleteAndSave_downrequest writes on
            // insert. The download URL is matched against applink here and against downpath above.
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
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_filedown where downpath=? ";
            db.execSQL(sql, new Object[] { downloadUrl});

            // This removes the request row entirely, where delete only resets its setupstatus.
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
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            String sql = "delete from calvario_cache_store ";
            // The empty bind array matches a statement with no placeholders.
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
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            // This matches by package name, so it removes every download row for that package,
            // whatever its downpath.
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
        // The cutoff is compared with createtime values written by
        // CDateTime.getCurrentTimeString(), so it has to use that same format for the less-than
        // test to order times. Each delete commits on its own, and an exception stops the tables
        // after it from being pruned.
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
        // Only the map keys are used, as analyid values. The lists are ignored. A null or empty
        // map just opens and closes the database.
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
        SQLiteDatabase db = null;
        try {
            db = openHelper.getWritableDatabase();

            if (finalmap != null && !finalmap.isEmpty()) {
                String sql;
                // 遍历map中所有key的值
                for (Map.Entry<String, ArrayList<HDTreeTitleBean>> entry : finalmap.entrySet()) {
                    // The whole key set is updated to the same sendtag. Keys are visited in the
                    // TreeMap's ascending order, one statement each, without a transaction.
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
        // This only inserts and removes no earlier rows for the same menuid and itemtype. All
        // inserts share one transaction, so one failing row discards the whole list.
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
                    // The 23 values must follow the column list order, with appid last after
                    // createtime.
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
        // This holds the count of matching rows, not an id. The method returns that count when it
        // is above zero. It returns 0 after a fresh insert or when an exception occurred.
        int adId = 0;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = openHelper.getReadableDatabase();
            //查询记录
            String sql = "select count(adid) from calvario_cache_store where adid=? and applink=? ";
            // A null adDetail throws here. The exception is caught and 0 is returned without
            // writing.
            cursor = db.rawQuery(sql, new String[] { adDetail.getAdid(),adDetail.getApplink()});
            // count() always yields one row, so the loop reads it once. The result is 0 when no
            // row matches.
            while (cursor.moveToNext()) {
                adId = cursor.getInt(0);
            }
            // An early return still runs the finally block, which closes the cursor and the
            // database.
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
            // parentid and itemtype are always stored as "0". Values must stay in the same order
            // as the 27 columns.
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
        // This uses the same column layout as saveStore_ifExist but skips the existence check.
        // Adding an ad already in the list adds another row for it.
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
        // Each bean becomes one row, and the summary star counts are repeated on every row.
        // Nothing is deleted first, so repeated calls add more rows for the same adid.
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
                    // adid comes from each bean here. deleteADCommentAndSave_by_adid uses its
                    // parameter instead.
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
        // The delete and the inserts share one transaction. A failure restores the previous
        // comments for this adid. A null or empty list leaves the adid with no cached comments.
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
                    // The adid parameter is written instead of bo.getAdid(), so every new row
                    // matches the delete filter above and is replaced on the next call.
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
        // A single insert inside a transaction. A null bo throws before any write, and the
        // rollback leaves the table unchanged.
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
}
