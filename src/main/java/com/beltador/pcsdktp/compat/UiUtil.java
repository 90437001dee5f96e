/*
 * Small view helpers: parsing color strings with quiet fallbacks, toggling visibility, spanning a
 * whole text, and working out screen orientation from display rotation, configuration or an
 * Activity's requested orientation.
 */
package com.beltador.pcsdktp.compat;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Surface;
import android.view.View;
import android.widget.TextView;

public class UiUtil {
    public static void setTextColor(TextView tv, String color) {
        // Color.parseColor throws for an unknown string and for null; both are caught, leaving the
        // text color unchanged.
        try {
            int parsed = Color.parseColor(color);
            tv.setTextColor(parsed);
        } catch (Exception ignored) {

        }
    }

    public static void setVisible(View view, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static CharSequence setSpan(CharSequence cs, Object span) {
        // A Spannable input is changed in place and returned; any other CharSequence is copied
        // into a new SpannableString first.
        Spannable ret = cs instanceof Spannable ? (Spannable) cs : new SpannableString(cs);
        // The span covers the whole text; INCLUSIVE_EXCLUSIVE lets text inserted at the start take
        // the span while text appended at the end does not.
        ret.setSpan(span, 0, cs.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return ret;
    }

    public static CharSequence setForegroundColor(CharSequence cs, int color) {
        return setSpan(cs, new ForegroundColorSpan(color));
    }

    public static int parseColor(String colorString, int defaultColor) {
        try {
            // Returns defaultColor for null or unparsable input, so parseColor("not-a-color",
            // Color.BLACK) gives Color.BLACK.
            return Color.parseColor(colorString);
        } catch (Exception ignored) {

        }
        return defaultColor;
    }

    public static boolean isOrientationPortrait(Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // Judged by display rotation, not configuration: rotations of 0 and 180 degrees count as
        // portrait, 90 and 270 do not.
        return rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180;
    }

    public static int getCurrentOrientation(Context context) {
        int configOrientation = context.getResources().getConfiguration().orientation;
        // For example ORIENTATION_LANDSCAPE maps to SCREEN_ORIENTATION_LANDSCAPE and is returned
        // as is, while ORIENTATION_UNDEFINED maps to SCREEN_ORIENTATION_UNSPECIFIED and goes
        // through the fallback below.
        int currentOrientation = configOrientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : configOrientation == Configuration.ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        // When the configuration value matches no fixed portrait or landscape constant, an
        // Activity's requested orientation is used instead. Other contexts get the mapped
        // configuration value, or unspecified.
        if (!isOrientationClear(currentOrientation) && context instanceof Activity) {
            currentOrientation = ((Activity) context).getRequestedOrientation();
        }
        return currentOrientation;
    }

    public static boolean isOrientationClear(int orientation) {
        // True only for the eight fixed portrait and landscape constants; SENSOR, UNSPECIFIED and
        // similar free values give false.
        return isOrientationLandscape(orientation) || isOrientationPortrait(orientation);
    }

    public static boolean isOrientationPortrait(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
    }

    public static boolean isOrientationLandscape(int orientation) {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
    }
}
