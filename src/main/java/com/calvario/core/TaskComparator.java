/*
 * Orders notification tasks by descending notification id, so the most recently added task comes
 * first.
 */
package com.calvario.core;

import java.util.Comparator;

class TaskComparator implements Comparator {
    final DownloadNotifier outer;

    TaskComparator(DownloadNotifier outer) {
        this.outer = outer;
    }

    public int compareTasks(NotificationTask t1, NotificationTask t2) {
        // E.g. ids 5 and 3 give 3 - 5 = -2, placing id 5 first.
        return t2.notificationId - t1.notificationId;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return this.compareTasks((NotificationTask) obj1, (NotificationTask) obj2);
    }
}
