/*
 * Supplies strategies that build an AuthDialogConfig for an activity and its auth helper. One
 * always builds the channel portrait layout, the other picks one by display rotation.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

public interface AuthConfigCreator {

    /**
     * Always builds the channel portrait config, whatever the screen orientation.
     */
    AuthConfigCreator CHANNEL_PORTRAIT = new AuthConfigCreator() {
        @Override
        public AuthDialogConfig create(Activity activity, PhoneNumberAuthHelper authHelper) {
            return AuthDialogConfig.create(AuthDialogConfig.TYPE_CHANNEL_PORT, activity, authHelper);
        }
    };

    /**
     * Chooses portrait or landscape from the current display rotation at the time of the call.
     */
    AuthConfigCreator AUTO_ORIENTATION = new AuthConfigCreator() {
        @Override
        public AuthDialogConfig create(Activity activity, PhoneNumberAuthHelper authHelper) {
            return AuthDialogConfig.matchActivityOrientation(activity, authHelper);
        }
    };

    AuthDialogConfig create(Activity activity, PhoneNumberAuthHelper authHelper);
}
