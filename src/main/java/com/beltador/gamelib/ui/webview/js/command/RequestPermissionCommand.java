/*
 * Requests one Android permission for the page and reports its final state. The name comes from
 * the "permission" field of the args, with "notification" mapped to the Android notification
 * permission. The current state is looked up first. Only a permission that is neither granted nor
 * barred from asking leads to a system request, after which the state is looked up again and sent
 * back as data.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.R;
import com.beltador.gamelib.model.bean.PermissionInfo;
import com.beltador.gamelib.permission.IGetPermissionInfoCallback;
import com.beltador.gamelib.permission.IPermissionGrantCallback;
import com.beltador.gamelib.permission.PermissionInfoUtils;
import com.beltador.gamelib.permission.PermissionProcessor;
import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.JSCallbackBean;
import com.beltador.gamelib.ui.webview.js.JsParameter;
import com.beltador.gamelib.utils.Res;
import com.beltador.gamelib.utils.Results;

public class RequestPermissionCommand extends BaseJsCommand {

    @Override
    public void execute(Context context, IJsBridge bridge, JsParameter data) {
        String string = JSON.parseObject(data.getArgs()).getString("permission");

        JSCallbackBean bean = new JSCallbackBean(data.getId());

        // An empty name replies at once with ret -4 and no data.
        if (TextUtils.isEmpty(string)) {
            bean.setRet(-4);
            bridge.sendToWeb(bean);
            return;
        }
        if ("notification".equals(string)) {
            string = "android.permission.POST_NOTIFICATIONS";
        }

        String finalString = string;

        PermissionInfoUtils.getPermissionInfo(string, info -> {
            bean.setData(info);
            // A permission that is already granted is reported as an error carrying the authorized
            // message, with the info still attached as data.
            if (info.isGranted()) {
                // 已经允许
                bridge.sendToWeb(Results.error(bean, Res.getString(R.string.dalremex_webview_perm_authorized)));
                return;
            }

            // isAsk false is treated as a lasting denial, so no system dialog is shown.
            if (!info.isAsk()) {
                // 已经拒绝
                bridge.sendToWeb(Results.error(bean, "permission rejected"));
                return;
            }

            PermissionProcessor.requestPermission(finalString, new IPermissionGrantCallback() {
                @Override
                public void result(int result) {
                    // The grant code is not used; a fresh info lookup decides what the page sees,
                    // and ret keeps the bean's default.
                    PermissionInfoUtils.getPermissionInfo(finalString, new IGetPermissionInfoCallback() {
                        @Override
                        public void result(PermissionInfo info) {
                            bean.setData(info);
                            bridge.sendToWeb(bean);
                        }
                    });
                }
            });
        });
    }


}
