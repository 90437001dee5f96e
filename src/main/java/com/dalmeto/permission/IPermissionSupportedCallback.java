package com.dalmeto.permission;

/**
 * Receives whether the running system supports a permission (see {@link PermissionApiUtil}).
 */
public interface IPermissionSupportedCallback {
    void isSupported(boolean isSupported);
}
