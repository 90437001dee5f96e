/*
 * Singleton front end for payments that sends every outcome to Unity through
 * DALREMEX.sendCB2Unity. pay() checks the login and guest rules, then asks the charge server
 * whether the purchase is within limits. It then either opens the plugin's pay UI or calls
 * createOrder. createOrder picks a charge type (fixed codes for pay methods 7 and 4 on official
 * builds, otherwise from the plugin), fetches channel parameters, and requests an order. A
 * successful order is handed to the plugin's pay, and charge results are reported through
 * PCAnalyse. The youth checkCharge, reportCharge and tradeQuery methods forward server results to
 * their own Unity URIs.
 */
package com.beltador.gamelib.Plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.AbsPay;
import com.beltador.gamelib.Plugin.base.ICallbackWithStr;
import com.beltador.gamelib.Plugin.base.IPay;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.api.ChargeApi;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.ChargeResult;
import com.beltador.gamelib.model.bean.GetOrderResult;
import com.beltador.gamelib.model.bean.OrderStatus;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.helper.ChargeHelper;

import io.reactivex.functions.Consumer;

public class PCPay implements PluginHolder {
    /**
     * Starts as an empty AbsPay so calls made before init have an object to use. init replaces it
     * with whatever the factory returns, which may be null.
     */
    private IPay mPay = new AbsPay() {
    };

    private static PCPay mInstance = null;

    @Override
    public void init() {
        mPay = (IPay) PluginFactory.getInstance().getPlugin(2);
    }

    /**
     * Kept for older callers. It turns the int price into a string and passes null in place of the
     * given currency.
     */
    @Deprecated
    public void checkCharge(String zoneId, String roleId, int isForceYouth, int age, int price, String currency) {
        checkCharge(zoneId, roleId, isForceYouth, age, String.valueOf(price), null);
    }

    public void createOrder(PayData data) {
        // On official builds, pay methods 7 and 4 use fixed charge types. The return skips the
        // plugin's getChargeType entirely.
        if(data.getPayMethod() == 7 && DALREMEX.getInstance().isOfficial()) {
            createOrder(data, "98");
            return;
        }
        if(data.getPayMethod() == 4  && DALREMEX.getInstance().isOfficial()) {
            createOrder(data, "100");
            return;
        }
        // The plugin returns either a numeric charge type or an error text. "12" goes on to fetch
        // channel params. "unsupported" is sent to Unity as a -1 message. Null or empty gives
        // "chargeType is null". The isEmpty test comes first, so isDigitsOnly is never called on
        // null.
        String typeRes = mPay.getChargeType(data);
        if (TextUtils.isEmpty(typeRes) ||TextUtils.isDigitsOnly(typeRes)) {
            if (!TextUtils.isEmpty(typeRes)) {
                createOrderAfterChannelParams(data, typeRes);
            } else {
                PGLog.e("chargeType is null");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, "chargeType is null"));
            }
        } else {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, typeRes));
            PGLog.d("create order failed");
        }
    }

    /**
     * Returns false when there is no plugin instead of throwing.
     */
    public boolean isSupport(String type) {
        if (checkNotNull()) {
            return mPay.isSupportMethod(type);
        }
        return false;
    }

    public void orderComplete(String orderId) {
        if (checkNotNull()) {
            mPay.orderComplete(orderId);
        }
    }

    /**
     * Entry point for a purchase. Every failure is reported on the pay/buy URI, and the server
     * limit check always runs before any order is created.
     */
    public void pay(PayData data, boolean showUI) {
        if (PCUser.getInstance().getAuth() == null) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, "not login"));
            return;
        }
        // Guest accounts are refused with -11 when the server config sets guestCharge to 0, or
        // when there is no server config and the build is not oversea. For example, a null config
        // on an oversea build lets guests pay.
        if (PCUser.getInstance().getAuth().getIsguest() == 1) {
            if ((DALREMEX.getInstance().getServerConfig() != null && DALREMEX.getInstance().getServerConfig().getGuestCharge() == 0) ||
                    (DALREMEX.getInstance().getServerConfig() == null && !DALREMEX.getInstance().getOversea())) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-11, "No recharge for guest account"));
                return;
            }
        }
        // The force-youth flag is derived from age: age 0 gives 0 and any other age, such as 16,
        // gives 1.
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).checkCharge(
                ChargeHelper.getCheckParams(data.getZoneId(),
                        data.getRoleId(),
                        data.getAge() == 0 ? 0 : 1,
                        data.getAge(), data.getPrice(),
                        DALREMEX.getInstance().getAssembledRegion(),
                        data.getCurrency())
        ), new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) {
                // Continues only when the server succeeded and reports no limit (limit == 0).
                if (chargeResult.isSuccess() && chargeResult.getLimit() == 0) {
                    // The plugin's own UI is used only on official builds, when pay method is 1 or
                    // the caller asked for UI; otherwise the order is created directly.
                    if ((data.getPayMethod() == 1 || showUI) && DALREMEX.getInstance().isOfficial()) {
                        mPay.payUI(data);
                    } else {
                        createOrder(data);
                    }
                } else {
                    // A successful reply with a nonzero limit is rewritten to -10 with a fixed
                    // message. A failed reply is forwarded unchanged.
                    if (chargeResult.isSuccess()) {
                        chargeResult.setRet(-10);
                        chargeResult.setMsg("Recharge exceeds the limit");
                    }
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", JSON.toJSONString(chargeResult));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Network or parse errors become ret -1 carrying the exception message.
                BaseResult message = new BaseResult();
                message.setRet(-1);
                message.setMsg(throwable.getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", message);
            }
        });
    }

    public void queryProducts(ProductData data) {
        if (checkNotNull()) {
            mPay.queryProducts(data);
        }
    }

    /**
     * Created lazily on the first call, which also loads the pay plugin (type 2), as PCUser does:
     * PluginManager's init calls leave out the pay holder.
     */
    public static PCPay getInstance() {
        if (mInstance == null) {
            mInstance = new PCPay();
            mInstance.init();
        }
        return mInstance;
    }

    /**
     * Logs at debug level when the plugin is null and tells the caller whether forwarding is
     * possible.
     */
    private boolean checkNotNull() {
        if (mPay == null) {
            PGLog.d("pay plugin is null");
        }
        return mPay != null;
    }

    /**
     * Convenience overload that sends no channel parameters.
     */
    public void createOrder(PayData data, final String chargeType) {
        createOrder(data, chargeType, null);
    }

    /**
     * 创建订单
     *
     * @param data
     * @param chargeType
     * @param channelParams 渠道参数
     */
    @Since("2.0.8")
    public void createOrder(final PayData data, final String chargeType, String channelParams) {
        // The entity collects the pay data, the channel, the charge type and the channel
        // parameters; the order request and the analytics reports are both built from it.
        final ChargeEntity entity = new ChargeEntity();
        entity.setPaydata(data);
        entity.setPlatform(DALREMEX.getInstance().getChannel());
        entity.setChargeType(chargeType);
        entity.setChannelParams(channelParams);
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).getOrder(ChargeHelper.getOrderParams(entity)), new Consumer<GetOrderResult>() {
            @Override
            public void accept(GetOrderResult result) {
                // For pay methods 4 and 7 on official builds, the order is not handed to the
                // plugin. Unity gets a JSON with ret, orderId and the qr_code read from
                // orderExtra, and a missing or empty code turns ret into -1.
                if(DALREMEX.getInstance().isOfficial() && (data.getPayMethod() == 4 || data.getPayMethod() == 7)) {
                    JSONObject res = new JSONObject();
                    res.put("ret", result.getRet());
                    if (result.isSuccess()) {
                        entity.setOrderInfo(result.getOrderinfo());
                        res.put("orderId", result.getOrderinfo().getOrderId());
                        String qrCode = JSON.parseObject(result.getOrderinfo().getOrderExtra()).getString("qr_code");
                        if(TextUtils.isEmpty(qrCode)) {
                            res.put("ret", -1);
                            res.put("msg", "qrcode is null");
                        } else {
                            res.put("qrCode", qrCode);
                        }
                    } else {
                        res.put("msg", result.getMsg());
                    }
                    // The charge report uses state 0 and the server's ret as its code, for both
                    // success and failure on this path.
                    PCAnalyse.getInstance().sendChargeTLog(entity, 0, result.getRet());
                    DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", res.toJSONString());
                    return;
                }
                if (result.isSuccess()) {
                    entity.setOrderInfo(result.getOrderinfo());
                    // Reported with code 0 before the plugin starts paying, so the report does not
                    // depend on the payment outcome.
                    PCAnalyse.getInstance().sendChargeTLog(entity, 0, 0);
                    mPay.pay(entity);
                } else {
                    // The failure goes to the plugin rather than straight to Unity; the plugin
                    // decides how to report it.
                    mPay.createOrderFailed(result.getRet(), result.getMsg());
                    PCAnalyse.getInstance().sendChargeTLog(entity, 0, result.getRet());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Transport errors are logged and sent to Unity as ret -1. No charge report is
                // sent on this path.
                PGLog.w(throwable);
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/buy", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }

    /**
     * 创建订单前，先获取渠道参数
     */
    @Since("2.0.8")
    public void createOrderAfterChannelParams(final PayData data, final String chargeType) {
        // The plugin supplies the channel parameters through a callback, so the order request
        // starts only after that callback runs, and its string becomes channelParams.
        mPay.getUnionChannelParams(data, new ICallbackWithStr() {
            @Override
            public void callback(String data1) {
                createOrder(data, chargeType, data1);
            }
        });
    }

    /**
     * Youth charge check: the server result is forwarded unchanged as JSON on the
     * youth/checkcharge URI, and errors become ret -1.
     */
    public void checkCharge(String zoneId, String roleId, int isForceYouth, int age, String price, String currency) {
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).checkCharge(
                ChargeHelper.getCheckParams(zoneId, roleId, isForceYouth, age, price, DALREMEX.getInstance().getAssembledRegion(), currency)
        ), new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/checkcharge", JSON.toJSONString(chargeResult));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                BaseResult message = new BaseResult();
                message.setRet(-1);
                message.setMsg(throwable.getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/checkcharge", message);
            }
        });
    }

    /**
     * Queries an order's status using the nid and token that PCUser holds at call time.
     */
    public void tradeQuery(String orderId) {
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).getTradeStatus(orderId,
                PCUser.getInstance().getNid(),
                PCUser.getInstance().getToken()
        ), new Consumer<OrderStatus>() {
            @Override
            public void accept(OrderStatus orderStatus) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/tradeStatus", JSON.toJSONString(orderStatus));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/pay/tradeStatus", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }


    /**
     * Reports a youth charge amount. The server result goes to Unity unchanged, and errors become
     * ret -1 on the same URI.
     */
    public void reportCharge(String zoneId, String roleId, int isForceYouth, int age, int amount, String price) {
        SimpleRequestPoster.commit(RetrofitClient.create(ChargeApi.class).reportCharge(
                ChargeHelper.getReportParams(zoneId, roleId, isForceYouth, age, amount, price)
        ), new Consumer<ChargeResult>() {
            @Override
            public void accept(ChargeResult chargeResult) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/reportcharge", JSON.toJSONString(chargeResult));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                BaseResult message = new BaseResult();
                message.setRet(-1);
                message.setMsg(throwable.getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/youth/reportcharge", message);
            }
        });
    }
}
