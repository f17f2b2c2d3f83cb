/*
 * Broadcast receiver for the detail page that forwards download progress broadcasts to the page's
 * dialogHandler. It reads the message code, url, sizes and error text from the intent extras. It
 * relays them only when the page's progress bar is tagged with the same url and reports isPause.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class DownloadReceiver extends BroadcastReceiver {
	AppDetailFragment page;
	DownloadReceiver(AppDetailFragment view) {
		page=view;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
    	Bundle b=intent.getExtras();
		if(action.equals("com.zb.SDK.action.DOWNLOAD")&&b!=null){
			int msgWhat=b.getInt("msgwhat");
			String packName=b.getString("packname");
	        String url=b.getString("downurl");
	        int downsize=b.getInt("downsize");
	        int filesize=b.getInt("filesize");
	        String info=b.getString("error");
	       // Matching the tag against the url keeps broadcasts for other downloads from changing
	       // this page's bar.
	       if(page.downloadBar!=null&&page.downloadBar.getTag()!=null&&((String)page.downloadBar.getTag()).equals(url)&&page.downloadBar.isPause()) {
	        	Message message=page.dialogHandler.obtainMessage();
	        	message.what=msgWhat;
	        	message.getData().putString("downurl", url);
	        	message.getData().putInt("downsize", downsize);
	        	message.getData().putInt("filesize", filesize);
	        	message.getData().putString("error",info);
	        	// Type 1 tells DownloadStatusHandler to keep its current downloadBar instead of
	        	// taking one from msg.obj, which is not set here.
	        	message.getData().putInt("type", 1);
		    	page.dialogHandler.sendMessage(message);
		    }
		}
	}
}
