package com.dalmeto.android.echotracker.core.update;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.data.db.DbConstants;

/**
 * Completes the rows tracked before the SDK was initialized, whatever their event, with the
 * properties known after initialization.
 */
public class SystemEventUpdater extends BusinessEventUpdater {

    public SystemEventUpdater(ContextHolder contextHolder) {
        super(contextHolder);
    }

    @Override
    public void update(EventUpdate update) {
        complete("is_complete=?", new String[]{String.valueOf(DbConstants.SYSTEM_INCOMPLETE)}, update.properties);
    }
}
