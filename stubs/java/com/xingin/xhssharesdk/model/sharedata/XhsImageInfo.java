package com.xingin.xhssharesdk.model.sharedata;

import java.util.List;

/** Stand-in (Xiaohongshu share SDK, not served). */
public class XhsImageInfo {
    public final List<XhsImageResourceBean> images;

    public XhsImageInfo(List<XhsImageResourceBean> images) {
        this.images = images;
    }
}
