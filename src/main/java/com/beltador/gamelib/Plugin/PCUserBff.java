/*
 * Initializes the login service and the Bff client with a server URL, app id, app key, AES key and
 * risk URL. These come from a BffConfig, from explicit arguments with resource fallbacks, or from
 * an encrypted per-environment resource that is decrypted and parsed into a BffConfig. Both init
 * overloads go through initInner, which gives the same server URL to LoginServiceManager and to a
 * rebuilt Bff client, along with the app id and channel from DALREMEX. getLang supplies the
 * language code the login service reads, from a saved preference or the device locale.
 */
package com.beltador.gamelib.Plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.secure.AES_CBC_PKCS7Padding;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.sdk.bff.Bff;

import java.util.Locale;

public class PCUserBff {

    private static final String TAG = PCUserBff.class.getSimpleName();

    private static final String ENCRYPTION_KEY = "YOUR_ENCRYPTION_KEY";

    /**
     * config must be non-null. Its values are passed as they are, without the empty-value
     * fallbacks of the other overload.
     */
    public static void init( BffConfig config) {
        initInner(config.getApiServer(), config.getAppId(), config.getAppKey(),
                config.getAesKey(), config.getRiskUrl());
        PGLog.d(TAG + " init");
    }

    public static void init(String apiServer, String appId, String appKey, String aesKey, String riskUrl) {
        // Each empty argument is replaced by its resource config value; for example, an empty
        // apiServer uses BFF_USER_URL.
        initInner(
                TextUtils.isEmpty(apiServer) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_USER_URL") : apiServer,
                TextUtils.isEmpty(appId) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_APP_ID") : appId,
                TextUtils.isEmpty(appKey) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_APP_KEY") : appKey,
                TextUtils.isEmpty(aesKey) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_E_KEY") : aesKey,
                TextUtils.isEmpty(riskUrl) ? ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_RISK_URL") : riskUrl);
        PGLog.d(TAG + " init");
    }

    private static String decryptBffEncConfig(String encBffConfig) {
        // Decrypts with AES in CBC mode with PKCS7 padding using ENCRYPTION_KEY. The output is the
        // JSON text that getBffConfig and getBffConfigFromEnv parse into BffConfig.
        String s = new AES_CBC_PKCS7Padding().decrypt(encBffConfig, ENCRYPTION_KEY);
        PGLog.d(TAG + "decryptBffEncConfig");
        return s;
    }

    /**
     * @param encBffConfig 加密的BFF配置
     */
    public static BffConfig getBffConfig(String encBffConfig) {
        BffConfig config = JSON.parseObject(decryptBffEncConfig(encBffConfig), BffConfig.class);
        PGLog.d(TAG + " getBffConfig");
        return config;
    }

    /**
     * 按环境读取并解密BFF配置，test、pre之外的环境使用第三份配置
     */
    public static BffConfig getBffConfigFromEnv(String env) {
        String encBff;
        // Any env other than "test" or "pre", including null, reads BFF_CONFIG3.
        if ("test".equals(env)) {
            encBff = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_CONFIG1");
        } else if ("pre".equals(env)){
            encBff = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_CONFIG2");
        } else {
            encBff = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "BFF_CONFIG3");
        }
        BffConfig config = JSON.parseObject(decryptBffEncConfig(encBff), BffConfig.class);
        PGLog.d(TAG + " getBffEncConfigFromEnv=" + env);
        return config;
    }

    private static void initInner(String apiServer, String appId, String appKey,String aesKey, String riskUrl) {
        LoginServiceManager.init(apiServer,
                appId,
                appKey,
                aesKey,
                String.valueOf(DALREMEX.getInstance().getAppId()),
                DALREMEX.getInstance().getChannel(),
                PCUserBff::getLang,
                DALREMEX.getInstance()::getRegion,
                riskUrl);
        // Builds a new client from the current one with only the base URL changed, so Bff calls
        // and the login service share apiServer.
        Bff.init(
                Bff.getClient()
                        .newBuilder()
                        .setBaseUrl(apiServer)
                        .build());
    }

    /**
     * A valid saved language type takes priority; only when the type is invalid or missing (-1)
     * does the app's first configured locale decide.
     */
    public static String getLang() {
        int langType = PCPrefer.getInt(LanguageUtils.LOCAL_LANGUAGE, -1);
        if(!LanguageUtils.typeValid(langType)) {
            Locale locale = Locale.getDefault();
            locale = DALREMEX.getInstance().getApplication().getResources().getConfiguration().getLocales().get(0);

            switch (locale.getLanguage()) {
                case "zh" :
                    // For Chinese, only a locale whose display country is 中国 gives "zh"; every
                    // other Chinese locale gives "zh-CHT". getDisplayCountry renders in the
                    // default locale's language, so the match depends on it.
                    if("中国".equals(locale.getDisplayCountry())) {
                        return Locale.SIMPLIFIED_CHINESE.getLanguage();
                    }
                    return "zh-CHT";

                case "ko" :
                    return Locale.KOREAN.getLanguage();

                case "ja" :
                    return "jp";

                    default:
                        return Locale.ENGLISH.getLanguage();
            }
        }
        // Saved types 2 to 6 map to language codes. Any other valid type falls to the default
        // branch and gives English.
        switch (langType) {
            default:
                return Locale.ENGLISH.getLanguage();
            case 3:
                return "zh-CHT";
            case 2:
                return Locale.SIMPLIFIED_CHINESE.getLanguage();
            case 4:
                return Locale.KOREAN.getLanguage();
            case 5:
                return "jp";
            case 6:
                return "vi";
        }
    }
}
