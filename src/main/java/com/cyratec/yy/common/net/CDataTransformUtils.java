/*
 * Turns JSON text returned by the server into the app's bean objects, and along the way writes
 * selected values into the "zb_userLogin" shared preferences. Most public methods follow the same
 * path: log the raw text through printJsonStr, send text that CCheckForm.isExistStringJson rejects
 * to code "201001", strip newlines depending on common.getOsvSDK, parse, and copy the top-level
 * fields. The list-bearing responses read their nested arrays only when code is "0", and a
 * JSONException becomes code "101001". Most string fields pass through urlDecodeString, which
 * URL-decodes non-empty values with the encoding held by CVar and turns any failure into "".
 * Several methods share the xcoin_num/isRecord preference pair: a changed balance raises isRecord
 * before the new balance is stored.
 */
package com.cyratec.yy.common.net;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.cyratec.yy.bean.BroadcastBean;
import com.cyratec.yy.bean.CBean;
import com.cyratec.yy.bean.DetailTask;
import com.cyratec.yy.bean.EarnBean;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.IncomeBean;
import com.cyratec.yy.bean.InviteFriendsBean;
import com.cyratec.yy.bean.MyZBBean;
import com.cyratec.yy.bean.RecordBean;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.bean.VersionInfo;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CCheckForm;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no per-response state beyond the log tag and the CCommon helper. Results go back to the
 * caller only through the returned beans and the preference entries written during parsing, so one
 * instance can parse many responses in turn.
 */
public class CDataTransformUtils {

	/**
	 * Tag passed to common.printLog by printJsonStr and getUxbannerList for every logged response.
	 */
	private String TAG = "GetDataUtil";
	/**
	 * Helper with three jobs here: deciding whether newlines are stripped (getOsvSDK), logging
	 * (printLog) and persisting sign-in state (saveSignState).
	 */
	private CCommon common = new CCommon();

	// 解析菜单顺序
	public ZBBean paresMenuJson(Context context, String jsonStr) {
		// Logging happens before validation, so any non-empty response is logged even when it is
		// later rejected.
		printJsonStr(jsonStr, "解析菜单顺序 paresMenuJson");
		ZBBean bean = new ZBBean();
		// Starts empty rather than null so the later code.equals("0") check cannot fail when the
		// response lacks a code key; in that case the menu list is simply skipped.
		String code = "";
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		String s = null;
		// Text that CCheckForm.isExistStringJson rejects goes straight to the 201001 branch below,
		// and no preferences are touched.
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// When common.getOsvSDK returns "7", every newline is removed before parsing; any
				// other value parses the text unchanged. The same switch repeats in most parsers
				// of this class.
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				// The object is parsed once and then read key by key, each read guarded by isNull,
				// so absent or JSON-null keys leave the matching bean fields untouched.
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}

				if (!jsonObject.isNull("task_count")) {
					bean.setAdNum(urlDecodeString(jsonObject, "task_count"));
				}

				CVar.getInstance().getClass();
				// The preference file is opened whether or not any key ends up written. Writes go
				// through one shared editor that is committed after each group of puts.
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				// The emptiness check uses the decoded zbid, but the value stored under "zbid" is
				// the raw string from getString, without URL decoding.
				if (!jsonObject.isNull("zbid")) {
					String zbid = urlDecodeString(jsonObject, "zbid");
					if (CCheckForm.isExistString(zbid)) {
						CVar.getInstance().getClass();
						editor.putString("zbid", jsonObject.getString("zbid"));
						editor.commit();
					}
				}

				// This block runs only when the raw tid is non-empty, and the decoded form becomes
				// the bean's tid. zb_tid and zb_m are written only if decoding still leaves a
				// non-empty value, while zb_channelid and zb_appid come from CConstants and are
				// written whenever the block runs.
				if (!jsonObject.isNull("tid")) {
					if (CCheckForm.isExistString(jsonObject.getString("tid"))) {
						bean.setTid(urlDecodeString(jsonObject, "tid"));

						String tid = urlDecodeString(jsonObject, "tid");
						if (CCheckForm.isExistString(tid)) {
							CVar.getInstance().getClass();
							editor.putString("zb_tid", tid);
							CVar.getInstance().getClass();
							editor.putString("zb_m", CConstants.m);
						}

						CVar.getInstance().getClass();
						editor.putString("zb_channelid", CConstants.channelid);
						CVar.getInstance().getClass();
						editor.putString("zb_appid", CConstants.appid);
						editor.commit();
					}
				}

				CVar.getInstance().getClass();
				// The menu list is read only for code "0". Other codes return with just code, msg
				// and task count filled, and setAdList is never called.
				if (code.equals("0")) {
					if (!jsonObject.isNull("p")) {
						JSONArray jsonArray = jsonObject.getJSONArray("p");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();

							// getJSONObject throws if an entry is not an object, which aborts the
							// whole parse into the 101001 result instead of skipping that one
							// entry.
							JSONObject jsonObject_p = jsonArray.getJSONObject(i);
							if (!jsonObject_p.isNull("id")) {
								// id and menu_id are copied raw; only the menu name is
								// URL-decoded.
								ad.setId(jsonObject_p.getString("id"));
							}
							if (!jsonObject_p.isNull("menu_id")) {
								ad.setMenuId(jsonObject_p.getString("menu_id"));
							}
							if (!jsonObject_p.isNull("name")) {
								ad.setMenuName(urlDecodeString(jsonObject_p, "name"));// 菜单名称
							}
							adList.add(ad);
						}
						// Reached only when "p" exists, so an empty "p" array yields an empty list
						// while a missing key leaves the bean's list unset.
						bean.setAdList(adList);
					}
				}
			} catch (JSONException e) {
				// A parse error keeps any bean fields and preference writes already made before
				// the failure, and then overwrites code and msg with the 101001 read-failure pair.
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("菜单列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			// 201001 marks a response that never arrived in usable form; the message points to the
			// network or the server.
			bean.setCode("201001");
			bean.setMsg("获取菜单列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析任务中心
	public ZBBean paresTaskCenterJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析任务中心 paresTaskCenterJson");
		ZBBean bean = new ZBBean();
		String code = "";
		List<ResponseAD> adReceiveList = new ArrayList<ResponseAD>();
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		List<EarnBean> adExchangeInfo = new ArrayList<EarnBean>();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				CVar.getInstance().getClass();
				// Opened before parsing because the shortcut flag below writes through its own
				// sp.edit() calls instead of a shared editor.
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				// Parsing happens after the preferences are opened. A bad body still fails here
				// and goes to the 101001 branch without any preference writes.
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				// The count arrives here as task_num, unlike task_count in the menu response, and
				// lands in the same adNum slot.
				if (!jsonObject.isNull("task_num")) {
					bean.setAdNum(urlDecodeString(jsonObject, "task_num"));
				}
				if (!jsonObject.isNull("server_curr_date")) {
					bean.setServerCurrDate(urlDecodeString(jsonObject, "server_curr_date"));
				}

				// xcoin and today_finish use optString and are not URL-decoded. today_finish is
				// stored in the bean's tid slot, so callers read it through getTid.
				if (!jsonObject.isNull("xcoin")) {
					bean.setXcoin(jsonObject.optString("xcoin"));
				}
                if (!jsonObject.isNull("today_finish")){
                    bean.setTid(jsonObject.optString("today_finish"));

                }

				// Any value other than "1", including "0" or "", stores false. The flag is
				// rewritten on every response that carries the key and left untouched when the key
				// is absent.
				if (!jsonObject.isNull("shortcut_show")) {
                    String str=jsonObject.optString("shortcut_show");
                    if("1".equals(str)){
                        sp.edit().putBoolean("show_shortcut",true).commit();
                    }else{
                        sp.edit().putBoolean("show_shortcut",false).commit();
                    }

				}
				CVar.getInstance().getClass();
				// For code "0" up to three lists are filled: "p" into adList, "p_receive" into the
				// banner slot through setBannerBean, and "exchange_info" into earnBeans. Each list
				// is set only when its key is present.
				if (code.equals("0")) {
					if (!jsonObject.isNull("p")) {
						JSONArray jsonArray = jsonObject.getJSONArray("p");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							// Every task item copies the bean's reqid, which this method never
							// sets, and stores server_curr_date in its slogan slot.
							ad.setReqid(bean.getReqid());
							ad.setSlogan(bean.getServerCurrDate());
							if (!jsonObject_p.isNull("task_type")) {
								ad.setTaskType(urlDecodeString(jsonObject_p,
										"task_type"));
							}
							if (!jsonObject_p.isNull("dateStart")) {
								ad.setDateStart(urlDecodeString(jsonObject_p,
										"dateStart"));
							}
							
							// adid is read after id and overwrites both fields, so
							// {"id":"5","adid":"9"} ends with id and adid both "9"; with only id
							// present, both become "5".
							if (!jsonObject_p.isNull("id")) {
								ad.setId(jsonObject_p.getString("id"));
								ad.setAdid(jsonObject_p.getString("id"));
							}

							if (!jsonObject_p.isNull("adid")) {
								ad.setId(jsonObject_p.getString("adid"));
								ad.setAdid(jsonObject_p.getString("adid"));
							}

							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(urlDecodeString(jsonObject_p,
										"appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}
							if (!jsonObject_p.isNull("score")) {
								ad.setScore(urlDecodeString(jsonObject_p,
										"score"));
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(urlDecodeString(jsonObject_p,
										"appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(urlDecodeString(
										jsonObject_p, "apppackagename"));
							}
							// An empty appcode string becomes 0. A non-empty one goes through
							// getLong, so text that is not a number throws and turns the whole
							// response into the 101001 result.
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(urlDecodeString(jsonObject_p,
										"applink"));
							}
							// processday is stored in the sharenum slot of the item.
							if (!jsonObject_p.isNull("processday")) {
								ad.setSharenum(urlDecodeString(jsonObject_p,
										"processday"));
							}

							// Each nested task entry becomes a DetailTask, appended to the item in
							// array order, with all five task fields URL-decoded.
							if (!jsonObject_p.isNull("task")) {
								JSONArray jsonTaskArray = jsonObject_p
										.getJSONArray("task");
								int taskLen = jsonTaskArray.length();
								// taskLen is read once; an empty "task" array leaves the item's
								// task list as ResponseAD created it.
								for (int j = 0; j < taskLen; j++) {
									// 解析task
									DetailTask task = new DetailTask();
									JSONObject jsonObject_task = jsonTaskArray
											.getJSONObject(j);
									if (!jsonObject_task.isNull("id")) {
										task.setId(urlDecodeString(
												jsonObject_task, "id"));
									}
									if (!jsonObject_task.isNull("date")) {
										task.setDate(urlDecodeString(
												jsonObject_task, "date"));
									}
									if (!jsonObject_task.isNull("coin")) {
										task.setCoin(urlDecodeString(
												jsonObject_task, "coin"));
									}
									if (!jsonObject_task.isNull("tips")) {
										task.setTips(urlDecodeString(
												jsonObject_task, "tips"));
									}
									if (!jsonObject_task.isNull("status")) {
										task.setStatus(urlDecodeString(
												jsonObject_task, "status"));
									}

									ad.addTaskList(task);
								}
							}
							adList.add(ad);
						}
						bean.setAdList(adList);
					}
					// p_receive uses the same field mapping as "p", except that these items get no
					// reqid and no server date. They go into the banner slot through
					// setBannerBean.
					if (!jsonObject.isNull("p_receive")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("p_receive");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);

							if (!jsonObject_p.isNull("task_type")) {
								ad.setTaskType(urlDecodeString(jsonObject_p,
										"task_type"));
							}
							if (!jsonObject_p.isNull("dateStart")) {
								ad.setDateStart(urlDecodeString(jsonObject_p,
										"dateStart"));
							}
							
							// Same override as in the "p" loop: when both keys exist, adid wins
							// for both id and adid.
							if (!jsonObject_p.isNull("id")) {
								ad.setId(jsonObject_p.getString("id"));
								ad.setAdid(jsonObject_p.getString("id"));
							}
							if (!jsonObject_p.isNull("adid")) {
								ad.setId(jsonObject_p.getString("adid"));
								ad.setAdid(jsonObject_p.getString("adid"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(urlDecodeString(jsonObject_p,
										"appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}
							if (!jsonObject_p.isNull("score")) {
								ad.setScore(urlDecodeString(jsonObject_p,
										"score"));
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(urlDecodeString(jsonObject_p,
										"appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(urlDecodeString(
										jsonObject_p, "apppackagename"));
							}
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(urlDecodeString(jsonObject_p,
										"applink"));
							}
							if (!jsonObject_p.isNull("processday")) {
								ad.setSharenum(urlDecodeString(jsonObject_p,
										"processday"));
							}

							if (!jsonObject_p.isNull("task")) {
								JSONArray jsonTaskArray = jsonObject_p
										.getJSONArray("task");
								int taskLen = jsonTaskArray.length();
								for (int j = 0; j < taskLen; j++) {
									// 解析task
									DetailTask task = new DetailTask();
									JSONObject jsonObject_task = jsonTaskArray
											.getJSONObject(j);
									if (!jsonObject_task.isNull("id")) {
										task.setId(urlDecodeString(
												jsonObject_task, "id"));
									}
									if (!jsonObject_task.isNull("date")) {
										task.setDate(urlDecodeString(
												jsonObject_task, "date"));
									}
									if (!jsonObject_task.isNull("coin")) {
										task.setCoin(urlDecodeString(
												jsonObject_task, "coin"));
									}
									if (!jsonObject_task.isNull("tips")) {
										task.setTips(urlDecodeString(
												jsonObject_task, "tips"));
									}
									if (!jsonObject_task.isNull("status")) {
										task.setStatus(urlDecodeString(
												jsonObject_task, "status"));
									}

									ad.addTaskList(task);
								}
							}
							adReceiveList.add(ad);
						}
						bean.setBannerBean(adReceiveList);
					}

					// Exchange entries map slogan to subhead and target to url. type and target
					// are copied without URL decoding.
					if (!jsonObject.isNull("exchange_info")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("exchange_info");

						int len = jsonArray.length();
						for (int i = 0; i < len; i++) {
							// Each entry becomes a fresh EarnBean, so fields missing from one
							// entry never carry over from the previous one.
							EarnBean ad = new EarnBean();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							if (!jsonObject_p.isNull("title")) {
								ad.setTitle(urlDecodeString(jsonObject_p,
										"title"));
							}
							if (!jsonObject_p.isNull("slogan")) {
								ad.setSubhead(urlDecodeString(jsonObject_p,
										"slogan"));
							}

							if (!jsonObject_p.isNull("type")) {
								ad.setType(jsonObject_p.getString("type"));
							}

							if (!jsonObject_p.isNull("target")) {
								ad.setUrl(jsonObject_p.getString("target"));
							}
							adExchangeInfo.add(ad);
						}
						bean.setEarnBeans(adExchangeInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析信币达人榜记录
	public MyZBBean paresXcoinRecordJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析信币达人榜记录 paresXcoinRecordJson");
		MyZBBean bean = new MyZBBean();
		String code = "";
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				// myrecord is stored in the xcoin slot of MyZBBean.
				if (!jsonObject.isNull("myrecord")) {
					bean.setXcoin(urlDecodeString(jsonObject, "myrecord"));
				}
				CVar.getInstance().getClass();
				// The record list is read only for code "0"; other codes leave recordBeans unset.
				if (code.equals("0")) {
					if (!jsonObject.isNull("record")) {
						JSONArray jsonArray = jsonObject.getJSONArray("record");
						int len = jsonArray.length();

						// The list is created only when "record" exists, so an empty array gives
						// an empty list and a missing key gives none.
						List<RecordBean> recordList = new ArrayList<RecordBean>();
						for (int ii = 0; ii < len; ii++) {
							RecordBean ad = new RecordBean();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(ii);

							// RecordBean slots take on new meanings here: rank goes to id, name to
							// recordName, xcoin to recordNum and username to url.
							if (!jsonObject_p.isNull("rank")) {
								ad.setId(urlDecodeString(jsonObject_p, "rank"));
							}
							if (!jsonObject_p.isNull("name")) {
								ad.setRecordName(urlDecodeString(jsonObject_p,
										"name"));
							}
							if (!jsonObject_p.isNull("xcoin")) {
								ad.setRecordNum(urlDecodeString(jsonObject_p,
										"xcoin"));
							}
							if (!jsonObject_p.isNull("username")) {
								ad.setUrl(urlDecodeString(jsonObject_p,
										"username"));
							}
							recordList.add(ad);
						}
						bean.setRecordBeans(recordList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析任务记录
	public MyZBBean paresRecordTaskJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析任务记录 paresRecordTaskJson");
		MyZBBean bean = new MyZBBean();
		String code = "";
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}

				CVar.getInstance().getClass();
				// Same code "0" gate as the other record parsers; records are read from the
				// "record" array.
				if (code.equals("0")) {
					if (!jsonObject.isNull("record")) {
						JSONArray jsonArray = jsonObject.getJSONArray("record");
						int len = jsonArray.length();

						List<RecordBean> recordList = new ArrayList<RecordBean>();
						for (int ii = 0; ii < len; ii++) {
							RecordBean ad = new RecordBean();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(ii);

							// title maps to recordName, time to url and xcoin to recordNum; id
							// stays unset for these entries.
							if (!jsonObject_p.isNull("title")) {
								ad.setRecordName(urlDecodeString(jsonObject_p,
										"title"));
							}
							if (!jsonObject_p.isNull("time")) {
								ad.setUrl(urlDecodeString(jsonObject_p, "time"));
							}

							if (!jsonObject_p.isNull("xcoin")) {
								ad.setRecordNum(urlDecodeString(jsonObject_p,
										"xcoin"));
							}
							recordList.add(ad);
						}
						bean.setRecordBeans(recordList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析兑换记录
	public MyZBBean paresRecordExchangeJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析兑换记录 paresRecordExchangeJson");
		MyZBBean bean = new MyZBBean();
		String code = "";
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}

				CVar.getInstance().getClass();
				// The exchange record list is filled only for code "0".
				if (code.equals("0")) {
					if (!jsonObject.isNull("record")) {
						JSONArray jsonArray = jsonObject.getJSONArray("record");
						int len = jsonArray.length();

						List<RecordBean> recordList = new ArrayList<RecordBean>();
						for (int ii = 0; ii < len; ii++) {
							RecordBean ad = new RecordBean();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(ii);

							// Here rechargeNum fills id and status fills recordNum, so what a
							// RecordBean field holds depends on which parser built it.
							if (!jsonObject_p.isNull("title")) {
								ad.setRecordName(urlDecodeString(jsonObject_p,
										"title"));
							}
							if (!jsonObject_p.isNull("rechargeNum")) {
								ad.setId(urlDecodeString(jsonObject_p,
										"rechargeNum"));
							}
							if (!jsonObject_p.isNull("time")) {
								ad.setUrl(urlDecodeString(jsonObject_p, "time"));
							}

							if (!jsonObject_p.isNull("status")) {
								ad.setRecordNum(urlDecodeString(jsonObject_p,
										"status"));
							}
							recordList.add(ad);
						}
						bean.setRecordBeans(recordList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析邀请记录
	public MyZBBean paresRecordInviteJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析邀请记录 paresRecordInviteJson");
		MyZBBean bean = new MyZBBean();
		String code = "";
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}

				CVar.getInstance().getClass();
				// The invite record list is filled only for code "0".
				if (code.equals("0")) {
					if (!jsonObject.isNull("record")) {
						JSONArray jsonArray = jsonObject.getJSONArray("record");
						int len = jsonArray.length();

						List<RecordBean> recordList = new ArrayList<RecordBean>();
						for (int ii = 0; ii < len; ii++) {
							RecordBean ad = new RecordBean();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(ii);

							// invitee_id goes to id and invitee_xcoin to recordName, while xcoin
							// goes to recordNum and time to url.
							if (!jsonObject_p.isNull("invitee_id")) {
								ad.setId(urlDecodeString(jsonObject_p,
										"invitee_id"));
							}
							if (!jsonObject_p.isNull("time")) {
								ad.setUrl(urlDecodeString(jsonObject_p, "time"));
							}
							if (!jsonObject_p.isNull("xcoin")) {
								ad.setRecordNum(urlDecodeString(jsonObject_p,
										"xcoin"));
							}
							if (!jsonObject_p.isNull("invitee_xcoin")) {
								ad.setRecordName(urlDecodeString(jsonObject_p,
										"invitee_xcoin"));
							}
							recordList.add(ad);
						}
						bean.setRecordBeans(recordList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析赚信币
	public ZBBean paresEarnXcoinJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析赚信币paresEarnXcoinJson");
		ZBBean bean = new ZBBean();
		String code = "";
		ArrayList<String> s = new ArrayList<String>();
		List<EarnBean> earnBeans = new ArrayList<EarnBean>();// 赚信币list
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		String jStr = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					jStr = (jsonStr.replaceAll("\n", ""));
				} else {
					jStr = jsonStr;
				}
				CVar.getInstance().getClass();
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor edit = sp.edit();

				JSONObject jsonObject = new JSONObject(jStr);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				// ad_num feeds the same adNum slot that other parsers fill from task_count or
				// task_num.
				if (!jsonObject.isNull("ad_num")) {
					bean.setAdNum(urlDecodeString(jsonObject, "ad_num"));
				}
				// isbegin is read into reqid only when Change.type is not 1. Otherwise reqid keeps
				// the ZBBean default, and the "p" loop below also skips its limit logic for that
				// type.
				if (Change.type != 1) {
					if (!jsonObject.isNull("isbegin")) {
						bean.setReqid(urlDecodeString(jsonObject, "isbegin"));
					}
				}

				// A balance that differs from the stored xcoin_num sets isRecord to true before
				// the new balance replaces it. This class only ever sets the flag to true; on the
				// first run the stored default "" differs from any non-empty balance.
				if (!jsonObject.isNull("xcoin")) {
					String xcoin = urlDecodeString(jsonObject, "xcoin");
					String temp=sp.getString("xcoin_num", "");
					if(!temp.equals(xcoin)){
						sp.edit().putBoolean("isRecord",true).commit();
					}
					sp.edit().putString("xcoin_num", xcoin).commit();
				}
				CVar.getInstance().getClass();

				if (code.equals("0")) {
					// p_recom items copy the reqid from isbegin and go to the banner slot. Unlike
					// the "p" items, id and adid are kept separate here.
					if (!jsonObject.isNull("p_recom")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("p_recom");
						int len = jsonArray.length();
						List<ResponseAD> resAdList = new ArrayList<ResponseAD>();
						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);

							/*
							 * 公共数据
							 */
							ad.setReqid(bean.getReqid());
							// adclicktype is present only in the p_recom mapping, not in the "p"
							// items below.
							if (!jsonObject_p.isNull("adclicktype")) {
								ad.setAdclicktype(urlDecodeString(jsonObject_p,
										"adclicktype"));
							}
							if (!jsonObject_p.isNull("id")) {
								ad.setId(jsonObject_p.getString("id"));
							}
							if (!jsonObject_p.isNull("adid")) {
								ad.setAdid(jsonObject_p.getString("adid"));// 广告id
							}
							if (!jsonObject_p.isNull("admodtime")) {
								ad.setAdcreatetime(urlDecodeString(
										jsonObject_p, "admodtime"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(urlDecodeString(jsonObject_p,
										"appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}

							if (!jsonObject_p.isNull("type_icon")) {
								ad.setTypeIcon(urlDecodeString(jsonObject_p,
										"type_icon"));
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(urlDecodeString(jsonObject_p,
										"appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(urlDecodeString(
										jsonObject_p, "apppackagename"));
							}
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(urlDecodeString(jsonObject_p,
										"applink"));
							}
							if (!jsonObject_p.isNull("appsize")) {
								ad.setAppsize(urlDecodeString(jsonObject_p,
										"appsize"));
							}
							if (!jsonObject_p.isNull("appstar")) {
								ad.setAppstar(urlDecodeString(jsonObject_p,
										"appstar"));
							}
							if (!jsonObject_p.isNull("appdownloadnum")) {
								ad.setAppdownloadnum(urlDecodeString(
										jsonObject_p, "appdownloadnum"));
							}

							if (!jsonObject_p.isNull("sharenum")) {
								ad.setSharenum(urlDecodeString(jsonObject_p,
										"sharenum"));
							}

							if (!jsonObject_p.isNull("comnum")) {
								ad.setCommentsnum(urlDecodeString(jsonObject_p,
										"comnum"));
							}
							if (!jsonObject_p.isNull("favnum")) {
								ad.setFavnum(urlDecodeString(jsonObject_p,
										"favnum"));
							}
							if (!jsonObject_p.isNull("p_recomid")) {
								ad.setP_recomid(urlDecodeString(jsonObject_p,
										"p_recomid"));
							}
							if (!jsonObject_p.isNull("keyid")) {
								ad.setKeyid(urlDecodeString(jsonObject_p,
										"keyid"));
							}
							resAdList.add(ad);
						}

						bean.setBannerBean(resAdList);
					}
					// earn_list entries are fully URL-decoded and collected into earnBeans in
					// array order.
					if (!jsonObject.isNull("earn_list")) {
						EarnBean earnBean;
						JSONArray earnJsonArray = jsonObject
								.getJSONArray("earn_list");
						int earnLen = earnJsonArray.length();
						for (int ii = 0; ii < earnLen; ii++) {
							earnBean = new EarnBean();
							JSONObject jsonObject_earn = earnJsonArray
									.getJSONObject(ii);
							if (!jsonObject_earn.isNull("id")) {
								earnBean.setId(urlDecodeString(jsonObject_earn,
										"id"));
							}
							if (!jsonObject_earn.isNull("icon")) {
								earnBean.setIcon(urlDecodeString(
										jsonObject_earn, "icon"));
							}
							if (!jsonObject_earn.isNull("title")) {
								earnBean.setTitle(urlDecodeString(
										jsonObject_earn, "title"));
							}
							if (!jsonObject_earn.isNull("subhead")) {
								earnBean.setSubhead(urlDecodeString(
										jsonObject_earn, "subhead"));
							}
							if (!jsonObject_earn.isNull("earn_tip")) {
								earnBean.setEarnTip(urlDecodeString(
										jsonObject_earn, "earn_tip"));
							}
							if (!jsonObject_earn.isNull("earn_amount")) {
								earnBean.setEarnAmount(urlDecodeString(
										jsonObject_earn, "earn_amount"));
							}
							if (!jsonObject_earn.isNull("earn_rule")) {
								earnBean.setEarnRule(urlDecodeString(
										jsonObject_earn, "earn_rule"));
							}
							if (!jsonObject_earn.isNull("sign_in_num")) {
								earnBean.setSignInNum(urlDecodeString(
										jsonObject_earn, "sign_in_num"));
							}	
							if (!jsonObject_earn.isNull("url")) {
								earnBean.setUrl(urlDecodeString(
										jsonObject_earn, "url"));
							}
							if (!jsonObject_earn.isNull("type")) {
								earnBean.setType(urlDecodeString(
										jsonObject_earn, "type"));
							}	
							earnBeans.add(earnBean);
						}
						bean.setEarnBeans(earnBeans);
					}
					// The "p" items copy reqid, decode score, slogan and introduction, and then go
					// through the download-limit and type rules below.
					if (!jsonObject.isNull("p")) {
						JSONArray jsonArray = jsonObject.getJSONArray("p");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							/*
							 * 公共数据
							 */
							ad.setReqid(bean.getReqid());
							if (!jsonObject_p.isNull("score")) {
								ad.setScore(urlDecodeString(jsonObject_p,
										"score"));
							}
							if (!jsonObject_p.isNull("slogan")) {
								ad.setSlogan(urlDecodeString(jsonObject_p,
										"slogan"));
							}
							if (!jsonObject_p.isNull("introduction")) {
								ad.setIntroduction(urlDecodeString(jsonObject_p,
										"introduction"));
							}
							// id fills both id and adid; this loop has no separate adid key.
							if (!jsonObject_p.isNull("id")) {
								ad.setId(jsonObject_p.getString("id"));
								ad.setAdid(jsonObject_p.getString("id"));// 广告id
							}
							if (!jsonObject_p.isNull("admodtime")) {
								ad.setAdcreatetime(urlDecodeString(
										jsonObject_p, "admodtime"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(urlDecodeString(jsonObject_p,
										"appicon"));
							}

							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}

							if (!jsonObject_p.isNull("type_icon")) {
								ad.setTypeIcon(urlDecodeString(jsonObject_p,
										"type_icon"));
							}

							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(urlDecodeString(jsonObject_p,
										"appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(urlDecodeString(
										jsonObject_p, "apppackagename"));
							}

							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}

							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(urlDecodeString(jsonObject_p,
										"applink"));
							}
							if (!jsonObject_p.isNull("appsize")) {
								ad.setAppsize(urlDecodeString(jsonObject_p,
										"appsize"));
							}
							if (!jsonObject_p.isNull("appstar")) {
								ad.setAppstar(urlDecodeString(jsonObject_p,
										"appstar"));
							}
							if (!jsonObject_p.isNull("appdownloadnum")) {
								ad.setAppdownloadnum(urlDecodeString(
										jsonObject_p, "appdownloadnum"));
							}
							// The limit logic runs only when Change.type is not 1. downloadLimit
							// fills recomImagenum, and if isbegin was "0" the limit is forced to
							// "0" whatever downloadLimit said.
							if(Change.type!=1){
								if (!jsonObject_p.isNull("downloadLimit")) {
									ad.setRecomImagenum(urlDecodeString(
											jsonObject_p, "downloadLimit"));
								}		
								if("0".equals(bean.getReqid())){
									ad.setRecomImagenum("0");
								}
							}
							if (!jsonObject_p.isNull("sharenum")) {
								ad.setSharenum(urlDecodeString(jsonObject_p,
										"sharenum"));
							}
							if (!jsonObject_p.isNull("comnum")) {
								ad.setCommentsnum(urlDecodeString(jsonObject_p,
										"comnum"));
							}

							if (!jsonObject_p.isNull("favnum")) {
								ad.setFavnum(urlDecodeString(jsonObject_p,
										"favnum"));
							}

							if (!jsonObject_p.isNull("p_recomid")) {
								ad.setP_recomid(urlDecodeString(jsonObject_p,
										"p_recomid"));
							}
							if (!jsonObject_p.isNull("keyid")) {
								ad.setKeyid(urlDecodeString(jsonObject_p,
										"keyid"));
							}
							// This step runs after the limit logic and for every Change.type. Any
							// type other than "2" replaces recomImagenum with the string form of
							// Long.MAX_VALUE. Example: isbegin "0", downloadLimit "3" and type "1"
							// end with "9223372036854775807"; the same item with type "2" ends
							// with "0".
							if (!jsonObject_p.isNull("type")) {
								ad.setApptype(urlDecodeString(jsonObject_p,
										"type"));
								if(!ad.getApptype().equals("2")){
									ad.setRecomImagenum("9223372036854775807");
								}
							}

							adList.add(ad);
						}
						bean.setAdList(adList);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析信币商城
	public ZBBean parseXcoinMallJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析信币商城getXcoinMallData");
		ZBBean bean = new ZBBean();
		String code = "";
		ArrayList<String> s = new ArrayList<String>();
		List<BroadcastBean> broadcastBeans = new ArrayList<BroadcastBean>();
		List<List<GoodsBean>> allList = new ArrayList<List<GoodsBean>>();
		List<ResponseAD> adList = new ArrayList<ResponseAD>();
		List<String> goodCategorys = new ArrayList<String>();// 商品分类
		String jStr = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					jStr = (jsonStr.replaceAll("\n", ""));
				} else {
					jStr = jsonStr;
				}
				CVar.getInstance().getClass();
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				JSONObject jsonObject = new JSONObject(jStr);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				// splash_time defaults to "2000" and splash_url to "". Both are written to
				// preferences on every parse that gets this far, so a response without these keys
				// resets earlier values to the defaults.
				String splash_time = "2000";
				if (!jsonObject.isNull("splash_time")) {
					splash_time = urlDecodeString(jsonObject, "splash_time");
				}
				String splash_url = "";
				if (!jsonObject.isNull("splash")) {
					splash_url = urlDecodeString(jsonObject, "splash");
				}
				// 昵称
				if (!jsonObject.isNull("nickname")) {
					// Only a non-empty decoded nickname is saved, so an empty name never clears
					// zb_nickname.
					String nickname = urlDecodeString(jsonObject, "nickname");
					if (CCheckForm.isExistString(nickname)) {
						CVar.getInstance().getClass();
						editor.putString("zb_nickname", nickname).commit();
					}
				}
				CVar.getInstance().getClass();
				// These writes come before the code check, so error responses also refresh the
				// splash settings.
				editor.putString("splash_time", splash_time).commit();
				CVar.getInstance().getClass();
				editor.putString("splash_url", splash_url).commit();
				// Same tid and zbid handling as paresMenuJson: zbid is stored raw, and
				// zb_channelid and zb_appid are written whenever a non-empty raw tid arrives.
				if (!jsonObject.isNull("tid")) {
					if (CCheckForm.isExistString(jsonObject.getString("tid"))) {
						bean.setTid(urlDecodeString(jsonObject, "tid"));

						String tid = urlDecodeString(jsonObject, "tid");
						if (CCheckForm.isExistString(tid)) {
							CVar.getInstance().getClass();
							editor.putString("zb_tid", tid);
							CVar.getInstance().getClass();
							editor.putString("zb_m", CConstants.m);
						}

						CVar.getInstance().getClass();
						editor.putString("zb_channelid", CConstants.channelid);
						CVar.getInstance().getClass();
						editor.putString("zb_appid", CConstants.appid);
						editor.commit();
					}
				}
				if (!jsonObject.isNull("zbid")) {
					String zbid = urlDecodeString(jsonObject, "zbid");
					if (CCheckForm.isExistString(zbid)) {
						CVar.getInstance().getClass();
						editor.putString("zbid", jsonObject.getString("zbid"));
						editor.commit();
					}
				}
				 // Same balance-change check as paresEarnXcoinJson. It runs before the code check,
				 // so it also applies to error responses that carry xcoin.
				 if (!jsonObject.isNull("xcoin")) {
						String xcoin = urlDecodeString(jsonObject, "xcoin");
						String temp=sp.getString("xcoin_num", "");
						if(!temp.equals(xcoin)){
							sp.edit().putBoolean("isRecord",true).commit();
						}
						sp.edit().putString("xcoin_num", xcoin).commit();
					}
				CVar.getInstance().getClass();
				if (code.equals("0")) {
					if (!jsonObject.isNull("broadcast_info")) {
						JSONArray broadcastJsonArray = jsonObject
								.getJSONArray("broadcast_info");

						int broadcastLen = broadcastJsonArray.length();
						// Each broadcast entry yields one BroadcastBean; when broadcast_text is
						// missing, the bean is added empty.
						for (int i = 0; i < broadcastLen; i++) {
							BroadcastBean broadcastBean = new BroadcastBean();
							JSONObject jsonObject_p = broadcastJsonArray
									.getJSONObject(i);
							if (!jsonObject_p.isNull("broadcast_text")) {
								broadcastBean.setBroadcastText(urlDecodeString(
										jsonObject_p, "broadcast_text"));
							}
							broadcastBeans.add(broadcastBean);
						}
						bean.setBroadcastBeans(broadcastBeans);
					}

					// The p_recom mapping matches paresEarnXcoinJson without type_icon, with id
					// and adid kept separate.
					if (!jsonObject.isNull("p_recom")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("p_recom");
						int len = jsonArray.length();
						List<ResponseAD> resAdList = new ArrayList<ResponseAD>();
						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							/*
							 * 公共数据
							 */
							ad.setReqid(bean.getReqid());
							if (!jsonObject_p.isNull("adclicktype")) {
								ad.setAdclicktype(urlDecodeString(jsonObject_p,
										"adclicktype"));
							}
							if (!jsonObject_p.isNull("id")) {
								ad.setId(jsonObject_p.getString("id"));
							}
							if (!jsonObject_p.isNull("adid")) {
								ad.setAdid(jsonObject_p.getString("adid"));// 广告id
							}
							if (!jsonObject_p.isNull("admodtime")) {
								ad.setAdcreatetime(urlDecodeString(
										jsonObject_p, "admodtime"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(urlDecodeString(jsonObject_p,
										"appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(urlDecodeString(jsonObject_p,
										"appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(urlDecodeString(
										jsonObject_p, "apppackagename"));
							}
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(urlDecodeString(jsonObject_p,
										"applink"));
							}
							if (!jsonObject_p.isNull("appsize")) {
								ad.setAppsize(urlDecodeString(jsonObject_p,
										"appsize"));
							}
							if (!jsonObject_p.isNull("appstar")) {
								ad.setAppstar(urlDecodeString(jsonObject_p,
										"appstar"));
							}
							if (!jsonObject_p.isNull("appdownloadnum")) {
								ad.setAppdownloadnum(urlDecodeString(
										jsonObject_p, "appdownloadnum"));
							}
							if (!jsonObject_p.isNull("sharenum")) {
								ad.setSharenum(urlDecodeString(jsonObject_p,
										"sharenum"));
							}
							if (!jsonObject_p.isNull("comnum")) {
								ad.setCommentsnum(urlDecodeString(jsonObject_p,
										"comnum"));
							}
							if (!jsonObject_p.isNull("favnum")) {
								ad.setFavnum(urlDecodeString(jsonObject_p,
										"favnum"));
							}
							if (!jsonObject_p.isNull("p_recomid")) {
								ad.setP_recomid(urlDecodeString(jsonObject_p,
										"p_recomid"));
							}
							if (!jsonObject_p.isNull("keyid")) {
								ad.setKeyid(urlDecodeString(jsonObject_p,
										"keyid"));
							}
							resAdList.add(ad);
						}
						bean.setBannerBean(resAdList);
					}

					// goods_category produces two parallel lists: goodCategorys holds the names,
					// and allList holds the goods of the same category at the same index.
					if (!jsonObject.isNull("goods_category")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("goods_category");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {

							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							// A new goods list is made for each category, so categories never
							// share item lists.
							List<GoodsBean> goodsBeans = new ArrayList<GoodsBean>();
							String categoryId = "";// 商品分类序号
							String icon = "";// 商品分类图标
							String name = "";// 商品分类名称
							if (!jsonObject_p.isNull("id")) {
								categoryId = urlDecodeString(jsonObject_p, "id");
							}
							if (!jsonObject_p.isNull("icon")) {
								icon = urlDecodeString(jsonObject_p, "icon");
							}
							// A category without a name is skipped before anything is added to
							// either list, which keeps the two lists aligned. Example: [{name:"A"
							// with 2 goods}, {id:"3"}, {name:"B"}] gives names ["A","B"] and goods
							// lists [2 items, empty].
							if (!jsonObject_p.isNull("name")) {
								name = urlDecodeString(jsonObject_p, "name");
								goodCategorys.add(name);
							} else {
								continue;
							}
							if (!jsonObject_p.isNull("goods")) {
								JSONArray jsonArray2 = jsonObject_p
										.getJSONArray("goods");
								int len2 = jsonArray2.length();

								for (int j = 0; j < len2; j++) {
									GoodsBean goodsBean = new GoodsBean();
									// Every goods item carries its category's id, icon and name,
									// so a single GoodsBean is enough to show its category.
									goodsBean.setCategoryId(categoryId);
									goodsBean.setCategoryIcon(icon);
									goodsBean.setCategoryName(name);
									JSONObject jsonObject_pp = jsonArray2
											.getJSONObject(j);
									// The goods id is copied into id, adid and apppackagename
									// alike.
									if (!jsonObject_pp.isNull("id")) {
										goodsBean.setId(urlDecodeString(
												jsonObject_pp, "id"));
										goodsBean.setAdid(urlDecodeString(
												jsonObject_pp, "id"));
										goodsBean
												.setApppackagename(urlDecodeString(
														jsonObject_pp, "id"));
									}
									if (!jsonObject_pp.isNull("name")) {
										goodsBean.setName(urlDecodeString(
												jsonObject_pp, "name"));
									}
									if (!jsonObject_pp.isNull("coin_price")) {
										goodsBean
												.setCoinPrice(urlDecodeString(
														jsonObject_pp,
														"coin_price"));
									}
									if (!jsonObject_pp.isNull("market_price")) {
										goodsBean
												.setMarketPrice(urlDecodeString(
														jsonObject_pp,
														"market_price"));
									}
									if (!jsonObject_pp.isNull("icon")) {
										goodsBean.setGoodsIcon(urlDecodeString(
												jsonObject_pp, "icon"));
									}
									if (!jsonObject_pp.isNull("type")) {
										goodsBean.setType(urlDecodeString(
												jsonObject_pp, "type"));
									}
									if (!jsonObject_pp.isNull("status")) {
										goodsBean.setStatus(urlDecodeString(
												jsonObject_pp, "status"));
									}
									// downlink, downsize, goods_join, send_account, send_num,
									// cost_xcoin and text_hint fill applink, appsize, typeJoin,
									// sendAccount, sendNum, costXcoin and hint.
									if (!jsonObject_pp.isNull("downlink")) {
										goodsBean.setApplink(urlDecodeString(
												jsonObject_pp, "downlink"));
									}
									if (!jsonObject_pp.isNull("downsize")) {
										goodsBean.setAppsize(urlDecodeString(
												jsonObject_pp, "downsize"));
									}
									if (!jsonObject_pp.isNull("slogan")) {
										goodsBean.setSlogan(urlDecodeString(
												jsonObject_pp, "slogan"));
									}
									if (!jsonObject_pp.isNull("goods_join")) {
										goodsBean.setTypeJoin(urlDecodeString(
												jsonObject_pp, "goods_join"));
									}
									if (!jsonObject_pp.isNull("send_account")) {
										goodsBean.setSendAccount(urlDecodeString(
												jsonObject_pp, "send_account"));
									}
									if (!jsonObject_pp.isNull("send_num")) {
										goodsBean
												.setSendNum(urlDecodeString(
														jsonObject_pp,
														"send_num"));
									}
									if (!jsonObject_pp.isNull("cost_xcoin")) {
										goodsBean
												.setCostXcoin(urlDecodeString(
														jsonObject_pp,
														"cost_xcoin"));
									}
									if (!jsonObject_pp.isNull("text_hint")) {
										goodsBean
												.setHint(urlDecodeString(
														jsonObject_pp,
														"text_hint"));
									}

									goodsBeans.add(goodsBean);
								}
							}
							// Added even when goods is missing, so every named category has a
							// list, which may be empty.
							allList.add(goodsBeans);
						}

						bean.setAllGoodsList(allList);
						bean.setGoodCategorys(goodCategorys);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析我的赚吧
	public MyZBBean parseMyZBJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析我的赚吧getMyZBData");
		MyZBBean bean = new MyZBBean();
		String code = "";
		CVar.getInstance().getClass();
		// Opened before input validation because the user id below is read from it, not from the
		// response.
		SharedPreferences sp = context.getSharedPreferences("zb_userLogin",
				Activity.MODE_PRIVATE);

		List<IncomeBean> incomes = new ArrayList<IncomeBean>();// 账目list
		List<RecordBean> recordBeans = new ArrayList<RecordBean>();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}

				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = urlDecodeString(jsonObject, "code");
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				CVar.getInstance().getClass();
				// The user id comes from stored preferences, with "0" when no zb_username was
				// saved.
				bean.setUserid(sp.getString("zb_username", "0"));
				// The balance check runs before the code gate, so the stored balance follows any
				// response that carries xcoin.
				if (!jsonObject.isNull("xcoin")) {
					String xcoin = urlDecodeString(jsonObject, "xcoin");
					String temp=sp.getString("xcoin_num", "");
					if(!temp.equals(xcoin)){
						sp.edit().putBoolean("isRecord",true).commit();
					}
					sp.edit().putString("xcoin_num", xcoin).commit();
				}
				if (!jsonObject.isNull("feedback_des")) {
					bean.setFeedbackDes(urlDecodeString(jsonObject,
							"feedback_des"));
				}
				// tip goes only to the zb_user_tip preference, not into the bean.
				if (!jsonObject.isNull("tip")) {
					String tip = urlDecodeString(jsonObject, "tip");
					sp.edit().putString("zb_user_tip", tip).commit();
				}
				// earnAccount is read as a string and parsed again, which accepts either a nested
				// object or a string that holds JSON.
				if (!jsonObject.isNull("earnAccount")) {
					String earnAccount = jsonObject.getString("earnAccount");
					JSONObject jsonObject_account = new JSONObject(earnAccount);
					if (!jsonObject_account.isNull("name")) {
						bean.setNickName(urlDecodeString(jsonObject_account,
								"name"));
						CVar.getInstance().getClass();
						sp.edit().putString("zb_nickname", bean.getNickName())
								.commit();
					}
					// sex is written to the user_icon preference as well as to the bean.
					if (!jsonObject_account.isNull("sex")) {
						String sex = urlDecodeString(jsonObject_account,
								"sex");
						sp.edit().putString("user_icon", sex).commit();
						bean.setSex(sex);
					}
					if (!jsonObject_account.isNull("age")) {
						bean.setAge(urlDecodeString(jsonObject_account, "age"));
					}

					if (!jsonObject_account.isNull("mobile")) {
						bean.setPhone(urlDecodeString(jsonObject_account,
								"mobile"));
					}
					if (!jsonObject_account.isNull("mobilebind")) {
						bean.setPhoneBind(urlDecodeString(jsonObject_account,
								"mobilebind"));
					}
					if (!jsonObject_account.isNull("qq")) {
						bean.setQq(urlDecodeString(jsonObject_account, "qq"));
					}

					if (!jsonObject_account.isNull("email")) {
						bean.setEmail(urlDecodeString(jsonObject_account,
								"email"));
					}

				}

				CVar.getInstance().getClass();
				// A non-zero code returns here with the header fields, account details and
				// preference updates already applied, but without income or record lists.
				if (!code.equals("0")) {
					return bean;
				}
				RecordBean recordBean;
				if (!jsonObject.isNull("income")) {
					JSONArray jsonArray = jsonObject.getJSONArray("income");
					int len = jsonArray.length();

					for (int i = 0; i < len; i++) {
						IncomeBean incomeBean = new IncomeBean();
						JSONObject jsonObject_p = jsonArray.getJSONObject(i);

						// Each income entry yields one IncomeBean with a decoded name and amount.
						if (!jsonObject_p.isNull("income_name")) {
							incomeBean.setIncomeName(urlDecodeString(
									jsonObject_p, "income_name"));
						}
						if (!jsonObject_p.isNull("income_num")) {
							incomeBean.setIncomeNum(urlDecodeString(
									jsonObject_p, "income_num"));
						}
						incomes.add(incomeBean);
					}
					bean.setIncomes(incomes);
				}

				if (!jsonObject.isNull("record_list")) {
					JSONArray jsonArray = jsonObject
							.getJSONArray("record_list");
					int len = jsonArray.length();

					for (int i = 0; i < len; i++) {
						recordBean = new RecordBean();
						JSONObject jsonObject_p = jsonArray.getJSONObject(i);
						if (!jsonObject_p.isNull("record_name")) {
							recordBean.setRecordName(urlDecodeString(
									jsonObject_p, "record_name"));
						}
						// record_url and record_type both feed url, chosen by Change.type: type 0
						// takes record_type and any other type takes record_url. Example: with
						// Change.type 0, an entry that holds both keys gets its record_type value.
						if ((!jsonObject_p.isNull("record_url"))
								&& (Change.type != 0)) {
							recordBean.setUrl(urlDecodeString(jsonObject_p,
									"record_url"));
						}

						if ((!jsonObject_p.isNull("record_type"))
								&& (Change.type == 0)) {
							recordBean.setUrl(urlDecodeString(jsonObject_p,
									"record_type"));
						}

						if (!jsonObject_p.isNull("record_num")) {
							recordBean.setRecordNum(urlDecodeString(
									jsonObject_p, "record_num"));
						}
						if (!jsonObject_p.isNull("record_id")) {
							recordBean.setId(urlDecodeString(jsonObject_p,
									"record_id"));
						}
						recordBeans.add(recordBean);
					}
					bean.setRecordBeans(recordBeans);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("我的赚吧数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取我的赚吧数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析兑换详情
	public GoodsBean parseExchangeJson(Context context, String jsonStr) {
		printJsonStr(jsonStr, "解析兑换详情getExchangeData");
		// Failures here are caught as any Exception, so a non-object detail or an unconvertible
		// number also ends in 101001.
		GoodsBean bean = new GoodsBean();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				CVar.getInstance().getClass();
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				// code and msg are decoded first; the balance and the detail fields below depend
				// on the code being "0".
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					bean.setCode(urlDecodeString(jsonObject, "code"));
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				CVar.getInstance().getClass();
				if (bean.getCode().equals("0")) {
					if (!jsonObject.isNull("xcoin")) {
						String xcoin = urlDecodeString(jsonObject, "xcoin");
						String temp=sp.getString("xcoin_num", "");
						if(!temp.equals(xcoin)){
							sp.edit().putBoolean("isRecord",true).commit();
						}
						sp.edit().putString("xcoin_num", xcoin).commit();
					}
					// The top-level downlink is set first and is replaced by detail.downlink when
					// that key exists.
					if (!jsonObject.isNull("downlink")) {
						bean.setApplink(urlDecodeString(jsonObject, "downlink"));
					}
					// detail is read as a string and parsed again, like earnAccount in
					// parseMyZBJson.
					if (!jsonObject.isNull("detail")) {
						JSONObject jsonObject_d = new JSONObject(
								jsonObject.getString("detail"));
						if (!jsonObject_d.isNull("id")) {
							bean.setId(urlDecodeString(jsonObject_d, "id"));
						}
						if (!jsonObject_d.isNull("name")) {
							bean.setName(urlDecodeString(jsonObject_d, "name"));
						}
						if (!jsonObject_d.isNull("coin_price")) {
							// coin_price goes through getInt and back to text, so a numeric 12.0
							// is stored as "12". A value getInt cannot convert throws and ends in
							// 101001.
							int coin_price = jsonObject_d.getInt("coin_price");
							bean.setCoinPrice(String.valueOf(coin_price));
						}
						if (!jsonObject_d.isNull("market_price")) {
							bean.setMarketPrice(urlDecodeString(jsonObject_d,
									"market_price"));
						}
						// icon fills both icon and goodsIcon.
						if (!jsonObject_d.isNull("icon")) {
							bean.setIcon(urlDecodeString(jsonObject_d, "icon"));
							bean.setGoodsIcon(urlDecodeString(jsonObject_d,
									"icon"));
						}
						if (!jsonObject_d.isNull("goods_join")) {
							bean.setTypeJoin(urlDecodeString(jsonObject_d,
									"goods_join"));
						}

						if (!jsonObject_d.isNull("flow_image")) {
							bean.setFlowImage(urlDecodeString(jsonObject_d,
									"flow_image"));
						}
						if (!jsonObject_d.isNull("imageurl")) {
							bean.setImageurl(urlDecodeString(jsonObject_d,
									"imageurl"));
						}
						
						if (!jsonObject_d.isNull("good_des_title")) {
							bean.setDesTitle(urlDecodeString(jsonObject_d,
									"good_des_title"));
						}
						
						
						if (!jsonObject_d.isNull("good_des")) {
							bean.setDes(urlDecodeString(jsonObject_d,
									"good_des"));
						}
						if (!jsonObject_d.isNull("send_account")) {
							bean.setSendAccount(urlDecodeString(jsonObject_d,
									"send_account"));
						}
						if (!jsonObject_d.isNull("send_num")) {
							bean.setSendNum(urlDecodeString(jsonObject_d,
									"send_num"));
						}
						if (!jsonObject_d.isNull("cost_xcoin")) {
							bean.setCostXcoin(urlDecodeString(jsonObject_d,
									"cost_xcoin"));
						}
						if (!jsonObject_d.isNull("text_hint")) {
							bean.setHint(urlDecodeString(jsonObject_d,
									"text_hint"));
						}
						if (!jsonObject_d.isNull("downlink")) {
							bean.setApplink(urlDecodeString(jsonObject_d,
									"downlink"));
						}
						if (!jsonObject_d.isNull("downsize")) {
							bean.setAppsize(urlDecodeString(jsonObject_d,
									"downsize"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("兑换详情数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取兑换详情数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析邀请好友
	public InviteFriendsBean parseInviteFriendsJson(Context context,
			String jsonStr) {
		printJsonStr(jsonStr, "解析邀请好友getInviteFriendsData");
		InviteFriendsBean bean = new InviteFriendsBean();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				CVar.getInstance().getClass();
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				// No code gate here: the balance update and share data are applied whatever code
				// the server sent.
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					bean.setCode(urlDecodeString(jsonObject, "code"));
				}
				if (!jsonObject.isNull("msg")) {
					bean.setMsg(urlDecodeString(jsonObject, "msg"));
				}
				if (!jsonObject.isNull("xcoin")) {
					String xcoin = urlDecodeString(jsonObject, "xcoin");
					String temp=sp.getString("xcoin_num", "");
					if(!temp.equals(xcoin)){
						sp.edit().putBoolean("isRecord",true).commit();
					}
					sp.edit().putString("xcoin_num", xcoin).commit();
				}
				// share is read as a string and parsed again, and every share field is
				// URL-decoded.
				if (!jsonObject.isNull("share")) {
					JSONObject jsonObject_d = new JSONObject(
							jsonObject.getString("share"));
					if (!jsonObject_d.isNull("image_url")) {
						bean.setImageUrl(urlDecodeString(jsonObject_d,
								"image_url"));
					}
					if (!jsonObject_d.isNull("share_url")) {
						bean.setShareUrl(urlDecodeString(jsonObject_d,
								"share_url"));
					}
					if (!jsonObject_d.isNull("title")) {
						bean.setTitle(urlDecodeString(jsonObject_d, "title"));
					}
					if (!jsonObject_d.isNull("des")) {
						bean.setDes(urlDecodeString(jsonObject_d, "des"));
					}
					if (!jsonObject_d.isNull("info")) {
						bean.setInfo(urlDecodeString(jsonObject_d, "info"));
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("邀请好友数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取邀请好友数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 获取应用详情
	public CBean getADDetail(Context context, ResponseAD parentAd,
			String jsonStr) {
		printJsonStr(jsonStr, "获取应用详情getADDetail");
		CBean bean = new CBean();
		String code = "";
		List<ResponseAD> resAdRecomList = new ArrayList<ResponseAD>();

		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				String s = null;
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				// The header keys below are copied raw with getString, without URL decoding,
				// unlike most parsers in this class.
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = (jsonObject.getString("code"));
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					String msg = (jsonObject.getString("msg"));
					bean.setMsg(msg);
				}

				if (!jsonObject.isNull("tid")) {
					bean.setTid((jsonObject.getString("tid")));
				}
				if (!jsonObject.isNull("reqid")) {
					bean.setReqid((jsonObject.getString("reqid")));
				}

				CVar.getInstance().getClass();
				if (code.equals("0")) {
					if (!jsonObject.isNull("p_recom")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("p_recom");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							// Every item built in this method copies reqid from the bean and
							// menuId from parentAd. parentAd must therefore be non-null whenever a
							// list or ad object is present; otherwise the NullPointerException
							// lands in the general catch and the result is 101001.
							ad.setReqid(bean.getReqid());
							ad.setMenuId(parentAd.getMenuId());
							if (!jsonObject_p.isNull("adid")) {
								// Recommended items carry only adid, with no id, and only appname
								// is URL-decoded.
								ad.setAdid(jsonObject_p.getString("adid"));
							}
							if (!jsonObject_p.isNull("admodtime")) {
								ad.setAdcreatetime(jsonObject_p
										.getString("admodtime"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(jsonObject_p.getString("appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(jsonObject_p
										.getString("appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(jsonObject_p
										.getString("apppackagename"));
							}
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(jsonObject_p.getString("applink"));
							}
							if (!jsonObject_p.isNull("appsize")) {
								ad.setAppsize(jsonObject_p.getString("appsize"));// 应用大小
							}
							if (!jsonObject_p.isNull("appstar")) {
								ad.setAppstar(jsonObject_p.getString("appstar"));// star
							}
							if (!jsonObject_p.isNull("appdownloadnum")) {
								ad.setAppdownloadnum(jsonObject_p
										.getString("appdownloadnum"));// 应用下载次数
							}
							if (!jsonObject_p.isNull("sharenum")) {
								ad.setSharenum(jsonObject_p.getString("sharenum"));
							}
							if (!jsonObject_p.isNull("comnum")) {
								ad.setCommentsnum(jsonObject_p.getString("comnum"));
							}
							if (!jsonObject_p.isNull("favnum")) {
								ad.setFavnum(jsonObject_p.getString("favnum"));
							}
							if (!jsonObject_p.isNull("p_recomid")) {
								ad.setP_recomid(jsonObject_p.getString("p_recomid"));
							}
							if (!jsonObject_p.isNull("keyid")) {
								ad.setKeyid(jsonObject_p.getString("keyid"));
							}
							// inid is fixed to "0" for each recommended, related and detail ad
							// built here.
							ad.setInid("0");
							resAdRecomList.add(ad);
						}

						bean.setAdRecomListApp(resAdRecomList);
					}

					if (!jsonObject.isNull("p_concern")) {
						JSONArray jsonArray_p_concern = jsonObject
								.getJSONArray("p_concern");
						int lenp_concern = jsonArray_p_concern.length();
						List<ResponseAD> resAdConcernList = new ArrayList<ResponseAD>();
						for (int i = 0; i < lenp_concern; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray_p_concern
									.getJSONObject(i);
							ad.setReqid(bean.getReqid());
							ad.setMenuId(parentAd.getMenuId());
							if (!jsonObject_p.isNull("id")) {
								ad.setId(jsonObject_p.getString("id"));
								ad.setAdid(jsonObject_p.getString("adid"));// 广告id
							}
							if (!jsonObject_p.isNull("adid")) {
								ad.setAdid(jsonObject_p.getString("adid"));// 广告id
							}
							if (!jsonObject_p.isNull("admodtime")) {
								ad.setAdcreatetime(jsonObject_p
										.getString("admodtime"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(jsonObject_p.getString("appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								ad.setAppname(urlDecodeString(jsonObject_p,
										"appname"));
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(jsonObject_p
										.getString("appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(jsonObject_p
										.getString("apppackagename"));
							}
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(jsonObject_p.getString("applink"));
							}
							if (!jsonObject_p.isNull("appsize")) {
								ad.setAppsize(jsonObject_p.getString("appsize"));// 应用大小
							}
							if (!jsonObject_p.isNull("appstar")) {
								ad.setAppstar(jsonObject_p.getString("appstar"));// star
							}
							if (!jsonObject_p.isNull("appdownloadnum")) {
								ad.setAppdownloadnum(jsonObject_p
										.getString("appdownloadnum"));// 应用下载次数
							}
							if (!jsonObject_p.isNull("sharenum")) {
								ad.setSharenum(jsonObject_p.getString("sharenum"));
							}
							if (!jsonObject_p.isNull("comnum")) {
								ad.setCommentsnum(jsonObject_p.getString("comnum"));
							}

							if (!jsonObject_p.isNull("favnum")) {
								ad.setFavnum(jsonObject_p.getString("favnum"));
							}
							if (!jsonObject_p.isNull("p_recomid")) {
								ad.setP_recomid(jsonObject_p.getString("p_recomid"));
							}
							if (!jsonObject_p.isNull("keyid")) {
								ad.setKeyid(jsonObject_p.getString("keyid"));
							}

							ad.setInid("0");
							resAdConcernList.add(ad);
						}

						bean.setAdConcernListApp(resAdConcernList);
					}

					if (!jsonObject.isNull("p_comment")) {
						JSONArray jsonArray = jsonObject
								.getJSONArray("p_comment");
						int len = jsonArray.length();
						List<ResponseAD> resAdCommentList = new ArrayList<ResponseAD>();
						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							ad.setReqid(bean.getReqid());
							ad.setMenuId(parentAd.getMenuId());
							// Comment entries reuse ResponseAD through its comment-specific
							// setters; isshow goes to commentIsTop.
							if (!jsonObject_p.isNull("name")) {
								ad.setCommentAppname(urlDecodeString(
										jsonObject_p, "name"));
							}

							if (!jsonObject_p.isNull("time")) {
								ad.setCommentAdcreatetime(jsonObject_p
										.getString("time"));
							}
							if (!jsonObject_p.isNull("star")) {
								ad.setCommentAppstar(jsonObject_p
										.getString("star"));
							}
							if (!jsonObject_p.isNull("isshow")) {
								ad.setCommentIsTop(jsonObject_p
										.getString("isshow"));
							}
							if (!jsonObject_p.isNull("content")) {
								ad.setCommentContent(urlDecodeString(
										jsonObject_p, "content"));
							}
							resAdCommentList.add(ad);
						}

						bean.setAdCommentList(resAdCommentList);
					}

					if (!jsonObject.isNull("ad")) {
						// The cast requires "ad" to be a JSON object. Anything else throws
						// ClassCastException, which the general handler turns into 101001.
						JSONObject jsonObject_p = (JSONObject) jsonObject
								.get("ad");
						// An ad object whose text fails isExistStringJson ends parsing here and
						// returns the lists already set, but no adDetail.
						if (!CCheckForm
								.isExistStringJson(jsonObject_p + "")) {
							return bean;
						}
						ResponseAD ad = new ResponseAD();
						ad.setReqid(bean.getReqid());
						ad.setMenuId(parentAd.getMenuId());
						if (!jsonObject_p.isNull("id")) {
							ad.setId(jsonObject_p.getString("id"));
							ad.setAdid(jsonObject_p.getString("id"));// 广告id
						}
						if (!jsonObject_p.isNull("adid")) {
							ad.setAdid(jsonObject_p.getString("adid"));// 广告id
						}
						if (!jsonObject_p.isNull("admodtime")) {
							ad.setAdcreatetime(jsonObject_p
									.getString("admodtime"));
						}
						if (!jsonObject_p.isNull("appicon")) {
							ad.setAppicon(urlDecodeString(jsonObject_p,
									"appicon"));
						}
						if (!jsonObject_p.isNull("appname")) {
							ad.setAppname(urlDecodeString(jsonObject_p,
									"appname"));
						}
						if (!jsonObject_p.isNull("appversion")) {
							ad.setAppversion(jsonObject_p
									.getString("appversion"));
						}

						if (!jsonObject_p.isNull("apppackagename")) {
							ad.setApppackagename(jsonObject_p
									.getString("apppackagename"));
						}
						if (!jsonObject_p.isNull("appcode")) {
							if (CCheckForm.isExistString(jsonObject_p
									.getString("appcode"))) {
								ad.setAppcode(jsonObject_p.getLong("appcode"));
							} else {
								ad.setAppcode(0);
							}
						}
						if (!jsonObject_p.isNull("applink")) {
							ad.setApplink(urlDecodeString(jsonObject_p,
									"applink"));
						}
						if (!jsonObject_p.isNull("appsize")) {
							ad.setAppsize(jsonObject_p.getString("appsize"));// 应用大小
						}
						if (!jsonObject_p.isNull("appstar")) {
							ad.setAppstar(jsonObject_p.getString("appstar"));// star
						}
						if (!jsonObject_p.isNull("appdownloadnum")) {
							ad.setAppdownloadnum(jsonObject_p
									.getString("appdownloadnum"));// 应用下载次数
						}
						// In the detail, downloadLimit goes to recomImagenum unchanged, with none
						// of the Change.type or type overrides used in paresEarnXcoinJson.
						if (!jsonObject_p.isNull("downloadLimit")) {
							ad.setRecomImagenum(urlDecodeString(jsonObject_p,
									"downloadLimit"));
						}
						if (!jsonObject_p.isNull("sharenum")) {
							ad.setSharenum(jsonObject_p.getString("sharenum"));
						}
						if (!jsonObject_p.isNull("comnum")) {
							ad.setCommentsnum(jsonObject_p.getString("comnum"));
						}
						if (!jsonObject_p.isNull("favnum")) {
							ad.setFavnum(jsonObject_p.getString("favnum"));
						}
						if (!jsonObject_p.isNull("p_recomid")) {
							ad.setP_recomid(jsonObject_p.getString("p_recomid"));
						}
						if (!jsonObject_p.isNull("keyid")) {
							ad.setKeyid(jsonObject_p.getString("keyid"));
						}

						ad.setInid("0");
						if (!jsonObject_p.isNull("content")) {
							ad.setContent(urlDecodeString(jsonObject_p, "content"));
						}
						
						if (!jsonObject_p.isNull("imageurl")) {
							ad.setImageurl(urlDecodeString(jsonObject_p, "imageurl"));
						}
						
						if (!jsonObject_p.isNull("appdevelop")) {
							ad.setAppdevelop(jsonObject_p.getString("appdevelop"));//开发者

						}
	
						if (!jsonObject_p.isNull("type")) {
							ad.setApptype(jsonObject_p.getString("type"));//应用类型

						}
						
						if (!jsonObject_p.isNull("refreshtime")) {
							ad.setAppRefreshTime(jsonObject_p.getString("refreshtime"));//最近更新

						}
						
						if (!jsonObject_p.isNull("appshare")) {
							ad.setAppshare(urlDecodeString(jsonObject_p, "appshare"));//分享类型

						}
						if (!jsonObject_p.isNull("type_icon")) {
							ad.setTypeIcon(urlDecodeString(jsonObject_p, "type_icon"));
						}
						if (!jsonObject_p.isNull("score")) {
							ad.setScore(urlDecodeString(jsonObject_p, "score"));
						}
						// optString gives "" when xcoin is missing, so the detail's xcoin is
						// always set to a non-null value.
						ad.setXcoin(jsonObject_p.optString("xcoin"));
						// optJSONArray returns null when lightspot is absent or not an array, in
						// which case setLightSpot is skipped.
						JSONArray lightsportjsonArray=jsonObject_p.optJSONArray("lightspot");
						if(lightsportjsonArray!=null){
							int spotleng=lightsportjsonArray.length();
							List<String> lights=new ArrayList<String>();
							for(int jj=0;jj<spotleng;jj++){
								String tempstr=lightsportjsonArray.optString(jj);
								if(CCheckForm.isExistString(tempstr)){
									try {
										// A non-empty entry is decoded. If decoding fails, the raw
										// entry is kept and the loop continues, so the list always
										// has one element per array entry.
										tempstr = URLDecoder.decode(tempstr, CVar.getInstance().Encoding);
									} catch (Exception e) {
									}
								}
								lights.add(tempstr);
							}
							
							ad.setLightSpot(lights);
						}
						
						bean.setAdDetail(ad);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告详情数据-读取失败");
			} catch (Exception e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告详情数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告详情数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 绑定手机
	public CBean parsePhoneBind(Context context, String jsonStr) {
		String s = null;
		printJsonStr(jsonStr, "绑定手机 parsePhoneBind");
		// No fallback code is set: rejected input or a parse error returns the bean with CBean's
		// own defaults.
		CBean bean = new CBean();

		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject_bind_phone = new JSONObject(s);
				// optString yields "" for a missing code, and urlDecodeString yields "" for a
				// missing msg.
				String code = jsonObject_bind_phone.optString("code");
				bean.setCode(code);
				bean.setMsg(urlDecodeString(jsonObject_bind_phone, "msg"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}
	
	//获取验证码
	public CBean getVerifiCode(Context context, String jsonStr){
		String s = null;
		printJsonStr(jsonStr, "获取验证码 getVerifiCode");
		CBean bean = new CBean();
		CVar.getInstance().getClass();
		// The failure pair is set first, so it survives rejected input and parse errors; only a
		// successful parse replaces it.
		bean.setCode("201001");
		bean.setMsg("获取验证码失败！");
		
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject_verifi = new JSONObject(s);
				// A response without a code key changes the code from 201001 to "" through
				// optString.
				String code = jsonObject_verifi.optString("code");
				bean.setCode(code);
				bean.setMsg(urlDecodeString(jsonObject_verifi, "msg"));
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		
		return bean;
	}
	
	//webview中直接下载的广告信息
	public ResponseAD getWebviewDownloadAd(Context context, String jsonStr) {
		printJsonStr(jsonStr, "webview中直接下载的广告信息 getWebviewDownloadAd");
		// Returns null instead of an error bean, both for rejected input and for any exception
		// during parsing.
		ResponseAD ad = new ResponseAD();
		String s = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				JSONObject jsonObject_p = new JSONObject(s);
				// score, slogan and appname are decoded inline, not through urlDecodeString, so a
				// decode failure is not absorbed and ends in the null result.
				if (!jsonObject_p.isNull("score")) {
					String score = jsonObject_p.getString("score");
					if (CCheckForm.isExistString(score)) {
						score = URLDecoder.decode(score,
								CVar.getInstance().Encoding);
					}
					ad.setScore(score);
				}
				if (!jsonObject_p.isNull("slogan")) {
					String slogan = jsonObject_p.getString("slogan");
					if (CCheckForm.isExistString(slogan)) {
						slogan = URLDecoder.decode(slogan,
								CVar.getInstance().Encoding);
					}
					ad.setSlogan(slogan);
				}
				if (!jsonObject_p.isNull("id")) {
					ad.setId(jsonObject_p.getString("id"));
					ad.setAdid(jsonObject_p.getString("id"));// 广告id
				}
				// adid, when present, overwrites the id-derived values in both id and adid.
				if (!jsonObject_p.isNull("adid")) {
					ad.setId(jsonObject_p.getString("adid"));
					ad.setAdid(jsonObject_p.getString("adid"));// 广告id
				}

				if (!jsonObject_p.isNull("admodtime")) {
					ad.setAdcreatetime(jsonObject_p.getString("admodtime"));
				}
				if (!jsonObject_p.isNull("appicon")) {
					ad.setAppicon(jsonObject_p.getString("appicon"));
				}

				if (!jsonObject_p.isNull("bigpictrue")) {
					ad.setBigPicture(jsonObject_p.getString("bigpictrue"));
				}

				if (!jsonObject_p.isNull("appname")) {
					String appname = jsonObject_p.getString("appname");
					if (CCheckForm.isExistString(appname)) {
						appname = URLDecoder.decode(appname,
								CVar.getInstance().Encoding);
					}
					ad.setAppname(appname);
				}
				if (!jsonObject_p.isNull("appversion")) {
					ad.setAppversion(jsonObject_p.getString("appversion"));
				}

				if (!jsonObject_p.isNull("apppackagename")) {
					ad.setApppackagename(jsonObject_p
							.getString("apppackagename"));
				}
				if (!jsonObject_p.isNull("appcode")) {
					if (CCheckForm.isExistString(jsonObject_p
							.getString("appcode"))) {
						// A non-numeric appcode makes getLong throw, so the whole method returns
						// null.
						ad.setAppcode(jsonObject_p.getLong("appcode"));
					} else {
						ad.setAppcode(0);
					}
				}
				if (!jsonObject_p.isNull("applink")) {
					ad.setApplink(jsonObject_p.getString("applink"));
				}
				if (!jsonObject_p.isNull("appsize")) {
					ad.setAppsize(jsonObject_p.getString("appsize"));// 应用大小
				}
				if (!jsonObject_p.isNull("appstar")) {
					ad.setAppstar(jsonObject_p.getString("appstar"));// 评分
				}
				if (!jsonObject_p.isNull("appdownloadnum")) {
					ad.setAppdownloadnum(jsonObject_p.getString("appdownloadnum"));// 应用下载次数
				}

				if (!jsonObject_p.isNull("sharenum")) {
					ad.setSharenum(jsonObject_p.getString("sharenum"));
				}
				if (!jsonObject_p.isNull("comnum")) {
					ad.setCommentsnum(jsonObject_p.getString("comnum"));
				}

				if (!jsonObject_p.isNull("favnum")) {
					ad.setFavnum(jsonObject_p.getString("favnum"));
				}

				if (!jsonObject_p.isNull("p_recomid")) {
					ad.setP_recomid(jsonObject_p.getString("p_recomid"));
				}
				if (!jsonObject_p.isNull("keyid")) {
					ad.setKeyid(jsonObject_p.getString("keyid"));
				}
				// type goes to clicktype here, not to apptype.
				if (!jsonObject_p.isNull("type")) {
					ad.setClicktype(jsonObject_p.getString("type"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ad = null;
			} catch (Exception e) {
				e.printStackTrace();
				ad = null;
			}
		} else {
			ad = null;
		}

		return ad;
	}

	// 点击、下载、安装等上报
	public CBean sendClickAD(Context context, String jsonStr) {
		printJsonStr(jsonStr, "点击、下载、安装等上报sendClickAD");
		CBean bean = new CBean();

		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// The text is parsed as received, with no newline stripping, and code and msg are
				// copied raw.
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("code")) {
					String code = (jsonObject.getString("code"));
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					String msg = (jsonObject.getString("msg"));
					bean.setMsg(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("点击广告上报数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("点击广告上报数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 广告有效展示上报
	public CBean sendShowAD(Context context, String jsonStr) {
		printJsonStr(jsonStr, "展示上报sendShowAD");
		CBean bean = new CBean();

		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// Same handling as sendClickAD, with its own failure messages.
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("code")) {
					String code = (jsonObject.getString("code"));
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					String msg = (jsonObject.getString("msg"));
					bean.setMsg(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告有效展示后上报数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("广告有效展示后上报数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 分享上报
	public CBean sendShareAD(Context context, String jsonStr) {
		printJsonStr(jsonStr, "分享上报sendShareAD");

		// Only logs the response; callers receive null rather than a bean.
		return null;
	}

	// 反馈上报 或 任务删除
	public CBean sendFeedback(Context context, String jsonStr) {
		printJsonStr(jsonStr, "反馈上报 或 任务删除 sendFeedback");

		CBean bean = new CBean();

		if (CCheckForm.isExistStringJson(jsonStr)) {

			try {
				// As with the other report parsers, only code and msg are read, and neither is
				// URL-decoded.
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("code")) {
					String code = (jsonObject.getString("code"));
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					String msg = (jsonObject.getString("msg"));
					bean.setMsg(msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("反馈上报-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("反馈上报失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	public VersionInfo getUpdateInfo(Context context, String jsonStr) {
		String s = null;
		printJsonStr(jsonStr, "获取更新管理信息getUpdateInfo");
		// Stays null for rejected input and is set back to null on a JSON error, so a non-null
		// result means the text parsed.
		VersionInfo bean = null;
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				bean = new VersionInfo();
				// The bean exists before parsing, so a JSON error after it is created still
				// returns null through the reset in the catch.
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("vname")) {
					String vname = jsonObject.getString("vname");
					bean.setVersionName(vname);
				}
				if (!jsonObject.isNull("apkurl")) {
					String apkurl = jsonObject.getString("apkurl");
					bean.setDownLink(apkurl);
				}

				if (!jsonObject.isNull("des")) {
					String des = jsonObject.getString("des");
					bean.setDes(des);
				}
				if (!jsonObject.isNull("capacity")) {

					String capacity = jsonObject.getString("capacity");
					bean.setCapacity(capacity);
				}
				if (!jsonObject.isNull("iscompel")) {
					String iscompel = jsonObject.getString("iscompel");
					bean.setIscompel(iscompel);
				}
				if (!jsonObject.isNull("showtype")) {
					String showtype = jsonObject.getString("showtype");
					bean.setShowtype(showtype);
				}
				if (!jsonObject.isNull("code")) {
					String code = jsonObject.getString("code");
					// The version code is kept as a long, converted from its string form with
					// Long.parseLong.
					bean.setCode(Long.parseLong(code));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				bean = null;
			}
		}

		return bean;
	}

	/*
	 * 单独获取信币
	 */
	public void parseXcoin(Context context, String jsonStr) {
		printJsonStr(jsonStr, "单独获取信币接口");
		CVar.getInstance().getClass();
		// Writes preferences only. Nothing is returned, and any exception is printed and ignored.
		SharedPreferences sp = context.getSharedPreferences("zb_userLogin",
				Activity.MODE_PRIVATE);
		String code="";
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// No newline stripping and no URL decoding for this endpoint.
				JSONObject jsonObject = new JSONObject(jsonStr);
				if (!jsonObject.isNull("code")) {
					code = jsonObject.getString("code");
				}

				// Only a code of "0" updates the balance, and the raw xcoin value is stored.
				if ("0".equals(code)) {
					if (!jsonObject.isNull("xcoin")) {
						String xcoin = jsonObject.getString("xcoin");
						String temp=sp.getString("xcoin_num", "");
						if(!temp.equals(xcoin)){
							sp.edit().putBoolean("isRecord",true).commit();
						}
						sp.edit().putString("xcoin_num", xcoin).commit();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	

	/**
	 * Logs at level "w" with the whole text URL-decoded. Null or empty text is not logged, and any
	 * decoding error is dropped silently, so logging never changes the parse result.
	 */
	private void printJsonStr(String jsonStr, String str) {
		try {
			if (jsonStr != null && jsonStr.length() != 0)
				common.printLog(TAG, "w", "----" + str + "---->"
						+ URLDecoder.decode(jsonStr,
								CVar.getInstance().Encoding));
		} catch (Exception e) {
		}
	}

	// 解析签到json
	public CBean parseAwardList(Context context, String jsonStr) {
		printJsonStr(jsonStr, "签到parseAwardList");

		CBean bean = new CBean();
		CVar.getInstance().getClass();
		SharedPreferences sp = context.getSharedPreferences("zb_userLogin",
				Activity.MODE_PRIVATE);

		CVar.getInstance().getClass();
		// This fallback code and retry message remain when the input is rejected.
		bean.setCode("201001");
		bean.setMsg("无法成功签到，请重试!");
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// The whole response is URL-decoded before parsing, unlike the parsers that decode
				// field by field. The award entries below still pass through urlDecodeString, so
				// their values are decoded a second time.
				JSONObject jsonObject = new JSONObject(URLDecoder.decode(
						jsonStr, CVar.getInstance().Encoding));
				bean.setCode(jsonObject.optString("code"));
				bean.setMsg(jsonObject.optString("msg"));
				bean.setSignInNum(jsonObject.optString("sign_state"));
				// The sign state goes to common.saveSignState right away, before the remaining
				// fields are read.
				common.saveSignState(context, bean.getSignInNum());
				bean.setActiveName(jsonObject.optString("sign_award"));// 信币数量
				bean.setActivetext(jsonObject.optString("down_award"));// 下载信币数量
				bean.setActiveimg(jsonObject.optString("down_award_explain"));
				bean.setAdtime(jsonObject.optString("sign_record"));// 连续次数
				bean.setAverstar(jsonObject.optString("sign_record_explain"));

				// optString turns a missing xcoin into "", which is still compared and stored.
				// Example: a stored "120" and no xcoin key set isRecord to true and store "".
				String xcoin = jsonObject.optString("xcoin");
				String temp=sp.getString("xcoin_num", "");
				if(!temp.equals(xcoin)){
					sp.edit().putBoolean("isRecord",true).commit();
				}
				sp.edit().putString("xcoin_num", xcoin).commit();
				// awards is optional; when it is absent, incomeBeans stays unset.
				JSONArray jsonArray = jsonObject.optJSONArray("awards");
				if (jsonArray != null) {
					int len = jsonArray.length();
					List<IncomeBean> incomeBeans = new ArrayList<IncomeBean>();
					for (int i = 0; i < len; i++) {
						// Each award entry becomes one IncomeBean, with coin stored as num.
						IncomeBean bean2 = new IncomeBean();
						JSONObject jsonObject2 = jsonArray.optJSONObject(i);
						bean2.setObid(urlDecodeString(jsonObject2, "obid"));
						bean2.setName(urlDecodeString(jsonObject2, "name"));
						bean2.setNum(urlDecodeString(jsonObject2, "coin"));
						bean2.setSigninDays(urlDecodeString(jsonObject2,
								"signinDays"));
						// award is the only entry field read with getString. If it is missing, the
						// exception ends the loop and the bean gets 101001, while msg keeps the
						// server's text.
						bean2.setAward(jsonObject2.getString("award"));
						bean2.setState(urlDecodeString(jsonObject2, "state"));
						incomeBeans.add(bean2);
					}
					bean.setIncomeBeans(incomeBeans);
				}

			} catch (Exception e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
			}
		}
		return bean;
	}
	
	public CBean parseObtainSign(Context context, String jsonStr) {
		printJsonStr(jsonStr, "领取信币parseObtainSign");
		CBean bean = new CBean();
		CVar.getInstance().getClass();
		bean.setCode("201001");
		bean.setMsg("没有成功领取信币，请重试!");
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// Same whole-text decoding as parseAwardList before parsing.
				JSONObject jsonObject = new JSONObject(URLDecoder.decode(
						jsonStr, CVar.getInstance().Encoding));
				// A successful parse replaces both fallback values. sign_in_num is saved through
				// saveSignState in the same way as sign_state in parseAwardList.
				bean.setCode(jsonObject.optString("code"));
				bean.setMsg(jsonObject.optString("msg"));
				bean.setSignInNum(jsonObject.optString("sign_in_num"));
				common.saveSignState(context, bean.getSignInNum());
			} catch (Exception e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");
			}

		}
		return bean;
	}
	
	/**
	 * Returns the value of key str, URL-decoded with CVar's encoding when non-empty. A missing
	 * key, a bad percent sequence or any other exception returns "", so callers never get null
	 * from it.
	 */
	private String urlDecodeString(JSONObject jsonObject_p, String str) {
		String temp = "";
		String value;
		try {
			value = jsonObject_p.getString(str);
			if (CCheckForm.isExistString(value)) {
				value = URLDecoder.decode(value, CVar.getInstance().Encoding);
			}
			return value;
		} catch (Exception e) {
			return temp;
		}
	}
	
	/**
	 * Like urlDecodeString, but returns null for a missing or JSON-null key, and also null when
	 * reading or decoding throws.
	 */
	private String decodeString(JSONObject jsonObject_p, String str,boolean isDecode) {
		String temp = null;
		String value;
		if (!jsonObject_p.isNull(str)) {
			try {
				value = jsonObject_p.getString(str);
				if (CCheckForm.isExistString(value)) {
					value = URLDecoder.decode(value, CVar.getInstance().Encoding);
				}
				temp= value;
			} catch (Exception e) {
			}
		}
		return temp; 
	}

	public MyZBBean parseAlterUserInfo(Context context, String jsonStr) {
		printJsonStr(jsonStr, "更改用户信息parseAlterUserInfo");
		MyZBBean bean = new MyZBBean();
		CVar.getInstance().getClass();
		bean.setCode("201001");
		bean.setMsg("更改用户信息失败!");
		CVar.getInstance().getClass();
		SharedPreferences sp = context.getSharedPreferences("zb_userLogin",
				Activity.MODE_PRIVATE);
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				printJsonStr(jsonStr, "parseAlterUserInfo");
				JSONObject jsonObject = new JSONObject(jsonStr);
				// code and msg come from optString without decoding, replacing the fallback pair
				// set above.
				bean.setCode(jsonObject.optString("code"));
				bean.setMsg(jsonObject.optString("msg"));
				// tip is written to alern_tip on every successful parse; a missing tip stores "".
				String tip = urlDecodeString(jsonObject, "tip");
				sp.edit().putString("alern_tip", tip).commit();
				// Same balance-change check as the other parsers, applied whatever the code.
				if (!jsonObject.isNull("xcoin")) {
					String xcoin = urlDecodeString(jsonObject, "xcoin");
					String temp=sp.getString("xcoin_num", "");
					if(!temp.equals(xcoin)){
						sp.edit().putBoolean("isRecord",true).commit();
					}
					sp.edit().putString("xcoin_num", xcoin).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
			}
		}
		return bean;
	}

	public CBean getUxbannerList(Context context, String jsonStr) {
		try {
			// Logs directly instead of through printJsonStr. An UnsupportedEncodingException here
			// is only printed, and parsing continues.
			common.printLog(TAG, "w", "----getUxbannerList jsonStr---->"
					+ URLDecoder.decode(jsonStr, CVar.getInstance().Encoding));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		CBean bean = new CBean();
		String code = "";
		List<ResponseAD> adList = new ArrayList<ResponseAD>();

		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				String s = null;
				if (common.getOsvSDK(context).equals("7")) {
					s = (jsonStr.replaceAll("\n", ""));
				} else {
					s = jsonStr;
				}
				// Header keys are copied raw; datasize, pagesize and showsize are kept as strings
				// on the bean.
				JSONObject jsonObject = new JSONObject(s);
				if (!jsonObject.isNull("code")) {
					code = (jsonObject.getString("code"));
					bean.setCode(code);
				}

				if (!jsonObject.isNull("msg")) {
					String msg = (jsonObject.getString("msg"));
					bean.setMsg(msg);
				}

				if (!jsonObject.isNull("datasize")) {
					bean.setDatasize(jsonObject.getString("datasize"));
				}
				if (!jsonObject.isNull("pagesize")) {
					bean.setPagesize(jsonObject.getString("pagesize"));
				}
				if (!jsonObject.isNull("showsize")) {
					bean.setShowsize(jsonObject.getString("showsize"));
				}

				CVar.getInstance().getClass();
				SharedPreferences sp = context.getSharedPreferences(
						"zb_userLogin", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();

				// A non-empty raw tid is stored together with CConstants values, including
				// zb_username, and all of them are committed at once.
				if (!jsonObject.isNull("tid")) {
					if (CCheckForm.isExistString(jsonObject.getString("tid"))) {
						bean.setTid(jsonObject.getString("tid"));

						CVar.getInstance().getClass();
						editor.putString("zb_tid", jsonObject.getString("tid"));
						CVar.getInstance().getClass();
						editor.putString("zb_username", CConstants.username);
						CVar.getInstance().getClass();
						editor.putString("zb_m", CConstants.m);
						CVar.getInstance().getClass();
						editor.putString("zb_channelid", CConstants.channelid);
						CVar.getInstance().getClass();
						editor.putString("zb_appid", CConstants.appid);
						editor.commit();
					}
				}
				// reqid is read after the preference writes but before the item loop, which copies
				// it into every item.
				if (!jsonObject.isNull("reqid")) {
					bean.setReqid((jsonObject.getString("reqid")));
				}
				CVar.getInstance().getClass();
				if (code.equals("0")) {
					if (!jsonObject.isNull("p")) {
						JSONArray jsonArray = jsonObject.getJSONArray("p");
						int len = jsonArray.length();

						for (int i = 0; i < len; i++) {
							ResponseAD ad = new ResponseAD();
							JSONObject jsonObject_p = jsonArray
									.getJSONObject(i);
							ad.setReqid(bean.getReqid());
							// score, slogan and appname are decoded inline when non-empty; the
							// other item fields are copied raw.
							if (!jsonObject_p.isNull("score")) {
								String score = jsonObject_p.getString("score");
								if (CCheckForm.isExistString(score)) {
									score = URLDecoder.decode(score,
											CVar.getInstance().Encoding);
								}
								ad.setScore(score);
							}
							if (!jsonObject_p.isNull("slogan")) {
								String slogan = jsonObject_p
										.getString("slogan");
								if (CCheckForm.isExistString(slogan)) {
									slogan = URLDecoder.decode(slogan,
											CVar.getInstance().Encoding);
								}
								ad.setSlogan(slogan);
							}
							if (!jsonObject_p.isNull("adid")) {
								ad.setAdid(jsonObject_p.getString("adid"));// 广告id
							}

							if (!jsonObject_p.isNull("admodtime")) {
								ad.setAdcreatetime(jsonObject_p
										.getString("admodtime"));
							}
							if (!jsonObject_p.isNull("appicon")) {
								ad.setAppicon(jsonObject_p.getString("appicon"));
							}
							if (!jsonObject_p.isNull("appname")) {
								String appname = jsonObject_p
										.getString("appname");
								if (CCheckForm.isExistString(appname)) {
									appname = URLDecoder.decode(appname,
											CVar.getInstance().Encoding);
								}
								ad.setAppname(appname);
							}
							if (!jsonObject_p.isNull("appversion")) {
								ad.setAppversion(jsonObject_p
										.getString("appversion"));
							}

							if (!jsonObject_p.isNull("apppackagename")) {
								ad.setApppackagename(jsonObject_p
										.getString("apppackagename"));
							}
							if (!jsonObject_p.isNull("appcode")) {
								if (CCheckForm.isExistString(jsonObject_p
										.getString("appcode"))) {
									ad.setAppcode(jsonObject_p
											.getLong("appcode"));
								} else {
									ad.setAppcode(0);
								}
							}
							if (!jsonObject_p.isNull("applink")) {
								ad.setApplink(jsonObject_p.getString("applink"));
							}
							if (!jsonObject_p.isNull("appsize")) {

								ad.setAppsize(jsonObject_p.getString("appsize"));// 应用大小
							}
							if (!jsonObject_p.isNull("appstar")) {

								ad.setAppstar(jsonObject_p.getString("appstar"));// 评分
							}
							if (!jsonObject_p.isNull("appdownloadnum")) {
								ad.setAppdownloadnum(jsonObject_p
										.getString("appdownloadnum"));// 应用下载次数
							}

							if (!jsonObject_p.isNull("sharenum")) {
								ad.setSharenum(jsonObject_p.getString("sharenum"));
							}
							if (!jsonObject_p.isNull("comnum")) {
								ad.setCommentsnum(jsonObject_p.getString("comnum"));
							}

							if (!jsonObject_p.isNull("favnum")) {
								ad.setFavnum(jsonObject_p.getString("favnum"));
							}

							if (!jsonObject_p.isNull("p_recomid")) {
								ad.setP_recomid(jsonObject_p.getString("p_recomid"));
							}
							if (!jsonObject_p.isNull("keyid")) {
								ad.setKeyid(jsonObject_p.getString("keyid"));
							}

							// inid is fixed to "0" for every banner item.
							ad.setInid("0");
							adList.add(ad);
						}

						bean.setAdList(adList);
					}
				}
				// Runs after the code check, so any response that yields no items ends with 101003
				// and the no-data message, whether the code was non-zero or "p" was missing or
				// empty. Example: code "5" comes back as "101003".
				if (adList == null || adList.size() == 0) {
					CVar.getInstance().getClass();
					bean.setCode("101003");// 无列表数据
					bean.setMsg("无列表数据记录");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
				bean.setMsg("广告列表数据-读取失败");
			}
		} else {
			CVar.getInstance().getClass();
			bean.setCode("201001");
			bean.setMsg("获取广告列表数据失败，网络连接不稳定或服务器未启动。");
		}

		return bean;
	}

	// 解析广告用户任务数
	public CBean getADUserTaskNum(Context context, String jsonStr) {
		printJsonStr(jsonStr, "getADUserTaskNum");
		CBean bean = new CBean();
		CVar.getInstance().getClass();
		// 201001 is the fallback when input is rejected; msg stays unset in that case.
		bean.setCode("201001");
		CVar.getInstance().getClass();
		SharedPreferences sp = context.getSharedPreferences("zb_userLogin",
				Activity.MODE_PRIVATE);
		if (CCheckForm.isExistStringJson(jsonStr)) {
			try {
				// No newline stripping; code and msg come from optString.
				JSONObject jsonObject = new JSONObject(jsonStr);
				bean.setCode(jsonObject.optString("code"));
				bean.setMsg(jsonObject.optString("msg"));
				CVar.getInstance().getClass();
				// task_count is saved only for code "0", and optString stores "" when the key is
				// missing.
				if (bean.getCode().equals("0")) {
					sp.edit()
							.putString("task_count",
									jsonObject.optString("task_count")).commit();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				CVar.getInstance().getClass();
				bean.setCode("101001");// JSON 读取失败
			}
		}
		return bean;
	}
}
