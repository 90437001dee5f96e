/*
 * Gson-mapped holder for an init response. The JSON keys oss_no_md5_channels and ccr fill the two
 * fields; if a key is absent, ccr stays false and the list stays null.
 */
package com.dalmeto.bfflogin.imp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitResult {
    @SerializedName("oss_no_md5_channels")
    private List<String> ossNoMd5Channels;
    @SerializedName("ccr")
    private boolean ccr;

    public boolean isCcr() {
        return ccr;
    }

    public void setCcr(boolean ccr) {
        this.ccr = ccr;
    }

    public List<String> getOssNoMd5Channels() {
        return ossNoMd5Channels;
    }

    public void setOssNoMd5Channels(List<String> ossNoMd5Channels) {
        this.ossNoMd5Channels = ossNoMd5Channels;
    }
}
