/*
 * Names of SDK configuration entries. Each constant holds the key string used to look up one
 * setting, such as app id, channel, server URLs, analytics, payment key or charge type. Being
 * declared inside an annotation type, every constant is implicitly public static final.
 */
package com.dalmeto.sdk.base.constant;

/**
 * desc:SDK 相关配置项
 */
public  @interface ConfigName {

    String APP_ID = "U8_APPID";

    String APP_KEY = "U8_APPKEY";

    String CHANNEL = "U8_Channel";

    String SERVER_URL = "PIGEONSERVER_URL";

    String TEST_SERVER_URL = "PIGEONTESTSERVER_URL";

    String ANALYTICS = "U8_ANALYTICS";

    String ANALYTICS_URL = "U8_ANALYTICS_URL";

    String SDK_OVERSEA_CHANNEL = "U8_SDK_OVERSEA_CHANNEL";

    String SDK_SHOW_SPLASH = "U8_SDK_SHOW_SPLASH";

    String TLOG_URL = "TLOG_URL";

    String SUB_ID = "U8_Sub_ID";

    String SDK_VERSION_CODE = "U8_SDK_VERSION_CODE";

    String SUB_CHANNEL = "U8_Sub_Channel";

    String PAY_PRIVATE_KEY = "U8_PAY_PRIVATEKEY";

    String CHARGE_TYPE = "chargeType";

    String SAND_BOX = "sandBoxChargeType";

    String SINGLE_GAME = "U8_SINGLE_GAME";

    String REGION_CLIENT_ID = "region_client";
}
