/*
 * Adapts the SDK's permission service interface onto PermissionProcessor. Compliance results from
 * the processor arrive through its own callback type and are forwarded unchanged to the SDK
 * callback. Rationale lookups use the application-wide context from Apps.
 */
package com.dalmeto.permission.service;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.permission.PermissionProcessor;
import com.dalmeto.permission.rational.Rationale;
import com.dalmeto.sdk.permissionapi.ICompliancePermissionCallback;
import com.dalmeto.sdk.permissionapi.IPermissionService;
import com.dalmeto.sdk.util.Apps;

/**
 * Wrapper implements for the interface {@link IPermissionService}.
 */

public class PermissionServiceImpl implements IPermissionService {

	@Override
	public void requestCompliance(String actionId, final ICompliancePermissionCallback callback) {
		// Two callback interfaces share the simple name ICompliancePermissionCallback, so the
		// processor's one is written fully qualified. Each method copies the codes, message and
		// extra data across as is.
		PermissionProcessor.requestCompliance(actionId, new com.dalmeto.permission.ICompliancePermissionCallback() {
			@Override
			public void onSuccess(int retCode, JSONObject extraData) {
				callback.onSuccess(retCode, extraData);
			}

			@Override
			public void onFailed(int errCode, String message, JSONObject extraData) {
				callback.onFailed(errCode, message, extraData);
			}
		});
	}

	@Override
	public String getRationale(String permission) {
		return Rationale.getRationale(Apps.getContext(), permission);
	}
}
