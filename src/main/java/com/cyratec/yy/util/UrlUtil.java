/*
 * Sends a form-encoded HTTP POST and returns the response body as one string, retrying after
 * connection or read exceptions. doPost turns the parameter map into a name-value form body, then
 * runs up to three attempts on one shared DefaultHttpClient. It moves from the primary service
 * address to the first and then the second backup, but only when the current address begins with
 * the expected one. Gzip bodies are unwrapped according to Content-Encoding, and every failure
 * path returns an empty string.
 */
package com.cyratec.yy.util;

import android.os.Build;

import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class UrlUtil {
	/**
	 * Connection timeout in milliseconds (10 s), applied to the client before each attempt.
	 */
	private static int connectTimeOut = 10000;
	/**
	 * Socket read timeout in milliseconds (20 s); a stalled read throws, which counts as a failed
	 * attempt and leads to the next one.
	 */
	private static int readTimeOut = 20000;
	/**
	 * Character buffer size handed to the BufferedReader.
	 */
	private static int buffer = 1024;

	/**
	 * 发送HTTP的POST网络请求，获取服务器返回的内容Content。
	 * @param reqUrl - 请求地址
	 * @param parameters - 请求参数
	 * @param recvEncoding - 接收服务器返回的数据编码，一般为utf-8
	 * @return
	 */
	public String doPost(String reqUrl, HashMap parameters, String recvEncoding) {
		CCommon cc = new CCommon();
        String responseContent = "";
        // Collects the body across readLine calls; it lives outside the retry loop, so the inner
        // catch clears it before the next attempt.
        StringBuffer html = new StringBuffer(1000);
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// 可以把要提交到服务器的参数自动用?连接url，每个参数之间用&连接
			boolean errorFlag = true;
			// Attempt counter from 1 to 3; errorFlag stays true only after an attempt has thrown,
			// so a non-200 status ends the loop without a retry.
			int index = 1;
			// The query string built here is only logged, while the POST sends the parameters in
			// the form body; e.g. {a=1, b=2} logs reqUrl?a=1&b=2 in map iteration order.
			StringBuffer sbUrl = new StringBuffer(500);
			for (Iterator iter = parameters.entrySet().iterator(); iter.hasNext();) {
				Map.Entry element = (Map.Entry)iter.next();
				sbUrl.append(element.getKey().toString());
				sbUrl.append("=");
				sbUrl.append(element.getValue().toString());
				sbUrl.append("&");
			}
			// Drops the trailing '&' left by the loop; an empty map leaves the logged URL ending
			// in '?'.
			if (sbUrl.length() > 0)
				sbUrl = sbUrl.deleteCharAt(sbUrl.length() - 1);
			String url = reqUrl + "?" + sbUrl;
			cc.printLog("UrlUtil", "i", "HTTP请求地址为：" + url);
			List<NameValuePair> formparams = new ArrayList<NameValuePair>();
			/*参数存入表单列表*/
			if(parameters != null && !parameters.isEmpty()){
				Iterator<Map.Entry<String, String>> it = parameters.entrySet().iterator();
				while(it.hasNext()){
					Map.Entry<String, String> ent = it.next();
					BasicNameValuePair bnvp = new BasicNameValuePair(ent.getKey(), ent.getValue());
					formparams.add(bnvp);
				}
			}
			// 最多请求3次，失败后依次切换到备用服务地址
			while (errorFlag && index <= 3) {
				// Attempt 2 swaps the primary prefix for the second address only if reqUrl still
				// starts with the primary, and attempt 3 needs it to start with that second
				// address; a reqUrl on any other host is retried unchanged.
				if (index == 2 && reqUrl.startsWith(CVar.getInstance().zb_serviceURL)) {
					reqUrl = reqUrl.replace(CVar.getInstance().zb_serviceURL, CVar.getInstance().zb_serviceURL_bak2);
					cc.printLog("UrlUtil", "i", "第2次新的HTTP请求地址为：" + reqUrl);
				} else if (index == 3 && reqUrl.startsWith(CVar.getInstance().zb_serviceURL_bak2)) {
					reqUrl = reqUrl.replace(CVar.getInstance().zb_serviceURL_bak2, CVar.getInstance().zb_serviceURL_bak3);
					cc.printLog("UrlUtil", "i", "第3次新的HTTP请求地址为：" + reqUrl);
				}
				// recvEncoding is used both to encode the form body here and to decode the
				// response below.
				UrlEncodedFormEntity entity = new UrlEncodedFormEntity(formparams, recvEncoding);
				HttpPost httpPost = new HttpPost(reqUrl);
				httpPost.setHeader("User-Agent", "zb_sdk_android§" + Build.BRAND + "§" + Build.MODEL);
				httpPost.setHeader("accept-encoding", "gzip,deflate");
				httpPost.setEntity(entity);
		        // Timeouts are set on the shared client's params, so they hold for every attempt.
		        HttpParams httpParameters = httpClient.getParams();
		        HttpConnectionParams.setConnectionTimeout(httpParameters, connectTimeOut);
		        HttpConnectionParams.setSoTimeout(httpParameters, readTimeOut);
			    try {
				    HttpResponse httpResponse = httpClient.execute(httpPost);
				    if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				    	errorFlag = false;
			        	HttpEntity he = httpResponse.getEntity();
			        	if (he != null) {
			        		String encoding = "";  
			                if (he.getContentEncoding() != null)  
			                	encoding = he.getContentEncoding().getValue();
				        	BufferedReader reader = null;
			                // The body is decompressed only when Content-Encoding mentions gzip;
			                // otherwise the stream is read as it arrives.
			                if (CCheckForm.isExistString(encoding) && encoding.contains("gzip"))  
			                {  
				                reader = new BufferedReader(new InputStreamReader(new GZIPInputStream(he.getContent()), recvEncoding), buffer);
			                }  
			                else {  
				                reader = new BufferedReader(new InputStreamReader(he.getContent(), recvEncoding), buffer);
			                } 
			    	        String line = null;
			    	        // readLine strips line terminators, so the body's lines are joined
			    	        // with no separator.
			    	        while((line = reader.readLine()) != null){
			    	        	html.append(line);
			    	        }
			    	        if (reader != null) reader.close();
			    	        responseContent = html.toString();
				        }
				    } else {
				    	errorFlag = false;
				    }
				} catch(Exception e) {
					// Any exception during execute or reading counts as a failed attempt: partial
					// text is dropped and index advances so the next pass may switch address;
					// after the third failure responseContent stays empty.
					e.printStackTrace();
					html.setLength(0);
					errorFlag = true;
					index++;
				}
			}
		} catch(Exception e) {
			// Reached by exceptions outside the inner try, such as an unsupported recvEncoding
			// when the form entity is built.
			e.printStackTrace();
			responseContent = "";
		}
		return responseContent;
	}
}
