package net.security.device.api;

/** Stand-in for the Aliyun device-risk SDK's init callback (see SecurityDevice). */
public interface SecurityInitListener {
    void onInitFinish(int status);
}
