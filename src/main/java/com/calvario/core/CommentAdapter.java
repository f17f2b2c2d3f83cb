/*
 * List adapter that shows a list of AdData entries as comment rows, each with a title, author,
 * trimmed summary, a read-only five-star rating and an optional badge. Each row's views are built
 * once through CommentItemView and cached in a CommentHolder stored as the row's tag, so recycled
 * rows skip building them again. The adapter holds the caller's list by reference, so clear and
 * addAll change that same list in place; neither calls notifyDataSetChanged, so the caller must do
 * that afterwards.
 */
package com.calvario.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * Raw list held by reference; getView casts each element to AdData, so any other element type
     * fails there with a ClassCastException.
     */
    private List items;
    private Activity activity;
    private AppUtil helper = AppUtil.getInstance();

    public CommentAdapter(Activity activity, List<?> commentList) {
        this.activity = activity;
        this.items = commentList;
    }

    public void clear() {
        items.clear();
    }

    /**
     * A null list is ignored, leaving the current items unchanged.
     */
    public void addAll(List<?> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getCount() {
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
        CommentHolder holder;
        // Only a row with no view to reuse gets new child views; a recycled row takes back the
        // holder stored as its tag.
        if (convertView == null) {
            holder = new CommentHolder(this);
            CommentItemView commentItemView = new CommentItemView();
            convertView = commentItemView.createView(activity);
            holder.titleView = commentItemView.getName();
            holder.authorView = commentItemView.getTime();
            holder.summaryView = commentItemView.getContent();
            holder.ratingBar = commentItemView.getRatingBar();
            holder.badge = commentItemView.getIcon();
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }
        AdData bean = (AdData) getItem(position);
        holder.titleView.setText(bean.getTitle());
        holder.authorView.setText(bean.getAuthor());
        final TextView commentSummary = holder.summaryView;
        commentSummary.setText(bean.getSummary().trim());
        // A new listener is attached on every bind; a tap switches the summary between a two-line
        // and a ten-line limit.
        commentSummary.setOnClickListener(new ExpandTextClickListener(this));
        final RatingBar ratingBar = holder.ratingBar;
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.5F);
        ratingBar.setIsIndicator(true);
        // AppUtil.parseRating turns the rating text into the float shown; with a step of 0.5 the
        // bar can show half stars.
        ratingBar.setRating(helper.parseRating(bean.getRatingText()));
        // Only badge type "2" shows the badge, and any other value, null included, hides it, so a
        // recycled row never keeps the previous row's badge.
        if ("2".equals(bean.getBadgeType())) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }
        return convertView;
    }
}
