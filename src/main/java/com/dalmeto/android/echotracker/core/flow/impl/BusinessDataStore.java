/*
 * Persists a BusinessEventOutput as one row in the event table through the shared DataHandler. It
 * maps the output's fields to named columns, marks the row with the JSON format and returns the
 * int result of the insert.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import android.content.ContentValues;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.model.BusinessEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.util.ETLog;

public class BusinessDataStore implements IDataStore<BusinessEventOutput> {

    private static final String TAG = "BusinessDataStore";

    public ContextHolder mHolder;

    public BusinessDataStore(ContextHolder holder) {
        this.mHolder = holder;
    }

    @Override
    public int doStore(BusinessEventOutput eventOutput) {
        DataHandler dataHandler = mHolder.getDataHandler();
        int result = dataHandler.insert(
                UriProvider.getEventUri(),
                getBusinessEventContentValues(eventOutput)
        );
        return result;
    }

    private ContentValues getBusinessEventContentValues(BusinessEventOutput event) {
        ContentValues cv = new ContentValues();
        // The whole event, serialised through toJSON, goes into the content column, and the other
        // columns repeat single fields next to it.
        cv.put("content", event.toJSON().toString());
        cv.put("part_event", event.getPartEvent());
        cv.put("created_at", System.currentTimeMillis());
        cv.put("is_instant_event", event.getEventType().getType());
        cv.put("format", Format.JSON.getName());
        // The channel is added only when it is neither null nor empty. A missing channel leaves
        // the column out of the insert instead of writing an empty string.
        if (!TextUtils.isEmpty(event.getChannel())) {
            cv.put("channel", event.getChannel());
        }
        cv.put("is_complete", event.getComplete());
        // Booleans are stored as 1 or 0.
        cv.put("is_encrypt", event.isEncryption() ? 1 : 0);
        ETLog.d("DataStore: " + cv);
        return cv;
    }
}
