package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.api.bean.InitResult;

/**
 * The last pay init answer of the server (null before it).
 */
public class BffPayCache {
    private static volatile InitResult sInitResult;

    public static InitResult getInitResult() {
        return sInitResult;
    }

    static void setInitResult(InitResult initResult) {
        sInitResult = initResult;
    }
}
