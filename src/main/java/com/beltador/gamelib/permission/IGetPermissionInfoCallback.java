/*
 * Receives the PermissionInfo that PermissionInfoUtils.getPermissionInfo copies from the library's
 * answer.
 */
package com.beltador.gamelib.permission;

import com.beltador.gamelib.model.bean.PermissionInfo;

public interface IGetPermissionInfoCallback {
    void result(PermissionInfo info);
}
