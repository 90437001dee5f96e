/*
 * Turns an incoming Bundle into an OpenRecord request (type 7) or response (type 8) and checks it
 * with checkArgs. Only then does it pass it to the handler's onReq or onResp. The return value is
 * true only when a callback was made.
 */
package com.bytedance.sdk.open.tt;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.handler.IDataHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.model.OpenRecord;

public class OpenRecordDataHandler implements IDataHandler {
    @Override
    public boolean handle(int type, Bundle data, IApiEventHandler handler) {
        if (data == null || handler == null) {
            return false;
        }

        boolean flag = true;
        if (type == 7) {
            OpenRecord.Request req = new OpenRecord.Request(data);
            // If the request fails checkArgs it is dropped without calling the handler, and the
            // method returns false.
            if (req.checkArgs()) {
                handler.onReq(req);
            } else {
                flag = false;
            }
        } else if (type == 8) {
            BaseResp resp = new OpenRecord.Response(data);
            if (resp.checkArgs()) {
                handler.onResp(resp);
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }
}
