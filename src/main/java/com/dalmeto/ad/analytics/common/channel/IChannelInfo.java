package com.dalmeto.ad.analytics.common.channel;

import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

/**
 * Device information a distribution channel adds to the analytics events (service; none in the tree).
 */
public interface IChannelInfo extends XService {

    Map<String, Object> getDeviceInfo();

    void getDeviceInfoAsync(GetDeviceInfoListener listener);
}
