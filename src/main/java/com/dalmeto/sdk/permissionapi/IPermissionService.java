package com.dalmeto.sdk.permissionapi;

import com.dalmeto.sdk.core.service.XService;

/**
 * 权限服务接口
 */
public interface IPermissionService extends XService {

    /**
     * 检查动态权限。
     *
     * @param crumbs   权限组Key列表
     * @param callback 动态权限检查回调
     */
    void requestCompliance(String crumbs, ICompliancePermissionCallback callback);

    /**
     * Returns the rationale for one permission.
     */
    String getRationale(String permission);
}
