package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Stand-in for the Aliyun number-auth SDK: binds a custom layout added to the auth page. */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
