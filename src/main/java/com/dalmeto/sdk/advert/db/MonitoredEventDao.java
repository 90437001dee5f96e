package com.dalmeto.sdk.advert.db;

import com.dalmeto.sdk.advert.log.AdLog;

/**
 * Wraps the Room DAO so that a database failure is logged and treated as no row / no change
 * instead of ending the caller's task.
 */
public class MonitoredEventDao implements EventDao {
    private final EventDao mEventDao;

    public MonitoredEventDao(EventDao eventDao) {
        mEventDao = eventDao;
    }

    @Override
    public Event loadFirstRow() {
        try {
            return mEventDao.loadFirstRow();
        } catch (Exception e) {
            AdLog.e("loadFirstRow", e);
            return null;
        }
    }

    @Override
    public void updateEvent(Event event) {
        try {
            mEventDao.updateEvent(event);
        } catch (Exception e) {
            AdLog.e("updateEvent", e);
        }
    }

    @Override
    public void deleteEvent(Event event) {
        try {
            mEventDao.deleteEvent(event);
        } catch (Exception e) {
            AdLog.e("deleteEvent", e);
        }
    }
}
