package com.dalmeto.bffpay.api;

import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.bffpay.api.bean.PayParams;

import java.util.Map;

/**
 * The BFF pay back end: init, products, pay ways, orders, trade status and the minors' charge limit.
 */
public interface IBffPay {
    /** Fetches the pay init (pay env, currencies) and keeps it in BffPayCache. */
    void init(ICallback<BaseResult<InitResult>> callback);

    void getProducts(Map<String, Object> params, ICallback<BaseResult<Map>> callback);

    void getPayWayConfig(String shelfId, String area, String currency, String money, ICallback<BaseResult<PayConfig>> callback);

    void createOrder(PayParams params, ICallback<BaseResult<CreateOrderResult>> callback);

    void getTradeStatus(String nid, String token, String orderId, ICallback<BaseResult<OrderStatus>> callback);

    void checkCharge(CheckChargeParams params, ICallback<BaseResult<CheckChargeResult>> callback);

    void reportCharge(Map<String, Object> params, ICallback<BaseResult<Map>> callback);
}
