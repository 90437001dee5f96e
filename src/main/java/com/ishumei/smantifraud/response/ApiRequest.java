package com.ishumei.smantifraud.response;

import android.text.TextUtils;

import com.ishumei.smantifraud.network.http.ApiError;
import com.ishumei.smantifraud.network.http.NetworkResponse;
import com.ishumei.smantifraud.network.http.Response;

import org.json.JSONObject;

public class ApiRequest extends BaseRequest<ApiResponse> {
    public ApiRequest(String str, String str2, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(1, str, str2, null, listener, errorListener);
    }

    @Override
    public final Response<ApiResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response response;
        try {
            String str = new String(networkResponse.data);
            JSONObject jSONObject = new JSONObject(str);
            int optInt = jSONObject.optInt("code", -1);
            // A missing "code" field becomes -1, and missing strings become empty rather than
            // null.
            ApiResponse apiResponse = new ApiResponse(optInt, jSONObject.optString("requestId"), jSONObject.optString("deviceId"), jSONObject.optJSONObject("detail"));
            // Success depends only on a non-empty requestId, whatever the code value is.
            if (!TextUtils.isEmpty(apiResponse.getRequestId())) {
                response = Response.success(apiResponse);
            } else {
                // Code 1902 also clears the inherited cache before the error is reported.
                if (optInt == 1902) {
                    cache = null;
                }
                response = Response.error(new ApiError(optInt));
            }
        } catch (Exception e) {
            // Any failure to read or parse the body is reported as error -3.
            response = Response.error(new ApiError(-3));
        }
        return response;
    }
}
