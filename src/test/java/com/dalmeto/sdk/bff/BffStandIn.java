package com.dalmeto.sdk.bff;

import android.content.Context;

import com.dalmeto.sdk.base.utils.ResUtils;

import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * Test fixture: the stand-in server at the settings' address (127.0.0.1:18080, as the client game/init builds in the
 * same process) and a BFF client whose keys are the settings' BFF keys (BFF_APP_ID, BFF_APP_KEY, BFF_E_KEY).
 */
public final class BffStandIn {
    public final StandInServer server;
    public final BffClient.Builder builder;

    public BffStandIn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server = new StandInServer().start(18080);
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
