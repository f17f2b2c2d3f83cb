/*
 * Handles taps on result rows of a SearchListController list by opening the tapped entry's detail
 * screen and reporting the tap on a background ItemReportThread. The shared AppConfig enabled flag
 * works as a one-shot gate: the first accepted tap clears it, and later taps do nothing until it
 * is set true again.
 */
package com.calvario.core;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {

    final SearchListController owner;

    ItemClickListener(SearchListController controller) {
        owner = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        // Taps on the header layout are skipped.
        if (view != owner.headerLayout) {
            if (AppConfig.getInstance().enabled) {
                AppConfig.getInstance().enabled = false;
                // The row id, cast to int, is used as the adapter index, so the adapter's ids must
                // be item positions.
                AdData detailBean = (AdData) owner.adapter.getItem((int) id);
                // The entry is stamped with the controller's filterId and queryId before it is
                // opened and reported.
                detailBean.setRecomId(owner.filterId);
                detailBean.setKappa(owner.queryId);

                // List type "29" wins over the category; categories "6", "35", "36" and "37" open
                // with "18", "35", "36" and "37", and any other category opens with "16".
                if (owner.listType.equals("29")) {
                    owner.resources.openDetail(owner.activity, detailBean, "1313");
                } else if (owner.categoryId.equals("6")) {
                    owner.resources.openDetail(owner.activity, detailBean, "18");
                } else if (owner.categoryId.equals("35")) {
                    owner.resources.openDetail(owner.activity, detailBean, "35");
                } else if (owner.categoryId.equals("36")) {
                    owner.resources.openDetail(owner.activity, detailBean, "36");
                } else if (owner.categoryId.equals("37")) {
                    owner.resources.openDetail(owner.activity, detailBean, "37");
                } else {
                    owner.resources.openDetail(owner.activity, detailBean, "16");
                }
                new ItemReportThread(this, detailBean).start();
            }
        }
    }
}
