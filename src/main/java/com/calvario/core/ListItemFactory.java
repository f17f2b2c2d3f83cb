/*
 * Inflates a list row by resource name, keeps its child views in fields and sets their visibility
 * from a two-character type code. Each createView call overwrites every field, so the getters and
 * showDownButton act on the views of the latest call. Before any call they return null. Both
 * progress bars get the same fixed label text: one shows the label, the other the percentage.
 */
package com.calvario.core;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvario.common.comp.view.HDScoreTextButton;
import com.calvario.common.component.HDDownBtn;
import com.calvario.common.component.HDProgressBar;

public class ListItemFactory {
    private RelativeLayout listLayout;
    private ImageView iconView;
    private TextView nameView;
    private TextView sloganView;
    private TextView prefixView;
    private TextView tagView;
    private TextView sizeView;
    private RatingBar ratingBar;
    private HDProgressBar progressBar;
    private HDProgressBar progressBar2;
    private HDDownBtn downButton;
    private HDScoreTextButton scoreButton;

    private AppUtil inflater = AppUtil.getInstance();

    /**
     * type must not be null, because it is compared with equals. Codes outside the listed ones
     * leave the slogan, size, rating, tag, progress and score views as the layout inflates them.
     */
    public View createView(Context context, String type) {
        // Views are found by resource name strings, and each cast assumes the named view has that
        // type; a mismatch throws ClassCastException.
        RelativeLayout view = (RelativeLayout) inflater.inflateLayout(context, "calvario_listview_single_item");
        // 关闭绘图缓存
        view.setDrawingCacheEnabled(false);
        view.setAlwaysDrawnWithCacheEnabled(false);
        view.setAnimationCacheEnabled(false);
        view.setWillNotCacheDrawing(true);
        listLayout = (RelativeLayout) inflater.findViewByName(context, "listview_left_layout", view);
        iconView = (ImageView) inflater.findViewByName(context, "calvario_appicon", view);
        iconView.setWillNotCacheDrawing(true);
        nameView = (TextView) inflater.findViewByName(context, "calvario_appname", view);
        sloganView = (TextView) inflater.findViewByName(context, "calvario_slogan", view);
        // The prefix and tag views go through their setters, while the others are assigned
        // directly; both ways only store the reference.
        setPrefixView((TextView) inflater.findViewByName(context, "calvario_prefix", view));
        sizeView = (TextView) inflater.findViewByName(context, "calvario_appsize", view);
        ratingBar = (RatingBar) inflater.findViewByName(context, "calvario_appstar", view);
        ratingBar.setWillNotCacheDrawing(true);
        setTagView((TextView) inflater.findViewByName(context, "calvario_download", view));
        // 从资源中加载一个普通ProgressBar
        progressBar = (HDProgressBar) inflater.findViewByName(context, "calvario_mBar", view);
        // 设置标签与百分比显示
        progressBar.setShowlabel(true);
        progressBar.setShowPercent(false);
        progressBar.setShowPercentSize(false);
        // This label is shown because setShowlabel is true above, while the percentage stays
        // hidden.
        progressBar.setText_label("\u4e0b\u8f7d");
        // 从资源中加载一个普通ProgressBar
        progressBar2 = (HDProgressBar) inflater
                .findViewByName(context, "calvario_mBar2", view);
        // 设置标签与百分比显示
        progressBar2.setShowlabel(false);
        // The second bar is the reverse of the first: percentage and size text shown, label
        // hidden.
        progressBar2.setShowPercent(true);
        progressBar2.setShowPercentSize(true);
        progressBar2.setText_label("\u4e0b\u8f7d");

        downButton = (HDDownBtn) inflater.findViewByName(context, "calvario_mDownBtn", view);
        scoreButton = (HDScoreTextButton) inflater.findViewByName(context, "calvario_2_Score",
                view);

        iconView.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.VISIBLE);
        // The prefix is hidden for every type code.
        getPrefixView().setVisibility(View.GONE);

        // "00" shows only the icon, the name and the second progress bar, and hides the slogan as
        // well.
        if (type.equals("00")) {
            sloganView.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            getTagView().setVisibility(View.GONE);
            nameView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            progressBar2.setVisibility(View.VISIBLE);
            scoreButton.setVisibility(View.GONE);

        } else if (type.equals("10")) {
            // "10" and "11" are handled identically: the slogan keeps its inflated state, and
            // everything besides icon, name and slogan is hidden.
            sizeView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            getTagView().setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
            scoreButton.setVisibility(View.GONE);
        } else if (type.equals("11")) {
            sizeView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
            getTagView().setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            progressBar2.setVisibility(View.GONE);
            scoreButton.setVisibility(View.GONE);
        } else if (type.equals("28")
                || type.equals("21")
                || type.equals("23")
                || type.equals("29")
                || type.equals("32")) {
            // These five codes show the full row: size, rating, tag, first progress bar and score
            // button.
            sizeView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            getTagView().setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            scoreButton.setVisibility(View.VISIBLE);
        } else if (type.equals("26")) {
            // "26" keeps the rating and first progress bar but hides size, tag and score.
            sizeView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            getTagView().setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            scoreButton.setVisibility(View.GONE);
        } else if (type.equals("30")) {
            // "30" is like the full row but hides the slogan and the score button.
            sizeView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
            getTagView().setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar2.setVisibility(View.GONE);
            sloganView.setVisibility(View.GONE);
            scoreButton.setVisibility(View.GONE);

        }
        return view;
    }

    /**
     * Returns the view from the latest createView call, as the other getters do.
     */
    public HDScoreTextButton getScoreButton() {
        return scoreButton;
    }

    /**
     * 设置tagView.
     * 
     * @param tagView
     *            the tagView to set
     */
    public void setTagView(TextView tagView) {
        this.tagView = tagView;
    }

    public ImageView getIconView() {
        return iconView;
    }

    /**
     * 设置prefixView.
     * 
     * @param prefixView
     *            the prefixView to set
     */
    public void setPrefixView(TextView prefixView) {
        this.prefixView = prefixView;
    }

    public TextView getNameView() {
        return nameView;
    }

    /**
     * @return the sloganView
     */
    public TextView getSloganView() {
        return sloganView;
    }

    public HDProgressBar getProgressBar() {
        return progressBar;
    }

    public HDProgressBar getProgressBar2() {
        return progressBar2;
    }

    public TextView getSizeView() {
        return sizeView;
    }

    public RatingBar getRatingBar() {
        return ratingBar;
    }

    /**
     * Swaps the first progress bar and the score button for the download button and returns it so
     * the caller can configure it. The second progress bar is left as it was.
     */
    public HDDownBtn showDownButton() {
        progressBar.setVisibility(View.GONE);
        scoreButton.setVisibility(View.GONE);
        downButton.setVisibility(View.VISIBLE);
        return downButton;
    }

    public TextView getTagView() {
        return tagView;
    }

    public RelativeLayout getListLayout() {
        return listLayout;
    }

    /**
     * 获得prefixView.
     * 
     * @return the prefixView
     */
    public TextView getPrefixView() {
        return prefixView;
    }

}
