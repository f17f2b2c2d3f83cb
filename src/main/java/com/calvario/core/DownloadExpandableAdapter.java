/*
 * Drives an ExpandableListView of download tasks grouped by state. buildGroups reads the tasks
 * from AdDbHelper and makes SectionBean groups whose titles carry counts. addGroups appends those
 * groups and expands them, and getGroupView and getChildView bind header and row views from them.
 * Each child row gets a download button wired to a DownloadButtonController, or to a
 * DeleteClickListener when deletable is set, plus a row click that opens details. The helper's
 * database handle lives from construction until reset().
 */
package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calvario.center.HDSettingActivity;
import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for the download list. Each group is a SectionBean: its header ItemBean is the group
 * object and its items are the AdData children. Group ids and child ids are plain positions.
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter {

	ResourceHelper res = ResourceHelper.getInstance();

	private List groups = new ArrayList();
	
	AdDbHelper downloadManager;

	private ExpandableListView listView;

	/**
	 * When true, child rows turn the download button into a delete button; rows pick this up only
	 * on their next bind, so the list must be refreshed after a change.
	 */
	public boolean deletable = false;
	/** While true, DownloadHandler drops progress messages for this list. */
	public boolean busy = false;

	Activity activity;

	/**
	 * Made visible by DeleteClickListener when a rebuild yields no groups.
	 */
	LinearLayout emptyView;

	/**
	 * Invoked by DeleteClickListener after it rebuilds the groups.
	 */
	DataChangeListener listener;

	/**
	 * The groups list is kept by reference, so clearing or adding here also changes the caller's
	 * list. The AdDbHelper opened here is closed by reset().
	 */
	public DownloadExpandableAdapter(Activity activity, List groups, ExpandableListView listView, LinearLayout emptyView, DataChangeListener listener) {
		this.activity = activity;
		this.groups = groups;
		this.listView = listView;
		this.emptyView = emptyView;
		this.listener = listener;
		downloadManager = new AdDbHelper(activity);
	}

	// Builds one section per download state: "00" downloading, "10" not installed, "11" installed
	final List buildGroups() {
		HashMap downloads = new HashMap();
		// A null or empty result yields an empty list, so callers get zero groups rather than
		// null.
		downloads = downloadManager.loadDownloadTasks();
		List results = new ArrayList();
		if (downloads != null && !downloads.isEmpty()) {
			// These first instances are replaced inside each branch, so no two sections share a
			// header or item list.
			SectionBean section = new SectionBean();
			ItemBean header = new ItemBean();
			// Sections are appended in the fixed order 00, 10, 11, and a state absent from the map
			// gets no section. For example, only "10" with 2 tasks gives one group titled
			// "未安装（2）".
			if (downloads.containsKey("00")) {
				List<AdData> items = (List<AdData>) downloads.get("00");
				section = new SectionBean();
				header = new ItemBean();
				String title = "下载中（" + items.size() + "）";
				header.code = "00";
				header.title = title;
				section.header = header;
				// Items are copied into the section's own list, so clearing or changing the map's
				// list afterwards does not alter the section.
				section.items.addAll(items);
				results.add(section);
			}
			if (downloads.containsKey("10")) {
				List<AdData> items = (List<AdData>) downloads.get("10");
				section = new SectionBean();
				header = new ItemBean();
				String title = "未安装（" + items.size() + "）";
				header.code = "10";
				header.title = title;
				section.header = header;
				section.items.addAll(items);
				results.add(section);
			}
			if (downloads.containsKey("11")) {
				List<AdData> items = (List<AdData>) downloads.get("11");
				section = new SectionBean();
				header = new ItemBean();
				String title = "已安装（" + items.size() + "）";
				header.code = "11";
				header.title = title;
				section.header = header;
				section.items.addAll(items);
				results.add(section);
			}

		}
		return results;
	}

	/**
	 * Clears the groups and closes the AdDbHelper opened in the constructor.
	 */
	public void reset() {
		if (groups != null) {
			groups.clear();
		}
		if (downloadManager != null) {			
			downloadManager.close();
		}
	}

	public void addGroups(List src) {
		// Null or empty input changes nothing, including expansion.
		if (src != null && src.size() > 0) {
			groups.addAll(src);
			int len = groups.size();
			// len is read after the append, so every group is expanded, including groups that were
			// present before this call.
			for (int i = 0; i < len; i++) {
				listView.expandGroup(i);
			}
		}

	}

	public void clearGroups() {
		groups.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		SectionBean g = (SectionBean) groups.get(groupPosition);
		return g.items.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		// A new row is built by ListItemFactory and its views cached in the holder; a recycled row
		// reuses the holder from its tag.
		if (convertView == null) {
			viewHolder = new ChildViewHolder(this);
			ListItemFactory itemView = new ListItemFactory();
			convertView = itemView.createView(activity, "21");

			viewHolder.icon = itemView.getIconView();
			viewHolder.title = itemView.getNameView();
			viewHolder.hiddenLabel = itemView.getPrefixView();
			viewHolder.size = itemView.getSizeView();
			viewHolder.ratingBar = itemView.getRatingBar();
			viewHolder.downloadText = itemView.getTagView();
			viewHolder.itemLayout = itemView.getListLayout();
			viewHolder.downButton = itemView.showDownButton();
			viewHolder.progressBar = itemView.getProgressBar();
			viewHolder.hiddenProgress = itemView.getProgressBar2();
			viewHolder.scoreButton = itemView.getScoreButton();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
			// Only recycled rows reset this bar; a new row keeps the visibility ListItemFactory
			// gave it.
			if (viewHolder.hiddenProgress != null) {
				viewHolder.hiddenProgress.setVisibility(View.GONE);
			}
		}

		viewHolder.hiddenLabel.setVisibility(View.GONE);

		AdData item = (AdData) getChild(groupPosition, childPosition);
		String url = item.timestamp();
		viewHolder.icon.setTag(url);
		// The placeholder is set before any load so a recycled row never shows the previous item's
		// icon.
		viewHolder.icon.setImageResource(res.getDrawableId(activity, "calvario_icon"));		
		// The network icon is loaded only when isSaveTraffic returns true; RoundedImageListener
		// rounds it on arrival.
		if (HDSettingActivity.isSaveTraffic(activity)) {
			ImageLoader.getInstance().displayImage(url, viewHolder.icon, new RoundedImageListener(this, viewHolder.icon));
		}
		viewHolder.title.setText(item.pageIndex());
		String score = item.getScoreText();
		// A non-empty score shows the button in 9dp white text. Otherwise the button is hidden,
		// which a recycled row needs because an earlier bind may have shown it.
		if (StringChecks.isNonEmptyString(score)) {
			viewHolder.scoreButton.setScoreTextSize(res.dpToPx(activity, 9.0F));
			viewHolder.scoreButton.setScoreTextColor(activity.getResources().getColor(res.getColorId(activity, "calvario_white")));
			viewHolder.scoreButton.setScoreStyle(1);
			viewHolder.scoreButton.setScoreText(score);
			viewHolder.scoreButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.scoreButton.setVisibility(View.GONE);
		}

		viewHolder.size.setText(res.formatFileSize(item.getFileSize()));
		viewHolder.downloadText.setText("下载" + res.formatCount(item.getDownloadCount()));

		RatingBar ratingBar = viewHolder.ratingBar;
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(0.5f);
		ratingBar.setIsIndicator(true);
		float rating = res.parseRating(item.getRating());
		// A parsed rating of 0 counts as missing and is shown as 3 of 5 stars. A parsed 4.5 shows
		// four and a half stars, given the 0.5 step.
		if (rating != 0f) {
			ratingBar.setRating(rating);
		} else {
			ratingBar.setRating((float) 3.0);
		}

		HDProgressBar progressBar = viewHolder.progressBar;
		// Both this bar and the button are tagged with the download URL, the same key
		// DeleteClickListener uses for the shared download maps.
		progressBar.setTag(item.getDownloadUrl());

		HDDownBtn downButton = viewHolder.downButton;
		downButton.setTag(item.getDownloadUrl());
		// ShakeCallback gets this row's icon and is passed to the controller as its
		// ProgressBarCallback.
		ProgressBarCallback callback = new ShakeCallback(this, viewHolder.icon);
		Activity activity2 = activity;
		HDScoreTextButton scrTxt = viewHolder.scoreButton;
		DownloadButtonController downClick = new DownloadButtonController(activity2, progressBar, item, "21",
				"5", scrTxt, null, null, callback, downButton);
		downButton.setOnClickListener(downClick);
		viewHolder.itemLayout.setOnClickListener(new DownloadClickListener(this, item));

		// In deletable mode this replaces the download listener set just above, so the button
		// deletes. When deletable is false, the download listener set above replaces any delete
		// listener left from an earlier bind.
		if (deletable) {
			downButton.setButtonBackground(res.getAnimId(activity, "calvario_delete_btn_selector"));
			downButton.setButtonText("删除");
			downButton.setOnClickListener(new DeleteClickListener(this, item));
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		SectionBean g = (SectionBean) groups.get(groupPosition);
		return g.items.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		SectionBean g = (SectionBean) groups.get(groupPosition);
		return g.header;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ChildViewHolder viewHolder;
		// Header rows reuse ChildViewHolder and fill only title and icon, which are looked up by
		// name in the calvario_down_title layout.
		if (convertView == null) {
			viewHolder = new ChildViewHolder(this);

			LinearLayout layout = (LinearLayout) res.inflateLayout(activity, "calvario_down_title");
			TextView title = (TextView) res.findViewByName(activity, "calvario_2_DownTitleText", layout);
			ImageView icon = (ImageView) res.findViewByName(activity, "calvario_2_DownTitleIcon", layout);
			viewHolder.title = title;
			viewHolder.icon = icon;
			layout.setTag(viewHolder);
			convertView = layout;
		} else {
			viewHolder = (ChildViewHolder) convertView.getTag();
		}

		// The new ItemBean is replaced by getGroup's header. A null header leaves the previous
		// title on a recycled view.
		ItemBean group = new ItemBean();
		group = (ItemBean) getGroup(groupPosition);
		if (group != null) {
			viewHolder.title.setText(group.title);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
