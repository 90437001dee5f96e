/*
 * Relies on Robolectric starting the manifest's application, so Sdk has already attached its base
 * context and run onCreate before the test begins. The test then checks what that start read:
 * PluginFactory reports a repack, and DALREMEX holds app id 1001 and a tlog url on port 18080 of
 * the local host.
 */
package com.beltador.gamelib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PluginFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (XSDKApplication -> XSdk -> SdkAdaptApplication -> Sdk) reads the plugin list
 * (u8_plugin_config.xml) and the settings (developer_config.properties).
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    @Test
    public void appStartRunsSdkWithPluginListAndSettings() {
        assertTrue(Sdk.isBaseContextAttached());
        assertTrue(Sdk.isOnCreated());
        assertTrue(PluginFactory.getInstance().isRePack());
        assertEquals(1001, DALREMEX.getInstance().getAppId());
        assertEquals("http://127.0.0.1:18080/v1/log/sendtlog", DALREMEX.getInstance().getTlogUrl());
    }
}
