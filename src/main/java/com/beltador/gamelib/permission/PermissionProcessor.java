/*
 * Bridges the SDK's permission calls to the library, using the activity DALREMEX holds at the time
 * of the call. Answers come back through callbacks, not return values.
 */
package com.beltador.gamelib.permission;

import com.beltador.gamelib.DALREMEX;

/**
 * Checks and requests on the current activity through com.dalmeto.permission.PermissionProcessor.
 */
public class PermissionProcessor {

    public static void checkPermission(int closeTransformPolicy, String permission, ICheckPermissionCallback callback) {
        // Each field of the library's answer is copied into a CheckPermissionResult, a BaseResult
        // that can be turned into JSON with toJson.
        com.dalmeto.permission.PermissionProcessor.checkPermission(DALREMEX.getInstance().getActivity(),
                closeTransformPolicy, permission, checked -> {
                    CheckPermissionResult result = new CheckPermissionResult();
                    result.setRet(checked.getRet());
                    result.setMsg(checked.getMsg());
                    result.setResponse(checked.getResponse());
                    result.setIsRequested(checked.getIsRequested());
                    result.setAndroidOsSdkInt(checked.getAndroidOsSdkInt());
                    result.setAndroidTargetSdkVersion(checked.getAndroidTargetSdkVersion());
                    callback.callback(result);
                });
    }

    public static void requestPermission(String permission, IPermissionGrantCallback callback) {
        // The short form passes transform policy 0 and no rationale runnable.
        requestPermission(0, permission, null, callback);
    }

    public static void requestPermission(int closeTransformPolicy, String permission, Runnable rationale,
                                         IPermissionGrantCallback callback) {
        // callback::result passes the int outcome straight through, so the caller gets the grant
        // codes as the library reports them.
        com.dalmeto.permission.PermissionProcessor.requestPermission(DALREMEX.getInstance().getActivity(),
                closeTransformPolicy, permission, rationale, callback::result);
    }
}
