/*
 * Binds AbstractEventProcessor to the legacy stage implementations. The store and report stages
 * receive the shared ContextHolder, while the collect stage is built without it.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.flow.impl.LegacyDataCollect;
import com.dalmeto.android.echotracker.core.flow.impl.LegacyDataReport;
import com.dalmeto.android.echotracker.core.flow.impl.LegacyDataStore;

/**
 * description: 兼容旧版业务事件处理组件
 */
public class LegacyEventProcessor extends AbstractEventProcessor {

    public LegacyEventProcessor(ContextHolder contextHolder) {
        // The super call runs the three factories below, so every stage is set up once this line
        // returns.
        super(contextHolder);
    }

    @Override
    IDataCollect createDataCollect() {
        return new LegacyDataCollect();
    }

    @Override
    IDataStore createDataStore() {
        return new LegacyDataStore(mContextHolder);
    }

    @Override
    IDataReport createDataReport() {
        return new LegacyDataReport(mContextHolder);
    }
}
