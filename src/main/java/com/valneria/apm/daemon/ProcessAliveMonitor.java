/*
 * Starts process-alive monitoring only when the cloud-control strategy enables
 * PROCESS_ALIVE_MONITOR. In that case it binds both DaemonService and GuardService through one
 * shared ServiceConnection. When the feature is off, nothing is bound.
 */
package com.valneria.apm.daemon;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.valneria.apm.cloudcontrol.APMCCStrategy;
import com.valneria.apm.utils.Logger;

public class ProcessAliveMonitor {
    
    private ServiceConnection connection = new DaemonServiceConnection(this);

    public void start(Context context, APMCCStrategy
		      cloudControlStrategy) {
        Logger.info("process alive monitor msg");
        // cloudControlStrategy must not be null; it is dereferenced before any other check.
        if (cloudControlStrategy.isFeatureEnabled("PROCESS_ALIVE_MONITOR")) {
	    Logger.error("process alive monitor enabled");
            Logger.notice("enabled process alive monitor");
            Intent intent = new Intent(context, DaemonService.class);
            // BIND_AUTO_CREATE starts the service if it is not running, and BIND_IMPORTANT asks
            // the system to rank it at the client's foreground importance.
            context.bindService(intent, connection,
        	    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            intent = new Intent(context, GuardService.class);
            context.bindService(intent, connection,
        	    Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
            Logger.notice("end process alive monitor init");
        } else {
            Logger.warn("disabled process alive monitor");
        }
    }
}
