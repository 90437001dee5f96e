/*
 * Payment plugin contract covering purchase, product queries, order completion, failure reporting
 * and charge-type lookup; AbsPay gives every method here a default.
 */
package com.beltador.gamelib.Plugin.base;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.annotation.Version;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;

public interface IPay extends IPlugin {
    void pay(ChargeEntity bean);
    void payUI(PayData bean);
    void queryProducts(ProductData productIdList);
    void orderComplete(String payVerifyResponse);
    void createOrderFailed(int errCode, String errMsg);
    String getChargeType(PayData payData);

    /**
     * Added in V208; the result comes back as a string through ICallbackWithStr rather than as a
     * return value.
     */
    @Since(Version.V208)
    void getUnionChannelParams(PayData payData, ICallbackWithStr callback);
}
