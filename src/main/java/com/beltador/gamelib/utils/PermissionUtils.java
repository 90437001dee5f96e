/*
 * Wraps Android runtime-permission checks and requests, and keeps a record in a private
 * preferences file named "permissions" of which permissions were asked for and their last known
 * grant result. requestPermission sends the request through ActivityCompat, then writes a
 * placeholder of -1 for each permission not yet recorded. XPermissionRequestCallback, once
 * registered as an activity callback, overwrites those entries with the real grant results.
 * hasRequested, getRequestedResult and getPermissionInfo read that record back, so the DALREMEX
 * application must exist when the preferences are first opened. getPermissionState asks
 * AppOpsManager instead of the permission check, for permissions that have a known op name.
 */
package com.beltador.gamelib.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.PermissionInfo;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class PermissionUtils {
    /**
     * Default code used by requestPermission(Activity, String...). It is also the only code that
     * handlePermissionResult and isPermissionGranted accept; any other code makes them return
     * false.
     */
    private static final int PERMISSION_REQUEST_CODE = 1121;

    public final static String POST_NOTIFICATION = "android.permission.POST_NOTIFICATIONS";

    /**
     * Returns true only when ContextCompat reports PERMISSION_GRANTED for the name after
     * transformPermission. An empty name returns false without any check. A null name throws
     * NullPointerException inside transformPermission's switch.
     */
    public static boolean checkPermisson(Context context, String permission) {
        permission = transformPermission(permission);

        if (TextUtils.isEmpty(permission)) return false;

        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static void requestPermission(Activity activity, String... permissions) {
        requestPermission(activity, PERMISSION_REQUEST_CODE, permissions);
    }

    /**
     * Lets the caller choose the request code. A result that arrives with, say, code 42 makes
     * handlePermissionResult return false even when the permission was granted.
     */
    @Since("2.0.1")
    public static void requestPermission(Activity activity, int requestCode, String... permissions) {
        // Each name goes through transformPermission first, so the system request and the stored
        // record use the same strings.
        String[] transformed = new String[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            transformed[i] = transformPermission(permissions[i]);
        }
        ActivityCompat.requestPermissions(activity, transformed, requestCode);
        // The record is written after the system request starts. setRequests adds only names not
        // already stored, so a grant result saved by XPermissionRequestCallback from an earlier
        // request is kept and not reset to -1.
        setRequests(transformed);
    }

    /**
     * handle request permission result;
     *
     * @param requestCode  request code of the permission request
     * @param permissions  requested permissions
     * @param grantResults results of permission
     * @return true if the request code is the default one and the first permission was granted
     */
    @Deprecated
    public static boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The length check covers an empty grantResults array, which Android delivers when a
            // request is interrupted. Only the first entry is read, so for a multi-permission
            // request the answer reflects permissions[0] alone.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gives exactly the result of the deprecated handlePermissionResult.
     */
    public static boolean isPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        return handlePermissionResult(requestCode, permissions, grantResults);
    }

    public static void jumpSettings(Context context) {
        String model = Build.MODEL;
        // Devices whose Build.MODEL contains "vivo X21" get the general application settings
        // screen instead of this app's details page. An empty model skips that check.
        if (!TextUtils.isEmpty(model) && model.contains("vivo X21")) {
            context.startActivity(new Intent(Settings.ACTION_APPLICATION_SETTINGS));
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package" scheme URI carrying this app's package name tells the details settings
        // screen which app to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, transformPermission(permission));
    }

    /**
     * Every case, default included, returns the name unchanged, so the result always equals the
     * input. A null name throws NullPointerException, because a switch on a String calls hashCode
     * on it.
     */
    private static String transformPermission(String permission) {
        switch (permission) {
            case "android.permission.READ_EXTERNAL_STORAGE":
            case "android.permission.WRITE_EXTERNAL_STORAGE":
                return permission;
            case "android.permission.ACCESS_COARSE_LOCATION":
                return permission;
            case "android.permission.ANSWER_PHONE_CALLS":
                return permission;
            case "android.permission.BODY_SENSORS":
                return permission;
            case "android.permission.SEND_SMS":
                return permission;
            case "android.permission.ACCESS_FINE_LOCATION":
                return permission;
            case "android.permission.READ_CALL_LOG":
                return permission;
            case "android.permission.PROCESS_OUTGOING_CALLS":
                return permission;
            case "android.permission.RECEIVE_WAP_PUSH":
                return permission;
            case "android.permission.RECEIVE_MMS":
                return permission;
            case "android.permission.USE_SIP":
                return permission;
            case "android.permission.WRITE_CONTACTS":
                return permission;
            case "android.permission.WRITE_CALL_LOG":
                return permission;
            case "android.permission.CALL_PHONE":
                return permission;
            case "android.permission.RECORD_AUDIO":
                return permission;
            case "android.permission.READ_CALENDAR":
                return permission;
            case "android.permission.READ_CONTACTS":
                return permission;
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                return permission;
            case "android.permission.WRITE_CALENDAR":
                return permission;
            case "android.permission.READ_PHONE_NUMBERS":
                return permission;
            case "android.permission.READ_PHONE_STATE":
                return permission;
            case "android.permission.READ_SMS":
                return permission;
            case "android.permission.RECEIVE_SMS":
                return permission;
            case "android.permission.CAMERA":
                return permission;
            default:
                return permission;
        }
    }

    /**
     * Maps a permission name to its AppOpsManager op string. Any name not listed, such as
     * POST_NOTIFICATION, yields an empty string, which getPermissionState treats as unknown. A
     * null name throws here as well.
     */
    private static String transformOp(String permission) {
        String op = "";
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                op = "android:read_external_storage";
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                op = "android:write_external_storage";
                break;
            case "android.permission.ACCESS_COARSE_LOCATION":
                op = "android:coarse_location";
                break;
            case "android.permission.ANSWER_PHONE_CALLS":
                op = "android:answer_phone_calls";
                break;
            case "android.permission.BODY_SENSORS":
                op = "android:body_sensors";
                break;
            case "android.permission.SEND_SMS":
                op = "android:send_sms";
                break;
            case "android.permission.ACCESS_FINE_LOCATION":
                op = "android:fine_location";
                break;
            case "android.permission.READ_CALL_LOG":
                op = "android:read_call_log";
                break;
            case "android.permission.PROCESS_OUTGOING_CALLS":
                op = "android:process_outgoing_calls";
                break;
            case "android.permission.RECEIVE_WAP_PUSH":
                op = "android:receive_wap_push";
                break;
            case "android.permission.RECEIVE_MMS":
                op = "android:receive_mms";
                break;
            case "android.permission.USE_SIP":
                op = "android:use_sip";
                break;
            case "android.permission.WRITE_CONTACTS":
                op = "android:write_contacts";
                break;
            case "android.permission.WRITE_CALL_LOG":
                op = "android:write_call_log";
                break;
            case "android.permission.CALL_PHONE":
                op = "android:call_phone";
                break;
            case "android.permission.RECORD_AUDIO":
                op = "android:record_audio";
                break;
            case "android.permission.READ_CALENDAR":
                op = "android:read_calendar";
                break;
            case "android.permission.GET_ACCOUNTS":
                op = "android:get_accounts";
                break;
            case "android.permission.READ_CONTACTS":
                op = "android:read_contacts";
                break;
            case "com.android.voicemail.permission.ADD_VOICEMAIL":
                op = "android:add_voicemail";
                break;
            case "android.permission.WRITE_CALENDAR":
                op = "android:write_calendar";
                break;
            case "android.permission.READ_PHONE_NUMBERS":
                op = "android:read_phone_numbers";
                break;
            case "android.permission.READ_PHONE_STATE":
                op = "android:read_phone_state";
                break;
            case "android.permission.READ_SMS":
                op = "android:read_sms";
                break;
            case "android.permission.RECEIVE_SMS":
                op = "android:receive_sms";
                break;
            case "android.permission.CAMERA":
                op = "android:camera";
                break;
        }
        return op;
    }

    public static boolean getPermissionState(Context context, String permission) {
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Returns false when the app-ops service is missing or the permission has no op mapping,
        // so false here does not by itself mean the user denied it.
        if (appOpsManager == null || TextUtils.isEmpty(transformOp(permission))) {
            return false;
        }
        // Outside an incoming binder call, Binder.getCallingUid gives this process's own uid. Only
        // MODE_ALLOWED counts, so MODE_IGNORED, MODE_ERRORED and MODE_DEFAULT all return false.
        int checkOpNoThrow = appOpsManager.checkOpNoThrow(transformOp(permission), Binder.getCallingUid(), context.getPackageName());
        return checkOpNoThrow == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean granted(Context context, String permission) {
        return checkPermisson(context, permission);
    }

    /**
     * set the requests if you do not have the permission request result callback
     *
     * @param permissions permission that will be requested by user
     */
    public static void setRequests(String... permissions) {
        // Stores -1 as the placeholder, which is the same value as
        // PackageManager.PERMISSION_DENIED, so getRequestedResult cannot tell a pending request
        // from a denied one.
        setRequests(-1, permissions);
    }

    /**
     * A null array returns before the preferences are opened.
     */
    @Since("2.0.1")
    public static void setRequests(int defValue, String[] permissions) {
        if (permissions == null) return;
        SharedPreferences sharedPreferences = getPermissionSp();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        for (String p : permissions) {
            // Existing keys are left alone. With "android.permission.CAMERA" already stored as 0,
            // setRequests(-1, camera) keeps 0. A name repeated in one call is written once with
            // defValue.
            if (!sharedPreferences.contains(p)) {
                editor.putInt(p, defValue);
            }
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // hasRequested sees the new keys as soon as this returns.
        editor.apply();
    }

    public static boolean hasRequested(String permission) {
        // Only the presence of the key counts, whatever value is stored. A permission is therefore
        // reported as requested as soon as it is recorded, before any result arrives.
        return getPermissionSp().contains(permission);
    }

    /**
     * Cached instance shared by every read and write in this class; getPermissionSp fills it.
     */
    private static SharedPreferences permissionSp;

    /**
     * Lazily created from the DALREMEX application. That application must exist before the first
     * preference access.
     */
    private static SharedPreferences getPermissionSp() {
        if (permissionSp == null) {
            permissionSp = DALREMEX.getInstance().getApplication()
                    .getSharedPreferences("permissions", Context.MODE_PRIVATE);
        }
        return permissionSp;
    }

    public static void registerPermissionRequestCallback() {
        DALREMEX.noEffectOnXSDK();
    }

    /**
     * Same answer as hasRequested: true for any permission recorded here, whichever path recorded
     * it.
     */
    public static boolean requestedFromSdk(String permission) {
        return hasRequested(permission);
    }

    /**
     * Saves the grant results the system delivers to an activity into the same preferences file,
     * replacing the -1 placeholders that setRequests wrote.
     */
    public static class XPermissionRequestCallback extends SimpleActivityCallback {

        /**
         * Results are paired by index, so permissions[i] gets grantResults[i] (0 for granted, -1
         * for denied). No request code is checked, so results for every code are stored. An empty
         * pair of arrays writes nothing.
         */
        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, java.lang.String[] permissions, int[] grantResults) {
            SharedPreferences.Editor editor = getPermissionSp().edit();
            for (int i = 0; i < permissions.length; i++) {
                editor.putInt(permissions[i], grantResults[i]);
            }
            editor.apply();
        }
    }


    /**
     * Checks the name as given, without transformPermission, against the DALREMEX application.
     * Granted gives PermissionInfo(true, false); not granted but recorded gives (false, false);
     * not granted and never recorded gives (false, true). The requested flag is then set from the
     * same record, so a denied CAMERA stored as -1 ends as (false, false) with requested true.
     */
    public static PermissionInfo getPermissionInfo(String permission) {
        PermissionInfo permissionInfo;
        int state = ContextCompat.checkSelfPermission(DALREMEX.getInstance().getApplication(), permission);
        if (state == PackageManager.PERMISSION_GRANTED) {
            permissionInfo = new PermissionInfo(true, false);
        } else {
            if (hasRequested(permission)) {
                permissionInfo = new PermissionInfo(false, false);
            } else {
                permissionInfo = new PermissionInfo(false, true);
            }
        }
        permissionInfo.setRequested(hasRequested(permission));
        return permissionInfo;
    }

    public static int getRequestedResult(String permission) {
        // Returns -1 both when nothing is stored and when only the placeholder is stored. After
        // XPermissionRequestCallback runs, it returns the last grant result, 0 or -1.
        return getPermissionSp().getInt(permission, -1);
    }
}
