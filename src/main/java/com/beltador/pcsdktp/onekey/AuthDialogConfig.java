/*
 * Base class for the settings of the one-key phone-number auth page. Each subclass fills
 * configAuthPage using the shared activity, application context and auth helper. Instances come
 * from the factories, either by type code or by display rotation. UiClick turns clicks on auth
 * page controls into Report.event calls.
 */
package com.beltador.pcsdktp.onekey;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.beltador.gamelib.DALREMEX;

public abstract class AuthDialogConfig {

    public PhoneNumberAuthHelper mAuthHelper;

    public Activity mActivity;

    public Context mContext;

    /**
     * Maps a type code to a concrete config; any code other than 1, 2 or 3 gives null, so callers
     * passing other values must handle null.
     */
    public static AuthDialogConfig create(int type, Activity activity, PhoneNumberAuthHelper authHelper) {
        switch (type) {
            case TYPE_PORT:
                return new OneKeyPortAuthDialogConfig(activity, authHelper);
            case TYPE_LAND:
                return new OneKeyLandAuthDialogConfig(activity, authHelper);
            case TYPE_CHANNEL_PORT:
                return new ChannelOneKeyPortAuthDialogConfig(activity, authHelper);
            default:
                return null;
        }
    }

    public static final int TYPE_PORT = 2;

    public static final int TYPE_LAND = 1;

    public static final int TYPE_CHANNEL_PORT = 3;

    public static AuthDialogConfig matchActivityOrientation(Activity activity, PhoneNumberAuthHelper authHelper) {
        // Rotation 0 or 180 gives the portrait config; 90 or 270 gives landscape.
        int activityRotate = activity.getWindowManager().getDefaultDisplay().getRotation();
        if (activityRotate == Surface.ROTATION_0 || activityRotate == Surface.ROTATION_180) {
            return new OneKeyPortAuthDialogConfig(activity, authHelper);
        }
        return new OneKeyLandAuthDialogConfig(activity, authHelper);
    }

    public AuthDialogConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        mActivity = activity;
        // The application context is kept alongside the activity for uses that must not hold the
        // activity.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    public abstract void configAuthPage();

    /**
     * Empty by default; subclasses may override it to act when the page resumes.
     */
    public void onResume() {

    }

    /**
     * Needs the DALREMEX context to be set. Gives the entry name only; e.g. R.id.title gives "title".
     */
    public static String nameOf(int resId) {
        return DALREMEX.getInstance().getContext()
                .getResources().getResourceEntryName(resId);
    }

    public static class UiClick implements AuthUIControlClickListener {

        @Override
        public void onClick(String code, Context context, String jsonObj) {
            // A null code is ignored before any parsing.
            if (code == null) {
                return;
            }
            try {
                // Any failure, such as unparsable JSON or a null object, is caught and printed, so
                // a bad click payload never reaches the caller; codes not listed here are ignored.
                JSONObject obj = JSON.parseObject(jsonObj);
                // Reports clicks on the auth page controls
                switch (code) {
                    case "700003":
                        // A missing or false isChecked reports 0, and only true reports 1.
                        Report.event(2, !Boolean.TRUE.equals(obj.getBoolean("isChecked")) ? 0 : 1);
                        break;
                    case "700004":
                        // The book-title marks are stripped, and three carrier service-term names
                        // are merged into one shared label so they report as a single item; a
                        // missing name is reported as null.
                        String privacyName = obj.getString("name");
                        if (privacyName != null) {
                            privacyName = privacyName.replace("《", "");
                            privacyName = privacyName.replace("》", "");
                            if (privacyName.equals("中国移动认证服务条款") || privacyName.equals("天翼账号认证服务条款") || privacyName.equals("联通统一认证服务条款")) {
                                privacyName = "运营商协议";
                            }
                        }
                        Report.event(3, privacyName);
                        break;
                    case "700002":
                        // The same isChecked rule as above, reported as the strings YES or NO.
                        Report.event(5, Boolean.TRUE.equals(obj.getBoolean("isChecked")) ? "YES" : "NO");
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
