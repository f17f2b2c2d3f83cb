/*
 * Lists wallpaper files in a grid and lets the user enter an edit mode to select and delete them.
 * refreshList re-reads the wallpaper directory on every onResume. Edit mode and the selection are
 * kept in static fields, which the adapter and listener classes reach through the static
 * accessors. The selection is a string of "-index" keys such as "-0-2". onCreate resets both
 * statics, and toggleEditMode keeps the button labels, the select-all and delete buttons and the
 * grid in step with the mode.
 */
package com.calvario.lock;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.LOCKYY.R;
import com.calvario.core.AppConfig2;
import com.calvario.core.AppUtil;
import com.calvario.core.DeleteSelectedClickListener;
import com.calvario.core.StorageHandler;
import com.calvario.core.StorageItemClickListener;
import com.calvario.core.WallpaperStorageAdapter;

import java.io.File;
import java.util.ArrayList;

public class WallpaperStorageActivity extends Activity implements View.OnClickListener  {

	private   GridView                gridView = null;		//显示锁屏壁纸的网格列表
	private   WallpaperStorageAdapter adapter;   				//与列表适配的Adapter
	/**
	 * Null until the first onResume, so initViews builds the adapter with null, and refreshList
	 * supplies the real paths later.
	 */
	private   ArrayList               imagePaths;					//要在gridView上显示的壁纸路径列表
	
	private   String  imageDir = Environment.getExternalStorageDirectory()
                                + AppConfig2.getInstance().wallpaperDir;	//取得锁屏壁纸的目录
	
	/**
	 * Static, so its value outlives the activity and is shared with other classes; onCreate resets
	 * it.
	 */
	public  static  boolean  	editMode = false;			//是否处于编辑修改状态
	/**
	 * Keys are built by selectionKey; for example, positions 0 and 2 give "-0-2".
	 */
	private static  String    selectedKeys = "";		//选中图片的位置标记，形如"-0-2"

	private int           lastPosition = 0;
	private Context   		context;									//临时用context替换this
	private Handler       handler = new StorageHandler(this);
	private AppUtil   titleHelper;								//给title所提供的帮助类
	private Button        rightButton;
	
	private LinearLayout  buttonGroup;						//全选和删除按钮的容器
	private TextView      selectAllView;				//全选
	private TextView      deleteView;						//删除
	private TextView      emptyTip;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.calvario_activity_fade, R.anim.calvario_activity_hold);
		this.setContentView(R.layout.wallpaper_storage);
		
		this.context = this;

		this.titleHelper = AppUtil.getInstance();
		this.initViews();
		
		// The statics survive from an earlier visit, so they are cleared here.
		WallpaperStorageActivity.selectedKeys = "";
		WallpaperStorageActivity.editMode = false;
		
		//标题和返回按钮
		this.titleHelper.setTitle(this,this.getString(R.string.lock_wall_paper));
		this.titleHelper.setBackClickListener(this,null);
	}

	private void initViews() {
		
		// 存储壁纸的列表

		this.gridView = (GridView) findViewById(R.id.gridview);
		this.adapter = new WallpaperStorageAdapter(this,"",this.imagePaths);
		this.gridView.setAdapter(this.adapter);
		this.gridView.setOnItemClickListener(new StorageItemClickListener(this));

		this.emptyTip = (TextView) this.findViewById(R.id.empty_tip);
		this.deleteView = (TextView) this.findViewById(R.id.delete);
		this.selectAllView = (TextView) this.findViewById(R.id.all_select);

		this.rightButton = (Button) this.findViewById(R.id.lock_right_btn);
		this.buttonGroup = (LinearLayout) this.findViewById(R.id.button_group);
		// The edit controls start hidden; toggleEditMode shows them.
		this.buttonGroup.setVisibility(View.GONE);
		
		this.rightButton.setText(R.string.calvario_edit);
		this.rightButton.setVisibility(View.VISIBLE);
		this.rightButton.setOnClickListener(this);

		this.selectAllView.setOnClickListener(this);
		this.deleteView.setOnClickListener(this);
		
		this.deleteView.setVisibility(View.GONE);	//删除
		this.selectAllView.setVisibility(View.GONE);//全选
	}

	private void loadImagePaths() {
		this.imagePaths = new ArrayList();
		// A missing or unreadable directory makes listFiles return null, which leaves an empty
		// list that refreshList treats as empty.
		File[] files = new File(this.imageDir).listFiles();
		if (files != null) {
			int count = files.length;
			for (int i = 0; i < count; i++) {imagePaths.add(files[i].getAbsolutePath());}
		}
	}

	private void toggleEditMode(){

		WallpaperStorageActivity.editMode = !WallpaperStorageActivity.editMode;

		if (WallpaperStorageActivity.editMode) {

			// 切换为编辑状态
			this.rightButton.setText(R.string.calvario_complete);
			this.deleteView.setVisibility(View.VISIBLE);
			this.selectAllView.setVisibility(View.VISIBLE);
			this.buttonGroup.setVisibility(View.VISIBLE);
		} else {

			// 退出编辑状态
			this.rightButton.setText(R.string.calvario_edit);
			this.deleteView.setVisibility(View.GONE);
			this.selectAllView.setVisibility(View.GONE);
			this.buttonGroup.setVisibility(View.GONE);
		}
		// Notifies the adapter so the items redraw for the new mode.
		this.adapter.notifyDataSetChanged();
	}
	
	private static void toggleSelection(int position){
		
		String key = selectionKey(position);

		//如果selectedKeys 包含 该图片的key(-2这种形式)，当检测到再次点了，就去掉key
		if (hasKey(WallpaperStorageActivity.selectedKeys, key)) {
			// Appending "-" lets the last key match like the others; removing "-2" from "-0-2"
			// turns "-0-2-" into "-0-", and dropping the last character gives "-0".
			String keys = (WallpaperStorageActivity.selectedKeys + "-").replace(key + "-", "-");
			WallpaperStorageActivity.selectedKeys = keys.substring(0, keys.length() - 1);
		} else {//如果 没有，就把key加入
			// Toggling position 3 on an empty selection gives "-3".
			WallpaperStorageActivity.selectedKeys += key;
		}
	}
	
	private static String selectionKey(int position){
		
		return "-" + position;
	}
	
	private static boolean hasKey(String keys, String key){
		// The trailing "-" on both sides stops prefix matches: in "-12", key "-1" compares "-1-"
		// with "-12-", so there is no match.
		return (keys + "-").contains(key + "-");
	}
	
	/**
	 * 重新读取壁纸目录，刷新GridView的显示
	 */
	private void refreshList() {

		this.loadImagePaths();
		if (this.imagePaths == null || this.imagePaths.isEmpty()) {

			this.adapter.setPaths(imagePaths);
			this.emptyTip.setVisibility(View.VISIBLE);

			//把编辑模式取消
			if (WallpaperStorageActivity.editMode) {
				// Leaving edit mode when the list empties hides the select-all and delete buttons,
				// which would have nothing to act on.
				this.toggleEditMode();
			}

			//禁用编辑按钮
			this.rightButton.setEnabled(false);
		} else {
			
			//壁纸存储的数量不是0的情况下，刷新适配器的用户壁纸数据
			this.adapter.setPaths(imagePaths);
			this.emptyTip.setVisibility(View.GONE);
			this.rightButton.setEnabled(true);
		}
	}
	
	protected void onResume() {

		super.onResume();
		// Re-reading on every resume picks up files added or removed while this screen was in the
		// background.
		this.refreshList();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			
		case R.id.back:
			if (WallpaperStorageActivity.editMode) {
				this.toggleEditMode();
				this.refreshList();
			} else {
				this.finish();
			}
			break;

		case R.id.lock_right_btn:
			this.toggleEditMode();
			break;

		case R.id.all_select:
			// The current label decides the action: "select all" selects every index and switches
			// the label to "clear", and otherwise the selection is emptied.
			if(selectAllView.getText().toString().equals(getString(R.string.calvario_all_select))){
				this.selectAll();
				this.selectAllView.setText(R.string.calvario_all_clear);
			}else{
				WallpaperStorageActivity.selectedKeys = "";
				this.selectAllView.setText(R.string.calvario_all_select);
			}
			this.adapter.notifyDataSetChanged();
			break;

		case R.id.delete:
			if (WallpaperStorageActivity.editMode) {
				// Asks for confirmation only when something is selected; with an empty selection,
				// the tap does nothing.
				if(selectedKeys != null && !selectedKeys.equals("")){
					//弹出删除提示
					AppUtil.getInstance().showOkDialog(this, this.getString(R.string.calvario_cancel),
							this.getString(R.string.calvario_ok), 
							this.getString(R.string.lock_del_tip),
							new DeleteSelectedClickListener(this), null);
				}
			}
			break;
		}
	}
	
	private void selectAll(){
		int size = this.imagePaths.size();
		StringBuilder builder = new StringBuilder();
		// For three images this builds "-0-1-2".
		for (int i = 0; i < size; i++) { builder.append(selectionKey(i)); }
		WallpaperStorageActivity.selectedKeys = builder.toString();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean backed = false;
		
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			
			//是否处于编辑状态,如果是,把编辑按钮的标签还原为编辑
			if ( WallpaperStorageActivity.editMode) {

				// In edit mode the back key only leaves edit mode and does not close the screen;
				// unlike the back view, it does not call refreshList.
				this.toggleEditMode();
			}  else {
				this.finish();
				backed = false;
			}
			break;
		
		default:
			backed = super.onKeyDown(keyCode, event);
		}
		
		return backed;

	}

	public static String getSelection(){
		return WallpaperStorageActivity.selectedKeys;
	}
	
	public static String setSelection( String selection){
		// Returns the value it just assigned.
		return WallpaperStorageActivity.selectedKeys = selection;
	}
	
	/**
	 * Uses the same "-index" key and suffix check as toggleSelection, so position 1 is not counted
	 * as selected by "-12".
	 */
	public static boolean isSelected( int position) {
		return hasKey(WallpaperStorageActivity.selectedKeys, selectionKey(position));
	}
	
	public int setLastPosition( int lastPosition) {
		return this.lastPosition = lastPosition;
	}
	
	public TextView getSelectAllView(){ return selectAllView; }
	
	public void callRefreshList(){ refreshList(); }
	
	public WallpaperStorageAdapter getAdapter(){ return adapter; }
	
	/**
	 * Public wrapper so the item click listener can change the static selection.
	 */
	public static void toggleItem( int position ){
		WallpaperStorageActivity.toggleSelection(position);
	}
	
	public ArrayList getImagePaths(){ return imagePaths; }
}
