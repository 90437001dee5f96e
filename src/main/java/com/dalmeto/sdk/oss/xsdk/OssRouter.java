/*
 * Routes four upload-related API strings from the SDK router to the IOssUpload service and turns
 * its results into RouterResponse objects for the caller's Callback. accept compares the request's
 * API string and parses the request JSON with fastjson. It then calls single, batch, cancel or
 * setBatchConfig on the service fetched from XServiceManager. accept returns true when it handles
 * the request and false otherwise. A batch upload can send several responses for one request: one
 * for each file, then a final one from onFinish.
 */
package com.dalmeto.sdk.oss.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.oss.api.BatchUploadCallback;
import com.dalmeto.sdk.oss.api.IOssUpload;
import com.dalmeto.sdk.oss.api.model.BatchConfig;
import com.dalmeto.sdk.oss.api.model.BatchFile;
import com.dalmeto.sdk.oss.api.model.ConcurrencyLevel;
import com.dalmeto.sdk.oss.api.model.FailedModel;
import com.dalmeto.sdk.oss.api.model.FileElement;
import com.dalmeto.sdk.oss.api.model.FinishModel;
import com.dalmeto.sdk.oss.api.model.SuccessfulModel;

public class OssRouter implements IRouter {

    private static final String KEY_SUCCESS = "success";

    /**
     * Returning false drops a property, so JSON built with this filter leaves out any field named
     * "timeout" or "sizelimited"; only the per-file batch responses use it, and the onFinish
     * response keeps every field.
     */
    PropertyFilter mPropertyFilter = (object, fieldName, fieldValue) -> !fieldName.equals("timeout") && !fieldName.equals
            ("sizelimited");

    @Override
    public void preAccept(RouterRequest routerRequest) {

    }

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {
        // The match is exact string equality on a literal, so a null API string matches no branch
        // and falls through to return false.
        if ("papersdk://api/oss/upload".equals(routerRequest.getApi())) {
            FileElement fileElement = JSON.parseObject(routerRequest.getJson(), FileElement.class);
            IOssUpload ossUpload = XServiceManager.getService(IOssUpload.class);
            ossUpload.single(fileElement, new com.dalmeto.sdk.oss.api.Callback() {
                @Override
                public void onSuccess(String content) {
                    // The service's content string is parsed here, so a single upload returns a
                    // JSON object as data, while the batch branches below pass a JSON string.
                    JSONObject contentJson = JSON.parseObject(content);
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(0)
                            .msg(KEY_SUCCESS)
                            .data(contentJson)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }

                @Override
                public void onError(int code, String msg, String authCredential) {
                    JSONObject data = new JSONObject();
                    // The credential is added under "authcredential" only when it is non-empty;
                    // otherwise data stays an empty object rather than null.
                    if (!TextUtils.isEmpty(authCredential)) {
                        data.put("authcredential", authCredential);
                    }
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(code)
                            .msg(msg)
                            .data(data)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }
            });
            // True is returned as soon as the upload call returns; the actual result reaches the
            // caller later through the callback above.
            return true;
        } else if ("papersdk://api/oss/batch/upload".equals(routerRequest.getApi())) {
            BatchFile batchFile = JSON.parseObject(routerRequest.getJson(), BatchFile.class);
            IOssUpload ossUpload = XServiceManager.getService(IOssUpload.class);
            ossUpload.batch(batchFile, new BatchUploadCallback() {
                @Override
                public void onSingleSuccess(SuccessfulModel successfulModel) {
                    // A per-file success is sent with ret 1 and onFinish with ret 0, so ret tells
                    // the caller whether a response is for one file or for the whole batch.
                    String contentJson = JSON.toJSONString(successfulModel, mPropertyFilter);
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(1)
                            .msg(KEY_SUCCESS)
                            .data(contentJson)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }

                @Override
                public void onSingleFailure(FailedModel failedModel) {
                    // The response code and message come from the failed file's own errorCode and
                    // errorMsg, so one batch can produce several failure responses with different
                    // codes.
                    String contentJson = JSON.toJSONString(failedModel, mPropertyFilter);
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(failedModel.errorCode)
                            .msg(failedModel.errorMsg)
                            .data(contentJson)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }

                @Override
                public void onFinish(FinishModel finishModel) {
                    // No property filter here, so timeout and sizelimited, if the finish model has
                    // them, appear in the final response.
                    String contentJson = JSON.toJSONString(finishModel);
                    RouterResponse.Builder builder = new RouterResponse.Builder()
                            .ret(0)
                            .msg(KEY_SUCCESS)
                            .data(contentJson)
                            .request(routerRequest);
                    callback.onResponse(builder.build());
                }
            });
            return true;
        } else if ("papersdk://api/oss/batch/cancel".equals(routerRequest.getApi())) {
            BatchFile batchFile = JSON.parseObject(routerRequest.getJson(), BatchFile.class);
            IOssUpload ossUpload = XServiceManager.getService(IOssUpload.class);
            // The response is sent right after cancel returns, with ret 0 and no data, whatever
            // the service did with the cancel.
            ossUpload.cancel(batchFile);
            RouterResponse.Builder builder = new RouterResponse.Builder()
                    .ret(0)
                    .msg(KEY_SUCCESS)
                    .request(routerRequest);
            callback.onResponse(builder.build());
            return true;
        } else if ("papersdk://api/oss/batch/config".equals(routerRequest.getApi())) {
            BatchConfig config = new BatchConfig();
            JSONObject params = JSON.parseObject(routerRequest.getJson());
            IOssUpload ossUpload = XServiceManager.getService(IOssUpload.class);
            // getIntValue gives 0 for a missing key, so an absent level matches no case. With 0 or
            // any value outside 1 to 3, setConcurrencyLevel is never called; for example, level 2
            // selects MEDIUM.
            int level = params.getIntValue("level");
            switch (level) {
                case 1:
                    config.setConcurrencyLevel(ConcurrencyLevel.LOW);
                    break;
                case 2:
                    config.setConcurrencyLevel(ConcurrencyLevel.MEDIUM);
                    break;
                case 3:
                    config.setConcurrencyLevel(ConcurrencyLevel.HIGH);
                    break;
            }
            // A missing "batchlimit" key gives 0, and that 0 is passed to setBatchLimit unchanged.
            config.setBatchLimit(params.getIntValue("batchlimit"));
            ossUpload.setBatchConfig(config);
            RouterResponse.Builder builder = new RouterResponse.Builder()
                    .ret(0)
                    .msg(KEY_SUCCESS
                    )
                    .request(routerRequest);
            callback.onResponse(builder.build());
            return true;
        }
        // No response is sent for an API string not matched above; the caller only gets false.
        return false;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }
}
