/*
 * Handles a product-list query: the request JSON is parsed into QueryProductParams, validated in a
 * fixed order, combined with the logged-in user's nid and token, and sent to the pay service's
 * getProducts. Required fields are checked before login, so a malformed query gets -4 or -9 even
 * when no user is logged in. Request keys are mapped to snake_case server keys, optional ones are
 * added only when non-null, and router params outside the known set are passed through as they
 * are. The server's code, info and data go back to the caller, with the data wrapped in
 * ObjectResult.
 */
package com.dalmeto.pay.cn.xsdk;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.BffPayManager;
import com.dalmeto.bffpay.api.ICallback;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.pay.cn.bean.ObjectResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

public class QueryProductHandler {
    /**
     * Router and JSON key names: they name the QueryProductParams fields and also list the keys
     * stripped before extra params are passed through, so a new field needs its key added in both
     * places.
     */
    private static final String TYPE = "type";
    private static final String SHELF_ID = "shelfId";
    private static final String ZONE_ID = "zoneId";
    private static final String ROLE_ID = "roleId";
    private static final String AREA = "area";
    private static final String CATEGORY_ID = "categoryId";
    private static final String SECOND_CATEGORY_ID = "secondCategoryId";
    private static final String TAB_ID = "tabId";
    private static final String SECOND_TAB_ID = "secondTabId";
    private static final String TIME_ZONE = "timeZone";

    /**
     * Each failed check answers once and returns, and the first failing check decides the message;
     * for example, an empty shelfId together with an empty zoneId gives only "shelfId is null".
     */
    public static void handle(RouterRequest routerRequest, Callback callback) {
        QueryProductParams queryProductParams = Gsons.convert(routerRequest.getJson(),QueryProductParams.class);
        if (queryProductParams == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "params error");
            return;
        }

        // Only type 1 is supported; a missing type parses as the int default 0 and gets -9.
        if (queryProductParams.getType() != 1) {
            CallbackProcessor.onResponse(routerRequest, callback, -9, "not support");
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so both fail these checks.
        if (TextUtils.isEmpty(queryProductParams.getShelfId())) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "shelfId is null");
            return;
        }

        if (TextUtils.isEmpty(queryProductParams.getZoneId())) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "zoneId is null");
            return;
        }

        if (TextUtils.isEmpty(queryProductParams.getRoleId())) {
            CallbackProcessor.onResponse(routerRequest, callback, -4, "roleId is null");
            return;
        }

        // The same login requirement as pay: no user module, or no logged-in user, gives -1.
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -1, "login module is not integrated.");
            return;
        }

        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            CallbackProcessor.onResponse(routerRequest, callback, -1, "not login");
            return;
        }

        // Server keys are snake_case; area is always sent as CN, and the request's own area is
        // ignored.
        Map<String, Object> requestParamsMap = new HashMap<>(8);
        requestParamsMap.put("nid", loginResult.getNid());
        requestParamsMap.put("token", loginResult.getToken());
        requestParamsMap.put("shelf_id", queryProductParams.getShelfId());
        requestParamsMap.put("zone_id", queryProductParams.getZoneId());
        requestParamsMap.put("role_id", queryProductParams.getRoleId());
        requestParamsMap.put("area", "CN");

        // Optional filters are sent only when non-null; an empty string still counts as present
        // and is sent.
        if (queryProductParams.getCategoryId() != null){
            requestParamsMap.put("category_id",queryProductParams.getCategoryId());
        }
        if (queryProductParams.getSecondCategoryId() != null){
            requestParamsMap.put("second_category_id",queryProductParams.getSecondCategoryId());
        }
        if (queryProductParams.getTabId() != null){
            requestParamsMap.put("tab_id",queryProductParams.getTabId());
        }
        if (queryProductParams.getSecondTabId() != null){
            requestParamsMap.put("second_tab_id",queryProductParams.getSecondTabId());
        }
        if (queryProductParams.getTimeZone() != null){
            requestParamsMap.put("time_zone",queryProductParams.getTimeZone());
        }

        // pass any extra router params through unchanged
        Map<String, Object> tempRouterParamsMap = new HashMap<>(routerRequest.getParams());
        // The known keys are removed from a copy so their camelCase originals are not sent next to
        // the snake_case versions; for example, params {type:1, shelfId:"s1", lang:"zh"} leave
        // only lang to pass through.
        tempRouterParamsMap.remove(TYPE);
        tempRouterParamsMap.remove(SHELF_ID);
        tempRouterParamsMap.remove(ZONE_ID);
        tempRouterParamsMap.remove(ROLE_ID);
        tempRouterParamsMap.remove(AREA);
        tempRouterParamsMap.remove(CATEGORY_ID);
        tempRouterParamsMap.remove(SECOND_CATEGORY_ID);
        tempRouterParamsMap.remove(TAB_ID);
        tempRouterParamsMap.remove(SECOND_TAB_ID);
        tempRouterParamsMap.remove(TIME_ZONE);

        // putAll runs after the fixed entries, so an extra param whose key matches one of them,
        // such as nid, replaces that value.
        if (tempRouterParamsMap.size() > 0) {
            requestParamsMap.putAll(tempRouterParamsMap);
        }

        BffPayManager.getBffPayService().getProducts(requestParamsMap, new ICallback<BaseResult<Map>>() {
            @Override
            public void callback(BaseResult<Map> result) {
                // The reply code and info are forwarded unchanged, and the data map, null or not,
                // is wrapped in a new ObjectResult.
                CallbackProcessor.onResponse(routerRequest, callback, result.getCode(),result.getInfo(), new ObjectResult(result.getData()));
            }
        });
    }

    /**
     * Gson target for the request JSON; the field names come from the shared key constants.
     */
    public static class QueryProductParams {
        @SerializedName(TYPE)
        private int type;
        @SerializedName(SHELF_ID)
        private String shelfId;
        @SerializedName(ZONE_ID)
        private String zoneId;
        @SerializedName(ROLE_ID)
        private String roleId;
        @SerializedName(AREA)
        private String area;
        @SerializedName(CATEGORY_ID)
        private String categoryId;
        @SerializedName(SECOND_CATEGORY_ID)
        private String secondCategoryId;
        @SerializedName(TAB_ID)
        private String tabId;
        @SerializedName(SECOND_TAB_ID)
        private String secondTabId;
        /**
         * Integer rather than int, so an absent timeZone stays null and is left out of the server
         * request.
         */
        @SerializedName(TIME_ZONE)
        private Integer timeZone;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getShelfId() {
            return shelfId;
        }

        public void setShelfId(String shelfId) {
            this.shelfId = shelfId;
        }

        public String getZoneId() {
            return zoneId;
        }

        public void setZoneId(String zoneId) {
            this.zoneId = zoneId;
        }

        public String getRoleId() {
            return roleId;
        }

        public void setRoleId(String roleId) {
            this.roleId = roleId;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public String getSecondCategoryId() {
            return secondCategoryId;
        }

        public void setSecondCategoryId(String secondCategoryId) {
            this.secondCategoryId = secondCategoryId;
        }

        public String getTabId() {
            return tabId;
        }

        public void setTabId(String tabId) {
            this.tabId = tabId;
        }

        public String getSecondTabId() {
            return secondTabId;
        }

        public void setSecondTabId(String secondTabId) {
            this.secondTabId = secondTabId;
        }

        public Integer getTimeZone() {
            return timeZone;
        }

        public void setTimeZone(Integer timeZone) {
            this.timeZone = timeZone;
        }
    }
}
