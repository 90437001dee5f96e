/*
 * Builds pipe-separated event records for a payment and for a user login. Each public method
 * appends field values to a list in a fixed column order, mixing caller JSON values, SDK
 * singletons and device values from the shared tLogApi. It then hands the list to log, which joins
 * it, writes it to AnalyticsLog.d and returns it.
 */
package com.dalmeto.ad.analytics.paper.csv;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.TimeUtils;
import com.dalmeto.ad.analytics.common.core.util.AnalyticsLog;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdCsvHelper {

    /**
     * Separator that log places between fields; since it is a non-final static, reassigning it
     * changes every record built afterwards.
     */
    private static String SPLIT = "|";
    /**
     * Created once when the class initializes, backed by the background executor, and shared by
     * both record builders for device values.
     */
    private static final TLogApi tLogApi = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    /**
     * 生成支付的csv
     */
    public static String getChargeString(Context context, JSONObject params) {
        // A null argument becomes an empty object, so every getString below returns null instead
        // of throwing, and log writes those nulls as empty columns.
        if (params == null) {
            params = new JSONObject();
        }
        // Columns are positional: adding or removing an entry shifts every later field. As shown,
        // the record has 23 fields.
        List<String> list = new ArrayList<>();
        list.add("AccountCharge");
        list.add("0"); //LogId
        list.add(TimeUtils.getTLogSendTime(System.currentTimeMillis())); //DttmOfOccurrence
        list.add(String.valueOf(DALREMEX.getInstance().getAppId())); //AppId
        list.add(params.getString("nid")); //Nid
        list.add(params.getString("roleId")); //RoleId
        list.add(AppUtil.getVersionName(context)); //AppVersion
        list.add(DALREMEX.getInstance().getChannel());//GmChn
        list.add(params.getString("subPlatId")); //SubPlatId
        // The same Android id fills both the AndroidId column and the Did column.
        list.add(tLogApi.androidId());// AndroidId
        list.add("android"); //MobileType
        list.add(tLogApi.androidId());// Did
        list.add(params.getString("zoneId")); //ZoneId
        list.add(params.getString("serverId"));  //ServerId
        // VipLvl
        list.add(params.getString("vipLevel"));
        // 支付状态
        list.add(String.valueOf(params.getIntValue("chargeState")));
        list.add(params.getString("productId"));  // ProdId
        list.add(params.getString("orderId"));// PapeOrderId
        list.add(params.getString("channelOrderId")); // 渠道订单号
        list.add(params.getString("chargeType")); // PayChn
        list.add(params.getString("price"));// TotalAmt
        list.add(String.valueOf(params.getIntValue("code")));// ErrCode
        list.add("0"); // SubAccountId
        return log(list);
    }


    /**
     * 归因登陆日志
     */
    public static String getLoginLog(JSONObject inParam) {
        if (inParam == null) {
            inParam = new JSONObject();
        }
        // The list holds Objects because app id, the login source 2 and the screen metrics are
        // added as they are and turned into text by StringBuilder.append.
        List<Object> list = new ArrayList<>();
        DALREMEX sdk = DALREMEX.getInstance();
        list.add("UserLoginMessage");
        String eventId = inParam.getString("eventId");
        // When the caller gives no eventId (null or ""), a random long is used instead; it can be
        // negative, for example "-42".
        if (TextUtils.isEmpty(eventId)) {
            eventId = String.valueOf(new Random().nextLong());
        }
        list.add(eventId);// EventId
        list.add(tLogApi.currentTime());// DttmOfOccurrence
        list.add(sdk.getAppId());// 游戏id appid
        list.add(2);// 登陆来源
        list.add(sdk.getSubPlatId());// subPlatId
        list.add("");// LoginType
        list.add(PCUser.getInstance().getNid()); // Nid
        list.add(BuildConfig.SDK_VERSION); // 版本号
        list.add("android"); // 手机类型
        list.add(tLogApi.brand()); // 手机品牌
        list.add(tLogApi.systemVersion()); // 系统版本号
        list.add(tLogApi.simOperator());// 运营商
        list.add(tLogApi.networkType());// 网络类型
        list.add(tLogApi.width()); // 宽
        list.add(tLogApi.height()); // 高
        list.add(tLogApi.densityDpi()); // Dpi
        list.add(tLogApi.androidId());// androidId
        list.add(""); // advertise_id
        list.add(""); // imei
        list.add(""); // ipv6
        String valuekey = "eventValue";
        // Appends eventValue1, eventValue2 and eventValue3 in that order, using "" for any that
        // are missing. The login record therefore always ends with three value columns, 24 fields
        // in all.
        for (int i = 1; i <= 3; i++) {
            String key = valuekey + i;
            Object object = inParam.get(key);
            if (null == object) {
                object = "";
            }
            list.add(object);
        }
        return log(list);
    }

    /**
     * 根据上报的格式进行解析拼接
     */
    private static String log(List<?> list) {
        StringBuilder builder = new StringBuilder();
        for (Object object : list) {
            // A separator goes before every element except the first, judged by the builder being
            // empty, so the first element must be non-empty text; both callers start with a record
            // name. Example: ["A", null, 3] gives "A||3".
            if (builder.length() != 0) {
                builder.append(SPLIT);
            }
            if (null == object) {
                object = "";
            }
            builder.append(object);
        }
        String csvStr = builder.toString();
        AnalyticsLog.d("csv = " + csvStr);
        return csvStr;
    }


}
