/*
 * Builds the String maps that become ChargeApi query parameters for the charge check, the charge
 * report and order creation. Each public method starts from userParams, which reads nid and token
 * from the PCUser singleton at the moment of the call, then adds its own keys through put, which
 * turns every non-null value into text.
 */
package com.beltador.gamelib.model.helper;

import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.PayData;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the query parameters of ChargeApi. Every request carries the current user's nid and
 * token. Null values are left out, as a Retrofit query map refuses them.
 */
public class ChargeHelper {

    /**
     * region goes out under the key channel. isforceyouth and age are ints and so are always
     * present, while any String argument that is null is left out.
     */
    public static Map<String, String> getCheckParams(String zoneId, String roleId, int isForceYouth,
                                                     int age, String price, String region, String currency) {
        Map<String, String> params = userParams();
        put(params, "zoneid", zoneId);
        put(params, "roleid", roleId);
        put(params, "isforceyouth", isForceYouth);
        put(params, "age", age);
        put(params, "price", price);
        put(params, "channel", region);
        put(params, "currency", currency);
        return params;
    }

    /**
     * amount is an int and so is always sent; for example, amount 600 becomes the text "600"
     * beside the price string as given.
     */
    public static Map<String, String> getReportParams(String zoneId, String roleId, int isForceYouth,
                                                      int age, int amount, String price) {
        Map<String, String> params = userParams();
        put(params, "zoneid", zoneId);
        put(params, "roleid", roleId);
        put(params, "isforceyouth", isForceYouth);
        put(params, "age", age);
        put(params, "amount", amount);
        put(params, "price", price);
        return params;
    }

    /**
     * entity must carry its PayData, which is read without a null check. platform, chargetype and
     * channelparams come from the entity itself, and all other keys come from the PayData.
     */
    public static Map<String, String> getOrderParams(ChargeEntity entity) {
        Map<String, String> params = userParams();
        put(params, "platform", entity.getPlatform());
        put(params, "chargetype", entity.getChargeType());
        put(params, "channelparams", entity.getChannelParams());
        PayData data = entity.getPaydata();
        put(params, "zoneid", data.getZoneId());
        put(params, "serverid", data.getServerId());
        put(params, "roleid", data.getRoleId());
        put(params, "rolename", data.getRoleName());
        put(params, "productid", data.getProductId());
        put(params, "productname", data.getProductName());
        put(params, "productdesc", data.getProductDesc());
        put(params, "channelproductid", data.getChannelProductId());
        put(params, "price", data.getPrice());
        put(params, "money", data.getMoney());
        put(params, "currency", data.getCurrency());
        put(params, "extdetail", data.getExtDetail());
        put(params, "paymethod", data.getPayMethod());
        put(params, "age", data.getAge());
        return params;
    }

    /**
     * A new HashMap on each call, so one request's map never shares entries with another's.
     */
    private static Map<String, String> userParams() {
        Map<String, String> params = new HashMap<>();
        // If the user has no nid or token yet, the key is missing rather than sent with a value.
        put(params, "nid", PCUser.getInstance().getNid());
        put(params, "token", PCUser.getInstance().getToken());
        return params;
    }

    /**
     * String.valueOf gives the plain text of numbers and booleans, so Integer 0 becomes "0". A key
     * written twice keeps the later value, as HashMap.put replaces it.
     */
    private static void put(Map<String, String> params, String key, Object value) {
        if (value != null) {
            params.put(key, String.valueOf(value));
        }
    }
}
