/*
 * A push channel's contract. startup takes the Application and init takes no argument. Tag changes
 * report through HandleTagCallback. getExtraInfo pairs the device id with a vendor.
 */
package com.dalmeto.sdk.push.api.remote;

import android.app.Application;

import com.dalmeto.sdk.core.service.XService;

/**
 * 远程推送服务（由推送通道实现，经 XServiceManager 获取）
 */
public interface IRemotePush extends XService {

    void startup(Application app);

    void init();

    String getDeviceToken();

    void addTag(String[] tags, HandleTagCallback callback);

    void removeTag(String[] tags, HandleTagCallback callback);

    ExtraInfo getExtraInfo();
}
