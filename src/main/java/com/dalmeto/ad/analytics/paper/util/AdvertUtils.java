/*
 * Static helpers for ad reporting: one switches a TLogReport builder to JSON output, one accepts
 * only certain event statuses, and one checks that a key is present.
 */
package com.dalmeto.ad.analytics.paper.util;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.log.impl.TlogIgnoreCaseJsonGenerator;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;

public class AdvertUtils {

    /**
     * 将tlog的上报格式改为json
     * 1. 将{@link QosJoinParams} 的 format 更改为json
     * 2. 设置上报策略和忽略大小写的json生成器
     */
    public static void convertTlogToJson(TLogReport.Builder builder) {
        // Join params with app "qos" and format "json" are wrapped in the report policy, and the
        // case-ignoring JSON generator is set on the same builder.
        QosJoinParams joinParams = new QosJoinParams();
        joinParams.setApp("qos");
        joinParams.setFormat("json");

        builder.setReportPolicy(new TLogJson.TlogReportPolicy(joinParams));
        builder.setTlogGenerator(new TlogIgnoreCaseJsonGenerator());
    }

    /**
     * 是否可以上传登陆事件
     */
    public static boolean canReportLogin(String eventStatus) {
        // Only the exact strings "1" or "2" pass; null, "0" or " 1" return false.
        return "1".equals(eventStatus) || "2".equals(eventStatus);
    }

    public static void requireKeyNonNull(JSONObject jsonObject, String key) {
        if (jsonObject == null) {
            return;
        }
        // The exception is thrown only when the key is absent; a key mapped to null passes, and so
        // does a null object.
        if (!jsonObject.containsKey(key)) {
            throw new IllegalArgumentException(key + " value is null");
        }
    }
}
