/*
 * Highlights one dot in a row of page indicators whenever the adapter view's selection changes.
 * The dot at position modulo the number of dots gets the focused drawable, and every other dot
 * gets the plain one. Drawable ids are looked up by name through ResourceHelper on each pass.
 */
package com.calvario.core;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

public class PageIndicatorListener implements AdapterView.OnItemSelectedListener {
    private ImageView[] indicators;
    private Context context;
    private ResourceHelper helper = ResourceHelper.getInstance();

    public PageIndicatorListener(Context context, ImageView[] indicators) {
        this.context = context;
        this.indicators = indicators;
    }

    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {

        if (indicators != null) {
            // With an empty array the loop body never runs, so position % 0 is never evaluated.
            for (int i = 0, len = indicators.length; i < len; i++) {

                int currentRes = helper.getDrawableId(context, "calvario_icon_page_indicator_focused");
                // Example: with 3 dots and position 7, dot 1 is focused and dots 0 and 2 are
                // reset.
                indicators[position % indicators.length]
                        .setBackgroundResource(currentRes);

                if (position % indicators.length != i) {
                    int unCurrentRes = helper.getDrawableId(context, "calvario_icon_page_indicator");
                    indicators[i].setBackgroundResource(unCurrentRes);
                }
            }
        }
    }

    public void onNothingSelected(AdapterView<?> parent) {
    }
}
