/*
 * Shared key names and codes for SDK event tracking, plus a nested group of database status
 * values.
 */
package com.dalmeto.sdk.advert.util;

public interface Constants {

    String RESPONSE_BODY_IS_NULL = "response body is null";

    // 系统错误码
    int SYSTEM_ERROR_CODE = -1;

    // ClientUIEvent 表名
    String TABLE_CLIENT_UI_EVENT = "ClientUIEvent";

    // ClientUIEvent 属性名
    String KEY_MODEL_NAME = "modelname";
    String KEY_PAGE_NAME = "pagename";
    String KEY_ACTION_TYPE = "actiontype";
    String KEY_EVENT_RESULT = "eventresult";
    String KEY_EXTRA = "extra";
    /**
     * These three camelCase keys name fields inside the extra object, not top-level properties.
     */
    String KEY_EVENT_TYPE = "eventType";
    String KEY_ERROR_CODE = "errorCode";
    String KEY_ERROR_MSG = "errorMsg";

    interface Database {

        int STATUS_NORMAL = 0;
        int STATUS_UPLOADING = 1;

        int INCOMPLETE = 0;
        int COMPLETE = 1;
    }

}
