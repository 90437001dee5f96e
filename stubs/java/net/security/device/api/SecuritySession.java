package net.security.device.api;

/** Stand-in for Aliyun's device risk SDK: a session token and its status code (10000 = valid). */
public class SecuritySession {
    public int code;
    public String session;
}
