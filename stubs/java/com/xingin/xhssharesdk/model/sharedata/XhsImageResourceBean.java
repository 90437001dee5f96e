package com.xingin.xhssharesdk.model.sharedata;

import android.net.Uri;

/** Stand-in (Xiaohongshu share SDK, not served): one image of a note. */
public class XhsImageResourceBean {
    public final Uri uri;

    public XhsImageResourceBean(Uri uri) {
        this.uri = uri;
    }

    public static XhsImageResourceBean fromUrl(String url) {
        return new XhsImageResourceBean(Uri.parse(url));
    }
}
