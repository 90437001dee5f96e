/*
 * Looks up stored event rows by a selection and rewrites each row's JSON content with merged
 * properties. It marks each such row complete, then asks the message reporter to flush. The data
 * handler, message reporter and config all come from the shared ContextHolder. Subclasses reuse
 * complete with their own selection.
 */
package com.dalmeto.android.echotracker.core.update;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.DbConstants;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;

import org.json.JSONObject;

/**
 * Completes the incomplete rows (trackIncomplete) of the named event: the update's properties are
 * merged into the stored JSON, the rows become reportable and a flush is requested.
 */
public class BusinessEventUpdater implements IEventUpdater {

    protected ContextHolder mContextHolder;

    public BusinessEventUpdater(ContextHolder contextHolder) {
        this.mContextHolder = contextHolder;
    }

    @Override
    public void update(EventUpdate update) {
        // Rows match on the event name in part_event and the business-incomplete marker, so
        // completed or system-incomplete rows are left alone.
        complete("part_event=? AND is_complete=?",
                new String[]{update.event, String.valueOf(DbConstants.BUSINESS_INCOMPLETE)},
                update.properties);
    }

    protected void complete(String selection, String[] selectionArgs, JSONObject properties) {
        DataHandler dataHandler = mContextHolder.getDataHandler();
        Uri uri = UriProvider.getEventUri();
        int updated = 0;
        boolean instant = false;
        Cursor cursor = null;
        try {
            cursor = dataHandler.query(uri, null, selection, selectionArgs, null);
            while (cursor != null && cursor.moveToNext()) {
                // Stored content must parse as JSON. A parse failure jumps to the catch and ends
                // the loop: rows after it stay untouched, while earlier rows keep their updates.
                JSONObject content = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.Column.CONTENT)));
                ContentValues values = new ContentValues();
                values.put(DbConstants.Column.CONTENT, JSONUtils.mergeProperties(properties, content).toString());
                values.put(DbConstants.Column.IS_COMPLETE, DbConstants.COMPLETE);
                dataHandler.update(uri, cursor.getString(cursor.getColumnIndexOrThrow(DbConstants.Column.ID)), values);
                // One instant row is enough to send the whole batch down the instant flush path.
                instant |= cursor.getInt(cursor.getColumnIndexOrThrow(DbConstants.Column.INSTANT_EVENT)) == 1;
                updated++;
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // If no row matched, or the first row failed, no flush is requested.
        if (updated == 0) {
            return;
        }
        if (instant) {
            mContextHolder.getMessageReporter().flushInstantEvent();
        } else {
            // The count covers the whole table. For example, with a flush batch size of 50, a
            // table of 50 or more rows passes true and 49 rows passes false.
            int count = dataHandler.queryCount(uri, DataHandler.SELECT_TYPE_ALL);
            mContextHolder.getMessageReporter().flushMessageEvent(count >= mContextHolder.getConfig().getFlushBatchSize());
        }
    }
}
