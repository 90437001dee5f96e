/*
 * Handles the app update router URL. Each request is logged first with its raw JSON. A "type" of 1
 * sends the version and the optional customer service link to ForceUpdateHandler, or replies with
 * error -4 when the version is missing. Any other request goes to the taptap sub-mode if one
 * exists, or gets error -9. Replies go through PRouterCompat.callback on the same URL.
 */
package com.dalmeto.update.router;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.update.handler.ForceUpdateHandler;
import com.dalmeto.update.handler.UpdateSubModeManager;
import com.dalmeto.update.submode.api.IUpdateCallback;
import com.dalmeto.update.submode.api.IUpdateSubMode;
import com.dalmeto.update.util.TlogHelper;

import java.util.Map;

public class UpdateRouter extends RouterAdapterImplXSDK {

    public static final XRouterCompat COMPAT = PRouterCompat.COMPAT;

    @XRouter(RouterUrlType.APP_UPDATE)
    public static void appUpdate(RouterRequest request, Callback callback) {
        TlogHelper.trackUIEvent("pkgUpdate", "pkgUpdateCheck", "router",
                "", "1", request.getJson());
        Map<String, Object> params = request.getParams();
        {
            Object object = params.get("type");
            // A missing "type" falls through to the sub-mode path, while a value that is not
            // numeric makes Integer.parseInt throw NumberFormatException.
            if (object != null && Integer.parseInt(object.toString()) == 1) {
                Object version = params.get("version");
                if (version != null) {
                    Object object2 = params.get("customerServiceLink");
                    String customerServiceUrl = null;
                    if (object2 != null) {
                        customerServiceUrl = object2.toString();
                    }
                    ForceUpdateHandler.handle(version.toString(), customerServiceUrl);
                } else {
                    PRouterCompat.callback(RouterUrlType.APP_UPDATE,
                            Results.error(-4, "version is null")
                    );
                }
                // This return keeps type 1 requests out of the sub-mode path, whether they
                // succeeded or failed.
                return;
            }
        }

        IUpdateSubMode taptap = UpdateSubModeManager.getTaptap();
        if (taptap != null) {
            // Only a cancel is reported back, as -2; this path sends no success reply.
            taptap.update(null, Apps.getTopActivity(), new IUpdateCallback() {
                @Override
                public void onCancel() {
                    PRouterCompat.callback(RouterUrlType.APP_UPDATE, new BaseResult(-2, "user canceled"));
                }
            });
        } else {
            PRouterCompat.callback(RouterUrlType.APP_UPDATE,
                    Results.error(-9, "not support")
            );
        }
    }

}
