/*
 * Runs an Alipay app payment. pay stores the callback, calls PayTask.payV2 on a new thread and
 * posts the raw result map to a static handler. The handler maps the result status to a single
 * success, timeout, cancel or failure call on the stored callback.
 */
package com.dalmeto.pay.alipay;

import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.beltador.gamelib.DALREMEX;
import com.dalmeto.pay.cn.api.IPayCallback;
import com.dalmeto.pay.cn.api.IPaySubMode;

import java.util.Map;

/**
 * @类介绍: 支付宝支付
 */
public class AlipaySubMode implements IPaySubMode {

    private static final String ALI_CHARGE_TYPE = "4";
    private static final String ALI_SANDBOX_CHARGE_TYPE = "3";

    @Override
    public void init(String payTypeInitData) {

    }

    @Override
    public boolean isMatchedByChargeType(String chargeType) {
        // Accepts both charge types "4" and "3"; the constant names mark "3" as the sandbox type.
        return ALI_CHARGE_TYPE.equals(chargeType) || ALI_SANDBOX_CHARGE_TYPE.equals(chargeType);
    }

    @Override
    public void pay(String orderExtra, IPayCallback callback) {
        mPayCallback = callback;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(DALREMEX.getInstance().getActivity());
                // payV2 blocks until the payment flow ends, which is why it runs on a separate
                // thread. Its result is passed to mHandler so the callback runs on the handler's
                // thread.
                Map<String, String> result = payTask.payV2(orderExtra, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static final int SDK_PAY_FLAG = 1;

    /**
     * Set by pay and read by the handler. It is shared by all instances, so a second pay before
     * the first result arrives replaces the first callback, and that first callback then never
     * receives a result.
     */
    private static IPayCallback mPayCallback;
    private static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    switch (resultStatus) {
                        case "9000":// 判断resultStatus 为9000则代表支付成功
                        case "8000": // 判断resultStatus 为“8000”则代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        case "6004":
                            // 支付成功
                            if (mPayCallback != null) {
                                mPayCallback.onSuccess();
                                // Clearing the field after each delivery gives one result per
                                // payment and drops the reference to the caller.
                                mPayCallback = null;
                            }
                            break;
                        case "6002":
                            if (mPayCallback != null) {
                                mPayCallback.onTimeout();
                                mPayCallback = null;
                            }
                            break;
                        case "6001":
                            if (mPayCallback != null) {
                                mPayCallback.onCancel();
                                mPayCallback = null;
                            }
                            break;
                        default:
                            // 其他值判断为支付失败
                            if (mPayCallback != null) {
                                // Any other status reaches onFailed with code 0; for example, a
                                // status of "4000" becomes onFailed(0, "4000", resultInfo).
                                mPayCallback.onFailed(0, resultStatus, resultInfo);
                                mPayCallback = null;
                            }
                            break;
                    }
                    break;
                }
            }
        }
    };

}
