package com.alipay.face.api;

/** Stand-in for the Aliyun ZIM face SDK's result: code (1000 = passed), reason, sub message. */
public class ZIMResponse {
    public int code;
    public String reason;
    public String retMessageSub;
}
