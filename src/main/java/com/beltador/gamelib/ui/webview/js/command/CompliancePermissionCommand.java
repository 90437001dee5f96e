/*
 * Forwards the page's args to the router's compliance-request route; when the route calls back,
 * its params are parsed into a Compliance model and sent to the page as data under the request id,
 * with ret left at the bean's default.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.model.bean.request.Compliance;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;

public class CompliancePermissionCommand extends BaseJsCommand {

    @Override
    public void execute(Context context, IJsBridge bridge, JsParameter data) {
        PCRouter.router("papersdk://api/permission/compliancerequest", data.getArgs(), (uri, params) -> {
            JSCallbackBean bean = new JSCallbackBean(data.getId());
            Compliance model = JSON.parseObject(params, Compliance.class);
            bean.setData(model);
            bridge.sendToWeb(bean);
        });
    }
}
