/*
 * Passes login and purchase events to analytics hooks and to a purchase-callback server. A login
 * result, whether from the SDK's own login or from a map the game supplies, is reduced to a map
 * holding only "nid". That map is handed to every registered IAnalyticsAspect. A purchase posts
 * currency and amount together with device, app, user and role fields, and sends nid and token in
 * the query. Nid and token come from the user-info service first, then from PCUser if that lookup
 * throws, and last from the static values stored by setNid and setToken.
 */
package com.dalmeto.ad.analytics.common.core;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.compat.util.MainThreadUtil;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.ad.analytics.common.api.protocol.IAnalyticsAspect;
import com.dalmeto.ad.analytics.common.core.network.PurchaseServerApi;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsUtils;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.user.api.IUserInfoService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnalyticsAspect {
    /**
     * Shared TLog handle, created with the background-task executor; getParameters reads the
     * request, session and device identifiers from it.
     */
    private static final TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());
    /**
     * Last non-empty nid passed to setNid; getNid uses it only when the service lookup gives
     * nothing.
     */
    private static String sNid = "";
    /**
     * Token counterpart of sNid, used by getToken as its final fallback.
     */
    private static String sToken = "";

    /**
     * Marks int parameters that carry a media code; with SOURCE retention it only documents the
     * value and does no check at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaCode {
    }

    /**
     * Media codes for the mediaCode argument of purchase; the chosen value is sent as the "media"
     * body field.
     */
    public static final int APPLOG = 2;
    public static final int TENCENT = 1;
    public static final int BAIDU = 18;

    /**
     * Result code that login treats as a successful login.
     */
    private static final int SUCCESS_STATUS = 0;

    /**
     * Defers the work through MainThreadUtil.post; a null result, or any code other than
     * SUCCESS_STATUS, is dropped without notifying any hook.
     */
    public static void login(BaseResult<? extends LoginResult> result) {
        MainThreadUtil.post(() -> {
            if (result != null && result.getCode() == SUCCESS_STATUS) {
                LoginResult loginResult = result.getData();
                AnalyticsLog.i("login success:" + loginResult.getNid());
                // Hooks receive only the nid, not the rest of the login result.
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("nid", loginResult.getNid());

                // Every hook gets the same map instance, so a hook that changes it changes what
                // later hooks see.
                List<IAnalyticsAspect> analyticsAspects = XInterfaceManager.getInstances(IAnalyticsAspect.class);
                if (!analyticsAspects.isEmpty()) {
                    for (IAnalyticsAspect analyticsAspect : analyticsAspects) {
                        analyticsAspect.loginSuccess(dataMap);
                    }
                }
            }
        });
    }

    /**
     * Handles a login the game reports itself, synchronously on the calling thread. Keys are
     * lower-cased first, so key lookups ignore case; if AnalyticsUtils.isEmpty reports the map
     * empty, nothing happens.
     */
    public static void loginForCustom(Map<String, Object> params) {
        if (!AnalyticsUtils.isEmpty(params)){
            String keyEventStatus = "EventStatus".toLowerCase();
            Map<String, Object> targetMap = AnalyticsUtils.convertKeyToLowerCase(params);
            // EventStatus must be present; the check runs after lower-casing, so any
            // capitalization of the key passes.
            AnalyticsUtils.requireKeyNonNull(targetMap, keyEventStatus);
            String eventStatue = String.valueOf(targetMap.get(keyEventStatus));
            // Only statuses "1" and "2" notify hooks; the value is compared as text, so an Integer
            // 1 and the string "1" both match while "01" does not.
            if ("1".equals(eventStatue) || "2".equals(eventStatue)){
                String vOpenId;
                String keyOpenId = "VopenID".toLowerCase();
                // Falls back to PCUser's nid when the key is missing, empty or maps to null,
                // because String.valueOf(null) gives the text "null"; e.g. {"VopenID": null} sends
                // PCUser's nid.
                if (targetMap.containsKey(keyOpenId)) {
                    vOpenId = String.valueOf(targetMap.get(keyOpenId));
                    if (TextUtils.isEmpty(vOpenId) || "null".equals(vOpenId)){
                        vOpenId = PCUser.getInstance().getNid();
                    }
                } else {
                    vOpenId = PCUser.getInstance().getNid();
                }
                Map<String, Object> dataMap = new HashMap<>();
                dataMap.put("nid", vOpenId);

                List<IAnalyticsAspect> analyticsAspects = XInterfaceManager.getInstances(IAnalyticsAspect.class);
                if (!analyticsAspects.isEmpty()) {
                    for (IAnalyticsAspect analyticsAspect : analyticsAspects) {
                        analyticsAspect.loginSuccess(dataMap);
                    }
                }
            }
        }
    }

    /**
     * Posts a purchase event to the callback server. The nid and token go in the query and the
     * event fields in the body, and each is left out when empty; the body is always built with
     * status 0. The callback must be non-null when a reply or error arrives.
     */
    public static void purchase(JSONObject eventValue, @MediaCode int mediaCode, PurchaseCallback callback) {
        String currency = ParseTypeUtils.getString(eventValue, "currency");
        float amount = AnalyticsUtils.getFloat(eventValue, "amount");
        Map<String, Object> urlMap = new HashMap<>();
        putParameter(urlMap, "nid", getNid());
        putParameter(urlMap, "token", getToken());
        SimpleRequestPoster.commit(RetrofitClient.create(PurchaseServerApi.class)
                        .getCallback(urlMap, getParameters(mediaCode, currency, amount, 0)),
                result -> {
                    // A successful reply whose isCallback flag is false is only logged: neither
                    // onSuccess nor onError runs, so the caller gets no callback at all.
                    if (result.isSuccess() && !result.isCallback()){
                        AnalyticsLog.i("isCallback=false");
                        return;
                    }
                    if (result.isSuccess()) {
                        callback.onSuccess(result);
                    } else {
                        callback.onError(result.getRet(), result.getMsg());
                    }
                }, throwable -> {
                    // Network or parsing failures reach the caller as code -1 with the throwable's
                    // message, which may be null.
                    AnalyticsLog.e("", throwable);
                    callback.onError(-1, throwable.getMessage());
                });
    }


    /**
     * Builds the request body. Through putParameter, a null or empty value leaves its key out
     * instead of sending an empty field; "media" is the only entry stored as an int. vroleid
     * appears only when game data exists, money is the float as text (e.g. 6.5f becomes "6.5"),
     * and productamount is always "1".
     */
    private static Map<String, Object> getParameters(@MediaCode int mediaCode, String currency, float amount, int status) {
        Map<String, Object> parametersMap = new HashMap<>();
        parametersMap.put("media", mediaCode);
        putParameter(parametersMap, "requestid", api.uuid());
        putParameter(parametersMap, "sessionid", api.sessionId());
        putParameter(parametersMap, "deviceid", api.deviceId2());
        putParameter(parametersMap, "oaid", api.oaid());
        putParameter(parametersMap, "androidid", api.androidId());
        putParameter(parametersMap, "sdkversion", BuildConfig.SDK_VERSION);
        putParameter(parametersMap, "clientversion", AppUtil.getVersionName());
        putParameter(parametersMap, "vgameappid", String.valueOf(DALREMEX.getInstance().getAppId()));
        putParameter(parametersMap, "platid", DALREMEX.getInstance().getChannel());
        putParameter(parametersMap, "subplatid", String.valueOf(api.subPlatId()));
        putParameter(parametersMap, "adplatid", api.channelId());
        putParameter(parametersMap, "packagename", AppUtil.getPackageName());
        putParameter(parametersMap, "vopenid", getNid());
        putParameter(parametersMap, "eventtimestamp", String.valueOf(System.currentTimeMillis()));
        putParameter(parametersMap, "eventtype", "purchase");
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData != null) {
            putParameter(parametersMap, "vroleid", gameData.getRoleId());
        }
        putParameter(parametersMap, "currency", currency);
        putParameter(parametersMap, "money", String.valueOf(amount));
        putParameter(parametersMap, "productamount", "1");
        putParameter(parametersMap, "status", String.valueOf(status));
        putParameter(parametersMap, "systemtype", "android");
        return parametersMap;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one skips the put.
     */
    private static void putParameter(Map<String, Object> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Null or empty input is ignored, so a later call without an id cannot erase a stored one;
     * setToken follows the same rule.
     */
    public static void setNid(String nid) {
        if (!TextUtils.isEmpty(nid)) {
            sNid = nid;
        }
    }

    public static void setToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            sToken = token;
        }
    }

    /**
     * Resolves the nid in three steps. The user-info service's login info comes first. PCUser is
     * asked only when that lookup throws, not when the service or its login info is simply
     * missing. If the result is still empty, the value last given to setNid is used.
     */
    private static String getNid() {
        String nid = "";
        try {
            IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            if (userInfoService != null && userInfoService.getLoginInfo() != null) {
                nid = userInfoService.getLoginInfo().getNid();
            }
        } catch (Throwable e) {
            nid = PCUser.getInstance().getNid();
        }

        if (TextUtils.isEmpty(nid)) {
            nid = sNid;
        }
        return nid;
    }

    /**
     * Same three-step order as getNid, applied to the token with sToken as the final fallback.
     */
    private static String getToken() {
        String token = "";
        try {
            IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            if (userInfoService != null && userInfoService.getLoginInfo() != null) {
                token = userInfoService.getLoginInfo().getToken();
            }
        } catch (Throwable e) {
            token = PCUser.getInstance().getToken();
        }
        if (TextUtils.isEmpty(token)) {
            token = sToken;
        }
        return token;
    }
}
