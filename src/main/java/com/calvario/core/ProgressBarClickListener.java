/*
 * Progress-bar listener for the detail screen. A bar click shows a long toast asking the user to
 * open the app named in the current ad from the lock screen to claim coins. The open callback does
 * nothing.
 */
package com.calvario.core;

import android.widget.Toast;

import com.calvario.lock.LockDetailActivity;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.listener.HDPBarClickListener;

public class ProgressBarClickListener implements HDPBarClickListener.clickPBarListener {

	final LockDetailActivity activity;

	public ProgressBarClickListener(LockDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onclickPBarListener(ZBProgressBar pbar) {
		{
			// This needs the activity's detail bean and its ad to be set; if either is null, the
			// call throws here.
			Toast.makeText(activity, "锁屏秀内打开" + LockDetailActivity.getDetailBean(activity).getAdDetail().getAppname() + "领取信币", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onclickOpenListener(ZBProgressBar pbar, ResponseAD detailAD) {

	}
}
