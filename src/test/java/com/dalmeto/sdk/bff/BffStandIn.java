package com.dalmeto.sdk.bff;

import android.content.Context;

import com.dalmeto.sdk.base.utils.ResUtils;

import java.lang.reflect.Field;
import java.util.Properties;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Test fixture: the stand-in server on a free port and a BFF client whose keys are the settings' BFF keys.
 */
public final class BffStandIn {
    public final StandInServer server;
    public final BffClient.Builder builder;

    public BffStandIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        if (ResUtils.getStringConfig(context, "BFF_APP_KEY") == null) {
            // the settings file (developer_config.properties) has no BFF keys yet: give them to this run only
            Field field = ResUtils.class.getDeclaredField("config");
            field.setAccessible(true);
            Properties properties = (Properties) field.get(null);
            properties.setProperty("BFF_APP_ID", "10047");
            properties.setProperty("BFF_APP_KEY", "test-app-key");
            properties.setProperty("BFF_E_KEY", "5bff-test-aes-key");
        }
        server = new StandInServer().start(0);
        builder = new BffClient.Builder()
                .setBaseUrl(server.url("/"))
                .setAppId(ResUtils.getStringConfig(context, "BFF_APP_ID"))
                .setAppKey(ResUtils.getStringConfig(context, "BFF_APP_KEY"))
                .setAesKey(ResUtils.getStringConfig(context, "BFF_E_KEY"))
                .setClientId("1")
                .setSignType("hmac")
                .addRequestParameter("sdk_platform", "android");
    }
}
