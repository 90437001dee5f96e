/*
 * Runs the pay flow on static state shared by all of its methods. pay stores the charge in
 * mPayData, hands the order to the first IPaySubMode that claims its charge type, and routes the
 * outcome to paySuccess, payFailed, payCancel or payTimeout. Each of these logs a purchase event
 * and then either answers the router's PAY URL or, in UI mode, updates the pay-choice dialog.
 * payUI fetches the pay-way config and shows that dialog, while getChargeType and createPayParams
 * pick a charge type from the pay method or from the extDetail JSON. An init method must run
 * first, because it sets the charge-type fields.
 */
package com.dalmeto.pay.cn;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.dalmeto.ad.analytics.applog.service.BytedanceApplog;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.IBffPay;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pay.cn.api.IPayCallback;
import com.dalmeto.pay.cn.api.IPaySubMode;
import com.dalmeto.pay.cn.bean.ChargeEntity;
import com.dalmeto.pay.cn.bean.PayData;
import com.dalmeto.pay.cn.dedup.DeDup;
import com.dalmeto.pay.cn.paperpay.PayChooseDialog;
import com.dalmeto.pay.cn.tlog.PayEventReporter;
import com.dalmeto.pay.cn.util.CountDownHelper;
import com.dalmeto.pay.cn.util.PayHelper;
import com.dalmeto.pay.cn.xsdk.PaperXRouterCompat;
import com.dalmeto.sdk.core.XInterfaceManager;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class BeltadorSDK {

    /**
     * Entity of the latest pay call, read by the result methods and getOrderId. It stays null
     * until pay runs, so convertToOld then yields null for the purchase event.
     */
    private static ChargeEntity mPayData;
    /**
     * Tracks at most one cashier dialog: payUI dismisses the previous one before replacing it, and
     * the lifecycle callbacks pause, resume or drop it.
     */
    private static PayChooseDialog mPayDialog;
    private static boolean mAgreed = false;
    /**
     * Decides where results go. It is true after payUI and false after getChargeType, and the
     * result methods reply to the router only when it is false.
     */
    private static boolean mUIMode = false;
    /**
     * The charge-type code fields are filled by parseSDKParams and stay null until an init method
     * runs, so charge-type lookups made before then yield null.
     */
    private static String ALISandBoxChargeType;
    private static String ALIChargeType;
    private static String iWxSandBoxChargeType;
    private static String iWxChargeType;

    /**
     * Millisecond timestamp from setCreateTime; getStayTime measures from it and starts from 0 if
     * it was never set.
     */
    private static long mCreateTime;

    private static String iWxAppId;

    /**
     * Reads config through the activity DALREMEX currently holds and fixes the live and sandbox
     * codes used by every charge-type choice below.
     */
    private static void parseSDKParams() {
        iWxAppId = ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "WX_APP_ID");
        iWxChargeType = "56";
        iWxSandBoxChargeType = "55";
        ALIChargeType = "4";
        ALISandBoxChargeType = "3";
    }


    /**
     * Only loads the parameters; unlike initFromPaperSDK it registers no lifecycle listener.
     */
    public static void initFromXSdk() {
        PGLog.d("PSDKPay initFromXSdk");
        parseSDKParams();

    }

    /**
     * Pausing the activity stops the dialog countdown and resuming restarts it. Destroying it
     * cancels CountDownHelper and dismisses the pay dialog.
     */
    public static void initFromPaperSDK() {
        PGLog.d("PSDKPay initFromPaperSDK");
        parseSDKParams();
        DALREMEXCompat.addActivityLifeCycleListener(new ActivityLifecycleDelegate() {
            @Override
            public void onDestroy(Activity activity) {
                CountDownHelper.cancel();
                if (mPayDialog != null) {
                    mPayDialog.dismiss();
                    mPayDialog = null;
                }
            }

            @Override
            public void onPause(Activity activity) {
                if (mPayDialog != null) {
                    mPayDialog.cancelCount();
                }
            }

            @Override
            public void onResume(Activity activity) {
                if (mPayDialog != null) {
                    mPayDialog.startCount();
                }
            }

        });
    }


    /**
     * Precondition: data, its paydata and its orderInfo are non-null, because the log line
     * dereferences all of them before anything else.
     */
    public static void pay(ChargeEntity data) {

        PGLog.d("\u652f\u4ed8\u53c2\u6570:" + data.getPaydata().getRoleName() + " " + data.getPaydata().getMoney() + " " + data.getOrderInfo().getOrderId() + " " + data.getPaydata().getProductName() + " " + data.getPaydata().getProductDesc() + " " + data.getPaydata().getExtDetail() + " " + data.getOrderInfo().getPayNotifyUrl() + " " + data.getOrderInfo().getSign()
        );

        // Stored before dispatch so that the callbacks and result methods can reach the order; a
        // later pay call replaces it.
        mPayData = data;

        String chargeType = data.getChargeType();

        IPaySubMode paySubMode = null;
        // Sub-modes come from XInterfaceManager, and the first one whose isMatchedByChargeType
        // accepts the type wins, so list order settles overlaps. A null list means nothing
        // matches.
        List<IPaySubMode> paySubModeList = XInterfaceManager.getInstances(IPaySubMode.class);
        if (paySubModeList != null) {
            for (IPaySubMode subMode : paySubModeList) {
                if (subMode.isMatchedByChargeType(chargeType)) {
                    paySubMode = subMode;
                    break;
                }
            }
        }
        if (paySubMode != null) {
            // The jump is reported before the sub-mode starts, and the sub-mode receives only the
            // order's orderExtra string.
            PayEventReporter.jumpToThirdPaySuccess(mPayData.getPaydata(), chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
            paySubMode.pay(data.getOrderInfo().getOrderExtra(), new IPayCallback() {
                @Override
                public void onSuccess() {
                    // The tlog gets 1 plus a result code: 0 here, -2 on cancel, -1 on timeout and
                    // the parsed third-party code on failure. The callbacks read mPayData when
                    // they fire, while the order ids come from the captured data.
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, 0);
                    Map<String, Object> info = new HashMap<>(4);
                    info.put("code", 0);
                    // The success report carries {"code":0} serialized as JSON.
                    PayEventReporter.thirdPaySuccess(mPayData.getPaydata(), Gsons.getJson(info), chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                    paySuccess();
                }

                @Override
                public void onCancel() {
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, -2);
                    PayEventReporter.thirdPayFailed(mPayData.getPaydata(), -2, "cancel", chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                    payCancel();
                }

                @Override
                public void onTimeout() {
                    PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, -1);
                    PayEventReporter.thirdPayFailed(mPayData.getPaydata(), -1, "timeout", chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                    payTimeout();
                }

                @Override
                public void onFailed(int platformErrorCode, String thirdErrorCode, String msg) {
                    // If platformErrorCode is 0 and thirdErrorCode is not numeric, parseInt
                    // throws. Only the tlog is then skipped; the tip, payFailed and the report
                    // still run.
                    try {

                        // Example: platformErrorCode 0 with thirdErrorCode "4000" and msg "x" logs
                        // tlog code 4000, calls payFailed("4000", "x") and reports -1 with "4000
                        // x". A nonzero platform code such as 7 skips the tlog and is used as both
                        // the failure code and the report code.
                        if (platformErrorCode == 0) {
                            try {
                                PCAnalyse.getInstance().sendChargeTLog(BeanConverter.convertToOld(mPayData), 1, Integer.parseInt(thirdErrorCode));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // The toast appears in both UI and non-UI modes, before payFailed runs.
                        BeltadorSDK.showTip(msg);
                        if (platformErrorCode != 0) {
                            payFailed(String.valueOf(platformErrorCode), msg);
                        } else {
                            payFailed(thirdErrorCode, msg);
                        }

                        PayEventReporter.thirdPayFailed(mPayData.getPaydata(), platformErrorCode != 0 ? platformErrorCode : -1, thirdErrorCode + " " + msg, chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // With no matching sub-mode, the failure still goes through payFailed with code "-1",
            // so the caller gets a result.
            String msg = "未集成对应支付组件";
            PayEventReporter.jumpToThirdPayFailed(mPayData.getPaydata(), -1, msg, chargeType, data.getOrderInfo().getOrderId(), data.getOrderInfo().getChannelOrderId());
            payFailed(String.valueOf(-1), msg);
        }
    }

    public static void payUI(PayData data) {
        // DeDup.PAY must be idle; otherwise only a busy report is made and nothing reaches the
        // router or a dialog.
        if (!DeDup.PAY.isIdle()) {
            PayEventReporter.openCashierFail(data, -1, "pay is busy");
            return;
        }
        // Set before the config request, so the results of the dialog's payment go to the dialog
        // rather than the router.
        mUIMode = true;
        IBffPay bffPay = BffPayManager.getBffPayService();
        bffPay.getPayWayConfig(data.getShelfId(), data.getArea(), data.getCurrency(), data.getMoney(), new ICallback<BaseResult<PayConfig>>() {
            @Override
            public void callback(BaseResult<PayConfig> result) {
                // Code 0 with a payMsg shows the dialog, and code 0 without one answers the PAY
                // URL with ret -1 and a config-error message. Any other code also shows a toast
                // and passes the server code and info on.
                if (result.getCode() == 0) {
                    if (result.getData() != null && result.getData().getPayMsg() != null) {
                        if (mPayDialog != null) {
                            // The old dialog is dismissed so that mPayDialog only ever refers to
                            // the newest one.
                            mPayDialog.dismiss();
                        }
                        mPayDialog = new PayChooseDialog(DALREMEX.getInstance().getActivity());
                        // setPay and setPayWay chain, so the dialog holds the order and the
                        // returned pay ways before show is called.
                        mPayDialog.setPay(data).setPayWay(result.getData().getPayMsg()).show();
                        PayEventReporter.openCashierSuccess(data, result.getData().getPayMsg());
                    } else {
                        JSONObject ret = new JSONObject();
                        ret.put("ret", -1);
                        ret.put("msg", "config error");
                        PaperXRouterCompat.PaperRouter.callback(RouterUrlType.PAY, ret.toJSONString());
                        PayEventReporter.openCashierFail(data, -1, "config error");
                    }
                } else {
                    // Codes -12 and -13 get a fixed tip instead of the server's info text, but the
                    // router still receives the raw info.
                    String showTip = result.getCode() == -12 || result.getCode() == -13 ? "网络超时，请检查当前网络状态" : result.getInfo();
                    ToastUtils.dzCenterToast(DALREMEX.getInstance().getActivity(), showTip);
                    JSONObject ret = new JSONObject();
                    ret.put("ret", -1);
                    ret.put("code", result.getCode());
                    ret.put("msg", result.getInfo());
                    PaperXRouterCompat.PaperRouter.callback(RouterUrlType.PAY, ret.toJSONString());
                    PayEventReporter.openCashierServerError(data, result.getCode(), Gsons.getJson(result));
                }
            }
        });
    }


    /**
     * Copies order fields into a PayParams and picks its charge type. An empty extDetail selects
     * by payMethod; otherwise the JSON "type" field decides and payMethod is ignored. Unknown
     * methods, unknown types and unparsable JSON leave the charge type null.
     */
    public static PayParams createPayParams(PayData data) {
        PayParams res = new PayParams();
        res.setRoleId(data.getRoleId());
        res.setZoneId(data.getZoneId());
        res.setServerId(data.getServerId());
        res.setProductId(data.getProductId());
        res.setChannelProductId(data.getChannelProductId());
        res.setProductName(data.getProductName());
        res.setMoney(data.getMoney());
        res.setCurrency(data.getCurrency());
        res.setShelfId(data.getShelfId());
        res.setAttachment(data.getAttachment());
        res.setGameExtra(data.getGameExtra());
        res.setNum(data.getNum());

        String chargeType = null;
        // A test environment picks the sandbox code; for example payMethod 5 gives ALIChargeType
        // "4" live and ALISandBoxChargeType "3" in test.
        boolean isTest = PayHelper.isDebugPayEnv();
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(data.getExtDetail())) {
            switch (data.getPayMethod()) {
                case 2:
                    chargeType = isTest ? iWxSandBoxChargeType : iWxChargeType;
                    break;
                case 3:
                    chargeType = isTest ? "5" : "6";
                    break;
                case 5:
                    chargeType = isTest ? ALISandBoxChargeType : ALIChargeType;
                    break;
                case 6:
                    // Method 6 shares the ali codes but adds the extra
                    // {"specified_channel":"pcredit"}, the same extra the JSON path sets for ali
                    // when huabeiFirst is true.
                    JSONObject extra = new JSONObject();
                    extra.put("specified_channel", "pcredit");
                    res.setExtra(extra.toString());
                    chargeType = isTest ? ALISandBoxChargeType : ALIChargeType;
                    break;
                default:
            }
        } else {
            try {
                JSONObject extJSON = JSONObject.parseObject(data.getExtDetail());
                String type = extJSON.getString("type");
                // fastjson's getBooleanValue gives false when huabeiFirst is absent, so
                // {"type":"ali"} in test yields "3" with no extra.
                boolean huaBeiFirst = extJSON.getBooleanValue("huabeiFirst");
                if ("wx".equals(type)) {
                    chargeType = isTest ? iWxSandBoxChargeType : iWxChargeType;
                }

                if ("wxOfficial".equals(type)) {
                    chargeType = isTest ? "5" : "6";
                }

                if ("ali".equals(type)) {
                    if (huaBeiFirst) {
                        JSONObject extra = new JSONObject();
                        extra.put("specified_channel", "pcredit");
                        res.setExtra(extra.toString());
                    }
                    chargeType = isTest ? ALISandBoxChargeType : ALIChargeType;
                }
            } catch (Exception e) {
                // Parse errors are only logged, and chargeType stays null.
                e.printStackTrace();
                PGLog.d("get chargetype failed");
            }
        }



        res.setChargeType(chargeType);
        return res;
    }

    /**
     * Gamelib-bean variant that clears UI mode, so later results go to the router. Method 6, and
     * ali with huabeiFirst, write the pcredit extra into the caller's bean.
     */
    public static String getChargeType(com.beltador.gamelib.model.bean.PayData data) {
        mUIMode = false;
        boolean payIsTest = com.beltador.compat.PayHelper.isDebugPayEnv();
        // When SdkVersion.gt passes, payMethods 2, 3, 5 and 6 return at once. Other methods, or an
        // SDK that fails the check, fall through to the extDetail JSON.
        if (SdkVersion.gt("1.9.0")) {
            switch (data.getPayMethod()) {
                case 2:
                    return payIsTest ? iWxSandBoxChargeType : iWxChargeType;
                case 3:
                    return payIsTest ? "5" : "6";
                case 5:
                    return payIsTest ? ALISandBoxChargeType : ALIChargeType;
                case 6:
                    JSONObject extra = new JSONObject();
                    extra.put("specified_channel", "pcredit");
                    data.setExtra(extra);
                    return payIsTest ? ALISandBoxChargeType : ALIChargeType;
                default:
                    break;
            }
        }

        try {
            JSONObject extJSON = JSONObject.parseObject(data.getExtDetail());
            String type = extJSON.getString("type");
            boolean huaBeiFirst = extJSON.getBooleanValue("huabeiFirst");
            if ("wx".equals(type)) {
                return payIsTest ? iWxSandBoxChargeType : iWxChargeType;
            }
            if ("wxOfficial".equals(type)) {
                return payIsTest ? "5" : "6";
            }
            if ("ali".equals(type)) {
                if (huaBeiFirst) {
                    JSONObject extra = new JSONObject();
                    extra.put("specified_channel", "pcredit");
                    data.setExtra(extra);
                }
                return payIsTest ? ALISandBoxChargeType : ALIChargeType;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PGLog.d("get chargetype failed");
        }
        // Reached when no type matches or parsing throws, so callers get this literal rather than
        // null.
        return "type error";
    }

    public static String getOrderId() {
        // Returns an empty string before any pay call.
        return mPayData != null ? mPayData.getOrderInfo().getOrderId() : "";
    }


    /**
     * Each result method first logs the purchase event: 0 for success, -1 for failure, -2 for
     * cancel and -1 for timeout. It then answers the PAY URL when not in UI mode, or forwards to
     * the dialog if it is showing. In UI mode with no showing dialog, nothing further happens.
     */
    public static void paySuccess() {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), 0);
        if (!mUIMode) {
            PaperXRouterCompat.PaperRouter.callback(RouterUrlType.PAY, new com.beltador.gamelib.model.bean.result.BaseResult(0, ""));
            return;
        }
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.paySuccess(mPayData.getOrderInfo().getOrderId());
        }
    }

    public static void payFailed(String code, String msg) {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), -1);
        if (!mUIMode) {
            // The router message joins code and msg with a space, for example "7 x".
            PaperXRouterCompat.PaperRouter.callback(RouterUrlType.PAY, new com.beltador.gamelib.model.bean.result.BaseResult(-1, code + " " + msg));
            return;
        }
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.payError(code, msg, 0);
        }
    }

    public static void payCancel() {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), -2);
        if (!mUIMode) {
            PaperXRouterCompat.PaperRouter.callback(RouterUrlType.PAY, new com.beltador.gamelib.model.bean.result.BaseResult(-2, ""));
            return;
        }
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.payCancel();
        }
    }

    public static void payTimeout() {
        BytedanceApplog.purchase(BeanConverter.convertToOld(mPayData), -1);
        if (!mUIMode) {
            // The router gets -13 for a timeout, while the purchase event records -1.
            PaperXRouterCompat.PaperRouter.callback(RouterUrlType.PAY, new com.beltador.gamelib.model.bean.result.BaseResult(-13, ""));
            return;
        }
        if (mPayDialog != null && mPayDialog.isShowing()) {
            mPayDialog.payTimeout(mPayData.getOrderInfo().getOrderId());
        }
    }

    public static void showTip(final String tip) {
        // runOnUiThread lets the sub-mode callbacks show the toast from whatever thread they
        // arrive on. The activity is looked up again when the Runnable runs.
        DALREMEX.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DALREMEX.getInstance().getActivity(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void setCreateTime(long createTime) {
        BeltadorSDK.mCreateTime = createTime;
    }

    public static long getStayTime() {
        // Whole seconds since setCreateTime, truncated by integer division: 2500 ms gives 2.
        return (System.currentTimeMillis() - mCreateTime) / 1000;
    }

    public static void setUIMode(boolean uiMode) {
        // Lets callers choose where results go without calling payUI or getChargeType.
        mUIMode = uiMode;
    }


    /**
     * Handles the dialog the same way as the listener in initFromPaperSDK, written against
     * SimpleActivityCallback.
     */
    public static class PayActivityLifecycleListener extends SimpleActivityCallback {
        @Override
        public void onDestroy(Activity activity) {
            CountDownHelper.cancel();
            if (mPayDialog != null) {
                mPayDialog.dismiss();
                mPayDialog = null;
            }
        }

        @Override
        public void onResume(Activity activity) {
            if (mPayDialog != null) {
                mPayDialog.startCount();
            }
        }

        @Override
        public void onPause(Activity activity) {
            if (mPayDialog != null) {
                mPayDialog.cancelCount();
            }
        }
    }
}
