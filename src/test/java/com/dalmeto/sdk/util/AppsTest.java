package com.dalmeto.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.robolectric.RuntimeEnvironment;
import com.dalmeto.sdk.util.internal.InternalInitializer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppsTest {
    @Test
    public void theInitializerTracksTheFrontActivity() {
        // the system creates the manifest's provider at process start; Robolectric does not
        Robolectric.setupContentProvider(InternalInitializer.class);
        assertSame(RuntimeEnvironment.getApplication(), Apps.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), Apps.getTopActivity());
        assertTrue(AppsKt.getFrontStage());

        controller.pause().stop();
        assertFalse(AppsKt.getFrontStage());
        assertNull(Apps.getTopActivity());
    }
}
