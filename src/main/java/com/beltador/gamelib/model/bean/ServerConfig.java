/*
 * Holds server-side configuration parsed from JSON. @JSONField maps snake_case or differently
 * named keys onto Java fields, and field initializers supply defaults for keys the JSON omits.
 * Most values are int switches, some read through helpers that compare against 1, such as
 * isAntiAddictionOpen, disableQosTlog and isEchoTrackerEnabled, while the ad and device
 * fingerprint settings are public fields with no accessors. The static isAntiAddictionClosed reads
 * whichever instance DALREMEX currently holds, so other code can query the live config without
 * keeping a reference. A few deprecated conversion-log members return fixed values and ignore
 * their input.
 */
package com.beltador.gamelib.model.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.annotation.ParseData;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.adapter.NetworkMonitorsAdapter;
import com.beltador.gamelib.model.bean.result.NetCheck;

import java.util.List;

@ParseData
public class ServerConfig {
    @JSONField(name = "jiyan_check_apis")
    private List<String> jiyanCheckApis;
    @JSONField(name = "jiyan_rate")
    private int jiyanRate;
    private int emailverify;
    /**
     * Starts at 1, so anti-addiction counts as open when the key is missing; isAntiAddictionOpen
     * treats only the exact value 1 as open.
     */
    @JSONField(name = "ps_anti_addiction_open")
    private int antiAddictionStatus = 1;
    /**
     * Stored as the raw int from the JSON; nothing here checks it for zero or negative values.
     */
    @JSONField(name = "ps_report_online_time_interval")
    private int antiAddictionReportPeriod;
    /**
     * This field, networkDiagnosis and data all parse through NetworkMonitorsAdapter, though
     * data's element type is NetCheck rather than NetworkMonitor.
     */
    @JSONField(name = "network_monitor", deserializeUsing = NetworkMonitorsAdapter.class)
    private NetworkMonitor[] networkMonitors;
    @JSONField(name = "netDiagnosis", deserializeUsing = NetworkMonitorsAdapter.class)
    private NetworkMonitor[] networkDiagnosis;
    /**
     * Array bound from the "currency" key; it stays null when the key is absent.
     */
    @JSONField(name = "currency")
    private CurrencyDetail[] currencies;
    /**
     * Parsed from "netDiagnosis2" but exposed as getData and setData, so trace it by that key
     * rather than by the field name.
     */
    @JSONField(name = "netDiagnosis2", deserializeUsing = NetworkMonitorsAdapter.class)
    private List<NetCheck> data;
    private int realname;
    @JSONField(name = "send_tlog_url")
    private String sendTlogUrl;
    /**
     * May arrive negative; getTlogCount clamps it at zero.
     */
    @JSONField(name = "qostlog_cache_count")
    private int tlogCount;
    /**
     * Has no initializer, so a missing key leaves it at 0 and disableQosTlog returns true.
     */
    @JSONField(name = "qostlog")
    private int qosTlog;
    private int deliver_retry_count;
    private int deliver_retry_round_times;
    @JSONField(name = "risk_control")
    private int riskControl;

    /**
     * Like riskControl, riskCheck and logSwitch, this is an int switch with no boolean helper, so
     * callers read its raw value.
     */
    @JSONField(name = "guest_recharge")
    private int guestCharge;
    @JSONField(name = "socket_url")
    private String socketUrl;
    @JSONField(name = "risk_check")
    private int riskCheck;
    @JSONField(name = "pay_env")
    private String payEnv;
    /**
     * Unlike the int switches, this arrives as a String. The field keeps the JSON key's
     * underscore, while its accessors are named getTrackingioSwitch and setTrackingioSwitch.
     */
    @JSONField(name = "trackingio_switch")
    @Since("2.0.0")
    private String trackingio_switch;
    @JSONField(name = "logcat")
    private int logSwitch;
    @JSONField(name = "ali_log_switch")
    @Since("1.9.9")
    private int aliLogSwitch;
    /**
     * A nested JSON object parsed into a LoginLimitAge; it stays null when the key is absent, so
     * getLoginLimitAge can return null.
     */
    @Since("1.9.5")
    @JSONField(name = "login_limit_age")
    private LoginLimitAge loginLimitAge;

    /**
     * 刷新 token countdown
     */
    @Since("1.9.5")
    @JSONField(name = "refreshTokenCountdown")
    private long refreshTokenCountdown = 360;


    /**
     *  是否创建日志文件
     * @since 2.1.7
     */
    @JSONField(name = "create_log_file")
    @Since("2.1.7")
    private int createLogFile;

    /**
     * Starts at 1, so tracking stays enabled unless the JSON sends another value;
     * isEchoTrackerEnabled reads it.
     */
    @JSONField(name = "trackEnabled")
    @Since("2.1.7")
    private int trackEnabled = 1;

    /**
     * 广告加载允许的最大延迟
     * @since 3.0.10
     */
    @JSONField(name = "adMaximumLatency")
    @Since("3.0.10")
    public int adMaximumLatency = 15;

    /**
     * 广告请求最大重试次数
     * @since 3.0.10
     */
    @JSONField(name = "adMaxRetryCount")
    @Since("3.0.10")
    public int adMaxRetryCount = 5;

    /**
     * 广告上报的基础地址
     * @since 3.0.10
     */
    @JSONField(name = "adReportBaseUrl")
    @Since("3.0.10")
    public String adReportBaseUrl;

    /**
     * 是否开启新的广告上报方式
     * @since 3.0.10
     */
    @JSONField(name = "enableNewAdReport")
    @Since("3.0.10")
    public int enableNewAdReport = 1;

    /**
     * 是否开启自定义JSON生成方式
     * @since 3.0.10
     */
    @JSONField(name = "enableCustomToJson")
    @Since("3.0.10")
    public int enableCustomToJson = 1;
    
    /**
     * Starts at 1. Like deviceFingerprintTimeout, which is 0 when its key is absent, it is public
     * and has no accessors.
     */
    @JSONField(name = "enableDeviceFingerprint")
    public int enableDeviceFingerprint = 1;
    
    @JSONField(name = "deviceFingerprintTimeout")
    public int deviceFingerprintTimeout;
    
    /**
     * Returns false for any arguments, including none; the varargs are never read.
     */
    @Deprecated
    public static boolean enableConversionTlogConfig(int... args) {
        return false;
    }

    /**
     * Fixed at 0 and unaffected by setConversionTlogConfig, which stores nothing.
     */
    public int getConversionTlogConfig() {
        return 0;
    }

    @Deprecated
    public void setConversionTlogConfig(int none) {
        // do nothing
    }

    /**
     * Returns false while DALREMEX has no config yet, so until one arrives anti-addiction is never
     * reported as closed. It reads the singleton's current config on every call.
     */
    public static boolean isAntiAddictionClosed() {
        DALREMEX dalremex = DALREMEX.getInstance();
        ServerConfig serverConfig = dalremex.getServerConfig();
        // Once a config exists, any status other than 1, such as 0 or 2, reads as closed.
        return serverConfig != null && !serverConfig.isAntiAddictionOpen();
    }

    public int getAliLogSwitch() {
        return this.aliLogSwitch;
    }

   
    public int getAntiAddictionReportPeriod() {
        return this.antiAddictionReportPeriod;
    }

    public int getAntiAddictionStatus() {
        return this.antiAddictionStatus;
    }

    public int getCreateLogFile() {
        return this.createLogFile;
    }

    public CurrencyDetail[] getCurrencies() {
        return this.currencies;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this config.
     */
    public List<NetCheck> getData() {
        return this.data;
    }

    public int getDeliver_retry_count() {
        return this.deliver_retry_count;
    }

    public int getDeliver_retry_round_times() {
        return this.deliver_retry_round_times;
    }

    public int getEmailverify() {
        return this.emailverify;
    }

    public int getGuestCharge() {
        return this.guestCharge;
    }

    public List<String> getJiyanCheckApis() {
        return this.jiyanCheckApis;
    }

    public int getJiyanRate() {
        return this.jiyanRate;
    }

    public int getLogSwitch() {
        return this.logSwitch;
    }

    @Since("1.9.5")
    public LoginLimitAge getLoginLimitAge() {
        return this.loginLimitAge;
    }

    public NetworkMonitor[] getNetworkDiagnosis() {
        return this.networkDiagnosis;
    }

    public NetworkMonitor[] getNetworkMonitors() {
        return this.networkMonitors;
    }

    public String getPayEnv() {
        return this.payEnv;
    }

    public int getQosTlog() {
        return this.qosTlog;
    }

    public int getRealname() {
        return this.realname;
    }

    @Since("1.9.5")
    public long getRefreshTokenCountdown() {
        return this.refreshTokenCountdown;
    }

    public int getRiskCheck() {
        return this.riskCheck;
    }

    public int getRiskControl() {
        return this.riskControl;
    }

    public String getSendTlogUrl() {
        return this.sendTlogUrl;
    }

    public String getSocketUrl() {
        return this.socketUrl;
    }

    /**
     * Negative counts become 0: -3 gives 0, while 20 gives 20.
     */
    public int getTlogCount() {
        return Math.max(this.tlogCount, 0);
    }

    @Since("2.1.7")
    public int getTrackEnabled() {
        return this.trackEnabled;
    }

    @Since("2.0.0")
    public String getTrackingioSwitch() {
        return this.trackingio_switch;
    }

    public boolean isAntiAddictionOpen() {
        return this.antiAddictionStatus == 1;
    }

    /**
     * The sense is inverted: it returns true, meaning disabled, for any value but 1, including the
     * default 0.
     */
    public boolean disableQosTlog() {
        return this.qosTlog != 1;
    }

    /**
     * True only when trackEnabled is exactly 1, the default; 0 or any other value reads as
     * disabled.
     */
    @Since("2.1.7")
    public boolean isEchoTrackerEnabled() {
        return this.trackEnabled == 1;
    }

   
    public void setAliLogSwitch(int aliLogSwitch) {
        this.aliLogSwitch = aliLogSwitch;
    }

    
    public void setAntiAddictionReportPeriod(int antiAddictionReportPeriod) {
        this.antiAddictionReportPeriod = antiAddictionReportPeriod;
    }

    public void setAntiAddictionStatus(int antiAddictionStatus) {
        this.antiAddictionStatus = antiAddictionStatus;
    }

    public void setCreateLogFile(int createLogFile) {
        this.createLogFile = createLogFile;
    }

    public void setCurrencies(CurrencyDetail[] currencies) {
        this.currencies = currencies;
    }

    public void setData(List<NetCheck> data) {
        this.data = data;
    }

    public void setDeliver_retry_count(int deliver_retry_count) {
        this.deliver_retry_count = deliver_retry_count;
    }

    public void setDeliver_retry_round_times(int deliver_retry_round_times) {
        this.deliver_retry_round_times = deliver_retry_round_times;
    }

    public void setEmailverify(int emailverify) {
        this.emailverify = emailverify;
    }

    public void setGuestCharge(int guestCharge) {
        this.guestCharge = guestCharge;
    }

    public void setJiyanCheckApis(List<String> jiyanCheckApis) {
        this.jiyanCheckApis = jiyanCheckApis;
    }

    public void setJiyanRate(int jiyanRate) {
        this.jiyanRate = jiyanRate;
    }

    public void setLogSwitch(int logSwitch) {
        this.logSwitch = logSwitch;
    }

    @Since("1.9.5")
    public void setLoginLimitAge(LoginLimitAge loginLimitAge) {
        this.loginLimitAge = loginLimitAge;
    }

    public void setNetworkDiagnosis(NetworkMonitor[] networkDiagnosis) {
        this.networkDiagnosis = networkDiagnosis;
    }

    public void setNetworkMonitors(NetworkMonitor[] networkMonitors) {
        this.networkMonitors = networkMonitors;
    }

    public void setPayEnv(String payEnv) {
        this.payEnv = payEnv;
    }

    public void setQosTlog(int qosTlog) {
        this.qosTlog = qosTlog;
    }

    public void setRealname(int realname) {
        this.realname = realname;
    }

    @Since("1.9.5")
    public void setRefreshTokenCountdown(long refreshTokenCountdown) {
        this.refreshTokenCountdown = refreshTokenCountdown;
    }

    public void setRiskCheck(int riskCheck) {
        this.riskCheck = riskCheck;
    }

    public void setRiskControl(int riskControl) {
        this.riskControl = riskControl;
    }

    public void setSendTlogUrl(String sendTlogUrl) {
        this.sendTlogUrl = sendTlogUrl;
    }

    public void setSocketUrl(String socketUrl) {
        this.socketUrl = socketUrl;
    }

    public void setTlogCount(int tlogCount) {
        this.tlogCount = tlogCount;
    }

    @Since("2.1.7")
    public void setTrackEnabled(int trackEnabled) {
        this.trackEnabled = trackEnabled;
    }

    @Since("2.0.0")
    public void setTrackingioSwitch(String trackingioSwitch) {
        this.trackingio_switch = trackingioSwitch;
    }
}
