/*
 * Checks that ResUtils, once fetchConfig has loaded the app's configuration, answers typed lookups
 * by key (an integer, a string and a boolean setting) and returns the list from a named asset
 * file, which must hold a given plugin class name.
 */
package com.beltador.gamelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResUtilsSettingsTest {
    @Test
    public void settingsAndPluginListComeFromTheAssets() {
        Context context = RuntimeEnvironment.getApplication();
        ResUtils.fetchConfig(context);
        assertEquals(1001, ResUtils.getIntConfig(context, "U8_APPID"));
        assertEquals("http://127.0.0.1:18080", ResUtils.getStringConfig(context, "TLOG_URL"));
        assertFalse(ResUtils.getBooleanConfig(context, "U8_SDK_OVERSEA_CHANNEL"));
        assertTrue(ResUtils.getAssetConfigs(context, "u8_plugin_config.xml").contains("com.beltador.pcsdktp.BeltadorUser"));
    }
}
