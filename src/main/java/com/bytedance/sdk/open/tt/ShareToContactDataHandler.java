/*
 * Builds a ShareToContact request for type 5 or a response for type 6 from the Bundle and
 * validates it with checkArgs. A model that passes goes to the handler's onReq or onResp and the
 * method returns true. A null argument, a failed check or any other type makes it return false
 * without calling the handler.
 */
package com.bytedance.sdk.open.tt;

import android.os.Bundle;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.handler.IDataHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.douyin.ShareToContact;

public class ShareToContactDataHandler implements IDataHandler {

    @Override
    public boolean handle(int type, Bundle data, IApiEventHandler handler) {
        // Returning before any model is built means a null bundle never reaches the Request or
        // Response constructors.
        if (null == data || null == handler) {
            return false;
        }

        boolean flag = true;
        if (type == 5) {
            BaseReq req = new ShareToContact.Request(data);
            if (req.checkArgs()) {
                handler.onReq(req);
            } else {
                flag = false;
            }
        } else if (type == 6) {
            BaseResp resp = new ShareToContact.Response(data);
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
