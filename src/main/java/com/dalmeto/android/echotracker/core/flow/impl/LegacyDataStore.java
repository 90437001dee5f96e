/*
 * Persists a LegacyEventOutput as one event-table row through the DataHandler, marks it with the
 * CSV format and returns the int result of the insert.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import android.content.ContentValues;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.model.LegacyEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.util.ETLog;

public class LegacyDataStore implements IDataStore<LegacyEventOutput> {

    private static final String TAG = "LegacyDataStore";
    private ContextHolder mHolder;

    public LegacyDataStore(ContextHolder holder) {
        this.mHolder = holder;
    }

    @Override
    public int doStore(LegacyEventOutput eventOutput) {
        DataHandler dataHandler = mHolder.getDataHandler();
        int result = dataHandler.insert(
                UriProvider.getEventUri(),
                getLegacyEvenContentValues(eventOutput)
        );
        return result;
    }

    private ContentValues getLegacyEvenContentValues(LegacyEventOutput output) {
        ContentValues cv = new ContentValues();
        // The content column holds the output's properties as they are, not a serialised whole
        // event. Legacy rows write no channel or is_complete column.
        cv.put("content", output.getProperties());
        cv.put("part_event", output.getPartEvent());
        cv.put("created_at", System.currentTimeMillis());
        cv.put("is_instant_event", output.getEventType().getType());
        cv.put("format", Format.CSV.getName());
        // Encryption is stored as 1 or 0, the same as in the business rows of this table.
        cv.put("is_encrypt", output.isEncryption() ? 1 : 0);
        ETLog.d("DataStore: " + cv);
        return cv;
    }
}
