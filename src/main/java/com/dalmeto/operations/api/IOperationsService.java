package com.dalmeto.operations.api;

import com.dalmeto.sdk.appconfig.api.model.FacadeResult;
import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

/**
 * The operations back end: the resources placed at an entry (params: entry_scene_code or
 * resource_entry_code, openid, zone_id, roleid, token, ...); the payload is loosely typed.
 */
public interface IOperationsService extends XService {

    void resourceEntryV2(Map<String, Object> params, ResultCallback callback);

    interface ResultCallback {
        void onResult(FacadeResult<Object> result);
    }
}
