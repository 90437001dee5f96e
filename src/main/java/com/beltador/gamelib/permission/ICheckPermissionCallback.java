/*
 * Receives the CheckPermissionResult that PermissionProcessor.checkPermission builds from the
 * library's answer.
 */
package com.beltador.gamelib.permission;

public interface ICheckPermissionCallback {
    void callback(CheckPermissionResult result);
}
