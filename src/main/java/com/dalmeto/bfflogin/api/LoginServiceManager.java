/*
 * Hands out process-wide single instances of the user and anti-addiction services and sets the
 * network domain before start-up. Each getter builds its implementation lazily on first call using
 * double-checked locking on the class object, so concurrent first calls still yield one instance.
 * The init methods write static configuration first and only then call InitService.start().
 */
package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.legacy.BFFConfig;
import com.dalmeto.bfflogin.imp.AntiAddictionService;
import com.dalmeto.bfflogin.imp.InitService;
import com.dalmeto.bfflogin.imp.NetworkModule;
import com.dalmeto.bfflogin.imp.UserImpService;
import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.bff.TypeFactory;
import com.dalmeto.sdk.risk.RiskCtrl;

/**
 * LoginService 服务工厂
 */
public class LoginServiceManager {
    /**
     * volatile lets the unlocked null check in the getters see a fully constructed instance;
     * without it another thread could observe the reference before construction finishes.
     */
    private static volatile IUserService s_userService;
    private static volatile IAntiAddictionService s_antiAddictionService;

    /**
     * 获取 IUserService 的服务实例
     * @return IUserService
     */
    public static IUserService getUserService() {
        if (s_userService == null) {
            synchronized (LoginServiceManager.class) {
                // Re-checked under the lock because another thread may have created the instance
                // while this one waited; both getters share the same class lock.
                if (s_userService == null)
                    s_userService = new UserImpService();
            }
        }
        return s_userService;
    }

    /**
     * 获取 IAntiAddictionService 的服务实例
     * @return IAntiAddictionService
     */
    public static IAntiAddictionService getAntiAddictionService() {
        if (s_antiAddictionService == null) {
            synchronized (LoginServiceManager.class) {
                if (s_antiAddictionService == null)
                    s_antiAddictionService = new AntiAddictionService();
            }
        }
        return s_antiAddictionService;
    }

    /**
     * 初始化
     */
    @Deprecated
    public static void init(
            String bffUrlDomain,
            String bffAppId,
            String bffAppKey,
            String bffAesKey,
            String clientId,
            String channel,
            TypeFactory<String> langCreator,
            TypeFactory<String> regionCreator,
            String riskUrlDomain) {
        NetworkModule.STATIC_URL_DOMAIN = bffUrlDomain;
        RiskCtrl.baseUrl = riskUrlDomain;
        // Deprecated path only: the risk client gets an hmac signature and fixed platform
        // parameters, while lang and region are passed as factories.
        RiskCtrl.init(new BffClient.Builder()
                .setAesKey(bffAesKey)
                .setAppKey(bffAppKey)
                .setAppId(bffAppId)
                .setClientId(clientId)
                .setSignType("hmac")
                .setLang(langCreator)
                .addRequestParameter("sdk_platform", "android")
                .addRequestParameter("os_platform", "2")
                .addRequestParameter("sdk_channel", channel)
                .addRequestParameter("region", regionCreator)
                .addHeader(BFFConfig.SDK_HEADERS)
                .build());
        InitService.start();
    }

    /**
     * Lighter setup: only the passport domain is set before start, so RiskCtrl is left
     * unconfigured by this call.
     */
    public static void init(String passportUrl) {
        NetworkModule.STATIC_URL_DOMAIN = passportUrl;
        InitService.start();
    }
}
