package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/** Stand-in for the Aliyun number-auth SDK: binds a custom layout added to the auth page. */
public abstract class AbstractPnsViewDelegate {
    /** The inflated custom layout; the SDK sets it before onViewCreated (the stand-in shows no page). */
    View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        return rootView == null ? null : rootView.findViewById(id);
    }
}
