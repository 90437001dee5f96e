/*
 * Routes each event input to a legacy or a business processor, chosen by the input's type. Each
 * MainEventProcessor builds both processors once, from the same ContextHolder, and reuses them for
 * every input.
 */
package com.dalmeto.android.echotracker.core.process;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.model.EventInput;

/**
 * Hands each input to the processor of its type.
 */
public class MainEventProcessor implements IEventProcessor {

    private final IEventProcessor legacyEventProcessor;

    private final IEventProcessor businessEventProcessor;

    public MainEventProcessor(ContextHolder contextHolder) {
        this.legacyEventProcessor = new LegacyEventProcessor(contextHolder);
        this.businessEventProcessor = new BusinessEventProcessor(contextHolder);
    }

    @Override
    public void process(EventInput eventInput) {
        // An input whose type has no case here is ignored without any error.
        switch (eventInput.getType()) {
            case LEGACY:
                legacyEventProcessor.process(eventInput);
                break;
            case BUSINESS:
                businessEventProcessor.process(eventInput);
                break;
        }
    }
}
