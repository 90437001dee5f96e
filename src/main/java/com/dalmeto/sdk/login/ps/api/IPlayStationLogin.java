/*
 * Sign-in contract: the outcome of login arrives through the callback, and logout takes only the
 * Activity.
 */
package com.dalmeto.sdk.login.ps.api;

import android.app.Activity;

public interface IPlayStationLogin {
    void login(Activity activity, PsnLoginCallback callback);

    void logout(Activity activity);
}
