/*
 * Fragment that lists pending download tasks from AdDbHelper in an expandable list, grouped under
 * a header, and keeps that list current. The Activity constructor does all setup at once: it
 * inflates the layout, binds views and data, and registers DownloadReceiver2 for the download
 * broadcast action; onCreateView only returns the prepared view. When data changes,
 * DownloadRefreshCallback calls refreshList, which reuses the adapter or falls back to bindList.
 * release has to be called to close the database helper and unregister the receiver.
 */
package com.calvario.core;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadFragment extends Fragment {
    
	public ExpandableListView listView;
	ResourceHelper resourceLoader = ResourceHelper.getInstance();
	public DownloadExpandableAdapter adapter;
	AdDbHelper downloadRecords;
	Handler handler = new DownloadHandler(this);
	public DownloadReceiver2 receiver;
	Activity activity;
	private LinearLayout contentView,emptyView;


	/**
	 * With this constructor activity, the database helper and the views stay null, so onCreateView
	 * returns null and release only touches a null adapter.
	 */
	public DownloadFragment() {
		super();
	}
	public DownloadFragment(Activity a) {
		super();
		activity=a;
		downloadRecords=new AdDbHelper(a);
		// Order matters: findViews looks views up in contentView, so the layout must be inflated
		// first, and bindList needs downloadRecords created above.
		createContentView();
    	initView();
    	receiver=new DownloadReceiver2(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.zb.SDK.action.DOWNLOAD");
		a.registerReceiver(receiver,intentFilter);
	}
	private void findViews() {
		emptyView=(LinearLayout)resourceLoader.findViewByName(activity, "calvario_no_download", contentView);
		emptyView.setVisibility(View.GONE);
		listView=(ExpandableListView)resourceLoader.findViewByName(activity, "calvario_2_DownList", contentView);
	}
	private void bindList() {
		List adList=loadGroups();
		// A null or empty result shows the empty view and returns before any adapter exists, so
		// adapter stays null and a later refreshList calls bindList again.
		if(adList!=null&&adList.size()>0){
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}else{
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			return;
		}
		DataChangeListener listener=new DownloadRefreshCallback(this);
		adapter = new DownloadExpandableAdapter(activity, adList, listView, emptyView, listener);		
		listView.setAdapter(adapter);
		 if(adList != null && adList.size() > 0){
		 	final int start = 0;
	        final int end = adList.size();
	        // Every group is expanded so its rows show without a tap; with the single group
	        // loadGroups builds, only index 0 is expanded.
	        for (int i = start; i < end; i++) {  
	            listView.expandGroup(i);
	        }
		 }
		 listView.setGroupIndicator(null);
		 listView.setOnChildClickListener(new ChildClickListener(this,adList));
	}
	/**
	 * Builds at most one SectionBean, and only for the map entry under key "00"; other keys
	 * returned by loadDownloadTasks are ignored. The header title puts the entry count between the
	 * two escaped strings, so 3 tasks gives the prefix, then 3, then the closing character.
	 */
	private List loadGroups() {
		HashMap<String, List<AdData>> adList=new HashMap<String, List<AdData>>();
		adList=downloadRecords.loadDownloadTasks();
		List groups=new ArrayList();
		// A null or empty map yields an empty list, never null.
		if(adList==null||adList.isEmpty()){
			return groups;
		}
		groups = new ArrayList();
		SectionBean group = new SectionBean();
		ItemBean realItem = new ItemBean();
		List subGroups;
		if(adList.containsKey("00")){
			subGroups=adList.get("00");
			group = new SectionBean();
			realItem = new ItemBean();
			
			String header="\u4e0b\u8f7d\u4e2d\uff08"+subGroups.size()+
					"\uff09";
			realItem.id="00";realItem.name="";realItem.title=header;
			group.header=realItem;
			group.items.addAll(subGroups);
			groups.add(group);
		}
		return groups;
	}
	/**
	 * Resets the adapter, closes the database helper and unregisters the receiver. Any may be null.
	 */
	public void release() {
		if(adapter!=null){
			adapter.reset();
		}
		if(downloadRecords!=null){downloadRecords.close();}
		// receiver is set to null after unregistering, so a second release does not unregister it
		// again.
		if(receiver!=null&&activity!=null){activity.unregisterReceiver(receiver);receiver=null;}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    return contentView;
	}
	
	public View createContentView(){
		contentView=(LinearLayout) resourceLoader.inflateLayout(activity, "calvario_down");
		return contentView;
	}
	public void initView(){
		findViews();
		bindList();
	}
	/**
	 * With an adapter its groups are replaced in place; without one the list was empty at bind
	 * time, so bindList builds the adapter now.
	 */
	public void refreshList(){
		List adList=loadGroups();
		if(adapter!=null){
			adapter.clearGroups();
			adapter.addGroups(adList);
			adapter.notifyDataSetChanged();
		}else{
			bindList();
		}
	}
}
