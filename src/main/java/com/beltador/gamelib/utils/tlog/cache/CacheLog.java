/*
 * Record of one failed log upload, written to a cache file as JSON and parsed back by fastjson.
 * The JSONField annotations, not the field names, fix the stored keys, so existing cache files
 * stay readable only while those names are kept.
 */
package com.beltador.gamelib.utils.tlog.cache;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.annotation.Since;

import java.util.Map;

public class CacheLog {
    /**
     * Request body that the retry sends as the post content.
     */
    @JSONField(name = "params")
    private String log;

    @JSONField(name = "headers")
    private Map<String, String> headers;

    @JSONField(name = "router")
    private String router;

    /**
     * Filled from the log type when the file is written, and appended to the report URL when the
     * file is posted.
     */
    @JSONField(name = "urlQueries")
    @Since("2.0.5")
    private String urlQueries;

    public CacheLog() {
    }

    public CacheLog(String log) {
        this.log = log;
    }

    public CacheLog(String router, String log) {
        this.router = router;
        this.log = log;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getLog() {
        return log;
    }

    public String getRouter() {
        return router;
    }

    public String getUrlQueries() {
        return urlQueries;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public void setUrlQueries(String urlQueries) {
        this.urlQueries = urlQueries;
    }

}
