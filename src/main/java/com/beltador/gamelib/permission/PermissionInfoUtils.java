/*
 * Runs the library's asynchronous lookup against the application context and hands the caller a
 * PermissionInfo holding copies of granted, ask and requested.
 */
package com.beltador.gamelib.permission;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.PermissionInfo;

import kotlin.Unit;

/**
 * The state of a permission, read as com.dalmeto.permission.PermissionInfoUtils reads it.
 */
public class PermissionInfoUtils {

    public static void getPermissionInfo(String permission, IGetPermissionInfoCallback callback) {
        com.dalmeto.permission.PermissionInfoUtils.getPermissionInfo(DALREMEX.getInstance().getApplication(), permission, info -> {
            // requested is not a constructor argument, so it is set afterwards.
            PermissionInfo result = new PermissionInfo(info.isGranted(), info.isAsk());
            result.setRequested(info.isRequested());
            callback.result(result);
            // The Kotlin lambda must return Unit.
            return Unit.INSTANCE;
        });
    }
}
