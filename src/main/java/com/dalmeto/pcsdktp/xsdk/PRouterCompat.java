/*
 * Holds one shared XRouterCompat and forwards callbacks to it by API path, with either a
 * BaseResult or a raw string result. The private constructor keeps the class from being
 * instantiated.
 */
package com.dalmeto.pcsdktp.xsdk;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class PRouterCompat {
    static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    private PRouterCompat() {
    }

    public static void callback(String api, BaseResult result) {
        COMPAT.callback(api, result);
    }

    public static void callback(String api, String result) {
        COMPAT.callback(api, result);
    }
}
