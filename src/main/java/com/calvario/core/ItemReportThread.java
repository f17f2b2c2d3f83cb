/*
 * Background thread that builds one AdReportEntity for a tapped list entry from the entry's fields
 * and the listener's owning SearchListController, then sends it through uploadAppList.
 */
package com.calvario.core;

import java.util.ArrayList;
import java.util.List;

class ItemReportThread extends Thread {

    final ItemClickListener parent;
    final AdData item;

    ItemReportThread(ItemClickListener itemClickListener, AdData item) {
        parent = itemClickListener;
        this.item = item;
    }

    @Override
    public void run() {
        List<AdReportEntity> beans = new ArrayList<AdReportEntity>();
        AdReportEntity bean = new AdReportEntity();
        // Code "13" for list type "29", otherwise "15" or "16" for type codes "5" or "6"; any
        // other entry leaves the code unset.
        if (parent.owner.listType.equals("29"))
            bean.setCode("13");
        else if (StringChecks.isNonEmptyString(item.getTypeCode()) && item.getTypeCode().equals("5"))
            bean.setCode("15");
        else if (StringChecks.isNonEmptyString(item.getTypeCode()) && item.getTypeCode().equals("6"))
            bean.setCode("16");


        // An apState of 3 sets path "111"; any other state sets "0".
        if (item.getApState() == 3)
            bean.setPath("111");
        else
            bean.setPath("0");
        bean.setLabel(item.getTitleText());
        bean.setId(item.getItemId());
        bean.setNote(item.getDescription());
        bean.setName(parent.owner.filterId);
        bean.setSubtitle(parent.owner.queryId);
        bean.setIcon(parent.owner.filterExtra);
        beans.add(bean);
        parent.owner.resources.uploadAppList(parent.owner.activity, beans);
        beans.clear();
    }
}
