package com.bytedance.sdk.open.aweme.base;

import java.util.ArrayList;

/** Stand-in for the Douyin open SDK (com.bytedance.ies.ugc.aweme:opensdk, not served). */
public class ImageObject {
    public ArrayList<String> mImagePaths;
}
