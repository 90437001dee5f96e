package com.xingin.xhssharesdk.model.config;

/** Stand-in (Xiaohongshu share SDK, not served): the settings the SDK is registered with. */
public class XhsShareGlobalConfig {
    public String fileProviderAuthority;

    public XhsShareGlobalConfig setNeedRegisterReceiverWithOutsideActivity(boolean need) { return this; }

    public XhsShareGlobalConfig setEnableLog(boolean enable) { return this; }

    public XhsShareGlobalConfig setClearCacheWhenShareComplete(boolean clear) { return this; }

    public XhsShareGlobalConfig setFileProviderAuthority(String authority) {
        fileProviderAuthority = authority;
        return this;
    }
}
