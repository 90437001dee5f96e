/*
 * Binds AbstractEventProcessor to the business stage implementations. The collect, store and
 * report objects each get the ContextHolder that the base constructor saved.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.flow.impl.BusinessDataCollect;
import com.dalmeto.android.echotracker.core.flow.impl.BusinessDataReport;
import com.dalmeto.android.echotracker.core.flow.impl.BusinessDataStore;

/**
 * description: 业务事件处理组件
 */
public class BusinessEventProcessor extends AbstractEventProcessor {

    public BusinessEventProcessor(ContextHolder contextHolder) {
        super(contextHolder);
    }

    @Override
    IDataCollect createDataCollect() {
        // Runs inside the superclass constructor, so mContextHolder is already set here, but any
        // field added to this class would still hold its default.
        return new BusinessDataCollect(mContextHolder);
    }

    @Override
    IDataStore createDataStore() {
        return new BusinessDataStore(mContextHolder);
    }

    @Override
    IDataReport createDataReport() {
        return new BusinessDataReport(mContextHolder);
    }
}
