/*
 * Cancels the CountDownHelper countdown whenever an activity this callback is registered for
 * reaches onDestroy.
 */
package com.dalmeto.pcsdktp.xsdk;

import android.app.Activity;

import com.beltador.pcsdktp.paperlogin.CountDownHelper;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class LoginActivityLifecycleListener extends SimpleActivityCallback {
    @Override
    public void onDestroy(Activity activity) {
        CountDownHelper.cancel();
    }
}
