/*
 * Shows goods grouped by category: each row is one inner list from ZBBean.getAllGoodsList(),
 * headed by its first item's category icon and name, over a GridView of that category's goods. On
 * every bind the row builds a new ZBXcoinMallGridviewAdapter and sizes the grid from the screen
 * width, with up to four quarter-screen columns. Tapping a good opens ZBExchangeDetail for it
 * through the parent activity, with request code 628 and a slide-in animation.
 */
package com.cyratec.yy.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyratec.yy.activity.ZBExchangeDetail;
import com.cyratec.yy.bean.GoodsBean;
import com.cyratec.yy.bean.ZBBean;
import com.cyratec.yy.defines.CCommon;

import java.util.List;

public class ZBXCoinMallAdapter extends BaseAdapter{
	private CCommon common;
	
	/**
	 * Each inner list holds one category's goods and must not be empty, since getView reads its
	 * first element for the header.
	 */
	private List<List<GoodsBean>> allList;
	private Activity context;

	/**
	 * Keeps the bean's list by reference, so later changes to it show up here.
	 */
	public ZBXCoinMallAdapter(Activity context,ZBBean mAndiroedBean) {
		this.context = context;
	    this.allList = mAndiroedBean.getAllGoodsList();
		common = new CCommon();
	}

	@Override
	public int getCount() {
		return allList.size();
	}
	@Override
	public Object getItem(int position) {
		return allList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View  convertView, ViewGroup parent) {
		MyView myView;
		if (convertView == null) {
			myView = new MyView();
			LinearLayout layout = (LinearLayout) common.getViewWithLayout(context, "zb_xcoin_mall_list_item");
			convertView = layout;
			
			myView.categoryIcon = (ImageView) common.getViewWithID(context, "zb_categroy_icon", layout);
			myView.categoryName = (TextView) common.getViewWithID(context, "zb_categroy_name", layout);
			myView.gridView = (GridView) common.getViewWithID(context, "zb_xcoin_mall_gridview", layout);
			
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
        // Initialises the image loader on first use if nothing else has done so.
        if(!ImageLoader.getInstance().isInited())common.initImageLoaderConfig(context);

//		加载分类图标
		ImageLoader.getInstance().displayImage(allList.get(position).get(0).getCategoryIcon(), myView.categoryIcon);
		// Category name and icon both come from the first good in the group.
		myView.categoryName.setText(allList.get(position).get(0).getCategoryName());
		
//         display gridview
        int columnWidth = 0;
        int colNum = 0; 
        
        // A new grid adapter is made for each bind and holds this row's goods.
        ZBXcoinMallGridviewAdapter mAdapter = new ZBXcoinMallGridviewAdapter(allList.get(position), context);
        int size = mAdapter.getCount();
        // Columns are capped at four: six goods give four columns, two goods give two.
        if(size > 4)colNum = 4;
        else colNum = size;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // Each column is a quarter of the screen width whatever the column count.
        columnWidth = (int) (screenWidth/4);
        // Width is columns times column width and height is 106 dp per row, counted as size/4+1;
        // on a 1080 pixel screen, six goods give 1080 pixels by 212 dp and three goods give 810
        // pixels by 106 dp.
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(columnWidth*colNum, common.dip2px(context, 106)*((size/4)+1));
        myView.gridView.setLayoutParams(mParams);
        myView.gridView.setColumnWidth(columnWidth);
        // 设置间距  
        myView.gridView.setHorizontalSpacing(0);
        myView.gridView.setNumColumns(colNum);
        myView.gridView.setAdapter(mAdapter);
        myView.gridView.requestLayout();
        
        
        // Captured for the click listener, whose own position parameter indexes goods inside this
        // category, not category rows.
        final List<GoodsBean> goodsBeans = allList.get(position);
        myView.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ZBExchangeDetail.class);
                intent.putExtra("goodsbean", goodsBeans.get(position));
                // getParent() is null unless this activity is embedded in a parent activity, so
                // the adapter needs such a host; the result and the transition go to the parent.
                context.getParent().startActivityForResult(intent, 628);
				int resIdIn = common.getResidWithAnim(context, "zb_push_left_in");
				int resIdOut = common.getResidWithAnim(context, "zb_push_left_out");
				context.getParent().overridePendingTransition(resIdIn,resIdOut);
			}
		});
        convertView.requestLayout();
		return convertView;
	}



	class MyView {
		ImageView categoryIcon;
		TextView categoryName;
		GridView gridView;
	}
	
    /**
     * Empties every inner list and then the outer one; these are the bean's own lists, so its
     * goods data is cleared as well.
     */
    public void recycle() {
        if(allList!=null) {
        	for(List<GoodsBean> list:allList){
        		if(list!=null)list.clear();
        	}
            allList.clear();
        }
    }
}
