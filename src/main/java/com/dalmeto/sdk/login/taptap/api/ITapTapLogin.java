/*
 * Contract for starting a TapTap login from an activity and for logging out.
 */
package com.dalmeto.sdk.login.taptap.api;

import android.app.Activity;

public interface ITapTapLogin {
    void login(Activity activity, TapLoginCallback callback);

    void logout();
}
