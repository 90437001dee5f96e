/*
 * Routes share API requests from the host router by their URI string to UniShare, the inherited
 * JSON helpers or the share panel. After other routes finish, it refreshes share resources when a
 * youth login succeeds.
 */
package com.dalremex.share.core;

import com.google.gson.Gson;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.data.ShareDataSource;
import com.dalremex.share.core.model.SharePanelData;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class XSDKShareRouter extends AbstractPluginShare implements IRouter {

    public static final String ROUTE_SHARE_PANEL = "papersdk://api/share/panel";//打开分享面板
    /**
     * Created along with the router, so UniShare's constructor initialises UniShareSDK at that
     * point.
     */
    private final UniShare uniShare = new UniShare();

    /**
     * Both SDK singletons are attached to the router on every request, before dispatch. Returning
     * false for an unknown API lets the router try other handlers.
     */
    @Override
    public boolean accept(RouterRequest request, Callback iCallback) {
        UniShareSDK.getInstance().attachXSDKRouter();
        XUniShareSDK.INSTANCE.attachXSDKRouter();
        switch (request.getApi()) {
            case "papersdk://api/share":
                Gson gson = new Gson();
                // The request JSON is mapped onto ShareData with Gson. Fields missing from the
                // JSON keep their defaults.
                ShareData shareData = gson.fromJson(request.getJson(), ShareData.class);
                uniShare.share(shareData);
                return true;
            case "papersdk://api/share/follow":
                super.follow(request.getJson());
                return true;
            case "papersdk://api/share/wakeup":
                super.openApp(request.getJson());
                return true;
            case "papersdk://api/share/install":
                super.appInstall(request.getApi(), request.getJson());
                return true;
            case ROUTE_SHARE_PANEL:
                // The panel is shown first. Resource data is fetched afterwards for the panel's
                // content.
                SharePanelData sharePanelData = new Gson().fromJson(request.getJson(), SharePanelData.class);
                XUniShareSDK.INSTANCE.showSharePanel(sharePanelData);
                ShareDataSource.INSTANCE.fetchResourceData();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void preAccept(RouterRequest request) {

    }

    @Override
    public void postAccept(RouterResponse response) {
        // Only a youth login with ret 0 triggers a refetch. Any other API or a non-zero ret is
        // ignored.
        String deliver = response.request().getApi();
        // 青少年登录成功后重新拉取分享资源
        if ("papersdk://api/account/youth/login".equals(deliver) && response.ret() == 0) {
            ShareDataSource.INSTANCE.fetchResourceData();
        }
    }
}
