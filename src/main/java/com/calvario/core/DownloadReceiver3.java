/*
 * Broadcast receiver that relays download status broadcasts to the visible list rows that show the
 * download. It reads the code, package name, URL, sizes and error from the extras and acts only
 * when the package equals the app package reported by the resource helper. It scans either the
 * download page's list or, failing that, the category page's list, and for each visible row whose
 * tagged progress bar matches the URL and reports isPause(), it posts a message with a
 * DownloadViewHolder to the activity's message handler. The handler then changes the row's widgets
 * on its own thread.
 */
package com.calvario.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.calvario.appshop.views.HD30ViewActivity;
import com.calvario.common.component.HDButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

public class DownloadReceiver3 extends BroadcastReceiver {

	final HD30ViewActivity activity;
	
	private DownloadReceiver3(HD30ViewActivity activity) {
		this.activity = activity;
	}

	public DownloadReceiver3(HD30ViewActivity activity, DownloadHandler2 handler) {
		this(activity);
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();
		Bundle bundle = intent.getExtras();

		// Intents with any other action or without extras are ignored.
		if (action.equals("com.zb.SDK.action.DOWNLOAD") && bundle != null) {
			
			// Absent int extras read as 0.
			int messageWhat = bundle.getInt("msgwhat");
			String packname = bundle.getString("packname");
			String downUrl = bundle.getString("downurl");
			int downsize = bundle.getInt("downsize");
			int filesize = bundle.getInt("filesize");
			String error = bundle.getString("error");

			ListView listView = null;
			
			// The download page takes precedence; the category page's list is used only when this
			// whole condition fails.
			if (HD30ViewActivity.getDownloadPage(activity) != null && HD30ViewActivity.getDownloadPage(activity).listView != null && 
					packname.equals(HD30ViewActivity.getResourceHelper(activity).getAppPackage(context))) {
				ListView downloadList = HD30ViewActivity.getDownloadPage(activity).listView;

				// getChildCount covers only the rows currently laid out, so rows scrolled out of
				// view get no update.
				for (int i = 0; i < downloadList.getChildCount(); i++) {
					View layout = downloadList.getChildAt(i);
					// Download rows use calvario_mBar2 as their main bar and the message carries
					// no type, so the handler updates just that bar and the button.
					HDProgressBar progressBar = (HDProgressBar) HD30ViewActivity.getResourceHelper(activity).findViewByName(context, "calvario_mBar2", layout);
					HDButton button = (HDButton) HD30ViewActivity.getResourceHelper(activity).findViewByName(context, "calvario_2_ButtonDown", layout);
					HDDownBtn downBtn = (HDDownBtn) HD30ViewActivity.getResourceHelper(activity).findViewByName(context, "calvario_mDownBtn", layout);
					
					DownloadViewHolder holder = new DownloadViewHolder();

					holder.setProgressBar(progressBar);
					holder.setDownBtn(downBtn);
					holder.setButton(button);

					// The bar's tag must be the download URL, and only bars reporting isPause()
					// are updated.
					if (progressBar != null && progressBar.getTag() != null && ((String) progressBar.getTag()).equals(downUrl) && progressBar.isPause()) {
						Message message = HD30ViewActivity.getMessageHandler(activity).obtainMessage();
						message.obj = holder;
						message.what = messageWhat;

						message.getData().putString("downurl", downUrl);
						message.getData().putInt("downsize", downsize);
						message.getData().putInt("filesize", filesize);
						message.getData().putString("error", error);
						
						HD30ViewActivity.getMessageHandler(activity).sendMessage(message);
					}
				}
			} else if (HD30ViewActivity.getCategoryPage(activity) != null && HD30ViewActivity.getCategoryPage(activity).listView  != null && packname.equals(HD30ViewActivity.getResourceHelper(activity).getAppPackage(context))) {
				listView = HD30ViewActivity.getCategoryPage(activity).listView;
			}

			// Set only by the category branch, so download-page broadcasts skip this loop.
			if (listView != null) {
				for (int i = 0; i < listView.getChildCount(); i++) {
					View layout = listView.getChildAt(i);
					// Category rows hold two bars; each is checked against the URL on its own, so
					// one row can post two messages sharing the same holder.
					HDProgressBar progressBar = (HDProgressBar) HD30ViewActivity.getResourceHelper(activity).findViewByName(context, "calvario_mBar", layout);
					HDProgressBar secProgressBar = (HDProgressBar) HD30ViewActivity.getResourceHelper(activity).findViewByName(context, "calvario_mBar2", layout);
					HDDownBtn downBtn = (HDDownBtn) HD30ViewActivity.getResourceHelper(activity).findViewByName(context, "calvario_mDownBtn", layout);
					
					DownloadViewHolder holder = new DownloadViewHolder();

					holder.setProgressBar(progressBar);
					holder.setSecondaryProgressBar(secProgressBar);
					holder.setDownBtn(downBtn);

					if (progressBar != null && progressBar.getTag() != null && ((String) progressBar.getTag()).equals(downUrl) && progressBar.isPause()) {
						Message message = new Message();
						message.obj = holder;
						message.what = messageWhat;

						message.getData().putString("downurl", downUrl);
						message.getData().putInt("downsize", downsize);
						message.getData().putInt("filesize", filesize);
						message.getData().putString("error", error);
						// Type 1 tells the handler to also drive the secondary bar and the down
						// button.
						message.getData().putInt("type", 1);

						HD30ViewActivity.getMessageHandler(activity).sendMessage(message);
					}

					// A match on the secondary bar posts type 2, which the handler applies only to
					// the holder's main bar.
					if (secProgressBar != null && secProgressBar.getTag() != null && ((String) secProgressBar.getTag()).equals(downUrl) && secProgressBar.isPause()) {
						Message message = new Message();
						message.obj = holder;
						message.what = messageWhat;

						message.getData().putString("downurl", downUrl);
						message.getData().putInt("downsize", downsize);
						message.getData().putInt("filesize", filesize);
						message.getData().putString("error", error);
						message.getData().putInt("type", 2);

						HD30ViewActivity.getMessageHandler(activity).sendMessage(message);
					}
				}
			}
		}
	}
}
