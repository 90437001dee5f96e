/*
 * Applies the same flush rule as the business report to legacy outputs. An instant event is
 * flushed at once. Otherwise it asks for a batch flush, with a flag that is true when the
 * event-table count reaches the configured flush batch size.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.core.MessageReporter;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.model.LegacyEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.handle.DataHandler;

public class LegacyDataReport implements IDataReport<LegacyEventOutput> {

    public ContextHolder mHolder;

    public LegacyDataReport(ContextHolder holder) {
        this.mHolder = holder;
    }

    @Override
    public void doReport(LegacyEventOutput eventOutput) {
        MessageReporter reporter = mHolder.getMessageReporter();
        if (eventOutput.getEventType() == EventType.INSTANT) {
            // flush direct when message is instant event
            reporter.flushInstantEvent();
        } else {
            // flush msg by part event
            DataHandler dataHandler = mHolder.getDataHandler();
            int count = dataHandler.queryCount(
                    UriProvider.getEventUri(),
                    2
            );
            // For example, with a batch size of 20, a count of 25 passes true and a count of 5
            // passes false.
            reporter.flushMessageEvent(
                    count >= mHolder.getConfig().getFlushBatchSize()
            );
        }
    }
}
