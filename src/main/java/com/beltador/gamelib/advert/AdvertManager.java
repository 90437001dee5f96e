/*
 * Bridges the game library to the AdvertAction reporting SDK. applicationOnCreate initialises the
 * SDK and registers a supplier of device identifiers. updateConfig later applies server-side ad
 * settings taken from a ConfigResult. setImportancePropertiesStable passes straight through to
 * AdvertAction.
 */
package com.beltador.gamelib.advert;

import android.app.Application;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.model.Config;

import org.json.JSONObject;

public class AdvertManager {

    public static void applicationOnCreate(Application application) {
        // init runs before getInstance is used, so the registration below goes to the initialised
        // instance.
        AdvertAction.init(application);
        // The lambda is a supplier that AdvertAction invokes, so the identifiers are read when it
        // calls the lambda, not at registration time.
        AdvertAction.getInstance().registerImportanceProperties(() -> {
            JSONObject json = new JSONObject();
            try {
                json.put("deviceid", DeviceIdProvider.getId());
                json.put("oaid", OaidProvider.getOaid());
                json.put("boxid", BoxIdProvider.getId());
                json.put("gaid", GaidProvider.getGaid());
                json.put("afid", AFUidProvider.getUid());
                json.put("firebaseid", FirebaseIdProvider.getUid());
                json.put("doid", DoidProvider.getId());
            } catch (Exception e) {
                PGLog.e("applicationOnCreate", e);
            }

            return json;
        });
    }

    public static void setImportancePropertiesStable() {
        AdvertAction.getInstance().setImportancePropertiesStable();
    }

    public static void updateConfig(ConfigResult configResult) {
        // A missing result or missing config returns before setConfig, so whatever config
        // AdvertAction already had stays in place.
        if(configResult == null) {
            return;
        }
        ServerConfig serverConfig= configResult.getConfig();
        if(serverConfig == null) {
            return;
        }
        String baseUrl = serverConfig.adReportBaseUrl;
        if (TextUtils.isEmpty(baseUrl)) {
            // An empty base URL is only logged; the config is still built and applied with that
            // empty value.
            PGLog.e("请在Console上配置广告数据上报的baseUrl");
        }
        Config adConfig = new Config.Builder()
                .setBaseUrl(baseUrl)
                .setMaximumLatency(serverConfig.adMaximumLatency)
                .setMaxRetryCount(serverConfig.adMaxRetryCount)
                .setEnabled(serverConfig.enableNewAdReport == 1)
                .build();
        AdvertAction.getInstance().setConfig(adConfig);
    }
}
