/*
 * Calls AlarmReceiver.onReceive directly with an intent carrying an EPI extra and checks through
 * the application's shadow that it starts OBBDownloaderService and passes the same value on.
 */
package com.bratetia.NikkiGameCN;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    @Test
    public void alarmStartsDownloaderService() {
        Application app = RuntimeEnvironment.getApplication();
        new AlarmReceiver().onReceive(app, new Intent().putExtra("EPI", 7));
        // Robolectric records started services instead of running them, and this returns the
        // recorded intent.
        Intent started = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(OBBDownloaderService.class.getName(), started.getComponent().getClassName());
        assertEquals(7, started.getIntExtra("EPI", 0));
    }
}
