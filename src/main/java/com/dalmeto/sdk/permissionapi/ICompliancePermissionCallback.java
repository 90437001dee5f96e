package com.dalmeto.sdk.permissionapi;

import com.alibaba.fastjson.JSONObject;

/**
 * Compliance permission callback interface.
 */
public interface ICompliancePermissionCallback {


    /**
     * Permission all pass.
     *
     * @param ret  result code
     * @param data permission group and grant result
     */
    void onSuccess(int ret, JSONObject data);

    /**
     * The callback on permission denied.
     *
     * @param ret        result code
     * @param msg        error description
     * @param jsonObject Permission group and permission denial type
     */
    void onFailed(int ret, String msg, JSONObject jsonObject);

}
