/*
 * Starts WeChat payments from order data and reports their outcome to one pending callback. pay
 * stores the callback in a static field, builds a PayReq from the order JSON and sends it through
 * the WeChat SDK. The result arrives later through the static paySuccess, payCancel or payFailed,
 * each of which fires the callback and clears it. A pay call made before the previous one finishes
 * replaces the pending callback.
 */
package com.dalmeto.pay.weixin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.pay.cn.api.IPayCallback;
import com.dalmeto.pay.cn.api.IPaySubMode;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPaySubMode implements IPaySubMode {

    /**
     * Charge type constants; isMatchedByChargeType also accepts "5", "6", "57" and "58".
     */
    private static final String WX_CHARGE_TYPE = "56";
    private static final String WX_SANDBOX_CHARGE_YPE = "55";

    private static IPayCallback mPayCallback = null;

    @Override
    public void init(String params) {
    }

    @Override
    public boolean isMatchedByChargeType(String chargeType) {
        return WX_CHARGE_TYPE.equals(chargeType) || WX_SANDBOX_CHARGE_YPE.equals(chargeType)
                || "5".equals(chargeType) || "6".equals(chargeType)
                || "57".equals(chargeType) || "58".equals(chargeType);
    }

    @Override
    public void pay(String orderExtra, IPayCallback callback) {
        // Saved before any check so the early failures below and the later static result methods
        // reach the same callback.
        mPayCallback = callback;
        try {
            // Expects the keys appid, partnerid, prepayid, nonce_str, time_stamp, package and
            // sign; text that fails to parse throws and is reported as -1 with the exception
            // message.
            JSONObject jsonObj = JSON.parseObject(orderExtra);
            IWXAPI api = WXAPIFactory.createWXAPI(DALREMEX.getInstance().getActivity(), jsonObj.getString("appid"));
            if (!api.isWXAppInstalled()) {
                if (mPayCallback != null) {
                    // Code -3 with a message saying WeChat is not installed; clearing the field
                    // keeps the callback from firing a second time.
                    mPayCallback.onFailed(-3, "0", "未安装微信");
                    mPayCallback = null;
                }
                return;
            }

            api.registerApp(jsonObj.getString("appid"));
            PayReq req = new PayReq();
            req.appId = jsonObj.getString("appid");
            req.partnerId = jsonObj.getString("partnerid");
            req.prepayId = jsonObj.getString("prepayid");
            req.nonceStr = jsonObj.getString("nonce_str");
            req.timeStamp = jsonObj.getString("time_stamp");
            req.packageValue = jsonObj.getString("package");
            req.sign = jsonObj.getString("sign");
            // Sending only starts the payment; the callback stays pending until one of the static
            // result methods runs.
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
            if (mPayCallback != null) {
                mPayCallback.onFailed(-1, "0", e.getMessage());
                mPayCallback = null;
            }
        }
    }

    public static void paySuccess() {
        if (mPayCallback != null) {
            mPayCallback.onSuccess();
            mPayCallback = null;
        }
    }

    public static void payCancel() {

        if (mPayCallback != null) {
            mPayCallback.onCancel();
            mPayCallback = null;
        }
    }

    /**
     * Failures from the payment result use code 0 and pass the given code and message through,
     * unlike -3 (not installed) and -1 (exception) from pay.
     */
    public static void payFailed(String code, String msg) {
        if (mPayCallback != null) {
            mPayCallback.onFailed(0, code, msg);
            mPayCallback = null;
        }
    }
}
