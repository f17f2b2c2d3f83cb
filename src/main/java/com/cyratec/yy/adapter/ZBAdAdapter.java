/*
 * Binds a capped list of ResponseAD entries to list rows that show icon, name, size, download
 * count, slogan, reward and a download button with a progress bar. On construction and on setData,
 * the list is passed through CCommon.compareTodayAds. The row cap adNum is then clamped to the
 * result, and the ids of the first adNum entries are saved as shown today. Tapping a row reports
 * the click on the CVar thread pool and opens ZBDetailActivity, gated by the shared CVar.isClick
 * flag. The download button gets an HDPBarClickListener whose status comes from comparing the ad's
 * limit and download counts.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBDetailActivity;
import com.cyratec.yy.activity.ZBMainActivity;
import com.cyratec.yy.bean.RequestAD;
import com.cyratec.yy.bean.ResponseAD;
import com.cyratec.yy.callback.Change;
import com.cyratec.yy.customView.ZBDownBtn;
import com.cyratec.yy.customView.ZBProgressBar;
import com.cyratec.yy.defines.CCommon;
import com.cyratec.yy.defines.CVar;
import com.cyratec.yy.listener.HDPBarClickListener;
import com.cyratec.yy.util.CCheckForm;

import java.util.ArrayList;
import java.util.List;

public class ZBAdAdapter extends BaseAdapter {
	private List<ResponseAD> responseADs;
	private Activity context;
	private CCommon common = new CCommon();
	/**
	 * Upper bound on the rows shown. It is clamped to the list size in the constructor and again
	 * in doCompare, and nothing raises it, so a later setData with more ads still shows at most
	 * the earlier count; for example, built with 3 ads and a wanted 8 gives 3, and setData with 6
	 * ads keeps 3.
	 */
	private int adNum;
	
	/**
	 * Empties the list currently held, in place, so getCount then returns 0.
	 */
	public void recycle() {
		if(responseADs != null) {
			responseADs.clear();
		}
	}

	public ZBAdAdapter(List<ResponseAD> responseADs, Activity context, int adNum) {
		this.responseADs = responseADs;
		this.context = context;
		// Keeps the smaller of list size and requested count, so 5 ads with adNum 8 gives 5;
		// doCompare runs after both fields are set because it reads them.
		this.adNum = (responseADs.size() <= adNum) ? responseADs.size() : adNum;
		doCompare();
	}

	public void setData(List<ResponseAD> ads) {
		this.responseADs = ads;
		doCompare();
		notifyDataSetChanged();
	}

	private void doCompare() {
		// The list is replaced by whatever compareTodayAds returns for this context and cap, so
		// its size can change and adNum must be clamped again before subList is used.
		responseADs = common.compareTodayAds(context, responseADs, adNum);
		adNum = (responseADs.size() > adNum)? adNum : responseADs.size();
		// subList(0, adNum) needs adNum not above the size, which the previous line guarantees;
		// only the ads that will be displayed are recorded.
		common.saveTodayShowAdId(context, responseADs.subList(0, adNum));
	}
	
	@Override
	public int getCount() {
		// Returns the smaller of list size and adNum, which also gives 0 after recycle empties the
		// list.
		return (responseADs.size() > adNum) ? adNum : responseADs.size();
	}

	@Override
	public Object getItem(int position) {
		return responseADs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewHolder listViewHolder;
		// A new row inflates zb_ad_item by name, caches its child views in a holder stored as the
		// view tag, and gets its click listener once; recycled rows reuse all three.
		if (convertView == null) {
			listViewHolder = new ListViewHolder();
			convertView = (LinearLayout) common.getViewWithLayout(context, "zb_ad_item");
			listViewHolder.appicon = (ImageView) common.getViewWithID(context, "appicon", convertView);
			listViewHolder.appname = (TextView) common.getViewWithID(context, "appname", convertView);
			listViewHolder.appsize = (TextView) common.getViewWithID(context, "appsize", convertView);
			listViewHolder.downloadCount = (TextView) common.getViewWithID(context, "download", convertView);
			listViewHolder.status = (ImageView) common.getViewWithID(context, "app_status", convertView);
			listViewHolder.slogn = (TextView) common.getViewWithID(context, "slogn", convertView);
			listViewHolder.earnAmount = (TextView) common.getViewWithID(context, "earn_amount", convertView);
			listViewHolder.downButton = (ZBDownBtn) common.getViewWithID(context, "zb_mDownBtn", convertView);
			listViewHolder.mBar = (ZBProgressBar) common.getViewWithID(context, "zb_mBar", convertView);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Taps are handled only while the shared isClick flag is true, and it is
					// cleared at once so a quick second tap does nothing.
					if (CVar.getInstance().isClick) {
						CVar.getInstance().isClick = false;
						ListViewHolder holder = (ListViewHolder) v.getTag();
						// The ad comes from the position stored in the holder at bind time,
						// because this listener stays attached to the view while it is rebound to
						// other positions.
						ResponseAD ad = responseADs.get(holder.position);
						// For apptype "2" the tap stops when the limit in recomImagenum is not
						// above appdownloadnum, e.g. limit 50 with 50 downloads; both strings must
						// parse as longs.
						if ("2".equals(ad.getApptype())) {
							long limitNum = Long.parseLong(ad.getRecomImagenum());
		      				long downloadNum = Long.parseLong(ad.getAppdownloadnum());
		      				if(limitNum <= downloadNum) return;
						}
						final List<RequestAD> questList = new ArrayList<RequestAD>();
						RequestAD reqAD = new RequestAD();
						reqAD.setClicktype("10001");
						// Click status is "111" when setupstatus is 3, otherwise "0".
						reqAD.setClickstatus(ad.getSetupstatus() == 3 ? "111" : "0");
						reqAD.setReqid(ad.getReqid());
						reqAD.setId(ad.getId());
						reqAD.setAdid(ad.getAdid());
						questList.add(reqAD);
						// The click report is sent off the UI thread through the shared pool, and
						// the one-item list is cleared once sent.
						CVar.getInstance().threadPool.submit(new Thread() {
							public void run() {
								common.sendClickAD(context, questList);
								questList.clear();
							}
						});
						Intent intent = new Intent(context, ZBDetailActivity.class);
						intent.putExtra("bean", ad);
						context.startActivity(intent);
						context.overridePendingTransition(common.getResidWithAnim(context, "zb_push_left_in"), common.getResidWithAnim(context, "zb_push_left_out"));
					}
				}
			});
			convertView.setTag(listViewHolder);
		} else {
			listViewHolder = (ListViewHolder) convertView.getTag();
		}
		// 复用的条目也要记录当前位置，点击时才能取到正确的广告
		listViewHolder.position = position;

		// Resets the button first because the row may still show another ad's download state.
		listViewHolder.downButton.resetStatus();
		ResponseAD responseAD = responseADs.get(position);
		if (CCheckForm.isExistString(responseAD.getAppicon())) {
			ImageLoader.getInstance().displayImage(responseAD.getAppicon(), listViewHolder.appicon);
		}
		// Visibility is set in both branches so a reused row does not keep another ad's type
		// badge.
		if (CCheckForm.isExistString(responseAD.getTypeIcon())) {
			listViewHolder.status.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(responseAD.getTypeIcon(), listViewHolder.status);
		} else {
			listViewHolder.status.setVisibility(View.GONE);
		}
		listViewHolder.appname.setText(responseAD.getAppname());
		listViewHolder.appsize.setText("应用大小" + common.dealAppsize(responseAD.getAppsize()));
		listViewHolder.downloadCount.setText("已有" + common.dealDownloadnum(responseAD.getAppdownloadnum()) + "下载");
		listViewHolder.slogn.setText(responseAD.getIntroduction());
		listViewHolder.earnAmount.setText(responseAD.getScore());

		// Built on every bind so it captures this row's ad. On a progress-bar click it refreshes
		// the task centre count one second later, through a Handler on the current thread's
		// looper, and shows a toast whose wording depends on Change.type being 1.
		HDPBarClickListener.clickPBarListener listener = new HDPBarClickListener.clickPBarListener() {
			public void onclickPBarListener(ZBProgressBar mBar) {
				new Handler().postDelayed(new Runnable() {  
	                @Override  
	                public void run() { 
	                	ZBMainActivity.getTaskCenterCount(context);
	                }  
	            }, 1000); 
				if(Change.type==1){
					Toast.makeText(context, "锁屏秀内打开" + responseAD.getAppname() + "领取信币", Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(context, "赚吧内打开" + responseAD.getAppname() + "领取信币", Toast.LENGTH_LONG).show();
				}
			}
			public void onclickOpenListener(ZBProgressBar mBar, ResponseAD ad) {}
		};
		// Both views take this ad's app link as their tag, replacing any link left from an earlier
		// ad in a reused row.
		listViewHolder.mBar.setTag(responseAD.getApplink());
		listViewHolder.downButton.setTag(responseAD.getApplink());
		HDPBarClickListener mBarClickListener=new HDPBarClickListener(context, listViewHolder.mBar, responseAD, "21", "10001", null, null, listener,listViewHolder.downButton);
		long limitNum = Long.parseLong(responseAD.getRecomImagenum());
		long downloadNum = Long.parseLong(responseAD.getAppdownloadnum());
		// Status 0 when the limit exceeds downloads (100 against 40), otherwise 1 (40 against 40);
		// this is the same comparison the row tap uses.
		if(limitNum > downloadNum){
			mBarClickListener.setStatus(0);
		}else{ 
			mBarClickListener.setStatus(1);
		}
		listViewHolder.downButton.setOnClickListener(mBarClickListener);

		return convertView;
	}

	/**
	 * Cached child views of one row plus the position last bound to it, kept as the row's tag.
	 */
	class ListViewHolder {
		int position;
		ImageView appicon;
		ImageView status;
		TextView appname;
		TextView appsize;
		TextView downloadCount;
		TextView slogn;
		TextView earnAmount;
		ZBDownBtn downButton;
		ZBProgressBar mBar;
	}
}
