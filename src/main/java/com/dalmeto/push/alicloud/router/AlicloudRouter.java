/*
 * Handles router requests for the cloud-push tags API by reading a bind type and a comma-separated
 * tag list from the request JSON. It then asks the IRemotePush service, fetched once in the
 * constructor, to add or remove those tags. The result comes back asynchronously through the
 * caller's Callback: ret 0 with the service message on success, or ret -1 with the error text on
 * failure. accept returns false in every case, including after a tag call has started.
 */
package com.dalmeto.push.alicloud.router;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.base.utils.ParseTypeUtils;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.push.api.remote.HandleTagCallback;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

public class AlicloudRouter implements IRouter {

    /**
     * Only requests whose api equals this string are handled; any other api returns at once
     * without touching the callback.
     */
    private static final String PUSH_TAG = "papersdk://api/cloudpush/tags";
    private IRemotePush mRemotePush;

    private static final int TYPE_ADD = 1;
    private static final int TYPE_REMOVE = 2;

    public AlicloudRouter() {
        mRemotePush = XServiceManager.getService(IRemotePush.class);
    }

    @Override
    public void preAccept(RouterRequest routerRequest) {

    }

    @Override
    public boolean accept(RouterRequest routerRequest, final Callback callback) {
        if (PUSH_TAG.equals(routerRequest.getApi())) {
            // Shared by both anonymous callbacks, so whichever of onSuccess or onError runs builds
            // a response tied to the original request.
            final RouterResponse.Builder builder = new RouterResponse.Builder()
                    .request(routerRequest);
            BaseLog.i("XSDK Router: " + AlicloudRouter.class.getName());

            JSONObject jo = JSON.parseObject(routerRequest.getJson());
            // bindType 1 adds and 2 removes; any other value starts no push call, and the callback
            // is then never invoked.
            int type = ParseTypeUtils.getInt(jo, "bindType");
            // The tag string is split on commas, so "a,b" becomes {"a","b"}.
            String tags = ParseTypeUtils.getString(jo, "Tags");

            switch (type) {
                case TYPE_ADD:
                    mRemotePush.addTag(tags.split(","), new HandleTagCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            builder.ret(0).msg(msg);
                            callback.onResponse(builder.build());
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            // Code and message are joined with no separator, so code "E1" and
                            // message "fail" give "E1fail".
                            builder.ret(-1).msg(errorCode + errorMessage);
                            callback.onResponse(builder.build());
                        }
                    });
                    break;
                case TYPE_REMOVE:
                    mRemotePush.removeTag(tags.split(","), new HandleTagCallback() {
                        @Override
                        public void onSuccess(String msg) {
                            builder.ret(0).msg(msg);
                            callback.onResponse(builder.build());
                        }

                        @Override
                        public void onError(String errorCode, String errorMessage) {
                            builder.ret(-1).msg(errorCode + errorMessage);
                            callback.onResponse(builder.build());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // false is returned even when a tag call was started; the answer for that request arrives
        // later through the callback.
        return false;
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {

    }
}
