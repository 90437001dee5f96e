/*
 * Decides how to flush after a business event is stored. An instant event is flushed at once. Any
 * other event asks for a batch flush, with a flag that depends on how many rows the event table
 * holds.
 */
package com.dalmeto.android.echotracker.core.flow.impl;

import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.core.MessageReporter;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.model.BusinessEventOutput;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.handle.DataHandler;

public class BusinessDataReport implements IDataReport<BusinessEventOutput> {

    private ContextHolder mContextHolder;

    public BusinessDataReport(ContextHolder contextHolder) {
        this.mContextHolder = contextHolder;
    }

    @Override
    public void doReport(BusinessEventOutput eventOutput) {
        MessageReporter reporter = mContextHolder.getMessageReporter();
        if (eventOutput.getEventType() == EventType.INSTANT) {
            // flush direct when message is instant event
            reporter.flushInstantEvent();
        } else {
            // flush msg by part event
            DataHandler dataHandler = mContextHolder.getDataHandler();
            int count = dataHandler.queryCount(
                    UriProvider.getEventUri(),
                    2
            );
            // The flag is true once the counted rows reach the configured flush batch size. With a
            // batch size of 50, a count of 49 passes false, and 50 or more passes true.
            reporter.flushMessageEvent(
                    count >= mContextHolder.getConfig().getFlushBatchSize()
            );
        }
    }
}
