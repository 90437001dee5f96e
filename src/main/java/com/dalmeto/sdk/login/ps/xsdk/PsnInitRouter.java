/*
 * Captures the PlayStation OAuth domain from remote SDK config. The first routed request registers
 * an init listener once. When init fires, a config-fetch listener is added. Each original config
 * result is then parsed, and its config.psnOAuthDomain value is stored in a shared static field.
 */
package com.dalmeto.sdk.login.ps.xsdk;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.impl.SimpleRouter;
import com.dalmeto.sdk.core.service.InitService;

import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

@Task(name = "PSNLogin")
public class PsnInitRouter extends SimpleRouter implements InitService.OnInitListener, FetchSdkConfig.OnFetchListener {
    /**
     * Kotlin's lazy runs the registration at most once, however many requests pass through
     * preAccept.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(
            () -> {
                XServiceManager.getService(InitService.class).onInitSticky(this);
                return null;
            }
    );

    /**
     * Stays null until a successful original config fetch contains this key.
     */
    public static String psnOAuthDomain;

    @Override
    public void preAccept(RouterRequest request) {
        execOnce.getValue();
    }

    @Override
    public void onInit(Map<String, ?> map) {
        // fetch sdk config
        DALREMEX.getInstance().addOnFetchConfigListener(this);
    }

    @Override
    public void onEvent(FetchSdkConfig.Status status, Object o) {
        // Only ORIGIN events are handled; for them the payload is a two-element array of raw JSON
        // text and a success flag.
        if (status == FetchSdkConfig.Status.ORIGIN) {
            Object[] res = (Object[]) o;
            String json = (String) res[0];
            boolean success = (boolean) res[1];
            if (success) {
                JSONObject config = JSON.parseObject(json).getJSONObject("config");
                if (config != null) {
                    psnOAuthDomain = config.getString("psnOAuthDomain");
                }
            }
        }
    }
}
