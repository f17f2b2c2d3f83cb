/*
 * Splits a flat item list into ViewPager pages, each a five-column grid of up to ten items backed
 * by LockMenuAdapter. instantiateItem builds the grid for a page and tags it with its page number.
 * refreshPages later reads that tag to push new slices into the grids already attached. It falls
 * back to notifyDataSetChanged only when a page comes out empty or the page count changes.
 */
package com.calvario.core;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.LOCKYY.R;
import com.calvario.lock.comp.view.FillGridView;

import java.util.ArrayList;
import java.util.List;

public class GridPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * Shared by getCount and getPageItems; setItems or refreshPages must supply it before pages
     * are instantiated, because getPageItems reads its size without a null check.
     */
    private List items;
    private AdapterView.OnItemClickListener itemClickListener;
    private ViewPager pager;
    private final int pageSize = 10 ;
    private int pageCount; // as of the last refreshPages, 0 before the first

    public GridPagerAdapter(Context context, ViewPager pager,
                             AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.itemClickListener = itemClickListener;
        this.pager = pager;
    }

    public void setItems(List items){
        this.items=items;
    }

    /**
     * Updates each existing grid page in place, and notifies the pager when the page count changed.
     * A null list is ignored.
     */
    public void refreshPages(List items){
        if (items == null) return;
        this.items = items;
        int cnt = pager.getChildCount();
        int i = 0;
        for (; i < cnt; i++) {
            List pageItems = getPageItems((Integer) pager.getChildAt(i).getTag());
            // An empty slice means the list shrank below this page, so the loop stops with i below
            // cnt and a full refresh follows.
            if (pageItems == null || pageItems.size() == 0) break;
            GridView gv = (GridView) pager.getChildAt(i);
            if (gv == null){
                return ;
            }
            LockMenuAdapter ad = (LockMenuAdapter) gv.getAdapter();
            ad.setItems(pageItems);
            ad.notifyDataSetChanged();
        }
        // i reaches cnt only when every existing page was updated in place, so no full refresh is
        // needed unless the page count changed.
        if (i >= cnt) { // 所有现有页面均已更新
            i = -1 ;
        }
        // Example: with pageCount 3 (23 items), a new list of 31 items leaves every attached page
        // non-empty, but getCount becomes (31 + 9) / 10 = 4, so the pager is still notified.
        if (i != -1 || getCount() != pageCount) { // 页面项目或页数变化，则刷新整个页面
            this.notifyDataSetChanged();
        }
        pageCount = getCount();
    }

    /**
     * 获取一页项目数据
     * @param position
     * @return
     */
    public List getPageItems(int position) {
        List lst = new ArrayList();
        // Page position covers indices position*10 up to (position+1)*10, exclusive, cut at the
        // list end; for example, page 2 of 23 items yields indices 20 to 22.
        int upperRange = (position + 1) *  this.pageSize ;
        for (int i = position * this.pageSize; i < upperRange && i < items.size(); i++) {
            lst.add(items.get(i));
        }
        return lst;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Ceiling division: 23 items give (23 + 9) / 10 = 3 pages, 20 items give 2, and an empty
        // or null list gives 0.
        return items == null ? 0 : (items.size() + this.pageSize - 1) / this.pageSize ; //10项/页
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = new FillGridView(context);
        gridView.setVerticalSpacing((int) (11 * AppUtil.getInstance().getScreenDensity(context)));
        gridView.setSelector(context.getResources().getDrawable(R.anim.lock_menu_transparent_selector)); // 应用透明选择器
        gridView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        gridView.setNumColumns(5);
        gridView.setAdapter(new LockMenuAdapter(getPageItems(position), context));
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setTag(position); // read by refreshPages: child order is not page order
        container.addView(gridView);
        return gridView;
    }
}
