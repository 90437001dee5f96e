package com.dalmeto.permission;

import com.dalmeto.permission.model.PermissionResult;

/**
 * Receives the result of {@link PermissionProcessor#checkPermission}.
 */
public interface ICheckPermissionCallback {
    void callback(PermissionResult result);
}
