/*
 * Shows the reviews for the current ad item. A header holds the average score, per-star percentage
 * bars and the total count, and below it is a paged comment list with a load-more footer. onCreate
 * inflates the layout and calls loadComments, which wires the views and runs loadFirstPage on
 * MApplication.executor. The worker methods only fetch data into currentData or nextData and post
 * a code to CommentHandler, which calls updateView or onLoadResult on the handler's thread to
 * change views. pageIndex, loadedCount, totalCount and idleFlag are paging state shared with the
 * listeners and worker threads, and fetched pages are stored in AdDbHelper under the ad id.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calvario.sample.MApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentFragment extends Fragment {
	
	/**
	 * Created for the first data that has comments; later updates reuse it through clear and
	 * addAll.
	 */
	CommentAdapter commentAdapter = null;

	private RelativeLayout commentLayout;
	
	private LinearLayout headerLayout;
	ListView commentList;
	private LinearLayout loadMoreLayout = null;
	ProgressBar loadMoreBar;
	Button commentButton, loadMoreButton;
	
	private ResourceHelper resources = ResourceHelper.getInstance();

	/**
	 * Header views looked up by initHeaderViews; updateView writes the counts, percentages and bar
	 * widths into them.
	 */
	private TextView oneStarText, twoStarText, threeStarText, fourStarText, fiveStarText, averageText, dataSizeText;
	private View oneStarBar, twoStarBar, threeStarBar, fourStarBar, fiveStarBar;
	private RatingBar averageStar;
	/**
	 * Item taken from AdClickHolder at construction. Its ad id keys the comment cache and the
	 * preferences entry, and its package name is checked by openRecommend.
	 */
	private AdData config;
	private AdDbHelper commentCache;
	
	/**
	 * Built with the no-argument Handler constructor, so messages posted by the worker threads run
	 * on the looper of the thread that created the fragment.
	 */
	private Handler handler = new CommentHandler(this);
	/**
	 * Receives the total-count string from the latest reply each time first-page or next-page data
	 * is applied.
	 */
	private CommentCountUpdater callback;

	private PushInfo currentData;
	private PushInfo nextData;
	/**
	 * totalCount keeps 1000 when a reply carries no total count. loadedCount counts comments
	 * received since the last refresh, and the footer stays only while it is below totalCount.
	 */
	private int totalCount = 1000, loadedCount = 0;
	/**
	 * Page number sent to the server. CommentHandler sets it to 0 when the first page fails, so
	 * the next load-more request asks for page 1 again.
	 */
	int pageIndex = 1;
	/**
	 * Written by PagingScrollListener: the index of the last visible row with header rows
	 * subtracted.
	 */
	int lastVisiblePosition = 0;
	int cacheState = 0; // 0=no_cache, 1=load_cache
	/**
	 * Cleared by loadMoreAsync and set again by onLoadResult. Both load-more triggers check it, so
	 * only one next-page fetch runs at a time.
	 */
	int idleFlag = 1; // 1=idle, 0=loading
	/**
	 * Assigned again in onCreate, before initViews and loadComments use it.
	 */
	Activity activity; 
	
	public CommentFragment() {}
	
	/**
	 * The no-argument constructor leaves callback, commentCache and config unset, so
	 * HDDetailNewActivity has Android restore no fragment and builds this one anew.
	 */
	public CommentFragment(Context context, CommentCountUpdater callback) {
		this.callback = callback;
		activity = this.getActivity();
		commentCache = new AdDbHelper(context);
		config = AdClickHolder.getInstance().currentItem;
	}
	
	/**
	 * Applies the given pixel count as the view's width, with a fixed 10dp height and an 8dp left
	 * margin. The rating bars grow sideways.
	 */
	private void setViewHeight(View view, int height) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(height, resources.dpToPx(activity, 10));
		layoutParams.setMargins(resources.dpToPx(activity, 8), 0, 0, 0);
		view.setLayoutParams(layoutParams);
	}
	
	/**
	 * "start" and "db" wire the comment button, scroll listener and load-more footer. "service",
	 * or any call once cached data is marked loaded, fills the header and list from currentData.
	 */
	final void updateView(String returnCode) {
		int width;
		if (currentData != null) 
			callback.setCommentCount(currentData.getTotalCount());
		this.commentList = (ListView) resources.findViewByName(activity, "calvario_comment_list", commentLayout);
		if (returnCode.equals("db") || returnCode.equals("start")) { 
			this.commentButton = (Button) resources.findViewByName(activity, "calvario_comment_button", commentLayout);
			// A button text saved under comment_button_text in the calvario_userLogin preferences
			// replaces the built-in text.
			String buttonTest = activity.getSharedPreferences("calvario_userLogin", Context.MODE_PRIVATE).getString("comment_button_text", "");
			if (StringUtil.isNonEmptyString(buttonTest)) this.commentButton.setText(buttonTest);
			else this.commentButton.setText("\u8981\u6709\u4f60\u7684\u770b\u6cd5");
			this.commentButton.setOnClickListener(new CommentButtonAltListener(CommentFragment.this));
			PagingScrollListener commentScroller = new PagingScrollListener(this);
			commentList.setOnScrollListener(commentScroller);
			// The footer is inflated only once and then reused, so repeated calls never create a
			// second copy.
			if (loadMoreLayout == null)
				loadMoreLayout = (LinearLayout) resources.inflateLayout(activity, "calvario_loadmore_button_layout");
			loadMoreBar = (ProgressBar) resources.findViewByName(activity, "calvario_loadmore_button_bar", loadMoreLayout);
			loadMoreButton = (Button) resources.findViewByName(activity, "calvario_loadmore_button", loadMoreLayout);
			loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
			loadMoreButton.setOnClickListener(new LoadMoreClickListener2(CommentFragment.this));
		}
		// A plain "start" call with no cache loaded stops here, after wiring the views.
		if (cacheState == 1 || returnCode.equals("service")) {
			if (returnCode.equals("service")) {
				// For a server reply, a non-empty total replaces totalCount, the page is saved to
				// the cache under this ad's id, and its size is added to loadedCount.
				if (StringUtil.isNonEmptyString(currentData.getTotalCount()))
					totalCount = Integer.parseInt(currentData.getTotalCount());
				if (currentData.getHistoryItems() != null) {
					commentCache.saveComments(config.getAdId(), currentData.getHistoryItems());
					loadedCount += currentData.getHistoryItems().size();
				}
			}
			// With no comments in currentData, the header and list are left as they were.
			if (currentData.getHistoryItems() != null && currentData.getHistoryItems().size() > 0) {
				String countString = currentData.getTotalCount();
				int count = 0;
				if (StringUtil.isNonEmptyString(countString)) {
					count = Integer.parseInt(countString);
				}
				dataSizeText.setText("" + currentData.getTotalCount());
				// The message holds averstar here, ten times the average, and may carry a fraction:
				// "45.0" and "45" both display 4.5.
				if (currentData.getMessage() != null) {
					if (currentData.getMessage().contains(".")) {
						width = Integer.parseInt(currentData.getMessage().substring(0, currentData.getMessage().lastIndexOf(".")));
						averageText.setText("" + (width / 10.0f));
					}
					else {
						width = Integer.parseInt(currentData.getMessage());
						averageText.setText("" + (width / 10.0f));
					}
				}
				else 
					averageText.setText("" + currentData.getMessage());
				averageStar.setRating(resources.parseRating(currentData.getMessage()));				
				// The per-star counts come from reused PushInfo fields: tag2 is five stars, key
				// four, alias three, extra two and description one. A null field counts as 0.
				int five = currentData.getTag2() != null ? Integer.parseInt("" + currentData.getTag2()) : 0;
				int four = currentData.getKey() != null ? Integer.parseInt("" + currentData.getKey()) : 0;
				int three = currentData.getAlias() != null ? Integer.parseInt("" + currentData.getAlias()) : 0;
				int two = currentData.getExtra() != null ? Integer.parseInt("" + currentData.getExtra()) : 0;
				int one = currentData.getDescription() != null ? Integer.parseInt("" + currentData.getDescription()) : 0;
				int total = five + four + three + two + one;
				// Integer division truncates each share. For counts 6, 2, 1, 1 and 0 (total 10)
				// the texts are 60%, 20%, 10%, 10% and 0%, and rounding can leave the sum below
				// 100.
				if (total != 0) {
					fiveStarText.setText((Integer)(five * 100 / total) + "%"); fourStarText.setText((Integer)(four * 100 / total) + "%"); threeStarText.setText((Integer)(three * 100 / total) + "%");
					twoStarText.setText((Integer)(two * 100 / total) + "%"); oneStarText.setText((Integer)(one * 100 / total) + "%");
					// Each bar is scaled so that all votes equal 320 units, and each unit is
					// 0.4dp, so a full bar is 128dp. A share that comes out as 0 gets 2 units
					// (0.8dp) so the bar stays visible. For example, 6 of 10 gives 192 units,
					// which is 76.8dp.
					int view5 = five * 320 / total == 0 ? 2 : five * 320 / total;
					int view4 = four * 320 / total == 0 ? 2 : four * 320 / total;
					int view3 = three * 320 / total == 0 ? 2 : three * 320 / total;
					int view2 = two * 320 / total == 0 ? 2 : two * 320 / total;
					int view1 = one * 320 / total == 0 ? 2 : one * 320 / total;
					this.setViewHeight(fiveStarBar, resources.dpToPx(activity, view5 * 0.4f));
					this.setViewHeight(fourStarBar, resources.dpToPx(activity, view4 * 0.4f));
					this.setViewHeight(threeStarBar, resources.dpToPx(activity, view3 * 0.4f));
					this.setViewHeight(twoStarBar, resources.dpToPx(activity, view2 * 0.4f));
					this.setViewHeight(oneStarBar, resources.dpToPx(activity, view1 * 0.4f));
				}
				else {
					fiveStarText.setText("0%"); fourStarText.setText("0%"); threeStarText.setText("0%");
					twoStarText.setText("0%"); oneStarText.setText("0%");
					this.setViewHeight(fiveStarBar, resources.dpToPx(activity, 0.8f));
					this.setViewHeight(fourStarBar, resources.dpToPx(activity, 0.8f));
					this.setViewHeight(threeStarBar, resources.dpToPx(activity, 0.8f));
					this.setViewHeight(twoStarBar, resources.dpToPx(activity, 0.8f));
					this.setViewHeight(oneStarBar, resources.dpToPx(activity, 0.8f));
				}					
				// The footer is removed before it is added again, so at most one copy is attached.
				// It is only put back while loadedCount is below totalCount.
				if (currentData.getHistoryItems() == null || currentData.getHistoryItems().size() < count) {
					this.commentList.removeFooterView(loadMoreLayout);
					if (loadedCount < totalCount) this.commentList.addFooterView(loadMoreLayout);
				}
				List<PushInfo> comments = new ArrayList<PushInfo>();
				comments = currentData.getHistoryItems();
				// The header is removed before it is added to avoid a duplicate. It is added
				// before setAdapter because older ListView versions reject addHeaderView after an
				// adapter is set.
				if (commentAdapter == null) {
					this.commentList.removeHeaderView(headerLayout);
					this.commentList.addHeaderView(headerLayout);
					commentAdapter = new CommentAdapter(activity, comments);
					this.commentList.setAdapter(commentAdapter);
				}
				else {
					commentAdapter.clear();
					commentAdapter.addAll(comments);
					commentAdapter.notifyDataSetChanged();
				}
			}
		} 
	}
	
	/**
	 * Applies a load-more result after CommentHandler gets 33 ("succ") or -33 ("fail"). It resets
	 * the footer label and spinner, then sets idleFlag back to 1 so another page can be requested.
	 */
	final void onLoadResult(String res) {
		if (res.equals("succ")) {
			if (currentData != null) 
				callback.setCommentCount(currentData.getTotalCount());
			loadMoreButton.setText("\u70b9\u51fb\u6b64\u5904\u67e5\u770b\u66f4\u591a");
			loadMoreBar.setVisibility(View.GONE);
			loadedCount = loadedCount + nextData.getHistoryItems().size();
			// Once every comment the server reported has arrived, the footer is dropped.
			if (loadedCount >= totalCount) this.commentList.removeFooterView(loadMoreLayout);
			if (nextData.getHistoryItems() != null && nextData.getHistoryItems().size() > 0) {
				// A pageIndex of 1 here means page 1 was fetched through load-more after the
				// first-page request failed. That page replaces the cache and the adapter contents
				// instead of being appended.
				if (pageIndex == 1) {
					if (StringUtil.isNonEmptyString(nextData.getTotalCount())) totalCount = Integer.parseInt(nextData.getTotalCount());
					commentCache.saveComments(config.getAdId(), nextData.getHistoryItems());
					commentAdapter.clear();
					commentAdapter.notifyDataSetChanged();
				}
				else {
					// Later pages are added to the existing cache rows.
					commentCache.insertComments(nextData.getHistoryItems());
				}
				commentAdapter.addAll(nextData.getHistoryItems());
			}
			else this.commentList.removeFooterView(loadMoreLayout);
		} else if (res.equals("fail")) {
			// With no network, a tap anywhere on the footer opens the system settings through
			// NetworkSettingsListener.
			if (resources.getNetworkType(activity).equals("_NO_NETWORK")) {
				loadMoreButton.setText("\u7f51\u7edc\u672a\u8fde\u63a5,\u70b9\u51fb\u6b64\u5904\u8bbe\u7f6e\u7f51\u7edc\u8fde\u63a5");
				loadMoreBar.setVisibility(View.GONE);
				loadMoreLayout.setOnClickListener(new NetworkSettingsListener(this));
			} else {
				// These two codes get their own message. Any other failure returns early.
				if (nextData != null && (nextData.getCode().equals("101001") || nextData.getCode().equals("201001"))) {
					loadMoreButton.setText("\u670d\u52a1\u5668\u7f51\u7edc\u7e41\u5fd9,\u8bf7\u7a0d\u540e\u518d\u8bd5");
					loadMoreBar.setVisibility(View.GONE);
				} else {
					loadMoreButton.setText("\u5f53\u524d\u52a0\u8f7d\u4e0d\u7ed9\u529b,\u8bf7\u7a0d\u540e\u518d\u8bd5"); 
					loadMoreBar.setVisibility(View.GONE);
					commentAdapter.notifyDataSetChanged();
					idleFlag = 1;
					return;
				} 
			}
		}
		commentAdapter.notifyDataSetChanged();
		idleFlag = 1;
	}
	
	/**
	 * Inflates the rating header and looks up its views. It must run before updateView writes into
	 * them. averageStar is display-only, with 5 stars in half-star steps.
	 */
	private void initHeaderViews() {
		this.headerLayout = (LinearLayout) resources.inflateLayout(activity, "calvario_comment_header");
		this.oneStarText = (TextView) resources.findViewByName(activity, "calvario_one_textview", headerLayout);
		this.twoStarText = (TextView) resources.findViewByName(activity, "calvario_two_textview", headerLayout);
		this.threeStarText = (TextView) resources.findViewByName(activity, "calvario_three_textview", headerLayout);
		this.fourStarText = (TextView) resources.findViewByName(activity, "calvario_four_textview", headerLayout);
		this.fiveStarText = (TextView) resources.findViewByName(activity, "calvario_five_textview", headerLayout);
		this.averageText = (TextView) resources.findViewByName(activity, "calvario_average", headerLayout);
		this.dataSizeText = (TextView) resources.findViewByName(activity, "calvario_comment_datasize", headerLayout);
		this.oneStarBar = resources.findViewByName(activity, "calvario_one_view", headerLayout);
		this.twoStarBar = resources.findViewByName(activity, "calvario_two_view", headerLayout);
		this.threeStarBar = resources.findViewByName(activity, "calvario_three_view", headerLayout);
		this.fourStarBar = resources.findViewByName(activity, "calvario_four_view", headerLayout);
		this.fiveStarBar = resources.findViewByName(activity, "calvario_five_view", headerLayout);
		this.averageStar = (RatingBar) resources.findViewByName(activity, "calvario_comment_averstar", headerLayout);
		this.averageStar.setNumStars(5);
		this.averageStar.setStepSize(0.5f);  
		this.averageStar.setIsIndicator(true);
	}
	
	/**
	 * Used when no cached list is shown, after CommentHandler gets -22, or -11 with no cache. It
	 * binds the comment button and the paging scroll listener, but not the load-more footer.
	 */
	final void initFooterAndList() {
		commentButton = (Button) resources.findViewByName(activity, "calvario_comment_button", commentLayout);
		commentButton.setOnClickListener(new CommentButtonListener(this));
		commentList = (ListView) resources.findViewByName(activity, "calvario_comment_list", commentLayout);
		PagingScrollListener commentScroller = new PagingScrollListener(this);
		commentList.setOnScrollListener(commentScroller);
	}
	
	final void openRecommend() {
		// GET_UNINSTALLED_PACKAGES also lists packages removed with their data kept, and those
		// count as installed here.
		List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		boolean deviceInstalled = false;
		for (PackageInfo info : packages) { 
			String packageName = info.packageName;	
			// An empty installed name or an empty ad package name never matches.
			if (StringUtil.isNonEmptyString(packageName) && StringUtil.isNonEmptyString(config.getPackageName()) && packageName.equals(config.getPackageName())) {
				deviceInstalled = true;
				break;
			}
		}
		// Only an installed package opens the reComment activity; otherwise a toast is shown. Each
		// branch logs its own analytics event.
		if (deviceInstalled) {
			MobclickAgent.onEvent(activity, "goto_recomment");
			resources.openActivity(activity, "reComment");
		} else {
			MobclickAgent.onEvent(activity, "no_install_goto_recomment");
			Toast.makeText(activity, "\u5b89\u88c5\u540e\u624d\u80fd\u8fdb\u884c\u8bc4\u8bba", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * idleFlag is cleared on the calling thread before the task is queued. A second tap or scroll
	 * stop is then ignored until onLoadResult sets the flag back.
	 */
	final void loadMoreAsync() {
		idleFlag = 0;
		MApplication.executor.execute(new NextPageThread(this));
	}
		
	/**
	 * Runs on an executor thread. pageIndex is advanced before the request and rolled back on a
	 * non-"100" reply or a failed request, so a retry asks for the same page.
	 */
	final void loadNextPage() {
		pageIndex += 1;
		Message message = handler.obtainMessage();
		BaseApiRequest api = ReporterFactory.createApi(activity);
		try {
			// onLoadResult reads nextData later, on the handler's thread.
			nextData = api.fetchComments(activity, config, pageIndex + "");
			if (nextData != null && nextData.getCode().equals("100")) {
				message.what = 33;
			} else {
				pageIndex -= 1;
				message.what = -33;
			}	
			// A request that throws is reported as a failure as well.
			handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
			pageIndex -= 1;
			message.what = -33;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Fetches the page at pageIndex into currentData. It posts 11 when the code is "100" and -11
	 * for a null reply, any other code or an exception. Unlike loadNextPage, it never changes
	 * pageIndex.
	 */
	final void loadFirstPage() {
		Message message = handler.obtainMessage();
		BaseApiRequest api = ReporterFactory.createApi(activity);
		try {
			this.currentData = api.fetchComments(activity, config, pageIndex + "");
			if (currentData != null && currentData.getCode().equals("100")) {
				message.what = 11;
			} else {
				message.what = -11;
			}	
			handler.sendMessage(message);
		} catch (Exception ex) {
			ex.printStackTrace();
			message.what = -11;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Inflates the root layout and the header. onCreateView returns this same layout, so this must
	 * run before it.
	 */
	public void initViews() {
		this.commentLayout = (RelativeLayout) resources.inflateLayout(activity, "calvario_comment2");
		initHeaderViews();
	}
	
	/**
	 * Wires the views through updateView("start"), queues the first-page fetch, then writes an
	 * empty string under the ad id in the calvario_userComment preferences. An exception from the
	 * put is printed and the commit still runs.
	 */
	public void loadComments() {
		updateView("start");
		SharedPreferences preferences = activity.getSharedPreferences("calvario_userComment", Context.MODE_PRIVATE);
		MApplication.executor.execute(new FirstPageThread(this));
		SharedPreferences.Editor editor = preferences.edit();
		try {
			editor.putString(config.getAdId(), "");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		editor.commit();
	}
	
	/**
	 * Restarts paging from page 1 with no comments counted. totalCount and the adapter are not
	 * reset here; the next reply replaces them.
	 */
	public void refreshComments() {
		pageIndex = 1; loadedCount = 0;
		loadComments();
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is taken here because initViews and loadComments both use it to look up
        // resources and preferences.
        activity = this.getActivity();
		initViews();
		loadComments();
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Returns the layout built in onCreate instead of inflating one with the given inflater.
		return commentLayout;
    }
	
}
