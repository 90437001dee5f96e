/*
 * Logs each connect and disconnect of the bound daemon service under the APM tag, with the
 * service's class name, at info and warn level.
 */
package com.valneria.apm.daemon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.valneria.apm.utils.Logger;

class DaemonServiceConnection implements ServiceConnection {

    private final ProcessAliveMonitor monitor;

    DaemonServiceConnection(ProcessAliveMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Logger.info("process alive monitor connected: " + name.getClassName());
    }

    /**
     * Android calls this when the bound service's process is lost, not on unbind, which is why it
     * logs at warn level.
     */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        Logger.warn("process alive monitor disconnected: " + name.getClassName());
    }
}
