/*
 * Reads the local device parameters on a background thread through io and returns them to the page
 * as a success result addressed by the request id.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.log.TLogDeviceInfo;

public class GetDeviceInfoCommand extends BaseJsCommand {

    @Override
    public void execute(Context context, IJsBridge bridge, JsParameter data) {
        io(() -> {
            JSONObject json = TLogDeviceInfo.getLocalParams();

            JSCallbackBean bean = new JSCallbackBean(data.getId());
            bean.setData(json);

            bridge.sendToWeb(Results.success(bean));
        });
    }

}
