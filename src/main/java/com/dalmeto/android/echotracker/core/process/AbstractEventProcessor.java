/*
 * Runs each tracking event through three stages in a fixed order: collect turns the EventInput
 * into an EventOutput, store saves it and returns a count, and report runs only when that count is
 * 0. Subclasses supply the stages through three factories that the constructor calls once, so a
 * processor keeps one set of stages for its lifetime.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.flow.IDataCollect;
import com.dalmeto.android.echotracker.core.flow.IDataReport;
import com.dalmeto.android.echotracker.core.flow.IDataStore;
import com.dalmeto.android.echotracker.core.model.EventInput;
import com.dalmeto.android.echotracker.core.model.EventOutput;

/**
 * description: 事件处理组件。
 * (1) 设计目的：
 * a. 协调实现数据采集、存储、上报整个埋点逻辑
 * b. AbstractEventProcessor 是一个抽象的处理类
 * c. 具体采集、存储、上报由各个具体实现类分别实现
 */
public abstract class AbstractEventProcessor implements IEventProcessor {

    private IDataCollect mCollect;
    private IDataStore mStore;
    private IDataReport mReport;

    protected ContextHolder mContextHolder;

    public AbstractEventProcessor(ContextHolder contextHolder) {
        // Assigned before the factory calls because subclass factories read it. Fields declared in
        // the subclass itself are still unset while these calls run.
        this.mContextHolder = contextHolder;

        // call sub class construct
        this.mCollect = createDataCollect();
        this.mStore = createDataStore();
        this.mReport = createDataReport();
    }

    // 子类实现：生成 IDataCollect mCollect
    abstract IDataCollect createDataCollect();
    // 子类实现：生成 IDataStore mStore;
    abstract IDataStore createDataStore();
    // 子类实现：生成 IDataReport mReport;
    abstract IDataReport createDataReport();

    @Override
    public void process(EventInput eventInput) {
        EventOutput eventOutput;
        // 1. 采集
        eventOutput = mCollect.doCollect(eventInput);
        // 2. 入库
        int cacheSize = mStore.doStore(eventOutput);
        // 3. 入库返回 0 时进行上报
        if (cacheSize == 0) {
            mReport.doReport(eventOutput);
        }
    }
}
