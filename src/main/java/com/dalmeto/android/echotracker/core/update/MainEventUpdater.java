/*
 * Routes each EventUpdate to one of two updaters built from the same ContextHolder, chosen by the
 * update's type.
 */
package com.dalmeto.android.echotracker.core.update;

import com.dalmeto.android.echotracker.core.context.ContextHolder;

public class MainEventUpdater implements IEventUpdater {

    private IEventUpdater businessEventUpdater;

    private IEventUpdater systemEventUpdater;

    public MainEventUpdater(ContextHolder contextHolder) {
        this.businessEventUpdater = new BusinessEventUpdater(contextHolder);
        this.systemEventUpdater = new SystemEventUpdater(contextHolder);
    }

    @Override
    public void update(EventUpdate update) {
        // Switching on a null enum throws NullPointerException, so an update built with a null
        // type fails here.
        switch (update.getType()) {
            case BUSINESS:
                businessEventUpdater.update(update);
                break;
            case SYSTEM:
                systemEventUpdater.update(update);
                break;
        }
    }
}
