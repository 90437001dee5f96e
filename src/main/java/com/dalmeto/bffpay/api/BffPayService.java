/*
 * Each IBffPay method builds its form fields, then hands a Supplier of the Retrofit call to
 * enqueue, which creates the call, runs it asynchronously and turns every outcome, including a
 * missing body or a thrown exception, into a BaseResult passed to deliver. Bean requests go
 * through toMap; hand-built ones use put, which drops null values. init also stores a successful
 * payload in BffPayCache before its caller is answered. The Retrofit interface is obtained from
 * Bff.create for each request.
 */
package com.dalmeto.bffpay.api;

import com.dalmeto.bfflogin.concurrent.MainThreadUtil;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.bffpay.api.bean.CheckChargeParams;
import com.dalmeto.bffpay.api.bean.CheckChargeResult;
import com.dalmeto.bffpay.api.bean.CreateOrderResult;
import com.dalmeto.bffpay.api.bean.InitResult;
import com.dalmeto.bffpay.api.bean.OrderStatus;
import com.dalmeto.bffpay.api.bean.PayConfig;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.util.gson.Gsons;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * IBffPay over the BFF client (signed, encrypted form posts at the client's base url). Network failures answer
 * -12 (no connection) or -13 (timeout), as the callers expect.
 */
class BffPayService implements IBffPay {

    /**
     * Every endpoint is a form-encoded POST; the leading slash makes Retrofit resolve each path
     * against the host root of the base url, dropping any path the base url carries.
     */
    interface PayNetworkApi {
        @FormUrlEncoded
        @POST("/v1/pay/init")
        Call<BaseResult<InitResult>> init(@FieldMap Map<String, Object> params);

        /**
         * getProducts and reportCharge take an untyped Map as data, so their payload is whatever
         * the converter builds from the JSON, with no bean to check it.
         */
        @FormUrlEncoded
        @POST("/v1/pay/products")
        Call<BaseResult<Map>> getProducts(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/v1/pay/payway")
        Call<BaseResult<PayConfig>> getPayWayConfig(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/v1/pay/order/create")
        Call<BaseResult<CreateOrderResult>> createOrder(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/v1/pay/trade/status")
        Call<BaseResult<OrderStatus>> getTradeStatus(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/v1/pay/youth/checkcharge")
        Call<BaseResult<CheckChargeResult>> checkCharge(@FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("/v1/pay/youth/reportcharge")
        Call<BaseResult<Map>> reportCharge(@FieldMap Map<String, Object> params);
    }

    private static PayNetworkApi api() {
        return Bff.create(PayNetworkApi.class);
    }

    @Override
    public void init(ICallback<BaseResult<InitResult>> callback) {
        // The init request sends no fields of its own.
        enqueue(() -> api().init(new HashMap<>()), result -> {
            // Only code 0 with data is cached, so a failed init leaves any earlier cached answer
            // in place. This lambda is what deliver posts, so the cache is written on the same
            // thread that then calls the caller.
            if (result.getCode() == 0 && result.getData() != null) {
                BffPayCache.setInitResult(result.getData());
            }
            if (callback != null) {
                callback.callback(result);
            }
        });
    }

    @Override
    public void getProducts(Map<String, Object> params, ICallback<BaseResult<Map>> callback) {
        enqueue(() -> api().getProducts(params), callback);
    }

    @Override
    public void getPayWayConfig(String shelfId, String area, String currency, String money, ICallback<BaseResult<PayConfig>> callback) {
        // put skips nulls, so a null argument leaves its field out of the form instead of sending
        // a "null" text.
        Map<String, Object> params = new HashMap<>();
        put(params, "shelf_id", shelfId);
        put(params, "area", area);
        put(params, "currency", currency);
        put(params, "money", money);
        enqueue(() -> api().getPayWayConfig(params), callback);
    }

    @Override
    public void createOrder(PayParams params, ICallback<BaseResult<CreateOrderResult>> callback) {
        // toMap runs inside the supplier, so an exception while converting the bean is caught in
        // enqueue and answered as code -1.
        enqueue(() -> api().createOrder(toMap(params)), callback);
    }

    @Override
    public void getTradeStatus(String nid, String token, String orderId, ICallback<BaseResult<OrderStatus>> callback) {
        Map<String, Object> params = new HashMap<>();
        put(params, "nid", nid);
        put(params, "token", token);
        put(params, "order_id", orderId);
        enqueue(() -> api().getTradeStatus(params), callback);
    }

    @Override
    public void checkCharge(CheckChargeParams params, ICallback<BaseResult<CheckChargeResult>> callback) {
        enqueue(() -> api().checkCharge(toMap(params)), callback);
    }

    @Override
    public void reportCharge(Map<String, Object> params, ICallback<BaseResult<Map>> callback) {
        enqueue(() -> api().reportCharge(params), callback);
    }

    /** The bean's fields under their JSON names, nulls left out. */
    private static Map<String, Object> toMap(Object bean) {
        Map<String, Object> out = new HashMap<>();
        // Gson writes the bean to JSON, then each top-level value becomes one form field: a
        // primitive as its plain text, an object or array as its JSON text. For example num 2 and
        // money "6.00" become "2" and "6.00".
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(Gsons.getJson(bean)).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            // A JSON null maps to null, which put then drops.
            put(out, e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return out;
    }

    private static void put(Map<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }

    /** A call that cannot be made (e.g. no BFF client yet) answers like a failed one. */
    private static <T> void enqueue(Supplier<Call<BaseResult<T>>> supplier, ICallback<BaseResult<T>> callback) {
        Call<BaseResult<T>> call;
        try {
            // Only RuntimeException is caught here; a null message becomes the text "null" through
            // String.valueOf.
            call = supplier.get();
        } catch (RuntimeException e) {
            BaseResult<T> result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo(String.valueOf(e.getMessage()));
            deliver(callback, result);
            return;
        }
        call.enqueue(new Callback<BaseResult<T>>() {
            @Override
            public void onResponse(Call<BaseResult<T>> call, Response<BaseResult<T>> response) {
                // Retrofit gives no body for a non-2xx status, so any HTTP error lands here as
                // code -1 with a fixed text, and the status code itself is not passed on.
                BaseResult<T> result = response.body();
                if (result == null) {
                    result = new BaseResult<>();
                    result.setCode(-1);
                    result.setInfo("the result from network is null");
                }
                deliver(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<T>> call, Throwable t) {
                BaseResult<T> result = new BaseResult<>();
                // Any other IOException, such as a reset connection, falls through to code -1 with
                // the throwable's own message.
                if (t instanceof ConnectException || t instanceof UnknownHostException) {
                    result.setCode(-12);
                    result.setInfo("network exception");
                } else if (t instanceof SocketTimeoutException) {
                    result.setCode(-13);
                    result.setInfo("network timeout");
                } else {
                    result.setCode(-1);
                    result.setInfo(t.getMessage());
                }
                deliver(callback, result);
            }
        });
    }

    /**
     * Every path of enqueue ends here; with a null callback the result is dropped without notice.
     */
    private static <T> void deliver(ICallback<BaseResult<T>> callback, BaseResult<T> result) {
        if (callback != null) {
            MainThreadUtil.post(() -> callback.callback(result));
        }
    }
}
