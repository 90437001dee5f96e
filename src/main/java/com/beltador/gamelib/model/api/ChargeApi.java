/*
 * Retrofit declarations for charge checks, charge reports, order creation and trade status. Each
 * returns an RxJava Flowable yielding the parsed answer.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.model.bean.ChargeResult;
import com.beltador.gamelib.model.bean.GetOrderResult;
import com.beltador.gamelib.model.bean.OrderStatus;

import io.reactivex.Flowable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Charge requests; the parameter maps come from ChargeHelper.
 */
public interface ChargeApi {

    /**
     * Asks whether a charge may go ahead; a ChargeResult limit of 0 allows it.
     */
    @GET("/v1/youth/checkcharge")
    Flowable<ChargeResult> checkCharge(@QueryMap Map<String, String> params);

    /**
     * Reports a charge, answered in the same ChargeResult form.
     */
    @GET("/v1/youth/reportcharge")
    Flowable<ChargeResult> reportCharge(@QueryMap Map<String, String> params);

    /**
     * Creates an order, returned under orderinfo.
     */
    @GET("/v1/charge/getorder")
    Flowable<GetOrderResult> getOrder(@QueryMap Map<String, String> params);

    /**
     * Looks up one order's status from orderid, nid and token query values.
     */
    @GET("/v1/charge/tradestatus")
    Flowable<OrderStatus> getTradeStatus(@Query("orderid") String orderId,
                                         @Query("nid") String nid,
                                         @Query("token") String token);
}
