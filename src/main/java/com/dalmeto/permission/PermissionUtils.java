/*
 * Wraps Android runtime-permission checks and requests, and records in a private preferences file
 * which permissions have already been requested. Permission names pass through
 * transformPermission, which blanks names the running API level does not support, before they are
 * checked or requested. requestPermission asks the system and then records each permission through
 * setRequests. getPermissionInfo and hasRequested read that record back. getPermissionState reads
 * the app-op mode from AppOpsManager rather than the runtime grant. Callers route
 * onRequestPermissionsResult into isPermissionGranted, which only recognises the default request
 * code.
 */
package com.dalmeto.permission;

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

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dalmeto.permission.model.PermissionInfo;

public class PermissionUtils {

    public static final String POST_NOTIFICATION = "android.permission.POST_NOTIFICATIONS";
    /**
     * 权限请求码
     */
    private static final int PERMISSION_REQUEST_CODE = 1121;
    /**
     * Created lazily from the first Context that reaches getPermissionSp and reused for every
     * later call, whatever Context those calls pass.
     */
    private static SharedPreferences permissionSp;

    /**
     * Below API 23 this always returns true, because install-time permissions need no runtime
     * check. Otherwise it is true only when ContextCompat reports PERMISSION_GRANTED for the
     * transformed name.
     */
    public static boolean checkPermisson(@NonNull Context context, @NonNull String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        permission = transformPermission(permission);
        // An empty name means the permission does not exist at this API level. For example,
        // READ_PHONE_NUMBERS on API 25 becomes "" and the result is false.
        if (TextUtils.isEmpty(permission)) {
            return false;
        }
        int checkResult = ContextCompat.checkSelfPermission(context, permission);
        if (checkResult != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static void requestPermission(Activity activity, String... permission) {
        requestPermission(activity, PERMISSION_REQUEST_CODE, permission);
    }

    /**
     * Each name is mapped through transformPermission before the request, so the array passed to
     * the system and the names recorded in preferences are the same transformed strings.
     */
    public static void requestPermission(Activity activity, int requestCode, String... permission) {
        String[] nativePermissions = new String[permission.length];
        for (int i = 0; i < permission.length; i++) {
            nativePermissions[i] = transformPermission(permission[i]);
        }
        activity.requestPermissions(nativePermissions, requestCode);
        // Recorded with result -1. A permission that is already in the record keeps its first
        // stored value.
        setRequests(activity, nativePermissions);
    }

    /**
     * On devices whose model string contains the matched model name, this opens the general
     * application-settings list. Everywhere else it opens this package's own details page,
     * addressed by a "package:" URI.
     */
    public static void jumpSettings(Context context) {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model) && model.contains("vivo X21")) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 获取对应权限的授权情况
     */
    public static boolean getPermissionState(Context context, String permission) {
        // Returns true only when the app-op mode is MODE_ALLOWED. Ignored, errored and default
        // modes, an unmapped permission, or a missing service all give false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsManager == null || TextUtils.isEmpty(transformOp(permission))) {
                return false;
            }
            // The mode is looked up for the uid returned by Binder.getCallingUid together with
            // this context's package name.
            int state = appOpsManager.checkOpNoThrow(transformOp(permission), Binder.getCallingUid(), context.getPackageName());
            return state == AppOpsManager.MODE_ALLOWED;
        }
        return false;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, @NonNull String permission) {
        return activity.shouldShowRequestPermissionRationale(transformPermission(permission));
    }

    /**
     * Keeps the name unchanged unless it is one of the listed permissions and the device runs
     * below the level that introduced it. In that case it returns "". For example,
     * ANSWER_PHONE_CALLS on API 25 gives "". Any name not listed is returned unchanged.
     */
    private static String transformPermission(String permission) {
        switch (permission) {
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? "" : permission;
            case Manifest.permission.READ_PHONE_NUMBERS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "" : permission;
            case Manifest.permission.ANSWER_PHONE_CALLS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "" : permission;
            case Manifest.permission.READ_CALL_LOG:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? "" : permission;
            case Manifest.permission.WRITE_CALL_LOG:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? "" : permission;
            case Manifest.permission.BODY_SENSORS:
                return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? "" : permission;
        }
        return permission;
    }

    /**
     * Maps a runtime permission to its AppOpsManager op string. Below API 23, and for any
     * permission not listed, it returns "". The phone-number, outgoing-call and answer-call ops
     * also give "" below API 26.
     */
    private static String transformOp(String permission) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return "";
        }
        String opString = "";
        switch (permission) {
            case Manifest.permission.READ_CALENDAR:
                opString = AppOpsManager.OPSTR_READ_CALENDAR;
                break;
            case Manifest.permission.WRITE_CALENDAR:
                opString = AppOpsManager.OPSTR_WRITE_CALENDAR;
                break;
            case Manifest.permission.READ_CALL_LOG:
                opString = AppOpsManager.OPSTR_READ_CALL_LOG;
                break;
            case Manifest.permission.WRITE_CALL_LOG:
                opString = AppOpsManager.OPSTR_WRITE_CALL_LOG;
                break;
            case Manifest.permission.PROCESS_OUTGOING_CALLS:
                opString = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "" : AppOpsManager.OPSTR_PROCESS_OUTGOING_CALLS;
                break;
            case Manifest.permission.CAMERA:
                opString = AppOpsManager.OPSTR_CAMERA;
                break;
            case Manifest.permission.READ_CONTACTS:
                opString = AppOpsManager.OPSTR_READ_CONTACTS;
                break;
            case Manifest.permission.WRITE_CONTACTS:
                opString = AppOpsManager.OPSTR_WRITE_CONTACTS;
                break;
            case Manifest.permission.GET_ACCOUNTS:
                // The op string comes from AppOpsManager.permissionToOp, and getPermissionState
                // treats a null result and "" the same way through TextUtils.isEmpty.
                opString = AppOpsManager.permissionToOp(permission);
                break;
            case Manifest.permission.ACCESS_FINE_LOCATION:
                opString = AppOpsManager.OPSTR_FINE_LOCATION;
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
                opString = AppOpsManager.OPSTR_COARSE_LOCATION;
                break;
            case Manifest.permission.RECORD_AUDIO:
                opString = AppOpsManager.OPSTR_RECORD_AUDIO;
                break;
            case Manifest.permission.READ_PHONE_STATE:
                opString = AppOpsManager.OPSTR_READ_PHONE_STATE;
                break;
            case Manifest.permission.READ_PHONE_NUMBERS:
                opString = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "" : AppOpsManager.OPSTR_READ_PHONE_NUMBERS;
                break;
            case Manifest.permission.CALL_PHONE:
                opString = AppOpsManager.OPSTR_CALL_PHONE;
                break;
            case Manifest.permission.ANSWER_PHONE_CALLS:
                opString = Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? "" : AppOpsManager.OPSTR_ANSWER_PHONE_CALLS;
                break;
            case Manifest.permission.ADD_VOICEMAIL:
                opString = AppOpsManager.OPSTR_ADD_VOICEMAIL;
                break;
            case Manifest.permission.USE_SIP:
                opString = AppOpsManager.OPSTR_USE_SIP;
                break;
            case Manifest.permission.BODY_SENSORS:
                opString = AppOpsManager.OPSTR_BODY_SENSORS;
                break;
            case Manifest.permission.SEND_SMS:
                opString = AppOpsManager.OPSTR_SEND_SMS;
                break;
            case Manifest.permission.RECEIVE_SMS:
                opString = AppOpsManager.OPSTR_RECEIVE_SMS;
                break;
            case Manifest.permission.READ_SMS:
                opString = AppOpsManager.OPSTR_READ_SMS;
                break;
            case Manifest.permission.RECEIVE_WAP_PUSH:
                opString = AppOpsManager.OPSTR_RECEIVE_WAP_PUSH;
                break;
            case Manifest.permission.RECEIVE_MMS:
                opString = AppOpsManager.OPSTR_RECEIVE_MMS;
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                opString = AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE;
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                opString = AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE;
                break;
        }
        return opString;
    }

    /**
     * 处理权限授权结果 （需复写void onRequestPermissionsResult(int requestCode, String[]
     * permissions, int[] grantResults)方法，在该方法中调用此方法）
     */
    @Deprecated
    public static boolean handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is inspected, so when several permissions are
        // requested, the rest do not affect the result. Any request code other than 1121 gives
        // false.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        } else {
            return false;
        }
    }
    /**
     * Same result as handlePermissionResult, under a name that is not deprecated.
     */
    public static boolean isPermissionGranted(int requestCode, String[] permissions, int[] grantResults) {
        return handlePermissionResult(requestCode,permissions,grantResults);
    }


    /**
     * Prefs file "permissions" in MODE_PRIVATE. Its keys are permission names and its values are
     * the stored int results.
     */
    private static SharedPreferences getPermissionSp(Context context) {
        if (permissionSp == null) {
            permissionSp = context.getSharedPreferences("permissions", Context.MODE_PRIVATE);
        }
        return permissionSp;
    }

    /**
     * Uses the permission name exactly as given, without transformPermission. The branches yield
     * constructor arguments (true,false) when granted, (false,false) when denied but already
     * recorded, and (false,true) when never recorded.
     */
    public static PermissionInfo getPermissionInfo(Context context, String permission) {
        PermissionInfo pi;
        boolean granted = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;

        if (granted) {
            pi = new PermissionInfo(true, false);
        } else if (hasRequested(context, permission)) {
            pi = new PermissionInfo(false, false);
        } else {
            pi = new PermissionInfo(false, true);
        }
        // The requested flag repeats the record lookup, so it is true for both denied-and-recorded
        // and granted-and-recorded permissions.
        pi.setRequested(hasRequested(context, permission));
        return pi;
    }

    /**
     * Checks only whether the key exists, not which result was stored under it.
     */
    public static boolean hasRequested(Context context, String permission) {
        return getPermissionSp(context).contains(permission);
    }

    public static boolean requestedFromSdk(Context context, String permission) {
        return hasRequested(context, permission);
    }

    /**
     * Returns -1 both for an unrecorded permission and for one recorded through requestPermission,
     * which also stores -1. Use hasRequested to tell these two cases apart.
     */
    public static int getRequestedResult(Context context, String permission) {
        return getPermissionSp(context).getInt(permission, -1);
    }

    public static boolean granted(Context context, String permission) {
        return checkPermisson(context, permission);
    }

    public static void setRequests(Context context, String... permissions) {
        setRequests(context, -1, permissions);
    }

    /**
     * A null array is ignored. All new keys share the single results value and are written in one
     * editor commit.
     */
    public static void setRequests(Context context, int results, String[] permissions) {
        if (permissions == null) {
            return;
        }
        SharedPreferences sp = getPermissionSp(context);
        SharedPreferences.Editor editor = sp.edit();
        for (String permission : permissions) {
            // Existing keys are never overwritten, so a later call with a different results value
            // leaves the first recorded value in place.
            if (sp.contains(permission)) {
                continue;
            }
            editor.putInt(permission, results);
        }
        // apply() writes to disk asynchronously, but contains() on the same SharedPreferences sees
        // the new keys immediately.
        editor.apply();
    }
}
