package com.alibaba.sdk.android.push.notification;

/**
 * Stand-in for the Aliyun EMAS push SDK's data message (the project only passes it along).
 */
public class CPushMessage {
}
