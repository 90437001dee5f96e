/*
 * Holds five string settings that fastjson fills from the JSON keys appId, appKey, aesKey,
 * apiServer and riskUrl through the @JSONField names. The getters and setters read and write each
 * field directly, with no checks or defaults.
 */
package com.beltador.gamelib.Plugin;

import com.alibaba.fastjson.annotation.JSONField;

public class BffConfig {

    /**
     * The explicit name ties each field to its exact JSON key, so parsing does not depend on how
     * fastjson would derive names from the accessors.
     */
    @JSONField(name = "appId")
    private String appId;

    @JSONField(name = "appKey")
    private String appKey;

    @JSONField(name = "aesKey")
    private String aesKey;

    @JSONField(name = "apiServer")
    private String apiServer;

    @JSONField(name = "riskUrl")
    private String riskUrl;

    public String getAesKey() {
        return aesKey;
    }

    public String getApiServer() {
        return apiServer;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getRiskUrl() {
        return riskUrl;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setRiskUrl(String riskUrl) {
        this.riskUrl = riskUrl;
    }
}
