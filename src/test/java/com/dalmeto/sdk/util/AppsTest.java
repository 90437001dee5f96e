package com.dalmeto.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import org.robolectric.RuntimeEnvironment;
import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback;
import com.dalmeto.sdk.util.internal.InternalInitializer;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.util.ReflectionHelpers;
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
        // each test has a new application, while the activities of earlier tests (never stopped) stay in the statics
        ReflectionHelpers.<List<?>>getStaticField(InternalActivityLifecycleCallback.class, "references").clear();
        ReflectionHelpers.<AtomicInteger>getStaticField(InternalActivityLifecycleCallback.class, "activatedCount").set(0);
        assertSame(RuntimeEnvironment.getApplication(), Apps.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertSame(controller.get(), Apps.getTopActivity());
        assertTrue(AppsKt.getFrontStage());

        // a resume after a pause alone (a see-through screen on top) is still one started activity
        controller.pause().resume();
        controller.pause().stop();
        assertFalse(AppsKt.getFrontStage());
        assertNull(Apps.getTopActivity());
    }
}
