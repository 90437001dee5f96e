/*
 * Shares keys, timeouts and error messages across the upload code. UploadExecutor reads the
 * version-id header and query key, MIN_TIMEOUT and several ErrorMsg texts.
 */
package com.dalmeto.sdk.oss.util;

public interface Constants {
    //result json
    String KEY_MSG = "msg";
    String KEY_RET = "ret";
    String KEY_URL = "url";
    String KEY_CONTENT_MD5 = "Content-MD5";
    /**
     * Response header read after a successful upload when versioning is enabled.
     */
    String KEY_X_OSS_VERSION_ID = "x-oss-version-id";
    /**
     * query params
     */
    String QUERY_KEY_VERSION_ID = "versionId";

    int DEFAULT_TIMEOUT = 60;

    /**
     * Lower bound that UploadExecutor applies to positive per-file timeouts.
     */
    int MIN_TIMEOUT = 3;

    interface ErrorMsg {
        /**
         * 文件不存在
         */
        String FILE_NOT_FOUND = "file not found";

        /**
         * 超出最大容量
         */
        String EXCEED_MAXIMUM_CAPACITY = "exceed maximum capacity";


        String CANCEL_UPLOAD = "cancel upload";

        /**
         * 超出文件大小限制
         */
        String EXCEED_FILE_LIMIT = "exceed file size limit";


        String PARAMS_ERROR = "params error";

        /**
         * 授权返回的数据为空
         */
        String RESPONSE_DATA_IS_NULL = "response data is null";
    }
}
