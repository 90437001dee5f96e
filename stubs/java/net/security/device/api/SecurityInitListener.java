package net.security.device.api;

/** Stand-in for Aliyun's device risk SDK: the init result (10000 = success). */
public interface SecurityInitListener {
    void onInitFinish(int status);
}
