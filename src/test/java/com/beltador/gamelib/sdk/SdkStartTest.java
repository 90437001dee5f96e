package com.beltador.gamelib.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (XSDKApplication -> XSdk -> SdkAdaptApplication -> Sdk) reads the plugin list
 * and the settings. Through reflection, and skipped while Sdk, PluginFactory or DALREMEX is still
 * out of the build (compile-excludes.txt), so this file compiles either way.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkStartTest {
    private static Object call(String cls, String method) throws Exception {
        return Class.forName(cls).getMethod(method).invoke(null);
    }

    @Test
    public void appStartRunsSdkWithPluginListAndSettings() throws Exception {
        try {
            Class.forName("com.beltador.gamelib.sdk.Sdk");
            Class.forName("com.beltador.gamelib.Plugin.PluginFactory");
        } catch (ClassNotFoundException e) {
            Assume.assumeNoException("not in the build yet", e);
        }
        assertTrue((Boolean) call("com.beltador.gamelib.sdk.Sdk", "isBaseContextAttached"));
        assertTrue((Boolean) call("com.beltador.gamelib.sdk.Sdk", "isOnCreated"));
        Object factory = call("com.beltador.gamelib.Plugin.PluginFactory", "getInstance");
        assertTrue((Boolean) factory.getClass().getMethod("isRePack").invoke(factory));
        Object dalremex = call("com.beltador.gamelib.DALREMEX", "getInstance");
        assertEquals(1001, dalremex.getClass().getMethod("getAppId").invoke(dalremex));
        assertEquals("http://127.0.0.1:18080/v1/log/sendtlog", dalremex.getClass().getMethod("getTlogUrl").invoke(dalremex));
    }
}
