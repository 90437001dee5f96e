/*
 * Holds the tracker's settings: server address, upload batch size and interval, cache cap, allowed
 * network kinds, logging and SDK switches, and lists of events and properties to drop. Every
 * setter returns the same instance so calls can be chained, and the three numeric setters raise
 * any value below a fixed floor. updateConfig copies another instance through those same setters,
 * so the floors also apply to copied values.
 */
package com.dalmeto.android.echotracker.config;

import com.dalmeto.android.echotracker.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class Config implements Serializable{

    /**
     * Floor used by setFlushBatchSize, so a requested batch of 10 is stored as 20.
     */
    private static final int MIN_FLUSH_BATCH_SIZE = 20;

    public static final int DEFAULT_FLUSH_BATCH_SIZE = 50;

    /**
     * 最小缓存 16 M
     */
    private static final long MIN_CACHE_SIZE = 16 * 1024 * 1024;

    /**
     * 是否禁用 SDK
     */
    private boolean disableSDK = false;

    /**
     * 收集数据上报策略
     */
    private int flushBatchSize = DEFAULT_FLUSH_BATCH_SIZE;
    /**
     * Milliseconds between scheduled uploads, 15 seconds by default, and setFlushInterval never
     * stores less than 5000.
     */
    private long flushInterval = 15 * 1000;

    /**
     * 最大缓存
     */
    private long maxCacheSize = 32 * 1024 * 1024;

    /**
     * 网络策略
     */
    private int networkTypePolicy = NetworkType.TYPE_ALL;

    /**
     * 是否打开日志
     */
    private boolean enableLog = false;

    /**
     * 埋点上报接口地址
     */
    private String serverUrl;

    /**
     * Names are stored as given, and the getters return lowercased forms through CollectionUtils,
     * so lookups against them should use lowercase names.
     */
    private List<String> disablePropertyList;
    private List<String> disableEventList;

    /**
     * 自定义的事件需要剔除
     */
    private List<String> eliminateEventList;

    private boolean enableEncrypt = false;

    public List<String> getDisableEventList() {
        return CollectionUtils.toLowerCase(disableEventList);
    }

    public List<String> getDisablePropertyList() {
        return CollectionUtils.toLowerCase(disablePropertyList);
    }

    /**
     * Unlike the two disable lists, this list is returned as stored, with no lowercasing.
     */
    public List<String> getEliminateEventList() {
        return eliminateEventList;
    }

    public int getFlushBatchSize() {
        return flushBatchSize;
    }

    public long getFlushInterval() {
        return flushInterval;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public int getNetworkTypePolicy() {
        return networkTypePolicy;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isDisableSDK() {
        return disableSDK;
    }

    public boolean isEnableLog() {
        return enableLog;
    }


    public Config() {

    }

    public Config(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public Config setDisableEventList(List<String> disableEventList) {
        this.disableEventList = disableEventList;
        return this;
    }

    public Config setDisablePropertyList(List<String> disablePropertyList) {
        this.disablePropertyList = disablePropertyList;
        return this;
    }

    public Config setDisableSDK(boolean disableSDK) {
        this.disableSDK = disableSDK;
        return this;
    }

    public Config setEliminateEventList(List<String> eliminateEventList) {
        this.eliminateEventList = eliminateEventList;
        return this;
    }

    public Config setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
        return this;
    }

    public Config setFlushBatchSize(int flushBatchSize) {
        // Smaller values are raised and larger ones kept: 10 becomes 20, while 80 stays 80.
        this.flushBatchSize = Math.max(MIN_FLUSH_BATCH_SIZE, flushBatchSize);
        return this;
    }

    public Config setFlushInterval(long flushInterval) {
        // Same floor rule in milliseconds: 3000 becomes 5000, while 20000 stays 20000.
        this.flushInterval = Math.max(5 * 1000, flushInterval);
        return this;
    }

    public Config setMaxCacheSize(long maxCacheSize) {
        // Bytes, so a request for 8 MiB is raised to 16 MiB.
        this.maxCacheSize = Math.max(MIN_CACHE_SIZE, maxCacheSize);
        return this;
    }

    public Config setNetworkTypePolicy(int networkTypePolicy) {
        // A bit mask built from the NetworkType constants, stored without checking.
        this.networkTypePolicy = networkTypePolicy;
        return this;
    }

    public Config setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
        return this;
    }

    /**
     * Reads the other instance's fields directly, so a null argument throws NullPointerException.
     * The lists are assigned by reference, so both instances share the same list objects
     * afterwards.
     */
    public void updateConfig(Config config) {
        this.setServerUrl(config.serverUrl)
                .setDisableSDK(config.isDisableSDK())
                .setEnableLog(config.enableLog)
                .setFlushBatchSize(config.flushBatchSize)
                .setFlushInterval(config.flushInterval)
                .setMaxCacheSize(config.getMaxCacheSize())
                .setNetworkTypePolicy(config.networkTypePolicy)
                .setDisableEventList(config.disableEventList)
                .setDisablePropertyList(config.disablePropertyList)
                .setEliminateEventList(config.eliminateEventList);
    }
}
