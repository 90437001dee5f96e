package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

/**
 * Stand-in for TapSDK 4's login (tap-login, not served). There is no TapTap sign-in service here:
 * no account is ever signed in, and a login request fails.
 */
public class TapTapLogin {
    public static TapTapAccount getCurrentTapAccount() {
        return null;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        callback.onFail(new TapTapException("TapTap login is not available"));
    }

    public static void logout() {
    }
}
