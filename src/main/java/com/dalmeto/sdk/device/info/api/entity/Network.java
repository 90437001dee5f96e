package com.dalmeto.sdk.device.info.api.entity;

/**
 * getDbm is documented in dBm; getWifiRssi's unit is not fixed here.
 */
public interface Network {
    //获取信号强度(dBm)
    int getDbm();

    //获取已连通的wifi强度
    int getWifiRssi();

    //获取wifi mac地址
    String getMacAddress();

    //获取ipv4地址
    String getIpv4();

    //获取ipv6地址
    String getIpv6();

    //网络运营商信息
    String getSimOperatorName();

    //网络类型
    String getType();

    //访问方式
    int getProxy();

    //当前使用的dns
    String getDns();

    //网络连接状态
    int getStatus();

    //当前连接获取网络的方式
    String getXg();
}
