/*
 * Checks that ProcessAliveMonitor.start binds services only when the cloud-control strategy has
 * PROCESS_ALIVE_MONITOR set to 1, and that a created DaemonService hands back an IMonitorService
 * binder.
 */
package com.valneria.apm.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.valneria.apm.cloudcontrol.APMCCStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ProcessAliveMonitorTest {

    @Test
    public void bindsDaemonOnlyWhenFlagOn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = Shadows.shadowOf(app);
        new ProcessAliveMonitor().start(app, new APMCCStrategy());
        // A new strategy lacks the flag, so no binding is recorded.
        assertTrue(shadow.getBoundServiceConnections().isEmpty());

        APMCCStrategy on = new APMCCStrategy();
        on.put("PROCESS_ALIVE_MONITOR", 1);
        new ProcessAliveMonitor().start(app, on);
        // The shadow keeps every binding the app has made, and the first start added none, so this
        // start alone made both.
        assertEquals(2, shadow.getBoundServiceConnections().size());
    }

    @Test
    public void daemonAnswersBinderAfterCreate() {
        // setupService runs onCreate, so onBind is only asked after creation.
        DaemonService service = Robolectric.setupService(DaemonService.class);
        assertTrue(service.onBind(new Intent()) instanceof IMonitorService);
    }
}
