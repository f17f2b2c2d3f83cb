/*
 * Background thread that reports the entries shown in a list. It builds one AdReportEntity from
 * the controller's first-page result, list key and filter fields plus the ids gathered in the
 * shared buffer, sends it through uploadShowData, then empties the buffer so the next report
 * starts from nothing.
 */
package com.calvario.core;

import java.util.ArrayList;
import java.util.List;

class PayReportThread extends Thread {

    final StringBuffer buffer;
    final SearchListController owner;

    PayReportThread(SearchListController controller, final StringBuffer sb) {
        owner = controller;
        buffer = sb;
    }

    @Override
    public void run() {
        List<AdReportEntity> beans = new ArrayList<AdReportEntity>();
        AdReportEntity bean = new AdReportEntity();
        // List type "29" gives key "13"; categories "6", "35", "36" and "37" give "17", "35", "36"
        // and "37"; any other category gives "15".
        if (owner.listType.equals("29"))
            bean.setKey("13");
        else if (owner.categoryId.equals("6"))
            bean.setKey("17");
        else if (owner.categoryId.equals("35"))
            bean.setKey("35");
        else if (owner.categoryId.equals("36"))
            bean.setKey("36");
        else if (owner.categoryId.equals("37"))
            bean.setKey("37");
        else
            bean.setKey("15");
        bean.setValue("1");
        bean.setLabel(owner.firstPageResult.getId());
        // The id is the buffer's whole content at this moment; the delete below removes everything
        // the buffer holds by then.
        bean.setId(String.valueOf(buffer));
        bean.setNote(owner.listKey);
        bean.setName(owner.filterId);
        bean.setSubtitle(owner.queryId);
        bean.setIcon(owner.filterExtra);
        beans.add(bean);
        owner.resources.uploadShowData(owner.activity, beans);
        beans.clear();
        if (buffer.length() > 0)
            buffer.delete(0, buffer.length());
    }
}
