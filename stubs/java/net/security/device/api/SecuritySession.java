package net.security.device.api;

/** Stand-in for the Aliyun device-risk SDK's session: a status code and, on 10000, the token. */
public class SecuritySession {
    public int code;
    public String session;
}
