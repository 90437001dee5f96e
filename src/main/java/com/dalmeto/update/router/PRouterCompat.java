/*
 * Static wrapper that forwards router results, as a BaseResult or as a JSON string, to a single
 * shared XRouterCompat instance.
 */
package com.dalmeto.update.router;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.XRouterCompat;

public class PRouterCompat {

    /**
     * Package-visible so that UpdateRouter reuses this same instance.
     */
    static final XRouterCompat COMPAT = XRouterCompat.Companion.newInstance();

    private PRouterCompat() {
    }

    public static void callback(String router, BaseResult result) {
        COMPAT.callback(router, result);
    }

    public static void callback(String router, String json) {
        COMPAT.callback(router, json);
    }
}
