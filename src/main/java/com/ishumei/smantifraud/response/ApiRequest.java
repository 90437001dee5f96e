/*
 * Turns the raw HTTP reply of an API call into an ApiResponse or an ApiError: the body is parsed
 * as JSON, and a reply counts as a success only when its requestId is non-empty.
 */
package com.ishumei.smantifraud.response;

import android.text.TextUtils;

import com.ishumei.smantifraud.network.http.ApiError;
import com.ishumei.smantifraud.network.http.NetworkResponse;
import com.ishumei.smantifraud.network.http.Response;

import org.json.JSONObject;

public class ApiRequest extends BaseRequest<ApiResponse> {
    public ApiRequest(String url, String body, Response.Listener<ApiResponse> listener, Response.ErrorListener errorListener) {
        super(1, url, body, null, listener, errorListener);
    }

    @Override
    public final Response<ApiResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response response;
        try {
            String text = new String(networkResponse.data);
            JSONObject json = new JSONObject(text);
            // A missing or non-numeric code becomes -1, so such a reply is reported as an error
            // with code -1 and never matches 1902 below.
            int code = json.optInt("code", -1);
            ApiResponse apiResponse = new ApiResponse(code, json.optString("requestId"), json.optString("deviceId"), json.optJSONObject("detail"));
            if (!TextUtils.isEmpty(apiResponse.getRequestId())) {
                response = Response.success(apiResponse);
            } else {
                // Only code 1902 also clears the inherited cache field before the error is
                // returned; any other failing code leaves it as it was.
                if (code == 1902) {
                    cache = null;
                }
                response = Response.error(new ApiError(code));
            }
        } catch (Exception e) {
            // Any failure, such as a body that is not valid JSON, is returned as ApiError code -3
            // instead of being thrown.
            response = Response.error(new ApiError(-3));
        }
        return response;
    }
}
