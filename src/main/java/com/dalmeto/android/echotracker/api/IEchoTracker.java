package com.dalmeto.android.echotracker.api;

import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;

import org.json.JSONObject;

/**
 * Tracker returned by EchoTracker.getInstance(). EchoTracker.preInit creates it, but configuration
 * is a separate step: initialize(token, config), reached through EchoTracker.init. isInitialized
 * reports whether that step has run. track takes TrackParams, which hold JSON properties and a
 * channel. trackLegacy takes LegacyParams, which hold properties as a raw string and no channel.
 */
public interface IEchoTracker {
    Config getConfig();

    JSONObject getPresetProperties();

    DynamicSuperProperties getDynamicSuperProperties();

    /**
     * 更新设备Id
     *
     * @param deviceId the device id
     */
    void setDeviceId(String deviceId);

    /**
     * 登录接口，设置登录用户ID
     *
     * @param loginId the login id
     */
    void login(String loginId);

    /**
     * 清除登录Id
     */
    void logout();

    /**
     * Track.
     *
     * @param event  事件名称，是事件的唯一标识符，必传
     * @param params 事件参数
     */
    void track(String event, TrackParams params);

    /**
     * 按旧版参数上报事件
     *
     * @param event  the event
     * @param params the params
     */
    void trackLegacy(String event, LegacyParams params);

    /**
     * Track event.
     *
     * @param event the event
     */
    void track(String event);

    /**
     * 上报非完整事件
     */
    void trackIncomplete(String event,TrackParams params);


    /**
     * 上报非完整事件
     */
    void trackIncomplete(String event);

    /**
     * 获取公共属性
     *
     * @return 公共属性
     */
    JSONObject getSuperProperties();

    /**
     * 保存页面公共属性
     *
     * @param jsonObject 公共属性
     */
    void setSuperProperties(JSONObject jsonObject);


    /**
     * 获取用户设置的属性
     *
     * @param properties 用户设置的属性
     * @return 用户设置的属性
     */
    JSONObject getProperties(JSONObject properties);


    /**
     * 获取全部默认属性和用户设置属性
     *
     * @param properties 用户设置的属性
     * @return 包含全部默认属性和用户设置属性
     */
    JSONObject getPropertiesWithTransform(JSONObject properties);

    /**
     * 整合获取全部默认属性和用户设置属性
     *
     * @return 包含全部默认属性和用户设置属性
     */
    JSONObject getDynamicProperties();

    /**
     * Update event.
     *
     * @param event the event
     */
    void updateEvent(String event);

    /**
     * Update event.
     *
     * @param event      the event
     * @param properties the properties
     */
    void updateEvent(String event, JSONObject properties);

    /**
     * SDK flush
     */
    void flush();

    /**
     * 申请动态公共属性管理者
     *
     * @param superProperty the super property
     */
    void registerDynamicSuperProperties(DynamicSuperProperties superProperty);

    /**
     * 申请动态固定公共属性管理者
     *
     * @param immutableProperty the immutable property
     */
    void registerDynamicImmutableProperties(DynamicImmutableProperties immutableProperty);

    /**
     * 判断 SDK 是否被初始化
     *
     * @return 是否被初始化
     */
    boolean isInitialized();

    /**
     * 初始化
     *
     * @param token  the token
     * @param config the config
     */
    void initialize(String token, Config config);

    /**
     * 初始化oaid
     *
     * @param oaid the oaid
     */
    void setOaid(String oaid);

    /**
     * 动态更新服务器地址
     *
     * @param serverUrl 服务URL
     */
    void updateServerUrl(String serverUrl);
}
