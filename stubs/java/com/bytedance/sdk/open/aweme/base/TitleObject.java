package com.bytedance.sdk.open.aweme.base;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public class TitleObject {
    public String title;
    public String shortTitle;
}
