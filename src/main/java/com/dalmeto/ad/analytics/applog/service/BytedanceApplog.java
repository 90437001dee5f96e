/*
 * Reports a completed purchase to the analytics tracker, using figures from a server callback when
 * it gives them and a local price mapping otherwise. purchase does nothing unless setAppLogEnv was
 * called earlier, because the static flag starts false. When enabled, purchase sends nid and token
 * as query parameters and a body built by getParameters through BytedanceServerApi. A successful
 * reply with callback set tracks the server's product fields. An unsuccessful reply or a request
 * error goes to invokeLocalPurchaseStrategy, which tracks only successful payments, using an
 * amount from transformMoney. The gradient list that transformMoney uses is loaded lazily from an
 * asset named after the app id and kept in a static field.
 */
package com.dalmeto.ad.analytics.applog.service;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BytedanceApplog {

    /**
     * Created once at class load on the background executor; getParameters reads request, session
     * and device identifiers from it.
     */
    private static final TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());
    private static final String TAG = BytedanceApplog.class.getSimpleName();
    /**
     * Status codes given to purchase. Every status is sent in the body, but only
     * PAY_STATUS_SUCCESS (0) lets the local fallback track anything.
     */
    public static final int PAY_STATUS_SUCCESS = 0;
    public static final int PAY_STATUS_FAILED = -1;
    public static final int PAY_STATUS_CANCEL = -2;
    /**
     * Stays false until setAppLogEnv runs, and nothing shown sets it back.
     */
    private static boolean sHasAppLogEnv = false;
    /**
     * Null means not loaded yet. An empty list means the asset could not be read or parsed.
     */
    private static List<MoneyBean> sDegradationGradientList;

    public static void purchase(final ChargeEntity chargeEntity, final int status) {

        // Without pay data there is nothing to send and no price for the fallback, so the call
        // only logs and returns.
        if (chargeEntity == null || chargeEntity.getPaydata() == null) {
            PGLog.e(TAG + " chargeEntity=null");
            return;
        }

        final int appId = DALREMEX.getInstance().getAppId();
        if (sHasAppLogEnv) {
            PGLog.d(TAG + " bytedance applog does report");

            // putParameter drops empty values, so a user with no token sends no token key at all.
            Map<String, String> commonMap = new HashMap<>();
            putParameter(commonMap, "nid", PCUser.getInstance().getNid());
            putParameter(commonMap, "token", PCUser.getInstance().getToken());
            Map<String, String> bodyMap = getParameters(appId, chargeEntity, status);
            Flowable<BytedanceCallbackResult> flowable = RetrofitClient.create(BytedanceServerApi.class)
                    .getCallback(commonMap, bodyMap);
            // The reply and error consumers capture chargeEntity and status, so the fallback can
            // use the original price.
            SimpleRequestPoster.commit(flowable, new Consumer<BytedanceCallbackResult>() {
                @Override
                public void accept(BytedanceCallbackResult result) {
                    // There are three outcomes. Success with callback false only logs, and nothing
                    // is tracked. Success with callback true tracks the server's values. Any other
                    // reply uses the local strategy.
                    if (result.isSuccess() && !result.isCallback()) {
                        PGLog.d(TAG + " isCallback=false");
                    } else if (result.isSuccess()) {

                        // If money is missing or not numeric, the exception is printed and price
                        // stays 0, so money 0 is tracked. A value such as "12.5" rounds to 13.
                        float price = 0.0f;
                        try {
                            price = Float.parseFloat(result.getMoney());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        invokePurchase(result.getProductType(), result.getProductName(), result.getProductId(),
                                result.getProductAmount(), result.getRechargeType(),
                                result.getCurrency(), Math.round(price));

                    } else {
                        invokeLocalPurchaseStrategy(chargeEntity.getPaydata().getPrice(), status);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                    // A failed request falls back exactly like an unsuccessful reply.
                    invokeLocalPurchaseStrategy(chargeEntity.getPaydata().getPrice(), status);
                }
            });

        } else {
            PGLog.d(TAG + " bytedance applog does not report");
        }
    }

    /**
     * Every value goes through putParameter, so null or empty fields are left out of the body
     * rather than sent as empty strings.
     */
    private static Map<String, String> getParameters(int appId, ChargeEntity chargeEntity, int status) {
        Map<String, String> parametersMap = new HashMap<>();
        putParameter(parametersMap, "requestid", api.uuid());
        putParameter(parametersMap, "sessionid", api.sessionId());
        putParameter(parametersMap, "deviceid", api.deviceId2());
        putParameter(parametersMap, "oaid", api.oaid());
        putParameter(parametersMap, "androidid", api.androidId());
        putParameter(parametersMap, "sdkversion", BuildConfig.SDK_VERSION);
        putParameter(parametersMap, "clientversion", AppUtil.getVersionName());
        putParameter(parametersMap, "vgameappid", String.valueOf(appId));
        putParameter(parametersMap, "platid", DALREMEX.getInstance().getChannel());
        putParameter(parametersMap, "subplatid", String.valueOf(api.subPlatId()));
        putParameter(parametersMap, "adplatid", api.channelId());
        putParameter(parametersMap, "packagename", AppUtil.getPackageName());
        putParameter(parametersMap, "vopenid", PCUser.getInstance().getNid());
        // This is the time the request is built, in milliseconds, not the time of payment.
        putParameter(parametersMap, "eventtimestamp", String.valueOf(System.currentTimeMillis()));
        putParameter(parametersMap, "eventtype", "purchase");

        PayData payData = chargeEntity.getPaydata();
        if (payData != null) {
            // The role id from pay data is preferred. If it is empty, the current game data is
            // used, and if that is null too the key is omitted.
            if (!TextUtils.isEmpty(payData.getRoleId())) {
                putParameter(parametersMap, "vroleid", payData.getRoleId());
            } else {
                GameData gameData = GameUtil.getInstance().getGameData();
                if (gameData != null) {
                    putParameter(parametersMap, "vroleid", gameData.getRoleId());
                }
            }
            putParameter(parametersMap, "productname", payData.getProductName());
            putParameter(parametersMap, "productid", payData.getProductId());
            putParameter(parametersMap, "currency", payData.getCurrency());
            putParameter(parametersMap, "money", payData.getPrice());
        }

        OrderInfo orderInfo = chargeEntity.getOrderInfo();
        if (orderInfo != null) {
            putParameter(parametersMap, "receiptid", orderInfo.getOrderId());
        }
        // Each charge is reported as a single item.
        putParameter(parametersMap, "productamount", "1");
        putParameter(parametersMap, "rechargetype", chargeEntity.getChargeType());
        putParameter(parametersMap, "status", String.valueOf(status));
        putParameter(parametersMap, "systemtype", "android");
        return parametersMap;
    }

    /**
     * TextUtils.isEmpty is true for null as well as "", so the map never holds either.
     */
    private static void putParameter(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * Failed (-1) and cancelled (-2) payments are only logged. The product fields are unknown
     * here, so they are tracked as empty strings.
     */
    private static void invokeLocalPurchaseStrategy(String price, int status) {
        if (PAY_STATUS_SUCCESS == status) {
            int money = transformMoney(price);
            invokePurchase("", "", "", "", "", "", money);
        } else {
            PGLog.d(TAG + " does not report, because status=" + status);
        }
    }

    /**
     * Tracks under event type 102 with the name "charge". Money goes into the JSON as an integer,
     * not a string.
     */
    private static void invokePurchase(String productType, String productName, String productId, String productAmount,
                                       String rechargeType, String currency, int money) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("productType", productType);
        jsonObject.put("productName", productName);
        jsonObject.put("productId", productId);
        jsonObject.put("amount", productAmount);
        jsonObject.put("rechargeType", rechargeType);
        jsonObject.put("currency", currency);
        jsonObject.put("money", money);
        PaperAdAnalytics.getInstance().track(
                102, "charge", jsonObject.toJSONString());
    }

    // Maps the price to the configured gradient amount whose range contains it, else rounds it.
    private static int transformMoney(String price) {
        // Loads the gradient list first. Ranges are checked in list order, inclusive at both ends,
        // and the first match wins. Example: with entries {min 0, max 6, money 6} and {min 6.01,
        // money 30}, price "5.5" gives 6, and "100" gives 30 because the missing max defaults to
        // Float.MAX_VALUE.
        initDegradationGradient();

        float p = 0.0f;
        try {
            p = Float.parseFloat(price);

            if (sDegradationGradientList != null) {
                for (MoneyBean bean : sDegradationGradientList) {
                    if (p >= bean.min && p <= bean.max) {
                        return bean.money;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no range matches, the list is empty, or parsing failed. "12.4" gives 12,
        // and an unparsable price gives 0.
        return Math.round(p);
    }

    /**
     * Must run before purchase for any report to be sent.
     */
    public static void setAppLogEnv() {
        sHasAppLogEnv = true;
    }

    private static void initDegradationGradient() {
        // Both the success and failure branches leave the field non-null, so the asset is opened
        // only on the first call that finds it null.
        if (sDegradationGradientList == null) {
            int appId = DALREMEX.getInstance().getAppId();

            AssetManager assetManager = DALREMEX.getInstance().getApplication().getAssets();
            // For example, app id 1001 reads "applog_degradation_gradient/1001.json".
            String fileName = "applog_degradation_gradient/" + appId + ".json";

            InputStream stream = null;
            try {
                stream = assetManager.open(fileName);
                // The asset is expected to hold a JSON array of objects with min, max and money
                // fields.
                sDegradationGradientList = JSON.parseObject(stream, new TypeReference
                        <List<MoneyBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                // A missing asset or bad JSON leaves an empty list, so transformMoney just rounds
                // the price.
                sDegradationGradientList = new ArrayList<>();
            } finally {
                // The stream is closed whether parsing succeeded or failed.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * One price band: min defaults to 0, and money is the whole amount reported for any price
     * inside the band.
     */
    private static class MoneyBean {
        @JSONField(name = "min")
        float min;
        /**
         * An entry without max covers every price from min upward.
         */
        @JSONField(name = "max")
        float max = Float.MAX_VALUE;
        @JSONField(name = "money")
        int money;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }
    }
}
