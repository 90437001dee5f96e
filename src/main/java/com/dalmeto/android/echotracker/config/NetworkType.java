/*
 * Bit flags for the network kinds allowed for uploads, and TYPE_ALL sets all eight low bits.
 */
package com.dalmeto.android.echotracker.config;

public interface NetworkType {

    /**
     * 所有网络环境要进行数据上传
     */
    int TYPE_ALL = 0xFF;
    int TYPE_2G = 0x01;
    int TYPE_3G = 0x02;
    int TYPE_4G = 0x04;
    int TYPE_WIFI = 0x08;
    int TYPE_5G = 0x10;
}
