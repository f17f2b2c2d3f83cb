/*
 * Creates and versions the app's local SQLite database of cache tables, client log tables, user
 * info and broadcast text. SQLiteOpenHelper calls onCreate when the database file does not exist
 * yet, and it calls onUpgrade when the stored version is lower than VERSION. onCreate builds each
 * table from one reused buffer, and many tables share the ad_base column list. onUpgrade drops
 * every table that onCreate makes and then calls onCreate again, so an upgrade wipes all stored
 * rows instead of migrating them.
 */
package com.cyratec.yy.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 扩展SQLiteOpenHelper
 *
 */
public class DBOpenHelper extends SQLiteOpenHelper{
	/**
	 * Database file name. Changing it makes the helper open a new, empty file and leaves the old
	 * one in place.
	 */
	private final static String DBNAME="zb_SDKDB.db";		//数据库名称
	/**
	 * Schema version. Raising it runs onUpgrade on devices that hold a lower version, which wipes
	 * all data. Lowering it runs SQLiteOpenHelper's default onDowngrade, which throws.
	 */
	private final static int VERSION=2;						//版本号
	/**
	 * The null factory gives default cursors. The file is not opened here; it is opened on the
	 * first getReadableDatabase or getWritableDatabase call.
	 */
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}
	/**
	 * The framework runs this once per database file, inside a transaction, so a failing CREATE
	 * leaves no partial schema.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// A bare column list with no leading or trailing comma, so each caller adds the comma or
		// the closing parenthesis around it. A column added here shows up in every table that
		// appends ad_base: filedown, item, detail, store, update, downrequest, push, uxbanner,
		// uxsecretary and today_recommend. SQLite does not enforce varchar lengths, so sizes such
		// as (100) do not truncate values.
		String ad_base="reqid varchar(100),adid varchar(100),admodtime varchar(30),appicon varchar(500),appname varchar(100),slogan varchar(100)," +
				"applink varchar(500),appsize varchar(100),bigpictrue varchar(500)," +
				"appstar varchar(50),appdownloadnum varchar(100),sharenum varchar(30),comnum varchar(30),favnum varchar(30)," +
				"apppackagename varchar(100),appversion varchar(50),appcode INTEGER,score varchar(20)," +
				"menuid varchar(50),itemtype varchar(50),adclicktype varchar(50),setupstatus INGEGER," +
				"recomicon varchar(500),recomtime varchar(50),recomimagenum varchar(50)," +
				"p_recomid varchar(50),keyid varchar(50),inid varchar(50),createtime varchar(20),appid varchar(50)";		//广告基本信息

		// One buffer serves every statement. The 1000 only sets the starting capacity, and the
		// buffer grows for longer statements.
		StringBuffer str=new StringBuffer(1000);
		//下载队列表
		str.append("CREATE TABLE IF NOT EXISTS calvario_filedown( id integer primary key autoincrement,");
		// The download transfer columns sit beside the ad_base columns, so one row holds both the
		// transfer state and the app info.
		str.append("downpath varchar(500),threadid INTEGER,position INGEGER,downloadsize INGEGER,filesize INGEGER,filename varchar(100),");
		str.append("clicktype varchar(50),");
		// The closing " )" ends the column list that was opened after "autoincrement,".
		str.append(ad_base).append(" )");
		// String.valueOf on a StringBuffer returns its toString(), which is the full statement
		// built so far.
		db.execSQL(String.valueOf(str));
		// The reset is needed: without it, the next CREATE would be appended to this one and
		// execSQL would get two statements in one string.
		str.setLength(0);

		//服务器配置菜单 缓存表 calvario_cache_menu
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_menu(id integer primary key autoincrement,");
		str.append("reqid varchar(100),");
		str.append("menuid varchar(50),menuicon varchar(200),menuicondown varchar(200),menuname varchar(50),menuurl varchar(200),");
		str.append("menutype varchar(50),menuorderno INTEGER,menuparentid varchar(10),inid varchar(50),");
		str.append("createtime varchar(20) )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);


		//首页 缓存表 calvario_cache_item
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_item( id integer primary key autoincrement,");
		// The item table is only the id plus the ad_base columns.
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);


		//详情页 缓存表 calvario_cache_detail
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_detail( id integer primary key autoincrement,");
		str.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
		str.append("appshare varchar(500),parentid varchar(50),");
		// The extra columns come after ad_base, so this fragment opens with a comma. The id2
		// column is separate from the primary key id.
		str.append(ad_base).append(",lightspot varchar(300),xcoin varchar(20),id2 varchar(20),type_icon varchar(30))");
		db.execSQL(String.valueOf(str));
		str.setLength(0);


		//评论 缓存表 calvario_cache_comment
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_comment(id integer primary key autoincrement,");
		str.append("adid varchar(100),");
		// The star counts are stored as text, so sorting or comparing them orders them as strings:
		// "10" comes before "9".
		str.append("averstar varchar(100),fivestarnum varchar(100),fourstarnum varchar(100),threestarnum varchar(100),twostarnum varchar(100),onestarnum varchar(100),datasize varchar(100),");
		str.append("name varchar(100),time varchar(100),star varchar(100),content varchar(500),");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//推荐评论 缓存表 calvario_cache_recomment
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_recomment(id integer primary key autoincrement,");
		str.append("adid varchar(100),");
		str.append("star varchar(100),content varchar(500),");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//客户端点击日志
		str.append("CREATE TABLE IF NOT EXISTS calvario_send_click_log(id integer primary key autoincrement,");
		// The click log and the show log below have the same shape, differing only in the type and
		// status columns. Each also has a sendtag integer.
		str.append("reqid varchar(100),adid varchar(100),menuid varchar(50),clicktype varchar(10),clickstatus varchar(10),sendtag INGEGER,");
		str.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//客户端展现日志
		str.append("CREATE TABLE IF NOT EXISTS calvario_send_show_log(id integer primary key autoincrement,");
		str.append("reqid varchar(100),adid varchar(100),menuid varchar(50),showtype varchar(10),showstatus varchar(10),sendtag INGEGER,");
		str.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//客户端分享日志
		str.append("CREATE TABLE IF NOT EXISTS calvario_send_share_log(id integer primary key autoincrement,");
		// Unlike the click and show logs, the share log has no sendtag column.
		str.append("reqid varchar(100),adid varchar(100),menuid varchar(50),shareid varchar(50),sharetype varchar(50),");
		str.append("p_recomid varchar(50),keyid varchar(50),inid varchar(50),");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//客户端操作日志
		str.append("CREATE TABLE IF NOT EXISTS calvario_send_useroper_log(id integer primary key autoincrement,");
		str.append("opertype varchar(10),operapppackagename varchar(50),operappname varchar(50),operappversion varchar(50),operappcode varchar(50),");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//应用商店list 缓存表 calvario_cache_store
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_store( id integer primary key autoincrement,");
		str.append("content varchar(2000),imageurl varchar(2000),appdevelop varchar(100),");
		str.append("appshare varchar(500),parentid varchar(50),");
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//厂商定制 文件key缓存表  calvario_cache_dfkeys
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_dfkeys(id integer primary key autoincrement,");
		str.append("keyid varchar(200),key varchar(200),appicon varchar(500),slogan varchar(100),itemtype varchar(50),menuid varchar(50), ");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//app自身更新 缓存表 calvario_cache_update
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_update( id integer primary key autoincrement,");
		// The update table holds only the id and the ad_base columns.
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//下载请求 缓存表  calvario_cache_downrequest
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_downrequest( id integer primary key autoincrement,");
		// The trailing ", " lets ad_base follow directly.
		str.append("clicktype varchar(50),fromview varchar(50), ");
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);


		//兴趣 缓存表 calvario_cache_interest
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_interest( id integer primary key autoincrement,");
		str.append("menuid varchar(200),menuname varchar(200),menuurl varchar(200),menuicon varchar(500),menuparentid varchar(100),menuorderno INTEGER, ");
		str.append("createtime varchar(20)  )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//新闻 缓存表 calvario_cache_news_item
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_news_item(id integer primary key autoincrement,");
		str.append("adid varchar(50),newimage varchar(200),newtitle varchar(200),newurl varchar(200),newslogan varchar(200),newnum varchar(200),");
		// pubdate is the last column, after createtime.
		str.append("createtime varchar(20), pubdate varchar(50) )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);
		//帐号登陆 缓存信息 表 calvario_cache_acc_item
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_acc_item(id integer primary key autoincrement,");
		str.append("adid varchar(50),accimage varchar(200),acctitle varchar(200),accurl varchar(200),accslogan varchar(200),accnum varchar(200),");
		str.append("createtime varchar(20) )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);
		//用户操作日志表 calvario_send_userOP
		str.append("CREATE TABLE IF NOT EXISTS calvario_send_userOP(id integer primary key autoincrement,");
		str.append("opid varchar(50),start varchar(200),analyid varchar(50),sendtag INGEGER,");
		str.append("createtime varchar(20) )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//消息推送 缓存表 calvario_cache_push
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_push( id INTEGER primary key autoincrement,");
		str.append("content varchar(2000),appdevelop varchar(100),imageurl varchar(2000),contenturl varchar(2000),");
		str.append("bigicon varchar(500),biglink varchar(1000),");
		str.append("appicontype varchar(10),");
		// These flags are INTEGER columns, while most other columns in this schema are text.
		str.append("clearflag INTEGER,clickflag INTEGER,voiceflag INTEGER,autowifidownflag INTEGER,autodownflag INTEGER,");
		str.append("autodownbackground2g INTEGER,autodowndetail2g INTEGER,downcontrol2g INTEGER,");
		str.append("gaping LONG,servicetime varchar(20),");
		// ad_base is appended last, after the push-specific columns.
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//UX banner顶部滚动条 缓存表 calvario_cache_uxbanner_item
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_uxbanner_item(id integer primary key autoincrement,");
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//UX秘书 缓存表 calvario_cache_uxsecretary_item
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_uxsecretary_item(id integer primary key autoincrement,");
		// adtime and autodownload each end with ", " so that ad_base can follow them.
		str.append("adtime varchar(50), ");
		str.append("autodownload varchar(50), ");
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);


		//UX今日推荐 缓存表 calvario_cache_today_recommend_item
		str.append("CREATE TABLE IF NOT EXISTS calvario_cache_today_recommend_item(id integer primary key autoincrement,");
		str.append(ad_base).append(" )");
		db.execSQL(String.valueOf(str));
		str.setLength(0);
		
		//用户信息表		zb_user_info
		str.append("create table if not exists zb_user_info(uid varchar(20) primary key ,");
		str.append("nickname varchar(30),");
		str.append("sex int,");
		str.append("age int,");
		str.append("email varchar(30),");
		str.append("qq varchar(20) ,");
		str.append("phone varchar(11))");
		db.execSQL(String.valueOf(str));
		str.setLength(0);

		//广播文字表		zb_broadcastbean
		str.append("create table if not exists zb_broadcastbean(id integer primary key autoincrement,");
		str.append("broadcasttext varchar(100))");
		db.execSQL(String.valueOf(str));
	}
	/**
	 * oldVersion and newVersion are not read: any rise in version takes the same drop-and-recreate
	 * path. Log rows, cached content and user info are all lost on upgrade.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// IF EXISTS keeps the upgrade from failing when an older schema lacks one of these tables.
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
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_uxbanner_item");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_uxsecretary_item");
		db.execSQL("DROP TABLE IF EXISTS calvario_cache_today_recommend_item");
		// The zb_ tables are dropped as well, so stored user info does not survive an upgrade.
		db.execSQL("DROP TABLE IF EXISTS zb_user_info");
		db.execSQL("DROP TABLE IF EXISTS zb_broadcastbean");

		// Recreates the current schema. This must come after the drops, because CREATE TABLE IF
		// NOT EXISTS would otherwise keep the old table layouts unchanged.
		onCreate(db);
	}
}
