package com.beltador.gamelib.router.interceptor.keycheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The places a key_config "define" can name: a key counts as configured only where it has a value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigurableTest {

    @Test
    public void keysAreFoundOnlyWhereConfigured() {
        Context context = RuntimeEnvironment.getApplication();
        Configurable property = Configurable.create(context, "property", null);
        assertTrue(property.isConfigured("WXShare_APP_ID"));
        assertFalse(property.isConfigured("camp_id"));

        Configurable strings = Configurable.create(context, "res", "string");
        assertTrue(strings.isConfigured("net_unconnected"));
        assertFalse(strings.isConfigured("WXShare_APP_ID"));

        // No Configurable is made for the sdcard source, so callers get null rather than a source
        // that finds nothing.
        assertNull(Configurable.create(context, "sdcard", "keys.txt"));
    }
    @Test
    public void apiKeysCompleteToTheRouteTheyName() {
        assertEquals("papersdk://api/share", CheckKeyUtil.getCompletionRoute("api/share"));
        assertEquals("papersdk://api/share", CheckKeyUtil.getCompletionRoute("/api/share"));
        assertEquals("papersdk://api/share", CheckKeyUtil.getCompletionRoute("papersdk://api/share"));
    }
}
