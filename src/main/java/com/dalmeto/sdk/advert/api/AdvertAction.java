/*
 * Holds the process-wide IAdvertAction: init stores whatever a registered IAdvertActionFactory
 * creates from the Context, and getInstance returns it, or a no-op default if none was stored.
 */
package com.dalmeto.sdk.advert.api;

import android.content.Context;

import com.dalmeto.sdk.advert.api.demotion.DefaultAdvertAction;
import com.dalmeto.sdk.advert.api.factory.IAdvertActionFactory;
import com.dalmeto.sdk.core.XServiceManager;

public class AdvertAction {
    private static IAdvertAction sAdvertAction;

    public static void init(Context context) {
        IAdvertActionFactory factory = XServiceManager.getServiceOrNull(IAdvertActionFactory.class);
        if (factory != null) {
            sAdvertAction = factory.create(context);
        }
    }

    public static IAdvertAction getInstance() {
        synchronized (AdvertAction.class) {
            // Reached when init never ran or found no factory; a later init that finds a factory
            // still replaces this default.
            if (sAdvertAction == null) {
                sAdvertAction = new DefaultAdvertAction();
            }

            return sAdvertAction;
        }
    }
}
