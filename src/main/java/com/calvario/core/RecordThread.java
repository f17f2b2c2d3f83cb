package com.calvario.core;

import java.util.Date;

/**
 * Arms the push alarms again from the schedules PushStorage saved (an alarm does not outlive a
 * reboot): the get-data (or config) alarm and the heartbeat alarm, each at its saved next time.
 * A next time already past fires at once.
 */
class RecordThread extends Thread {
    final PushAdManager owner;

    RecordThread(PushAdManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            AdData getData = owner.logger.loadGetData(owner.context);
            if (getData != null) {
                owner.scheduleAdAlarm(getData.getStartTime(), getData.getGaping(),
                        nextTime(getData), getData.getStime(), getData.getEtime(),
                        getData.getActionName(), getData.getActionText(),
                        getData.getActionRemark(), getData.getServiceTime(), 0);
            }
            AdData heart = owner.logger.loadHeart(owner.context);
            if (heart != null) {
                owner.scheduleDataAlarm(heart.getStartTime(), heart.getGaping(), nextTime(heart),
                        heart.getActionName(), heart.getActionText(), heart.getActionRemark());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The saved next time, or one interval from now when it does not parse. */
    private Date nextTime(AdData record) {
        Date next = DateUtil.parseDate(record.getNextTime(), "yyyy-MM-dd HH:mm:ss");
        if (next == null) {
            next = DateUtil.addMillis(DateUtil.getCurrentTime(), record.getGaping());
        }
        return next;
    }
}
