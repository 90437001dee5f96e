/*
 * Starts the TapTap SDK at most once. The first call to init(Context) reads the client id and
 * token from the app's string config, builds the SDK options and hands them to TapTapSdk.init.
 * isInitialized lets callers check whether that first call has happened.
 */
package com.dalmeto.sdk.thirdparty.taptap;

import android.content.Context;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResUtils;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;

import java.util.concurrent.atomic.AtomicBoolean;

public class TapInitializer {
    private static AtomicBoolean sInitialized = new AtomicBoolean(false);

    public static synchronized void init(Context context) {
        // compareAndSet lets only the first caller build and run the setup; later calls skip it,
        // and because the method is synchronized they wait until the first setup has returned.
        if (sInitialized.compareAndSet(false, true)) {
            InitParams params = new InitParams();
            params.setClientId(ResUtils.getStringConfig(context, "TAPTAP_CLIENT_ID"));
            params.setClientToken(ResUtils.getStringConfig(context, "TAPTAP_CLIENT_TOKEN"));
            init(context, params);
        }
    }

    /**
     * Turns true as soon as the first init call passes compareAndSet, before TapTapSdk.init has
     * returned, and never goes back to false.
     */
    public static boolean isInitialized() {
        return sInitialized.get();
    }

    private static void init(Context context, InitParams initParams) {
        TapTapSdkOptions sdkOptions = new TapTapSdkOptions(
                initParams.getClientId(),
                initParams.getClientToken(),
                0);

        // SDK logging is on only when DALREMEX runs in debug mode.
        sdkOptions.setEnableLog(DALREMEX.getInstance().isDebugMode());

        TapTapSdk.init(context, sdkOptions);
    }
}
