/*
 * The built config is only held, since the stub's PhoneNumberAuthHelper ignores it, so unlike the
 * SDK the view is never shown on a page and its click callback never runs.
 */
package com.mobile.auth.gatewayauth;

import android.view.View;

/** Stand-in for the Aliyun number-auth SDK: a view added to the auth page. */
public class AuthRegisterViewConfig {
    public static class RootViewId {
        public static final int ROOT_VIEW_ID_BODY = 1;
    }

    View view;
    int rootViewId;
    CustomInterface customInterface;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        public Builder setRootViewId(int rootViewId) {
            config.rootViewId = rootViewId;
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            config.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}
