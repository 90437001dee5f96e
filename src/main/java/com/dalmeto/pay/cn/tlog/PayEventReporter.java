/*
 * Reports pay-flow steps as "ClientPayEvent" tracking events: opening the cashier, creating the
 * order, choosing a pay method, confirming, cancelling, jumping to third-party pay, its result and
 * goods delivery. Each public method fixes the component and action names for its step, fills a
 * PayActionEvent through its Builder, and hands it to report. report flattens the event, the role
 * level, the PayData product and price fields and the order ids into one JSONObject and sends it
 * through EchoTracker. Failure wrappers pack a code and message into a small JSON string placed in
 * extra, while success wrappers pass a result of 1. No state is kept between calls.
 */
package com.dalmeto.pay.cn.tlog;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.bffpay.api.bean.PayWayEntity;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PayEventReporter {

    /**
     * 打开收银台成功
     */
    public static void openCashierSuccess(PayData paydata, List<PayWayEntity> payWayEntityList) {
        // Every cashier event uses page id "pay" and page name "cashier"; only orderComplete uses
        // another page.
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_page")
                .actionName("open")
                .actionResult(1);
        Map<String, Object> actionParamMap = new HashMap<>(4);
        // The whole pay way list is serialized into actionParam as an object under the key
        // "paymethodlist".
        actionParamMap.put("paymethodlist", payWayEntityList);
        paramsBuilder.actionParam(Gsons.getJson(actionParamMap));
        // The reported pay method is the charge type of the selected entry. If several entries are
        // selected, the last one wins. With no selection, or a null or empty list, it stays null
        // and report leaves paymethod out.
        String chargeType = null;
        if (payWayEntityList != null && payWayEntityList.size() > 0) {
            for (PayWayEntity payWayEntity : payWayEntityList) {
                if (payWayEntity.isSelect()) {
                    chargeType = payWayEntity.getChargeType();
                }
            }
        }
        // No order exists when the cashier opens, so both receipt ids are null.
        report(paydata, paramsBuilder.build(), chargeType, null, null);
    }

    /**
     * 打开收银台服务端接口失败
     */
    public static void openCashierServerError(PayData paydata, int code, String info) {
        // The server error code becomes actionResult directly, and info goes into extra exactly as
        // given.
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_page")
                .actionName("open")
                .actionResult(code)
                .extra(info);
        report(paydata, paramsBuilder.build(), null, null, null);
    }

    /**
     * 打开收银台失败
     */
    public static void openCashierFail(PayData paydata, int code, String msg) {
        // Wraps code and msg as a JSON object with keys code and info. For example, code 500 and
        // msg "timeout" give extra holding code 500 and info "timeout". It then reports through
        // openCashierServerError, so the code also becomes actionResult.
        Map<String, Object> extraMap = new HashMap<>(4);
        extraMap.put("code", code);
        extraMap.put("info", msg);
        openCashierServerError(paydata, code, Gsons.getJson(extraMap));
    }

    /**
     * 创建订单
     */
    public static void createOrder(PayData paydata,
                                   int actionresult,
                                   String actionparam,
                                   String extra,
                                   String paymethod,
                                   String receiptId,
                                   String ptReceiptId) {
        // actionparam and extra go into the event unchanged, while paymethod and the two receipt
        // ids go straight to report as separate properties.
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_ordercreate")
                .actionName("router")
                .actionResult(actionresult)
                .actionParam(actionparam)
                .extra(extra);
        report(paydata, paramsBuilder.build(), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 选择支付方式
     */
    public static void choosePay(PayData paydata,
                                 int actionresult,
                                 String actionparam,
                                 String extra,
                                 String paymethod,
                                 String receiptId,
                                 String ptReceiptId) {
        // Same shape as createOrder, but records a click on the pay method button.
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_paymethod_button")
                .actionName("click")
                .actionResult(actionresult)
                .actionParam(actionparam)
                .extra(extra);
        report(paydata, paramsBuilder.build(), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 确认支付
     */
    public static void confirmPay(PayData paydata,
                                  int actionresult,
                                  String actionparam,
                                  String extra,
                                  String paymethod,
                                  String receiptId,
                                  String ptReceiptId) {
        // Same as choosePay, but records a click on the pay button.
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_pay_button")
                .actionName("click")
                .actionResult(actionresult)
                .actionParam(actionparam)
                .extra(extra);
        report(paydata, paramsBuilder.build(), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 取消支付
     */
    public static void cancelPayEvent(ChargeEntity chargeEntity) {
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_cancel_button")
                .actionName("click")
                .actionResult(1);

        // Receipt ids come from the entity's order info; when that is null, both stay null and are
        // left out of the report.
        String receiptId = null, ptReceiptId = null;
        if (chargeEntity.getOrderInfo() != null) {
            receiptId = chargeEntity.getOrderInfo().getOrderId();
            ptReceiptId = chargeEntity.getOrderInfo().getChannelOrderId();
        }
        // Pay data and charge type are read from the charge entity instead of being passed in.
        report(chargeEntity.getPaydata(), paramsBuilder.build(), chargeEntity.getChargeType(), receiptId, ptReceiptId);
    }

    /**
     * 跳转第三方支付页失败
     */
    public static void jumpToThirdPayFailed(PayData paydata, int code, String msg, String paymethod, String receiptId, String ptReceiptId) {
        // The failure detail becomes extra as a JSON object with code and info, code is also the
        // actionResult, and actionParam stays null.
        Map<String, Object> extraMap = new HashMap<>(4);
        extraMap.put("code", code);
        extraMap.put("info", msg);
        jumpToThirdPay(paydata, code, null, Gsons.getJson(extraMap), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 跳转第三方支付页成功
     */
    public static void jumpToThirdPaySuccess(PayData paydata, String paymethod, String receiptId, String ptReceiptId) {
        // A result of 1 marks a successful jump, with no param and no extra.
        jumpToThirdPay(paydata, 1, null, null, paymethod, receiptId, ptReceiptId);
    }

    /**
     * 跳转第三方支付页
     */
    public static void jumpToThirdPay(PayData paydata,
                                      int actionresult,
                                      String actionparam,
                                      String extra,
                                      String paymethod,
                                      String receiptId,
                                      String ptReceiptId) {
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        // Both the success and the failure wrapper end here, so they share component
        // cashier_3rd_request and action open.
        paramsBuilder.componentId("cashier_3rd_request")
                .actionName("open")
                .actionResult(actionresult)
                .actionParam(actionparam)
                .extra(extra);
        report(paydata, paramsBuilder.build(), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 三方支付返回失败
     */
    public static void thirdPayFailed(PayData paydata,
                                      int actionresult,
                                      String extra,
                                      String paymethod,
                                      String receiptId,
                                      String ptReceiptId) {
        // The incoming extra string is the message here: it is nested under info, and actionresult
        // under code, before the JSON is passed on as the new extra.
        Map<String, Object> extraMap = new HashMap<>(4);
        extraMap.put("code", actionresult);
        extraMap.put("info", extra);
        thirdPayResult(paydata, actionresult, null, Gsons.getJson(extraMap), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 三方支付返回成功
     */
    public static void thirdPaySuccess(PayData paydata,
                                       String actionParam,
                                       String paymethod,
                                       String receiptId,
                                       String ptReceiptId) {
        // Success keeps the caller's actionParam and reports result 1 with no extra.
        thirdPayResult(paydata, 1, actionParam, null, paymethod, receiptId, ptReceiptId);
    }

    /**
     * 第三方支付返回
     */
    public static void thirdPayResult(PayData paydata,
                                      int actionresult,
                                      String actionParam,
                                      String extra,
                                      String paymethod,
                                      String receiptId,
                                      String ptReceiptId) {
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "cashier");
        paramsBuilder.componentId("cashier_3rdresult_response")
                .actionName("router")
                .actionResult(actionresult)
                .actionParam(actionParam)
                .extra(extra);
        report(paydata, paramsBuilder.build(), paymethod, receiptId, ptReceiptId);
    }

    /**
     * 核发道具
     */
    public static void orderComplete(String receiptId, String ptReceiptId) {
        // Goods delivery uses its own page "receiptgoods" and passes no PayData, so report adds no
        // product or price fields.
        PayActionEvent.Builder paramsBuilder = new PayActionEvent.Builder("pay", "receiptgoods");
        paramsBuilder.componentId("receiptgoods_api")
                .actionName("router")
                .actionResult(1);
        report(null, paramsBuilder.build(), null, receiptId, ptReceiptId);
    }

    /**
     * Builds the properties in a fixed order: the event fields, then the role level if known, then
     * the PayData fields when present, then the pay method and receipt ids. putOpt skips null
     * values, so a missing string leaves its key out, while actionresult is an int and is always
     * present. Any exception, including one from a null params, is printed and the event is
     * dropped, so it does not reach the caller.
     */
    public static void report(PayData paydata, PayActionEvent params, String paymethod, String receiptId, String ptReceiptId) {
        try {
            JSONObject properties = new JSONObject();
            // 当前页面id
            properties.putOpt("pageid", params.getPageId());
            // 当前页面名称
            properties.putOpt("pagename", params.getPageName());
            // 组件id
            properties.putOpt("componentid", params.getComponentId());
            // 用户行为名称
            properties.putOpt("actionname", params.getActionName());
            // 行为结果
            properties.putOpt("actionresult", params.getActionResult());
            // 行为参数
            properties.putOpt("actionparam", params.getActionParam());
            // 飞行参数
            properties.putOpt("extra", params.getExtra());

            // The level is added only when the service is registered and returns role info; if
            // either is null, the level key is omitted.
            IUserInfoService iUserInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
            boolean hasRoleInfo = false;
            if (iUserInfoService != null) {
                if (iUserInfoService.getRoleInfo() != null) {
                    // 已经登陆&&已选角
                    hasRoleInfo = true;
                }
            }
            if (hasRoleInfo) {
                properties.putOpt("level", iUserInfoService.getRoleInfo().getRoleLevel());
            }

            // The price is sent twice, as OriginalPrice and as price, both from getMoney, and the
            // currency likewise. area is always the constant CN whenever PayData is given.
            if (paydata != null) {
                // productid
                properties.putOpt("productid", paydata.getProductId());
                // PtProductID
                properties.putOpt("PtProductID", paydata.getChannelProductId());
                // shopcode
                properties.putOpt("shopcode", paydata.getShelfId());
                // OriginalPrice
                properties.putOpt("OriginalPrice", paydata.getMoney());
                // CurrencyType
                properties.putOpt("CurrencyType", paydata.getCurrency());
                // area
                properties.putOpt("area", "CN");
                // price
                properties.putOpt("price", paydata.getMoney());
                // pricecurrency
                properties.putOpt("pricecurrency", paydata.getCurrency());
                // attachment
                properties.putOpt("attachment", paydata.getAttachment());
            }
            // paymethod
            properties.putOpt("paymethod", paymethod);
            // receiptid
            properties.putOpt("receiptid", receiptId);
            // PtReceiptID
            properties.putOpt("PtReceiptID", ptReceiptId);

            // Every pay step shares the single event name ClientPayEvent and is told apart by its
            // componentid and actionname properties.
            TrackParams.Builder trackParamBuilder = new TrackParams.Builder().setProperties(properties);
            EchoTracker.getInstance().track("ClientPayEvent", trackParamBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
