/*
 * Formats one pipe-separated line per log event. Each line opens with the event name, the current
 * local time as yyyy-MM-dd HH:mm:ss, and the app id, channel and sub-platform id of the DALREMEX
 * singleton, followed by the event's own columns. Charge and session lines have fixed columns;
 * login, UI action and router lines take the values of a map.
 */
package com.beltador.gamelib.model.helper;

import android.content.Context;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.bean.OrderInfo;
import com.beltador.gamelib.model.bean.PayData;
import com.dalmeto.tlog.util.FormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the TLog lines sent by PCAnalyseHelper: "name|time|appId|channel|subPlatId|..." with
 * every column escaped and a null column left empty.
 */
public class TLogHelper {

    /**
     * order may be null; its two id columns are then empty, so the column count stays the same.
     */
    public static String getChargeString(Context context, ChargeEntity entity, int state, int code) {
        PayData data = entity.getPaydata();
        OrderInfo order = entity.getOrderInfo();
        return line("SDKCharge",
                data.getOpenId(), data.getZoneId(), data.getServerId(), data.getRoleId(),
                data.getProductId(), data.getPrice(), data.getCurrency(), entity.getChargeType(),
                order == null ? null : order.getOrderId(),
                order == null ? null : order.getChannelOrderId(),
                state, code);
    }

    /**
     * type 1 = the game was opened.
     */
    public static String getSessionString(Context context, int type) {
        return line("SDKSession", type, context.getPackageName());
    }

    public static String getLoginLog(Map<String, Object> params) {
        return line("SDKLogin", columns(params));
    }

    public static String getPaperLoginUILog(Map<String, Object> params) {
        return line("SDKActionEvent", columns(params));
    }

    public static String getPaperRouterLog(Map<String, Object> params) {
        return line("SDKRouterEvent", columns(params));
    }

    /**
     * The values in key order, so the same keys always give the same columns.
     */
    private static Object[] columns(Map<String, Object> params) {
        // TreeMap sorts by key: for keys zone and age, the value of age comes first. Keys must not
        // be null, as natural ordering cannot compare them.
        return new TreeMap<>(params).values().toArray();
    }

    private static String line(String name, Object... columns) {
        DALREMEX sdk = DALREMEX.getInstance();
        StringBuilder builder = new StringBuilder(name);
        // A new formatter on each call, so concurrent calls share no SimpleDateFormat state; it
        // uses the device's default time zone.
        append(builder, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        append(builder, sdk.getAppId());
        append(builder, sdk.getChannel());
        append(builder, sdk.getSubPlatId());
        for (Object column : columns) {
            append(builder, column);
        }
        return builder.toString();
    }

    /**
     * The pipe is written before each column, so a null column still keeps its place: columns x,
     * null, y give |x||y, with x and y escaped.
     */
    private static void append(StringBuilder builder, Object column) {
        builder.append('|');
        if (column != null) {
            builder.append(FormatUtil.toEscapedString(column));
        }
    }
}
