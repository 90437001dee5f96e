/*
 * Router endpoints for the CN payment flow: product queries, purchases and order-completion
 * reports arrive as RouterRequests, and errors and results go back through CallbackProcessor. pay
 * parses PayData, pins area and currency to CN/CNY and requires a login from IUserInfoService. It
 * then takes one of three paths by pay method and UI flag: QR-code orders for methods 7 and 4, a
 * recharge-limit check followed by the SDK cashier for UI or methods 0 and 1, and otherwise a
 * direct server order followed by BeltadorSDK.pay. Each createOrder result is logged through
 * reportEvent4CreateOrder before it is handled, and preAccept registers the SDK init listener once
 * per router instance.
 */
package com.dalmeto.pay.cn.xsdk;

import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.OrderInfo;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pay.cn.BeanConverter;
import com.dalmeto.pay.cn.BeltadorSDK;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PayRouter extends RouterAdapterImplXSDK {
    private static final String TAG = PayRouter.class.getSimpleName();
    /**
     * Shared compat entry point, the single PaperRouter enum constant, exposed for callers that
     * push router callbacks.
     */
    public static final XRouterCompat COMPAT = PaperXRouterCompat.PaperRouter;

    /**
     * Kotlin's lazy runs this block at most once for this instance, on the first getValue, and its
     * default mode is synchronized, so concurrent first calls still register the listener only
     * once.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        XServiceManager.getService(InitService.class).onInitSticky(new PayInitListener());
        return null;
    });
    @Override
    public void preAccept(RouterRequest request) {
        // Reading the value triggers the one-time init registration; later requests only get the
        // cached null.
        execOnce.getValue();
    }

    @XRouter("papersdk://api/pay/productinfo")
    public static void queryProduct(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " queryProduct");
        QueryProductHandler.handle(request,callback);
    }

    @XRouter("papersdk://api/pay/buy")
    public static void pay(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " pay");

        // A body that Gsons cannot turn into PayData yields null and is answered with -4 before
        // any login check.
        PayData payData = Gsons.convert(request.getJson(),PayData.class);
        if (payData == null) {
            CallbackProcessor.onResponse(request,callback,-4, "params error");
            return;
        }

        // Area and currency are forced to CN/CNY whatever the request carried, so the event
        // reports and the params built later see these values.
        payData.setArea("CN");
        payData.setCurrency("CNY");

        // Without a user module, or without a logged-in user, the cashier-open failure is reported
        // and the caller gets -1.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            PayEventReporter.openCashierFail(payData, -1, "login module is not integrated.");
            CallbackProcessor.onResponse(request, callback, -1, "login module is not integrated.");
            return;
        }
        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            PayEventReporter.openCashierFail(payData, -1, "not login");
            CallbackProcessor.onResponse(request, callback, -1, "not login");
            return;
        }
        // The login nid becomes the payer's openId on PayData before any branch runs.
        payData.setOpenId(loginResult.getNid());

        // QR-code methods take their own path and skip the recharge-limit check below; qrCode maps
        // 7 to charge type 98 and 4 to 100.
        if (payData.getPayMethod() == 7 || payData.getPayMethod() == 4){
            qrCode(request,callback,payData,loginResult);
            return;
        }

        // UI payments and pay methods 0/1 check the recharge limit before opening the cashier
        if (payData.isUseUI() || payData.getPayMethod() == 1 || payData.getPayMethod() == 0) {
            CheckChargeParams checkChargeParams = new CheckChargeParams();
            checkChargeParams.setNid(loginResult.getNid());
            checkChargeParams.setToken(loginResult.getToken());
            checkChargeParams.setZoneId(payData.getZoneId());
            checkChargeParams.setRoleId(payData.getRoleId());
            checkChargeParams.setPreMoney(payData.getMoney());
            // specifiedAge flags whether an age was given: age 0 sends specifiedAge "0" and age
            // "0", while age 16 sends "1" and "16".
            checkChargeParams.setSpecifiedAge(payData.getAge() == 0 ? "0" : "1");
            checkChargeParams.setAge(String.valueOf(payData.getAge()));
            checkChargeParams.setCurrency("CNY");
            IBffPay bffPay = BffPayManager.getBffPayService();
            // Async result: code 0 means the check ran; any other code is reported as a server
            // error and passed to the caller with the server's info text.
            bffPay.checkCharge(checkChargeParams, result -> {
                if (result.getCode() == 0) {
                    CheckChargeResult checkChargeResult = result.getData();
                    // A non-zero limit blocks payment with -10 and hands the CheckChargeResult
                    // back as data; a null result or limit 0 opens the SDK cashier through payUI,
                    // and that path sends no response to the callback here.
                    if (checkChargeResult != null && checkChargeResult.getLimit() != 0) {
                        PayEventReporter.openCashierFail(payData, -10,"Recharge exceeds the limit");
                        CallbackProcessor.onResponse(request, callback, -10, "Recharge exceeds the limit", checkChargeResult);
                    } else {
                        BeltadorSDK.payUI(payData);
                    }
                } else {
                    PayEventReporter.openCashierServerError(payData, result.getCode(), Gsons.getJson(result));
                    CallbackProcessor.onResponse(request, callback, result.getCode(), result.getInfo());
                }
            });
        } else {
            // Non-UI, non-QR methods build params from PayData through the SDK, then override the
            // login, area and currency fields.
            PayParams payParams = BeltadorSDK.createPayParams(payData);

            payParams.setNid(loginResult.getNid());
            payParams.setToken(loginResult.getToken());
            payParams.setArea("CN");
            payParams.setCurrency("CNY");

            // chargeEntity is filled before the order exists so it carries PayData into the charge
            // log on both success and failure; order info is added only on success.
            ChargeEntity chargeEntity = new ChargeEntity();
            chargeEntity.setPaydata(payData);
            chargeEntity.setChargeType(payParams.getChargeType());

            IBffPay bffPay = BffPayManager.getBffPayService();
            bffPay.createOrder(payParams, result -> {
                // Logged before any branching, so 1318 and error results are recorded too.
                reportEvent4CreateOrder(payData, payParams.getChargeType(), result);

                // Server code 1318 reaches the caller as -10; its youthCharge map is passed as
                // data when present, and otherwise data is null.
                if (1318 == result.getCode()) {
                    Map<String, Object> youthChargeMap = null;
                    if (result.getData() != null) {
                        if (result.getData().getYouthCharge() != null) {
                            youthChargeMap = result.getData().getYouthCharge();
                        }
                    }
                    CallbackProcessor.onResponse(request, callback, -10, "Recharge exceeds the limit", youthChargeMap);
                    return;
                }
                // A code-0 result without data takes the else branch, so the caller receives code
                // 0 with the server info and no charge is started.
                if (result.getCode() == 0 && result.getData() != null) {
                    chargeEntity.setOrderInfo(result.getData().getOrderInfo());
                    BeltadorSDK.setUIMode(false);
                    // The callback is not called on this path. The charge log is sent with result
                    // 0 after BeltadorSDK.pay returns.
                    BeltadorSDK.pay(chargeEntity);
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(chargeEntity),0,0);
                } else {
                    // On failure the caller gets the server code and info, and the charge log
                    // records that code as its result.
                    CallbackProcessor.onResponse(request, callback, result.getCode(), result.getInfo());
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(chargeEntity), 0, result.getCode());
                }
            });
        }

    }

    /**
     * Creates a QR-code order and returns the order id and the QR text to the caller; unlike the
     * cashier path in pay, it answers the callback for every createOrder result, success included.
     */
    private static void qrCode(RouterRequest request, Callback callback, PayData payData, LoginResult loginResult){
        PGLog.d(TAG + " qrCode");

        String chargeType = null;
        if (payData.getPayMethod() == 7){
            chargeType = "98";
        } else if (payData.getPayMethod() == 4){
            chargeType = "100";
        }

        // Only methods 7 and 4 produce a charge type; any other value returns with no request and
        // no callback.
        if (TextUtils.isEmpty(chargeType)) return;

        // Params are copied field by field from PayData instead of going through
        // BeltadorSDK.createPayParams; area and currency are pinned to CN/CNY last, after the
        // PayData currency is copied.
        PayParams payParams = new PayParams();
        payParams.setNid(loginResult.getNid());
        payParams.setToken(loginResult.getToken());
        payParams.setRoleId(payData.getRoleId());
        payParams.setChargeType(chargeType);
        payParams.setZoneId(payData.getZoneId());
        payParams.setServerId(payData.getServerId());
        payParams.setProductId(payData.getProductId());
        payParams.setChannelProductId(payData.getChannelProductId());
        payParams.setProductName(payData.getProductName());
        payParams.setMoney(payData.getMoney());
        payParams.setCurrency(payData.getCurrency());
        payParams.setShelfId(payData.getShelfId());
        payParams.setAttachment(payData.getAttachment());
        payParams.setGameExtra(payData.getGameExtra());
        payParams.setNum(payData.getNum());
        payParams.setArea("CN");
        payParams.setCurrency("CNY");

        IBffPay bffPay = BffPayManager.getBffPayService();
        bffPay.createOrder(payParams, result -> {
            reportEvent4CreateOrder(payData, payParams.getChargeType(), result);
            if (1318 == result.getCode()) {
                Map<String, Object> youthChargeMap = null;
                if (result.getData() != null) {
                    if (result.getData().getYouthCharge() != null) {
                        youthChargeMap = result.getData().getYouthCharge();
                    }
                }
                CallbackProcessor.onResponse(request, callback, -10, "Recharge exceeds the limit", youthChargeMap);
                return;
            }
            // Success here also needs order info; code 0 with missing data or order info goes to
            // the else branch and is returned as code 0 with the server info.
            if (result.getCode() == 0 && result.getData() != null && (result.getData().getOrderInfo() != null)) {
                OrderInfo orderInfo = result.getData().getOrderInfo();
                // The map holds orderId, plus qrCode on success.
                Map<String, Object> resultMap = new HashMap<>(8);
                resultMap.put("orderId", orderInfo.getOrderId());
                String qrCode = null;
                // orderExtra is parsed by Gsons into a Map. An unparsable extra leaves qrCode null
                // and a missing qr_code key gives an empty string; both end in -1 "qrcode is
                // null", with only orderId in the data.
                Map extra = Gsons.convert(orderInfo.getOrderExtra(),Map.class);
                if (extra != null){
                    Object qrCodeOb = extra.get("qr_code");
                    qrCode = qrCodeOb != null ? qrCodeOb.toString() : "";
                }
                if (TextUtils.isEmpty(qrCode)) {
                    CallbackProcessor.onResponse(request,callback,-1,"qrcode is null",resultMap);
                    return;
                }
                resultMap.put("qrCode",qrCode);
                CallbackProcessor.onResponse(request,callback,0,"success",resultMap);
            } else {
                CallbackProcessor.onResponse(request, callback, result.getCode(), result.getInfo());
            }
        });
    }

    /**
     * Reports each createOrder result: code 0 logs status 1 with the full result JSON and the
     * order and channel order ids, which stay null when order info is absent; any other code logs
     * that code with the JSON in the other payload slot and no ids.
     */
    public static void reportEvent4CreateOrder(PayData payData, String chargeType, BaseResult<CreateOrderResult> result){
        if (result.getCode() == 0) {
            String orderId = null;
            String channelOrderId = null;
            if (result.getData() != null && result.getData().getOrderInfo() != null) {
                orderId = result.getData().getOrderInfo().getOrderId();
                channelOrderId = result.getData().getOrderInfo().getChannelOrderId();
            }
            PayEventReporter.createOrder(payData, 1, Gsons.getJson(result), null, chargeType, orderId, channelOrderId);
        } else {
            PayEventReporter.createOrder(payData, result.getCode(), null, Gsons.getJson(result), chargeType, null, null);
        }
    }

    @XRouter("papersdk://api/pay/ordercomplete")
    public static void orderComplete(RouterRequest request, Callback callback) {
        PGLog.d(TAG + " orderComplete");

        // Values come from the router's param map; orderId is required, and a value of any type is
        // turned into a string with toString.
        Map<String, Object> map = request.getParams();
        Object orderId = map.get("orderId");
        if (orderId == null) {
            CallbackProcessor.onResponse(request,callback,-4, "orderId is null");
            return;
        }
        // Logs the charge for this order id with the values 4 and 0, then reports completion with
        // channelOrderId, which may be null.
        PCAnalyse.getInstance().sendChargeTLog(orderId.toString(), 4, 0);

        Object channelOrderId = map.get("channelOrderId");
        PayEventReporter.orderComplete(orderId.toString(), channelOrderId != null ? channelOrderId.toString() : null);

        // Answers 0 whenever orderId is present; no server call is made.
        CallbackProcessor.onResponse(request,callback,0,"success");
    }
}
