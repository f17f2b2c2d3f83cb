/*
 * Declares the schema of a local SQLite database on top of Android's SQLiteOpenHelper. The
 * constructor fixes the file name and version. onCreate issues one CREATE TABLE per table, and
 * onUpgrade drops every one of those tables and calls onCreate again, so any version change starts
 * from empty tables. The tables group into item tables that share a common column block, menu and
 * comment tables, log tables (several with a sendtag column), and standalone ones such as yx_lock,
 * calvario_user_info and opt_record. The class reads and writes no rows itself; it only declares
 * the tables.
 */
package com.calvario.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLiteOpenHelper creates or opens the file only when getWritableDatabase or getReadableDatabase
 * is first called, not when this object is constructed, so onCreate and onUpgrade run on that
 * first call.
 */
public class CalvarioSdkDbHelper extends SQLiteOpenHelper {

	/**
	 * Opens or creates calvario_SDKDB.db at schema version 2. A higher number triggers onUpgrade and
	 * its full wipe. A lower number than the one stored on the device reaches SQLiteOpenHelper's
	 * default downgrade handling, which throws because no onDowngrade is defined.
	 */
	public CalvarioSdkDbHelper(Context context) {
		// The null factory argument makes queries use SQLite's default cursor type.
		super(context, "calvario_SDKDB.db", null, 2);    //创建数据库
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Goes to standard error, which Android routes to logcat, so each creation pass is visible
		// in the device log.
		System.err.println("-------------onCreate-----------");
		// One buffer is reused for every statement. The starting capacity of 1000 only sizes the
		// first allocation, and longer statements grow it automatically.
		StringBuffer sql = new StringBuffer(1000);

		// The block from reqid through appid is repeated in this table and in calvario_cache_item,
		// calvario_cache_detail, calvario_cache_store, calvario_cache_update, calvario_cache_downrequest,
		// calvario_cache_push and the three ux and today_recommend item tables. A column added to or
		// renamed in that block has to change in every copy if rows are meant to move between
		// these tables with the same column set.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_filedown( id integer primary key autoincrement,");
		// SQLite does not enforce varchar lengths, so these limits are only labels. A declared
		// type of INGEGER contains none of SQLite's affinity substrings (INT, CHAR, TEXT, REAL and
		// so on), so such columns get NUMERIC affinity. A value like "42" is then stored as the
		// integer 42, while text that is not a number stays text.
		sql.append("downpath varchar(500),threadid INTEGER,position INGEGER,downloadsize INGEGER,filesize INGEGER,filename varchar(100),");
		sql.append("clicktype varchar(50),");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		// Clearing the buffer is required before the next table. Without it the next CREATE would
		// be appended to this one and execSQL would reject the combined text.
		sql.setLength(0);

		// Menu rows form a tree through menuparentid and are ordered by the integer menuorderno.
		// This table carries only reqid from the common item block, not the rest.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_menu(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),");
		sql.append("menuid varchar(50),menuicon varchar(200),menuicondown varchar(200),menuname varchar(50),menuurl varchar(200),");
		sql.append("menutype varchar(50),menuorderno INTEGER,menuparentid varchar(10),inid varchar(50),");
		sql.append("createtime varchar(20) )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// This is the common item block with no extra columns, so it has the same column set as
		// the update, uxbanner and today_recommend tables.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_item( id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// This table and calvario_cache_store share the same layout: the common item block plus
		// content, imageurl, appdevelop, appshare and parentid.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_detail( id integer primary key autoincrement,");
		// These five columns come before the common block here and in calvario_cache_store. Code
		// that reads columns by position has to follow this order.
		sql.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
		sql.append("appshare varchar(500),parentid varchar(50),");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Star counts and averages are declared varchar, so they get TEXT affinity and compare as
		// strings. Sorting on fivestarnum would put "10" before "9".
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_comment(id integer primary key autoincrement,");
		sql.append("adid varchar(100),");
		sql.append("averstar varchar(100),fivestarnum varchar(100),fourstarnum varchar(100),threestarnum varchar(100),twostarnum varchar(100),onestarnum varchar(100),datasize varchar(100),");
		sql.append("name varchar(100),time varchar(100),star varchar(100),content varchar(500),");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Only the star, content and adid columns are shared with calvario_cache_comment. The
		// aggregate star columns are absent here.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_recomment(id integer primary key autoincrement,");
		sql.append("adid varchar(100),");
		sql.append("star varchar(100),content varchar(500),");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// clicktype and clickstatus are only 10 characters wide in this table, while clicktype in
		// calvario_filedown is declared with 50. Neither limit is enforced.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_send_click_log(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),clicktype varchar(10),clickstatus varchar(10),");
		sql.append("sendtag INGEGER,");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Laid out like the click log, with showtype and showstatus in place of the click columns,
		// including the sendtag column.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_send_show_log(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),showtype varchar(10),showstatus varchar(10),");
		sql.append("sendtag INGEGER,");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Unlike the click and show logs, this table has no sendtag column, so nothing in its rows
		// records a send state.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_send_share_log(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),shareid varchar(50),sharetype varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// operappcode is text here, whereas appcode in the item block is INTEGER. Comparing the
		// two needs a type conversion.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_send_useroper_log(id integer primary key autoincrement,");
		sql.append("opertype varchar(10),operapppackagename varchar(50),operappname varchar(50),operappversion varchar(50),operappcode varchar(50),");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_store( id integer primary key autoincrement,");
		sql.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
		sql.append("appshare varchar(500),parentid varchar(50),");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// keyid is declared 200 wide here against 50 in the item tables. Both store identical
		// values because SQLite ignores the widths.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_dfkeys(id integer primary key autoincrement,");
		sql.append("keyid varchar(200),key varchar(200),appicon varchar(500),slogan varchar(100),itemtype varchar(50),menuid varchar(50), ");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Same column set as calvario_cache_item.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_update( id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_downrequest( id integer primary key autoincrement,");
		// clicktype and fromview are the only additions to the common block in this table.
		sql.append("clicktype varchar(50),fromview varchar(50), ");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_interest( id integer primary key autoincrement,");
		// These columns mirror part of calvario_cache_menu, but there is no reqid, menutype or
		// menuicondown.
		sql.append("menuid varchar(200),menuname varchar(200),menuurl varchar(200),menuicon varchar(500),menuparentid varchar(100),menuorderno INTEGER, ");
		sql.append("createtime varchar(20)  )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_news_item(id integer primary key autoincrement,");
		sql.append("adid varchar(50),newimage varchar(200),newtitle varchar(200),newurl varchar(200),newslogan varchar(200),newnum varchar(200),");
		// pubdate is declared after createtime, the reverse of most tables, where createtime is
		// the last or second-to-last column.
		sql.append("createtime varchar(20), pubdate varchar(50) )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_acc_item(id integer primary key autoincrement,");
		// Same shape as calvario_cache_news_item with the acc prefix and no pubdate column.
		sql.append("adid varchar(50),accimage varchar(200),acctitle varchar(200),accurl varchar(200),accslogan varchar(200),accnum varchar(200),");
		sql.append("createtime varchar(20) )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_send_userOP(id integer primary key autoincrement,");
		// start is a plain column name here; sendtag again takes NUMERIC affinity.
		sql.append("opid varchar(50),start varchar(200),analyid varchar(50),sendtag INGEGER,");
		sql.append("createtime varchar(20) )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_push( id INTEGER primary key autoincrement,");
		sql.append("content varchar(2000),appdevelop varchar(100),");
		sql.append("imageurl varchar(2000),contenturl varchar(2000),");
		sql.append("bigicon varchar(500),biglink varchar(1000),");
		sql.append("appicontype varchar(10),");
		// The flag columns are declared INTEGER, so 0 and 1 are stored as integers and can be
		// tested directly in WHERE clauses.
		sql.append("clearflag INTEGER,clickflag INTEGER,voiceflag INTEGER,autowifidownflag INTEGER,autodownflag INTEGER,");
		sql.append("autodownbackground2g INTEGER,autodowndetail2g INTEGER,downcontrol2g INTEGER,");
		// LONG is not a SQLite type keyword and matches no affinity rule, so gaping gets NUMERIC
		// affinity; a 64-bit Java long still fits because SQLite integers are 8 bytes.
		sql.append("gaping LONG,servicetime varchar(20),");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Same column set as calvario_cache_item.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_uxbanner_item(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_uxsecretary_item(id integer primary key autoincrement,");
		// adtime and autodownload are text columns placed before the common block.
		sql.append("adtime varchar(50), ");
		sql.append("autodownload varchar(50), ");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Same column set as calvario_cache_item.
		sql.append("CREATE TABLE IF NOT EXISTS calvario_cache_today_recommend_item(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),");
		sql.append("slogan varchar(100),applink varchar(500),appsize varchar(100),bigpictrue varchar(500),appstar varchar(50),");
		sql.append("appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30),apppackagename varchar(100),");
		sql.append("appversion varchar(50),appcode INTEGER,score varchar(20),menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),");
		sql.append("setupstatus INGEGER,recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50),");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20),appid varchar(50)");
		sql.append(" )");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS yx_lock(id integer primary key autoincrement,");
		// This table uses underscore names and its own column set rather than the common block,
		// and appcode is text here, unlike the INTEGER appcode in the item tables.
		sql.append("menu_id varchar(50),menu_icon_url varchar(200),web_url varchar(200),apk_url varchar(200),menu_name varchar(200),menu_type varchar(200),adclicktype varchar(200),adid varchar(200),appsize varchar(200),packagename varchar(200),appversion varchar(200),appcode varchar(200),");
		// Declared type int gives INTEGER affinity, so position, isshow, ismustshow, istouch and
		// sortindex store as integers.
		sql.append("createtime varchar(20),position int,isshow int,ismustshow int,istouch int,sortindex int)");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS calvario_user_info");
		// username is the primary key and there is no autoincrement id. Inserting a second row
		// with the same username fails with a constraint error unless the caller uses a conflict
		// clause such as REPLACE.
		sql.append("(username varchar(11) primary key ,nickname varchar(30),usericon varchar(30),sex int,age int,email varchar(30),qq varchar(20))");
		db.execSQL(sql.toString());
		sql.setLength(0);

		sql.append("CREATE TABLE IF NOT EXISTS opt_record");
		// No primary key is declared. "id int" is not the rowid alias (only INTEGER PRIMARY KEY
		// is), so duplicate ids are allowed and rows are addressed by SQLite's hidden rowid.
		sql.append("(id int,mode int,type int,clicktype int,params varchar(50))");
		db.execSQL(sql.toString());
		sql.setLength(0);

		// Same columns as calvario_send_click_log, kept in a separate table so its rows are stored
		// and cleared independently of the other click log.
		sql.append("CREATE TABLE IF NOT EXISTS lock_send_click_log(id integer primary key autoincrement,");
		sql.append("reqid varchar(100),adid varchar(100),menuid varchar(50),clicktype varchar(10),clickstatus varchar(10),");
		sql.append("sendtag INGEGER,");
		sql.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		sql.append("createtime varchar(20)  )");
		// This is the last statement, so the buffer is not cleared afterwards.
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Goes to logcat like the message in onCreate.
		System.err.println("-------------onUpgrade-----------");
		// No foreign keys link these tables, so the drop order does not matter.
		db.execSQL("DROP TABLE IF EXISTS calvario_filedown");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_menu");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_item");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_detail");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_comment");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_recomment");
		db.execSQL("DROP TABLE IF EXISTS calvario_send_click_log");
		db.execSQL("DROP TABLE IF EXISTS calvario_send_show_log");
		db.execSQL("DROP TABLE IF EXISTS calvario_send_share_log");
		db.execSQL("DROP TABLE IF EXISTS calvario_send_useroper_log");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_store");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_dfkeys");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_update");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_downrequest");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_interest");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_news_item");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_acc_item");
		db.execSQL("DROP TABLE IF EXISTS calvario_send_userOP");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_push");

		// A table added to onCreate also needs a drop in this list. Otherwise IF NOT EXISTS skips
		// it on upgrade and it keeps its old columns and rows.
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_uxbanner_item");

		db.execSQL("DROP TABLE IF EXISTS calvario_cache_uxsecretary_item");

		db.execSQL("DROP TABLE IF EXISTS calvario_cache_today_recommend_item");

		db.execSQL("DROP TABLE IF EXISTS yx_lock");

		db.execSQL("DROP TABLE IF EXISTS calvario_user_info");

		db.execSQL("DROP TABLE IF EXISTS opt_record");
		// This list covers the same 26 tables that onCreate creates, so onCreate below starts from
		// empty tables every time.
		db.execSQL("DROP TABLE IF EXISTS lock_send_click_log");

		// Recreates every table with the current schema. SQLiteOpenHelper then stores version 2
		// once this method returns without an exception.
		onCreate(db);
	}


}
