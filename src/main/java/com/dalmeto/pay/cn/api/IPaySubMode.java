/*
 * A payment mode that is set up, matched by charge type, then pays.
 */
package com.dalmeto.pay.cn.api;

public interface IPaySubMode {

    void init(String onceObject);

    void pay(String chargeType, IPayCallback callback);

    boolean isMatchedByChargeType(String chargeType);

}
