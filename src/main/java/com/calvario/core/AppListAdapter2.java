/*
 * Binds a list of AdData items to list rows for one listType, which is fixed in the constructor,
 * so every row of an adapter uses the same kind of layout. getView inflates a row only when no
 * recycled view is passed in: KeywordItemView builds rows for the three keyword types and
 * ListItemFactory builds all others. The row's child views are stored in a ViewHolder kept as the
 * row's tag. Each bind then sets the text, starts an icon load through ImageLoader with a listener
 * that rounds the bitmap, and for app rows attaches DownloadButtonController and
 * ReportClickListener.
 */
package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.calvario.center.HDSettingActivity;
import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AppListAdapter2 extends BaseAdapter {
	/**
	 * These fields are package-private because the listeners and ReportThread2 read resources,
	 * activity and channelId straight from the adapter.
	 */
	AppUtil resources = AppUtil.getInstance();
	Activity activity;
	private List items;
	private String listType;
	public int defaultCount = 84;
	String channelId = "10";
	/**
	 * The adapter holds the caller's own list, so both methods change that list in place, and
	 * neither one tells the list view to redraw.
	 */
	public void  clearItems(){
		if(items!=null){
			items.clear();
		}
	}
	public void addItems(List item){
		if(item!=null){
			items.addAll(item);
		}
	}
	/**
	 * channelId replaces the default "10"; it is the code for listType "37" and the code
	 * ReportClickListener reports.
	 */
	public AppListAdapter2(Activity activity,List items,String listType,String channelId){
		AppConfig2.getInstance();
		this.channelId = channelId;
		this.activity = activity;
		this.items = items;
		this.listType = listType;
	}
	@Override
	public int getCount() {
		// The list passed to the constructor must not be null, since the count is read from it
		// directly.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;		
		if(convertView==null){						
			holder = new ViewHolder(this); /*每份view都需要这个holder,放在循环外只有第一个view有holder*/
			// These three types use the keyword layout, which fills only icon, nameText and
			// timeText in the holder.
			if(listType.equals("searchDFKeys")||listType.equals("sortDFKeys")||listType.equals("sort_singleDFKeys")){
				KeywordItemView itemView = new KeywordItemView();
				convertView = itemView.createView(activity,listType);
				holder.icon = itemView.getIcon();
				holder.nameText = itemView.getName();
				holder.timeText = itemView.getSlogan();
			}
			else{						
				ListItemFactory itemView = new ListItemFactory();
				convertView = itemView.createView(activity,listType);
				holder.icon = itemView.getIconView();
				holder.nameText = itemView.getNameView();
				holder.timeText = itemView.getSloganView();
				holder.sizeText = itemView.getSizeView();
				holder.ratingBar = itemView.getRatingBar();
				holder.downloadText = itemView.getTagView();
				holder.progressBar = itemView.getProgressBar();
				holder.progressView = itemView.getProgressBar2();
				holder.downloadButton = itemView.showDownButton();
				holder.scoreButton = itemView.getScoreButton();	
				holder.rootLayout=itemView.getListLayout();			
			}
			convertView.setTag(holder);
		}else{ /*convertView 不空出现在当前屏幕实例被覆盖 把被覆盖的的实例给新实例实用*/
			holder = (ViewHolder) convertView.getTag();	
			// A reused row may still show the progress view from the item it showed before, so it
			// is hidden before the new item is bound.
			if (holder.progressView != null) {
				holder.progressView.setVisibility(View.GONE);	
			}	
		}
		// Every item must be a AdData or this cast throws.
		AdData info = (AdData) getItem(position);
		
		if(listType.equals("searchDFKeys")||listType.equals("sortDFKeys")||listType.equals("sort_singleDFKeys")){
			holder.nameText.setText(info.getName());
			// Only "searchDFKeys" rows without a timestamp value get numbered: position 0 shows
			// "1. " followed by the name, and position 4 shows "5. ".
			if(listType.equals("searchDFKeys")){
				if(StringChecks.isNonEmptyString(info.timestamp())){
					holder.nameText.setText(info.getName());
				}else{
					String key = String.valueOf(position+1);
					holder.nameText.setText(key+". "+info.getName());
				}
			}
			holder.timeText.setVisibility(View.GONE);			
			String appIconLink = info.timestamp();			
			final ImageView icon = holder.icon;
			// With an empty link the icon is hidden; otherwise the placeholder is shown first, and
			// the remote image loads only when isSaveTraffic returns true.
			if(StringChecks.isNonEmptyString(appIconLink)){
				icon.setVisibility(View.VISIBLE);
				icon.setTag(appIconLink);
				icon.setImageResource(resources.getDrawableId(activity, "calvario_icon"));
				if(HDSettingActivity.isSaveTraffic(activity)){
					ImageLoader.getInstance().displayImage(appIconLink, icon,new PlainIconLoadListener(AppListAdapter2.this,icon));
				}							
			}
			else{
				icon.setVisibility(View.GONE);
			}				
		}
		else{						
			String iconUrl = info.timestamp();
			final ImageView iconimage = holder.icon;
			// The URL tag and the placeholder are set on every bind, so a recycled row never keeps
			// the previous item's icon while a load is pending.
			iconimage.setTag(iconUrl);	
			iconimage.setImageResource(resources.getDrawableId(activity, "calvario_icon"));
			if(HDSettingActivity.isSaveTraffic(activity)){
				ImageLoader.getInstance().displayImage(iconUrl, iconimage,new TaggedIconLoadListener(AppListAdapter2.this,iconimage));
			}					
			holder.nameText.setText(info.pageIndex());
			final HDScoreTextButton scoreButton = holder.scoreButton;
			// The score button shows only when the item has a non-empty tag; the 9 dp text size is
			// converted to pixels for the current screen.
			if(StringChecks.isNonEmptyString(info.getTag())){	
				scoreButton.setScoreTextSize(resources.dpToPx(activity, 9.0f));
				scoreButton.setScoreTextColor(activity.getResources().getColor(resources.getColorId(activity,"calvario_white")));
				scoreButton.setScoreMode(1);
				scoreButton.setScoreText(info.getTag());								
				scoreButton.setVisibility(View.VISIBLE);
			}
			else {
				scoreButton.setVisibility(View.GONE);
			}
			holder.timeText.setText(info.getUpdateTime());
			String size = resources.formatFileSize(info.getFileSize());
			holder.sizeText.setText(size);
			String downCount = resources.formatCount(info.getDownloadCount());
			holder.downloadText.setText("下载"+downCount);
			RatingBar ratingBar = holder.ratingBar;
			// The stars are set on every bind: 5 stars in steps of 0.5, display only.
			ratingBar.setNumStars(5);
			ratingBar.setStepSize(0.5f);
			ratingBar.setIsIndicator(true);
			float score = resources.parseRating(info.getRating());
			// A parsed rating of 0 shows 3 stars, while a rating of 4.5 shows 4.5.
			if(score!=0){
				ratingBar.setRating(score);
			}else{
				ratingBar.setRating(3f);
			}			
			final HDProgressBar progressBar = holder.progressBar;
			// The progress bar and the download button both carry the download URL as their tag.
			progressBar.setTag(info.getDownloadUrl());
			HDDownBtn downloadBtn = holder.downloadButton;
			downloadBtn.setTag(info.getDownloadUrl());
			View.OnClickListener clickListener = null;			
			// Each list type maps to a second code for the controller: "28" to "10", "36" to "34",
			// "29" to "13", and "37" to this adapter's channelId.
			if(listType.equals("28")){
				clickListener = new DownloadButtonController(activity,progressBar,info,"28","10",scoreButton,null,downloadBtn);
			}else if(listType.equals("36")){
				clickListener = new DownloadButtonController(activity,progressBar,info,"36","34",scoreButton,null,downloadBtn);
			}else if(listType.equals("29")){
				clickListener = new DownloadButtonController(activity,progressBar,info,"29","13",scoreButton,null,downloadBtn);
			}else if(listType.equals("37")){
				clickListener = new DownloadButtonController(activity,progressBar,info,"37",channelId,scoreButton,null,downloadBtn);
			}else if(listType.equals("32")){
				String key = null;
				// Category "6" gives "16"; category "5", an empty category or any other value
				// gives "15".
				if(StringChecks.isNonEmptyString(info.getCategoryId())&&info.getCategoryId().equals("5")){
					key = "15";
				}
				else if (StringChecks.isNonEmptyString(info.getCategoryId())&&info.getCategoryId().equals("6")) {
					key = "16";
				}else {
					key = "15";
				}
				clickListener = new DownloadButtonController(activity,progressBar,info,"32",key,scoreButton,null,downloadBtn);
			}	
			
			// For every other list type the listener is null, which replaces any listener left
			// over from a recycled row.
			downloadBtn.setOnClickListener(clickListener);
			
			holder.rootLayout.setOnClickListener(new ReportClickListener(this,info));
		}		
		return convertView;
	
	}
}
