/*
 * Reports shown entries with the fixed key "13" and value "1", built from the controller's
 * pageResult id, the buffered ids and the list key, then empties the buffer.
 */
package com.calvario.core;

import java.util.ArrayList;
import java.util.List;

class ReportThread extends Thread {

    final StringBuffer buffer;
    final SearchListController owner;

    ReportThread(SearchListController controller, StringBuffer sb) {
        owner = controller;
        buffer = sb;
    }

    @Override
    public void run() {
        List<AdReportEntity> beans = new ArrayList<AdReportEntity>();
        AdReportEntity bean = new AdReportEntity();
        bean.setKey("13");
        bean.setValue("1");
        bean.setLabel(owner.pageResult.getId());
        bean.setId(String.valueOf(buffer));
        bean.setNote(owner.listKey);
        beans.add(bean);
        owner.resources.uploadShowData(owner.activity, beans);
        beans.clear();
        // Unlike PayReportThread there is no length check; delete(0, 0) on an empty buffer changes
        // nothing.
        buffer.delete(0, buffer.length());
    }
}
