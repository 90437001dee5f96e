/*
 * Decides from the cached pay init result whether the sandbox pay environment is active, and reads
 * the charge type from the config key that matches it.
 */
package com.dalmeto.pay.cn.util;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.bean.InitResult;

public class PayHelper {

    /**
     * 沙盒支付
     */
    public static final String PAY_DEBUG = "debug";
    /**
     * 正式支付
     */
    public static final String PAY_RELEASE = "release";

    /**
     * 是否是沙盒环境的支付
     */
    public static boolean isDebugPayEnv() {
        InitResult cacheInitResult = BffPayCache.getInitResult();
        // No init result yet, or a null payEnv below, counts as release.
        if (cacheInitResult == null) {
            return false;
        }
        String payEnv = cacheInitResult.getPayEnv();
        if (payEnv != null) {
            // Comparison ignores case, so "DEBUG" or "Debug" also select the sandbox.
            return PAY_DEBUG.equalsIgnoreCase(payEnv);
        }
        return false;
    }

    /**
     * 获取充值渠道
     */
    public static String getChargeType() {
        String chargeType;
        if (PayHelper.isDebugPayEnv()) {
            // Only the config key differs by environment; the value itself comes from the
            // application's string config.
            chargeType = "sandBoxChargeType";
        } else {
            chargeType = "chargeType";
        }
        return ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), chargeType);
    }

}
