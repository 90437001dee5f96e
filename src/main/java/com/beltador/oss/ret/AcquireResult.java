package com.beltador.oss.ret;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * The authorization of one upload (data of /v1/user/oss/authorization): the address the file is
 * posted to with params as form fields and addHeader as headers, the url the stored file is read
 * at, and whether the bucket keeps versions. Sent back to the game as JSON (authcredential) and
 * read again from it to reuse the authorization.
 */
public class AcquireResult {
    @SerializedName("url")
    private String url;
    @SerializedName("address")
    private String address;
    @SerializedName("params")
    private Map<String, String> params;
    @SerializedName("add_header")
    private Map<String, Object> addHeader;
    @SerializedName("enable_version")
    private boolean enableVersion;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, Object> getAddHeader() {
        return addHeader;
    }

    public void setAddHeader(Map<String, Object> addHeader) {
        this.addHeader = addHeader;
    }

    public boolean isEnableVersion() {
        return enableVersion;
    }

    public void setEnableVersion(boolean enableVersion) {
        this.enableVersion = enableVersion;
    }
}
