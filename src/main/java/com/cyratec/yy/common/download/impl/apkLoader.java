/*
 * Runs one download request from the executor. It filters duplicates using
 * CConstants.mTimestampMap and listThreadBeansActive, then calls download(). download() checks
 * free space, runs FileDownloader and reports progress or the outcome as Messages to mHandler. It
 * also reports a click status for non-progress outcomes. mHandler copies sizes into the
 * RequestDown entry and forwards each event through common.sendBroadcast.
 */
package com.cyratec.yy.common.download.impl;

import android.os.Handler;
import android.os.Message;

import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.common.download.bean.RequestDown;
import com.cyratec.yy.common.download.bean.ThreadBean;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CConstants;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.util.CDateTime;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class apkLoader implements Runnable {
	
	private Object obj;
	private CCommon common = new CCommon();
    public apkLoader(Object obj_){
    	this.obj = obj_;
    }
    @Override
    public void run(){
    	if(obj != null){
			ThreadBean boNew = (ThreadBean)obj;
			// Nothing happens unless the URL is still listed in listThreadBeansRequest.
			if(CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(boNew.getDownurl())){
				if(CConstants.mTimestampMap != null && CConstants.mTimestampMap.size()>0){
		    		if(CConstants.mTimestampMap.containsKey(boNew.getDownurl())){
		    			Timestamp t = CConstants.mTimestampMap.get(boNew.getDownurl());
		    			Timestamp cur = CDateTime.getCurrentTimestamp();
		    			long l = t.getTime();
		    			long c = cur.getTime();
		    			long space = c - l;
		    			// Repeats within 2000 ms are ignored. For example, a stamp of 10000
		    			// followed by a request at 11500 gives 1500 and is skipped. At 12500 it
		    			// gives 2500, so the stamp moves to 12500.
		    			if(space > 2000L){
		    				CConstants.mTimestampMap.put(boNew.getDownurl(), cur);
							// If the URL is already downloading, only the activity, source view
							// and click type are refreshed on the existing bean, so a second
							// transfer is not started.
							if(CConstants.listThreadBeansActive != null && CConstants.listThreadBeansActive.containsKey(boNew.getDownurl())){
								ThreadBean boOld = CConstants.listThreadBeansActive.get(boNew.getDownurl());
								boOld.setmActivity(boNew.getmActivity());
								boOld.setFromView(boNew.getFromView());
								boOld.setClicktype(boNew.getClicktype());
							}else{
								CConstants.listThreadBeansActive.put(boNew.getDownurl(), boNew);
								download(boNew);
							}
		    			}
		    		}else{
		    			// First request for this URL: the time is recorded, the bean is marked
		    			// active and the download starts on this executor thread.
		    			CConstants.mTimestampMap.put(boNew.getDownurl(), CDateTime.getCurrentTimestamp());
						CConstants.listThreadBeansActive.put(boNew.getDownurl(), boNew);
						download(boNew);
		    		}
		    	}else{
					CConstants.mTimestampMap.put(boNew.getDownurl(), CDateTime.getCurrentTimestamp());
					CConstants.listThreadBeansActive.put(boNew.getDownurl(), boNew);
					download(boNew);
		    	}
			}
    	}
    	
    }
    
    public void download(ThreadBean mBo){
    	String clickstatus = null;
   		// The free-space value must exceed 10 before any transfer is tried. Otherwise a -4 message
   		// is sent and click status "6" is reported.
   		if(common.freeSpaceSdcardOn(mBo.getmActivity()) > 10){
			try{
				FileDownloader downer = new FileDownloader(mBo);
				if(downer.isSuccess()){
					// An already-downloaded file is reported as what -2 with downsize equal to
					// filesize, and click status "8".
					if(downer.isDownload()){

						Message msg = new Message();
						msg.what = -2;
						msg.obj = mBo;
						msg.getData().putInt("downsize", downer.getFileSize());
						msg.getData().putInt("filesize", downer.getFileSize());
						msg.getData().putString("error", "文件已经下载");
						mHandler.sendMessage(msg);
						clickstatus = "8";
					}else{
						// Progress is reported as what 1 with error "normal". clickstatus stays
						// null on this path, so no click report is sent.
						downer.download(mHandler, mBo, new DownloadProgressListener(){
							@Override
							public void onDownloadSize(int size) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = mBo;
								msg.getData().putInt("downsize", size);
								msg.getData().putInt("filesize", downer.getFileSize());
								msg.getData().putString("error", "normal");
								mHandler.sendMessage(msg);
							}
						});
					}
				}else{
					Message msg = new Message();
					msg.what = -3;
					msg.obj = mBo;
					msg.getData().putString("error", "文件下载失败[网络不稳定 或 文件不能下载]");
					mHandler.sendMessage(msg);
					clickstatus = "7"; 
				}
			} catch (Exception e) {

				Message msg = new Message();
				msg.what = -3;
				msg.obj = mBo;
				msg.getData().putString("error", "文件下载失败[网络不稳定 或 文件不能下载]");
				mHandler.sendMessage(msg);
				clickstatus = "7"; 
			}
		}else{
			Message msg = new Message();
			msg.what = -4;
			msg.obj = mBo;
			msg.getData().putString("error", "无sd卡或sd卡剩余空间不足");
			mHandler.sendMessage(msg);
			clickstatus = "6";
		}
   		if(mBo != null && mBo.getResAD() != null && clickstatus != null){
   			final List<RequestAD> questList = new ArrayList<RequestAD>();
			RequestAD reqAD = new RequestAD();
			reqAD.setClicktype(mBo.getClicktype());
			reqAD.setClickstatus(clickstatus);
			reqAD.setReqid(mBo.getResAD().getReqid());
			reqAD.setAdid(mBo.getResAD().getAdid());
			// The ad id is used both as the ad id and as the request id.
			reqAD.setId(mBo.getResAD().getAdid());
			reqAD.setMenuid(mBo.getResAD().getMenuId());
			questList.add(reqAD);
   			CVar.getInstance().threadPool.submit(new Thread() {
				public void run() {
					common.sendClickAD(mBo.getmActivity(), questList);
					questList.clear();
				}
			});
   		}
    }
    
    
    /**
     * Created when apkLoader is constructed, so messages are handled on that thread's Looper
     * rather than on the executor thread. -3 and -4 messages carry no sizes, so both sizes read as
     * 0.
     */
    private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			ThreadBean boBean;
			boBean = (ThreadBean)msg.obj;
			int downsize = msg.getData().getInt("downsize");
			int filesize = msg.getData().getInt("filesize");
			String error = msg.getData().getString("error");
			// The event is handled if the error is empty or the URL appears in any of the request,
			// active or timer maps.
			if(error == null || error.equals("") || (CConstants.listThreadBeansRequest != null && CConstants.listThreadBeansRequest.containsKey(boBean.getDownurl())) 
					|| (CConstants.listThreadBeansActive != null && CConstants.listThreadBeansActive.containsKey(boBean.getDownurl()))
					|| (CConstants.ListTimeTaskBeanActive != null && CConstants.ListTimeTaskBeanActive.containsKey(boBean.getDownurl()))){
				// "normal" is turned into null so that progress events broadcast with no error
				// text.
				if("normal".equals(error)){
					error = null;
				}
				if(boBean != null && boBean.isPause()){
					// Paused and running beans get the same update: sizes copied, setup status 1
					// and a broadcast carrying msg.what as the event code.
					RequestDown requestDown = CConstants.listThreadBeansRequest.get(boBean.getDownurl());
					requestDown.setDownloadsize(downsize);
					requestDown.setFilesize(filesize);
					requestDown.setSetupstatus(1);
					common.sendBroadcast(boBean.getmActivity(), boBean.getDownurl(), downsize, filesize, msg.what, error);
				}else if(boBean != null && !boBean.isPause()){
					RequestDown requestDown = CConstants.listThreadBeansRequest.get(boBean.getDownurl());
					requestDown.setDownloadsize(downsize);
					requestDown.setFilesize(filesize);
					requestDown.setSetupstatus(1);
			    	common.sendBroadcast(boBean.getmActivity(), boBean.getDownurl(), downsize, filesize, msg.what, error);
				}
			}
		}
    };
}
