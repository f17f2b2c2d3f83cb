/*
 * Wraps every client call to the earn service. Each public method either posts an encrypted
 * request to an endpoint path under CVar's zb_serviceURL, when CVar's environment is "http", or
 * reads a canned reply from an asset under data/. It then hands the resulting string to a
 * CDataTransformUtils parser, which builds the returned bean. Request bodies are hand-concatenated
 * JSON: caller fields come first, then a "bp" block of user and device fields from getRandValue,
 * with values URL-encoded by getJsonItem. setAppid must run before setAppvalue in each call,
 * because setAppvalue derives the body key from the appid_key that setAppid stores and posts to
 * the reqUrl the caller just set; sendRequest does both steps with local state instead. Most
 * failures are swallowed, leaving either a null result or an empty string for the parser.
 */
package com.cyratec.yy.common.net;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.InviteFriendsBean;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;
import com.cyratec.yy.util.DES;
import com.cyratec.yy.util.UrlUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 网络数据请求接口类
 * 	
 */
public class CRemoteService{
	/**
	 * Log tag passed to common.printLog by the key steps, sendClickAD_in and sendRequest.
	 */
	private String TAG = "HttpData";
	/**
	 * Supplies the appid, user and device values read by setAppid, sendRequest and getRandValue,
	 * and writes the log lines.
	 */
	private CCommon common = new CCommon();  
	private Context context;
	/**
	 * Taken from the constructor's context; getAssetJson opens the offline replies through it.
	 */
	private AssetManager manager;
	/**
	 * Parser set; every public method passes its jsonStr to one of its methods, sometimes even
	 * when that string is still empty after a swallowed failure.
	 */
	private CDataTransformUtils utils;
	/**
	 * Endpoint of the next post. Each method writes it just before setAppvalue, which reads it, so
	 * the write must come first and must not be changed by another call in between.
	 */
	private String reqUrl;
	/**
	 * Scratch body shared by the get methods; deleteTask, sendShareAD, sendFeedback and
	 * sendClickAD_in build a local of the same name instead and leave this field alone.
	 */
	private String appvalue; 
	/**
	 * Random part from the latest setAppid call, read by setAppvalue to derive the body key; it
	 * stays null until setAppid has run once on this instance.
	 */
	private String appid_key;
	private final int BUFF_SIZE = 1024;
	/**
	 * Read buffer shared by every readTextFile call on this instance, which is why those reads
	 * lock on it.
	 */
	private byte[] buffer = new byte[BUFF_SIZE];
	
	/**
	 * Endpoint paths below are appended to CVar's zb_serviceURL; only sendClickADUrl_test is
	 * appended to zb_serviceURL2.
	 */
	public final String xcoinMall = "earn/mall/index.do";
	public final String saveChangeRecord = "earn/mall/saveChangeRecord.do";
	public final String exchangeDetail = "earn/mall/getGoodsDetail.do";
	public final String my_zb = "earn/myearn/incomelist.do";
	public final String get_xcoin = "earn/mall/getCoin";
	public final String zb_alterUserInfo = "earn/myearn/updateEarnAccount.do";
	/**
	 * Same path as record_invite and xcoin_record_elite, so those three calls reach one endpoint
	 * and differ only in body and parser.
	 */
	public final String earn_xcoin = "earn/cointask/dailytasks";
	public final String earn_xcoin_limit_count = "earn/active/getLimitAdListClient.do";//限时活动
	public final String invite_friends = "earn/invite/index";
	public final String sendUpdateUrl = "earn/rpt/pakupdate/clickInfo.do";//update_apk
	/**
	 * Chosen by sendClickAD_in only when one of the listed service URLs matches.
	 */
	public final String sendClickADUrl_test = "adservice/normal/rpt/clickRpt.do";//测试
	public final String sendClickADUrl= "earn/rpt/clickRpt.do";
	public final String sendClickUrl = "earn/click/saveClickReport";
	public final String addShareUrl = "share2/addShare.do";
	public final String sendFeedback = "earn/feedback/addFeedback.do";
	public final String zb_obtainSign = "earn/signin/getrewardthird.do";
	public final String zb_getAwardList = "earn/signin/rewardsThird.do";
	public final String zb_getDetail = "earn/cointask/addetail.do";
	public final String taskCenter = "earn/task/getAdUserTaskList.do";
	public final String deskTaskCenter = "earn/task/getDeskAdUserTaskList.do";
	public final String taskDelete = "earn/task/deteleAdUserTask.do";
	public final String menuList = "earn/menu/getEarnMenuList.do";
	public final String uxbannerListSlidable = "adservice/normal/appstore2/ads/getAdsForBannerRandom.do";
	
	/**
	 * record main-table
	 */
	public final String record_task = "earn/ranking/TaskRecordForClient.do";
	public final String record_exchange = "earn/ranking/exchangeForCLient.do";
	public final String record_invite = "earn/cointask/dailytasks";

	/**
	 * record sub-table - xcoin
	 */
	public final String xcoin_record_rich = "earn/ranking/RichtotalForClient.do";
	public final String xcoin_record_elite = "earn/cointask/dailytasks";
	public final String xcoin_record_awesome = "earn/ranking/GeniusWeekForClient.do";

	/**
	 * account binding
	 */
	public final String phone_verify_code = "earn/binding/getRegVerifiCode.do";
	public final String bind_phone = "earn/binding/checkCodeByMobile.do";
	public final String user_task_num = "earn/task/getAdUserTaskNum.do";
	
	
	
	
	
	/**
	 * Keeps the context for setAppid, sendFeedback and the asset manager; the other calls use the
	 * context their caller passes.
	 */
	public CRemoteService(Context context) {
		this.context = context;
		this.manager = context.getAssets();
		this.utils = new CDataTransformUtils();
		// Later methods read CVar through the no-argument getInstance(), so this initialisation
		// has to happen first.
		CVar.getInstance(context);// ZBSetting's saved environment and server address
	}
	
	/**
	 * In "http" mode the body carries only the bp block; otherwise the reply comes from
	 * data/data_XcoinMall.txt.
	 */
	public ZBBean getXcoinMallData(Context context) {
		String jsonStr = "";
		String fileName = "";
		try{
			// Any other environment value, including null, takes the asset branch, because the
			// comparison is made on the literal.
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + xcoinMall;
				// getRandValue returns fields without braces, so the caller wraps them:
				// {"bp":{"nickname":"...","username":"...",...}}.
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				// Java evaluates arguments left to right, so setAppid runs and stores appid_key
				// before setAppvalue derives the body key from it.
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_XcoinMall.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {        
		}
		// After a swallowed failure jsonStr is still "", and the parser runs on that.
		return utils.parseXcoinMallJson(context,jsonStr);
	}

	/**
	 * jsonStr has no default here, so an exception returns null without reaching the parser.
	 */
	public ZBBean getEarnXcoinData(Context context) {
		String jsonStr;
		String fileName;
		ZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + earn_xcoin;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_earn_xcoin.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresEarnXcoinJson(context,jsonStr);
		return responseData;
	}
	/**
	 * Same flow and parser as getEarnXcoinData, with its own endpoint and asset file.
	 */
	public ZBBean getEarnXcoinLimitCountData(Context context) {
		String jsonStr;
		String fileName;
		ZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + earn_xcoin_limit_count;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_earn_xcoin_limit_count.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresEarnXcoinJson(context,jsonStr);
		return responseData;
	}

	/**
	 * The three xcoin record calls share paresXcoinRecordJson and differ only in endpoint and
	 * asset file.
	 */
	public MyZBBean getXCoinRecordRichData(Context context) {
		String jsonStr;
		String fileName;
		MyZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + xcoin_record_rich;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_xcoin_record_rich.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresXcoinRecordJson(context,jsonStr);
		return responseData;
	}
	public MyZBBean getXCoinRecordEliteData(Context context) {
		String jsonStr;
		String fileName;
		MyZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + xcoin_record_elite;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_xcoin_record_elite.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresXcoinRecordJson(context,jsonStr);
		return responseData;
	}
	public MyZBBean getXCoinRecordAwesomeData(Context context) {
		String jsonStr;
		String fileName;
		MyZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + xcoin_record_awesome;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_xcoin_record_awesome.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresXcoinRecordJson(context,jsonStr);
		return responseData;
	}
	/**
	 * type is placed as a quoted string, without URL-encoding, ahead of bp: type 3 gives
	 * {"type":"3","bp":{...}}.
	 */
	public MyZBBean getRecordTaskData(Context context, int type) {
		String jsonStr;
		String fileName;
		MyZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + record_task;
				appvalue = "{\"type\":\""+type+"\",\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_record_task.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresRecordTaskJson(context,jsonStr);
		return responseData;
	}
	public MyZBBean getRecordExchangeData(Context context, int type) {
		String jsonStr;
		String fileName;
		MyZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + record_exchange;
				appvalue = "{\"type\":\""+type+"\",\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_record_exchange.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresRecordExchangeJson(context,jsonStr);
		return responseData;
	}
	public MyZBBean getRecordInviteData(Context context, int type) {
		String jsonStr;
		String fileName;
		MyZBBean responseData = null;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + record_invite;
				appvalue = "{\"type\":\""+type+"\",\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_record_invite.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			return responseData;
		}
		responseData = utils.paresRecordInviteJson(context,jsonStr);
		return responseData;
	}
	
	/**
	 * Uses the deskTaskCenter endpoint, but the same asset file and parser as getTaskCenterData.
	 */
	public ZBBean getDeskTaskCenterData(Context context) {
		String jsonStr = "";
		String fileName = "";
		ZBBean responseData = null;
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + deskTaskCenter;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_task_center.txt");                           
				jsonStr = getAssetJson(manager,fileName);                                
			}
		} catch (Exception e) {
			return responseData;
		}
		responseData = utils.paresTaskCenterJson(context,jsonStr);
		return responseData;
	}
	
	public ZBBean getTaskCenterData(Context context) {
		String jsonStr = "";
		String fileName = "";
		ZBBean responseData = null;
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + taskCenter;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_task_center.txt");                           
				jsonStr = getAssetJson(manager,fileName);                                
			}
		} catch (Exception e) {
			return responseData;
		}
		responseData = utils.paresTaskCenterJson(context,jsonStr);
		return responseData;
	}
	
	public ZBBean getMenuData(Context context) {
		String jsonStr = "";
		String fileName = "";
		ZBBean responseData = null;
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + menuList;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_menu.txt");                           
				jsonStr = getAssetJson(manager,fileName);                                
			}
		} catch (Exception e) {
			return responseData;
		}
		responseData = utils.paresMenuJson(context,jsonStr);
		return responseData;
	}
	
	/**
	 * Posts whatever the environment, with adid ahead of bp: adid "42" gives
	 * {"adid":"42","bp":{...}}. A failure in the key steps returns null, and the reply is read by
	 * the feedback parser.
	 */
	public CBean deleteTask(Context context, String adid) {
		CBean responseData = null;
		Map<String, String> params = new HashMap<String, String>();
		String jsonStr = "";
		reqUrl = CVar.getInstance().zb_serviceURL + taskDelete;
		String getRandValue_str = this.getRandValue(context);
		String appvalue_new = "";
		appvalue_new = appvalue_new + this.getJsonItem("adid", adid) + ",";
		// A local appvalue, so the shared field keeps its value.
		String appvalue = "{"+appvalue_new+"\"bp\":{"+getRandValue_str+"}}";
		try {
			jsonStr = this.setAppvalue(appvalue,this.setAppid());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		responseData = utils.sendFeedback(context, jsonStr);
		return responseData;

	}
	
	
	/**
	 * A swallowed exception leaves jsonStr empty, and the parser still runs.
	 */
	public InviteFriendsBean getInviteFriendsData(Context context) {
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + invite_friends;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_invite_friends.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
		}
        InviteFriendsBean responseData = utils.parseInviteFriendsJson(context,jsonStr);
		return responseData;
	}
	
	public MyZBBean getMyZBData(Context context) {
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + my_zb;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_myzb.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
		}
        MyZBBean responseData = utils.parseMyZBJson(context,jsonStr);
		return responseData;
	}
	/**
	 * Returns nothing; the reply, or "" after a swallowed exception, is only handed to parseXcoin.
	 */
	public void getXcoin(Context context) {
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + get_xcoin;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_xcoin.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
		}
        utils.parseXcoin(context,jsonStr);
	}
	/**
	 * The id goes out URL-encoded under sourceId.
	 */
	public GoodsBean getExchangeData(Context context,String id) {
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + exchangeDetail;
				appvalue = "{"+this.getJsonItem("sourceId",id)+",\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_exchange_detail.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {       
		}
		GoodsBean responseData = utils.parseExchangeJson(context,jsonStr);
		return responseData;
	}
	
	/**
	 * additional_info is sent under the key num, after goods_id and account.
	 */
	public GoodsBean sendExchange(Context context, String goodsId,
			String account, String additional_info) {
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + saveChangeRecord;
				appvalue = "{"+
							this.getJsonItem("goods_id",goodsId)+","+
							this.getJsonItem("account",account)+","+
							this.getJsonItem("num",additional_info)+",\"bp\":{" + 
							this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_exchange_msg.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {        
		}
		GoodsBean responseData = utils.parseExchangeJson(context,jsonStr);
		return responseData;
	}
	
	/**
	 * Reports a batch of ad clicks in one post, as a "c" array plus reqtype, rpttype and bp. A
	 * null or empty list sends nothing and gives the parser "". Exceptions from the key steps
	 * reach the caller.
	 */
	public CBean sendClickAD_in(Context context,List<RequestAD> questList) throws Exception{
		String jsonStr = "";
		if(questList!=null&&questList.size()>0){
			String appvalue_new = "";
			String clicktype = "";
			int rpttype = 1;
			int i=0;
			// i marks the first element; clicktype and rpttype are read only from it and reused
			// for every entry in the batch.
			for(RequestAD requestAD:questList){
				common.printLog(TAG, "i", "--sendClickAD--clicktype---->"+requestAD.getClicktype());
				if(i == 0){
					clicktype = requestAD.getClicktype();
					rpttype = requestAD.getSendtag();
					// Any sendtag other than 1 maps to -1, so sendtag 0 gives rpttype -1.
					rpttype = (rpttype == 1)?1:-1;
					// adid is getId when CCheckForm accepts it, else getAdid. p_recomid, inid and
					// keyid fall back to "0" when null or empty. The email getter is sent as
					// outopen.
					appvalue_new+="{"+
						this.getJsonItem("adid",(CCheckForm.isExistString(requestAD.getId()))?requestAD.getId():requestAD.getAdid())+","+
						this.getJsonItem("reqid",requestAD.getReqid())+","+
						this.getJsonItem("menuid",requestAD.getMenuid())+","+
						this.getJsonItem("clicktype",clicktype)+","+
						this.getJsonItem("clickstatus",requestAD.getClickstatus())+","+
						this.getJsonItem("sendtag",""+requestAD.getSendtag())+","+
						this.getJsonItem("outopen",requestAD.getEmail())+","+
						this.getJsonItem("p_recomid",(requestAD.getP_recomid()==null||"".equals(requestAD.getP_recomid()))?"0":requestAD.getP_recomid()+"")+","+
						this.getJsonItem("inid",(requestAD.getInid()==null||"".equals(requestAD.getInid()))?"0":requestAD.getInid()+"")+","+
						this.getJsonItem("keyid",(requestAD.getKeyid()==null||"".equals(requestAD.getKeyid()))?"0":requestAD.getKeyid()+"")+
						"}";
				}else{
					// Later entries get a leading comma, so the objects join into an array without
					// a trailing comma.
					appvalue_new+=",{"+
						this.getJsonItem("adid",(CCheckForm.isExistString(requestAD.getId()))?requestAD.getId():requestAD.getAdid())+","+
						this.getJsonItem("reqid",requestAD.getReqid())+","+
						this.getJsonItem("menuid",requestAD.getMenuid())+","+
						this.getJsonItem("clicktype",clicktype)+","+
						this.getJsonItem("clickstatus",requestAD.getClickstatus())+","+
						this.getJsonItem("sendtag",""+requestAD.getSendtag())+","+
						this.getJsonItem("outopen",requestAD.getEmail())+","+
						this.getJsonItem("p_recomid",(requestAD.getP_recomid()==null||"".equals(requestAD.getP_recomid()))?"0":requestAD.getP_recomid()+"")+","+
						this.getJsonItem("inid",(requestAD.getInid()==null||"".equals(requestAD.getInid()))?"0":requestAD.getInid()+"")+","+
						this.getJsonItem("keyid",(requestAD.getKeyid()==null||"".equals(requestAD.getKeyid()))?"0":requestAD.getKeyid()+"")+
						"}";
				}
				i++;
			}
			String rt = "1";
			String appvalue;
			// A clicktype beginning with "2", such as "21", sends reqtype 2 to sendClickADUrl. A
			// null clicktype, or any other, sends reqtype 1.
			if(clicktype != null && clicktype.startsWith("2")) {
				rt = "2";
				reqUrl = CVar.getInstance().zb_serviceURL + sendClickADUrl;
				appvalue = this.getRandValue(context);
			}
			else {
				rt = "1";
				// test servers report to the second service URL
				if("http://203.0.113.1:8080/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.2:8500/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.3:8080/service_earn/".equals(CVar.getInstance().zb_serviceURL) || 
						"http://203.0.113.3:8080/service/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.4:9002/adservice/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.5:8080/service_earn/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.6:9006/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.6:9003/".equals(CVar.getInstance().zb_serviceURL) ||
						"http://203.0.113.7:8080/service_rpt/".equals(CVar.getInstance().zb_serviceURL2)) {
					// Taken only when zb_serviceURL equals one of the listed URLs, or
					// zb_serviceURL2 equals its own listed URL.
					reqUrl = CVar.getInstance().zb_serviceURL2 + sendClickADUrl_test;
				} else {
					reqUrl = CVar.getInstance().zb_serviceURL + sendClickADUrl;
				}
				appvalue = this.getRandValue(context);
			}
			// Two clicks of type "21" with sendtag 1 give
			// {"reqtype":"2","rpttype":"1","c":[{...},{...}],"bp":{...}}.
			appvalue = "{"+this.getJsonItem("reqtype",rt)+","+
					this.getJsonItem("rpttype", ""+rpttype)+",\"c\":["+appvalue_new+"],\"bp\":{"+appvalue+"}}";
			jsonStr = this.setAppvalue(appvalue,this.setAppid());
		}
		
		CBean responseData = utils.sendClickAD(context, jsonStr);
		return responseData;
	}
	
	/**
	 * In asset mode this reads data/data_obtainSign.txt. Both modes use the parser from
	 * sendClickAD_in.
	 */
	public CBean sendClick(Context context, String sourceId, String location, String type, String clickstatus) {
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + sendClickUrl;
				appvalue = "{"+
							this.getJsonItem("sourceId",sourceId)+","+
							this.getJsonItem("location",location)+","+
							this.getJsonItem("type",type)+","+
							this.getJsonItem("clickstatus",clickstatus)+",\"bp\":{" + 
							this.getRandValue(context) + "}}"; 
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_obtainSign.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {        
		}
		
		CBean responseData = utils.sendClickAD(context, jsonStr);
		return responseData;
	}
	
	/**
	 * setAppid runs here before the list is checked, so its exceptions reach the caller even when
	 * the list is empty and nothing is posted.
	 */
	public CBean sendShareAD(Context context,List<RequestAD> questList) throws Exception{
		reqUrl = CVar.getInstance().zb_serviceURL + addShareUrl;
		String reqid = this.setAppid();
		String appvalue = this.getRandValue(context);
		String appvalue_new = "";
		String jsonStr = "";
		if(questList!=null&&questList.size()>0){
			for(RequestAD requestAD:questList){
				// Each object ends with a comma that is trimmed below. The key here is P_recomid
				// with a capital P, and the values get no "0" fallback, unlike the click report.
				appvalue_new+="{"+
							this.getJsonItem("adid",requestAD.getId())+","+
							this.getJsonItem("shareid",requestAD.getShareid())+","+
							this.getJsonItem("sharetype",requestAD.getSharetype())+","+
							this.getJsonItem("P_recomid",requestAD.getP_recomid())+","+	
							this.getJsonItem("inid",requestAD.getInid())+","+	
							this.getJsonItem("keyid",requestAD.getKeyid())+
							"},";
			}
			if(CCheckForm.isExistString(appvalue_new)){
				// Drops the final comma: "{...},{...}," becomes "{...},{...}".
				appvalue_new = appvalue_new.substring(0, appvalue_new.length()-1);
			}
			appvalue = "{\"sh\":["+appvalue_new+"],\"bp\":{"+appvalue+"}}";
			// A second setAppid replaces appid_key, and setAppvalue reads the current appid_key,
			// so the key sent has to be this new result rather than the one from the top.
			reqid = this.setAppid();
			jsonStr = this.setAppvalue(appvalue,reqid);
		}
		
		CBean responseData = utils.sendShareAD(context, jsonStr);
		return responseData;
	}
	
	// uses the service's own context, not the passed one
	public CBean sendFeedback(Context callerContext,List<RequestAD> questList){
		Map<String, String> params = new HashMap<String, String>();
		String jsonStr = "";
		reqUrl = CVar.getInstance().zb_serviceURL + sendFeedback;
		String getRandValue_str = this.getRandValue(context);
		String appvalue_new = "";
		if(questList!=null&&questList.size()>0){
			// The break ends the loop after one pass, so only the first element's texts are sent.
			for(RequestAD ad:questList){
				appvalue_new =appvalue_new + 
								this.getJsonItem("suggcontent",ad.getSuggContent())+","+
								this.getJsonItem("linkcontent",ad.getLinkContent())+",";
				break;
			}
			// The trailing comma left by the loop lets bp follow:
			// {"suggcontent":"...","linkcontent":"...","bp":{...}}.
			String appvalue = "{"+appvalue_new+"\"bp\":{"+getRandValue_str+"}}";
			try {
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		// With a null or empty list nothing was posted, and the parser receives "".
		CBean responseData = utils.sendFeedback(context, jsonStr);
		return responseData;
	}
	
	/**
	 * Builds the key parameter from the appid followed by getRandKey's characters. The result is
	 * DES-encrypted with a fixed key, and every '+' is replaced with '@'. The random part is kept
	 * in appid_key for the next setAppvalue.
	 */
	public String setAppid() throws Exception{
		// 第一次加密Appid
		String rtn_appid = "";
		String appid = "";
		appid = common.getAppid(context);
		// Each call draws a fresh key, so only the latest setAppid matches the following
		// setAppvalue.
		appid_key = getRandKey(appid);
		appid = appid +appid_key;
		
		common.printLog(TAG, "i", "----appid-1->" + appid);

		appid =  DES.encryptDES(appid, "YOUR_KEY").replaceAll("\\+", "@");
		
		common.printLog(TAG, "i", "----appid-2->" + appid);
		
		rtn_appid = appid;
		
		return rtn_appid;
	}
	
	/**
	 * Encrypts the body with a key derived from appid_key. Posts key=reqid, p=body and json=1 to
	 * reqUrl, and returns the reply text unchanged.
	 */
	public String setAppvalue(String appvalue,String reqid) throws Exception{
		// 第二次加密Appvalue
		String rtn_appvalue = "";
		HashMap<String,String> map = new HashMap<String,String>();
		common.printLog(TAG, "i", "----appvalue-1->" + appvalue);
		// Strips the "g" separators and pads with "0000": appid_key "gAg7gxgQ" becomes "A7xQ0000",
		// eight characters. An empty appid_key gives just "0000", and a null one throws before
		// anything is sent.
		String content_key = appid_key.replaceAll("g", "") + "0000";
		appvalue = DES.encryptDES(appvalue, content_key).replaceAll("\\+", "@");
		
		common.printLog(TAG, "i", "----appvalue-2->" + appvalue);

        map.put("key",reqid);
		map.put("p",appvalue);
		map.put("json", "1");
		
		// Posts to the reqUrl the caller set last.
		rtn_appvalue = new UrlUtil().doPost(reqUrl, map, CVar.getInstance().Encoding);
		
		common.printLog(TAG, "i", "--DFKeys--json==->"+rtn_appvalue);
        
		return rtn_appvalue;
	}

	/**
	 * Relative asset path: "data_menu.txt" becomes "data/data_menu.txt".
	 */
	public String buildFileName(String fileName) {
		return "data/" + fileName;
	}

	/**
	 * An IOException from opening the asset is printed, and the method returns "" instead of
	 * propagating it.
	 */
	public String getAssetJson(AssetManager manager,String fileName) throws Exception {
		String json = "";	
		try {
			 json = readTextFile(manager.open(fileName));
		 } catch (IOException e) {
		    e.printStackTrace();
		 }
		return json;
	}
	
	/**
	 * Copies the stream into memory in BUFF_SIZE chunks. The finally block closes both streams.
	 * The bytes are decoded with the platform default charset through
	 * ByteArrayOutputStream.toString().
	 */
	private String readTextFile(InputStream input) throws Exception{
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
                int amountRead;
                while (true) {
                // The lock is taken per chunk because the buffer field is shared by all calls on
                // this instance.
                synchronized(buffer) {
                        amountRead = input.read(buffer);
                        if (amountRead == -1) {
                                break;
                        }
                        outputStream.write(buffer, 0, amountRead);
                }
                }
        } catch (IOException e) {
                e.printStackTrace();
        } finally {
                if (outputStream != null) {
                        try {
                                outputStream.flush();
                                outputStream.close();
                        } catch (Throwable e) {
                                if (input != null) {
                                        // If closing the output fails, the input is still reset
                                        // and closed before the error is rethrown.
                                        input.reset();
                                        input.close();
                                }
                                throw e;
                        }
                }
                if (input != null) {
                        input.reset();
                        input.close();
                }
        }
        return outputStream.toString();
    } 

	/**
	 * For a 32-character appid, as CCheckForm checks it, picks four characters at random and puts
	 * "g" before each, giving eight characters. A null, empty or other-length appid yields "".
	 */
	public String getRandKey(String appid) {
		StringBuffer appid_new = new StringBuffer();
		String randKey = "";
		int randKey_int = 0;
		double randKey_dou = 0.0;
		if(CCheckForm.isExistString(appid)){
			if(CCheckForm.isExistStringLength(appid, 32, 32)){
				try {
					DecimalFormat decfmt = new DecimalFormat("0");
					for(int i = 1;i<5;i++){
						// Math.random()*31 lies in [0,31), and DecimalFormat "0" rounds to a whole
						// number, so the index runs from 0 to 31. For example, 30.7 formats as
						// "31", the last character.
						randKey_dou = Math.random()*31;
						randKey = decfmt.format(randKey_dou);
						randKey_int = Integer.parseInt(randKey);
						// Indices 3, 0, 17 and 31 give "g"+c3+"g"+c0+"g"+c17+"g"+c31, where cN is
						// the appid character at N.
						appid_new.append("g").append(appid.charAt(randKey_int));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return String.valueOf(appid_new);
	}
	/**
	 * Builds the comma-separated bp fields without outer braces; callers wrap them in "bp":{...}.
	 * Each value goes through getJsonItem, so values are URL-encoded and missing ones become "".
	 */
	public String getRandValue(Context context) {
		StringBuffer value = new StringBuffer(500);
		value.append(this.getJsonItem("nickname", common.getNickName(context)));
		value.append(",");
		value.append(this.getJsonItem("username", common.getUsername(context)));
		value.append(",");
		value.append(this.getJsonItem("isapp", "0"));
		value.append(",");
        value.append(this.getJsonItem("m", common.getM(context)));
		value.append(",");
		value.append(this.getJsonItem("source", CVar.getInstance().enterSource));
		value.append(",");
		value.append(this.getJsonItem("channel", common.getChannelid(context)));
		value.append(",");
		value.append(this.getJsonItem("imei", common.getImei(context)));
		value.append(",");
		value.append(this.getJsonItem("mac", common.getMac(context)));
		value.append(",");
		value.append(this.getJsonItem("imsi", common.getImsi(context)));
		value.append(",");
		value.append(this.getJsonItem("mobile", common.getMobile(context)));
		value.append(",");
		value.append(this.getJsonItem("sv", "earnsdk_V1.3.1R20141215"));// label:sdk verson
		value.append(",");
		value.append(this.getJsonItem("st", "1"));// label:sdk type
		value.append(",");
		value.append(this.getJsonItem("tt", "1"));// label:type type
		value.append(",");
		value.append(this.getJsonItem("ca", common.getCa(context)));// label:ca 
		value.append(",");
		value.append(this.getJsonItem("ac", common.getAc(context)));// label:ac
		value.append(",");
		value.append(this.getJsonItem("osv", common.getOsv(context)));// label:osv 
		value.append(",");
		value.append(this.getJsonItem("tid", common.getTid(context)));// label:tid 
		value.append(",");
		value.append(this.getJsonItem("zbid", common.getZBid(context)));// label:zbid
		value.append(",");
		value.append(this.getJsonItem("apppackname", common.getThisAppPackageName_Apk(context)));// label:apppackname
		value.append(",");
		value.append(this.getJsonItem("appversion", common.getThisAppVersion(context)));// label:appversion 
		value.append(",");
		value.append(this.getJsonItem("appcode", common.getThisAppCode(context)));// label:appcode 
		value.append(",");
		value.append(this.getJsonItem("isshortcut", common.getShortcutBySignState(context)));// label:isshortcut 
		value.append(",");
		value.append(this.getJsonItem("screex", common.getWidthPixels(context)));// label:screex
		value.append(",");
		value.append(this.getJsonItem("screey", common.getHeightPixels(context)));// label:screey
		value.append(",");
		value.append(this.getJsonItem("phone", common.getPhone(context)));
		// When Change.type is non-zero, two lock fields are appended at the end; when it is zero,
		// neither is sent.
		if(0!=Change.type) {
			value.append(",");
			value.append(this.getJsonItem("lockUser", "1"));
			value.append(",");
			value.append(this.getJsonItem("lockLogin", CConstants.isLogin));
		}
		return String.valueOf(value);
	}
	
	/**
	 * Returns "key":"value" with the value URL-encoded in CVar's encoding, so a quote or comma in
	 * a value cannot break the concatenated JSON; "a b" becomes "a+b". An empty value gives
	 * "key":"", and an empty key gives an empty buffer.
	 */
	private StringBuffer getJsonItem(String key, String value) {
		StringBuffer str = new StringBuffer(50);
		try {
			if (CCheckForm.isExistString(key)) {
				str.append("\"");
				str.append(key);
				str.append("\":");
				if (CCheckForm.isExistString(value)) {
					str.append("\"");
					str.append(URLEncoder.encode(value,
							CVar.getInstance().Encoding));
					str.append("\"");
				} else {
					str.append("\"\"");
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return str;
	}
	
	/**
	 * getJsonItemNoEncode
	 * @param key
	 * @param value
	 * @return
	 */
	private StringBuffer getJsonItemNoEncode(String key, String value){
		// Same shape as getJsonItem, but the value is inserted as is, so it must carry no quote or
		// backslash for the JSON to stay valid.
		StringBuffer str = new StringBuffer(50);
			if(CCheckForm.isExistString(key)){
				str.append("\"");
				str.append(key);
				str.append("\":");
				if(CCheckForm.isExistString(value)){
					str.append("\"");
					str.append(value);
					str.append("\"");
				}else{
					str.append("\"\"");
				}
			}
		return str;
	}

	/**
	 * Any exception, including one from the key steps, returns null here despite the throws
	 * clause.
	 */
	public CBean getUxbannerList(Context context, String index) throws Exception {
		String jsonStr = "";
		String fileName = "";
		CBean responseData = null;
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + uxbannerListSlidable;
				appvalue = "{\"bp\":{" + this.getRandValue(context) + "}}";
				jsonStr = this.setAppvalue(appvalue,this.setAppid());
			}
			else {
				fileName = buildFileName("data_uxbanner.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch (Exception e) {
			return responseData;
		}
		responseData = utils.getUxbannerList(context, jsonStr);
		return responseData;
	}

	/**
	 * Goes through sendRequest, which skips null values, so empty profile fields are left out of
	 * the body rather than sent as "". The key is spelled nikeName.
	 */
	public MyZBBean alterUserInfo(Activity context, MyZBBean zbBean) {
		
		String jsonStr = "";
		String fileName;
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + zb_alterUserInfo;
				Map<String,String> params = new HashMap<String,String>();
				params.put("nikeName", zbBean.getNickName());
				params.put("sex", zbBean.getSex());
				params.put("age", zbBean.getAge());
				params.put("phone", zbBean.getPhone());
				params.put("qq", zbBean.getQq());
				params.put("email", zbBean.getEmail());
				
				// The hint only labels sendRequest's log lines.
				jsonStr = sendRequest(context,reqUrl,params,"alterUserInfo");
			}
			else {
				fileName = buildFileName("data_alterUserInfo.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		MyZBBean responseData = utils.parseAlterUserInfo(context,jsonStr);
		return responseData;
	}

	/**
	 * No params, so the body is just {"bp":{...}}.
	 */
	public CBean getAwardList(Context context) {
		
		String jsonStr = "";
		String fileName = "";
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + zb_getAwardList;
				jsonStr = sendRequest(context,reqUrl,null,"getAwardList");
			}
			else {
				fileName = buildFileName("data_award_list.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return utils.parseAwardList(context,jsonStr);
	}

	/**
	 * obtainSign
	 * @param context
	 * @param id
	 * @return
	 */
	public CBean obtainSign(Context context, String id) {
		
		// The body always carries obid "1", ahead of bp.
		String jsonStr = "";
		String fileName = "";
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + zb_obtainSign;
				Map<String,String> params = new HashMap<String,String>();
				params.put("obid", "1");
				jsonStr = sendRequest(context,reqUrl,params,"obtainSign");
			}
			else {
				fileName = buildFileName("data_obtainSign.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {                
			e.printStackTrace();
		}
		
		return utils.parseObtainSign(context,jsonStr);
	}
	
	/**
	 * Sends respAD's id, adid and reqid. The parser also receives respAD.
	 */
	public CBean getADDetail(Context context, ResponseAD respAD) {
		String fileName = "";
		String jsonStr = "";
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + zb_getDetail;
				Map<String, String> params = new HashMap<String, String>();
				params.put("id", respAD.getId());
				params.put("adid", respAD.getAdid());
				params.put("reqid", respAD.getReqid());
				jsonStr = sendRequest(context,reqUrl,params,"getADDetail");
			}
			else {
				fileName = buildFileName("data_Detail.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch(Exception e) {                
			e.printStackTrace();
		}
		return utils.getADDetail(context, respAD, jsonStr);
	}

	/**
	 * getADUserTaskNum
	 * @param context
	 * @return CBean
	 */
	public CBean getADUserTaskNum(Context context) {
		String fileName = "";
		String jsonStr = "";
		try {
			if("http".equals(CVar.getInstance().environment)) {
				// Asset mode reads data_Detail.txt, the same file used by getADDetail and
				// getVerifiCode.
				reqUrl = CVar.getInstance().zb_serviceURL+user_task_num;
				jsonStr = sendRequest(context, reqUrl, null, "getADUserTaskNum");
			}else{
				fileName = buildFileName("data_Detail.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch (Exception e) {                
			e.printStackTrace();
		}
		
		return utils.getADUserTaskNum(context,jsonStr);
	}
	
	/**
	 * getVerifiCode
	 * @param context,phone
	 * @return CBean
	 */
	public CBean getVerifiCode(Context context, String phone) {
		String fileName = "";
		String jsonStr = "";
		try {
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL+phone_verify_code;
				Map<String, String> params = new HashMap<String, String>();
				// The phone number appears twice at the top level, as phone and as username; bp
				// carries its own username separately.
				params.put("phone", phone);
				params.put("username", phone);
				jsonStr = sendRequest(context, reqUrl, params, "getVerifiCode");
			}else{
				fileName = buildFileName("data_Detail.txt");
				jsonStr = getAssetJson(manager,fileName);
			}
		} catch (Exception e) {                
			e.printStackTrace();
		}
		return utils.getVerifiCode(context,jsonStr);
	}
	
	/**
	 * bindPhone
	 * @param context,phone,verifiCode
	 * @return CBean
	 */
	public CBean bindPhone(Activity context, String phone, String verifiCode) {
		String fileName = "";
		String jsonStr = "";
		try{
			if("http".equals(CVar.getInstance().environment)) {
				reqUrl = CVar.getInstance().zb_serviceURL + bind_phone;
				Map<String,String> params = new HashMap<String,String>();
				params.put("phone", phone);
				params.put("verify", verifiCode);
				// Log lines for this call are labelled alterUserInfo.
				jsonStr = sendRequest(context, reqUrl, params,"alterUserInfo");
			}
			else {
				fileName = buildFileName("data_bind_phone.txt");
				jsonStr = this.getAssetJson(manager,fileName);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return utils.parsePhoneBind(context,jsonStr);
	}

	/**
	 * @param context
	 * @param reqUrl
	 * @param params
	 * @param hint
	 * @return String
	 */
	private String sendRequest(Context context,String reqUrl,Map<String, String> params, String hint) throws Exception{
		// 第一次加密Appid
		HashMap<String,String> map = new HashMap<String,String>();
		// Same two encryption steps as setAppid and setAppvalue, but the random key is held in a
		// local variable that shadows the field. This method leaves the appid_key and reqUrl
		// fields untouched and posts to its own reqUrl parameter.
		String rtn_appid = "";
		String appid = "";
		appid = common.getAppid(context);
		String appid_key = this.getRandKey(appid);
		appid = appid +appid_key;
		
		common.printLog(TAG, "i", "--"+hint+"--appid-1->" + appid);

		appid =  DES.encryptDES(appid, "YOUR_KEY").replaceAll("\\+", "@");
		
		common.printLog(TAG, "i", "--"+hint+"--appid-2->" + appid);
		
		rtn_appid = appid;
		
		// 第二次加密appvalue
		String rtn_appvalue = "";
		String appvalue = this.getRandValue(context);
		
		// map转appvalue
		StringBuilder value = new StringBuilder();
		// Each non-null entry becomes "key":"value", with both parts URL-encoded and a trailing
		// comma so that bp can follow; {verify:"1234"} gives "verify":"1234",. HashMap iteration
		// order decides the field order.
		if(params != null) {
			Set<Map.Entry<String, String>> entrys = params.entrySet();
			for (Iterator<Map.Entry<String, String>> iterator = entrys.iterator(); iterator.hasNext();) {
				Map.Entry<String, String> entry = iterator.next();	
				String key = entry.getKey();
				String val = entry.getValue();
				if(val != null) {
					value.append("\"" + URLEncoder.encode(key, CVar.getInstance().Encoding) + "\":\"" + URLEncoder.encode(val, CVar.getInstance().Encoding) + "\",");
				}
			}
		}
		
		// With null params the body is just {"bp":{...}}.
		appvalue = "{" + value.toString() + "\"bp\":{" + appvalue + "}}";
			
		common.printLog(TAG, "i", "--"+hint+"--appvalue-1->" + appvalue);
		// Same derivation as setAppvalue, applied to the local key.
		String content_key = appid_key.replaceAll("g", "") + "0000";
		appvalue = DES.encryptDES(appvalue, content_key).replaceAll("\\+", "@");
		
		common.printLog(TAG, "i", "--"+hint+"--appvalue-2->" + appvalue);
		map.put("key", rtn_appid);
		map.put("p", appvalue);
		map.put("json", "1");
		
		// Unlike setAppvalue, this method does not log the reply.
		rtn_appvalue = new UrlUtil().doPost(reqUrl, map, CVar.getInstance().Encoding);
		
		return rtn_appvalue;
	}
}
