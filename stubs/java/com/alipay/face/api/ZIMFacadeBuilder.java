package com.alipay.face.api;

import android.content.Context;

/** Stand-in for the Aliyun ZIM face facade's builder (see ZIMFacade). */
public class ZIMFacadeBuilder {
    public static ZIMFacade create(Context context) {
        return new ZIMFacade(context);
    }
}
