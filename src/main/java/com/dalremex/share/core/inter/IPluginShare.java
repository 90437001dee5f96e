/*
 * Declares what a share plugin offers: init with a callback and keys, sharing from either data
 * model, following, opening an app and install checks.
 */
package com.dalremex.share.core.inter;

import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.model.XShareData;

public interface IPluginShare {
    void init(IPluginShareCallBack shareCallBack, ShareInitParams shareInitParams);

    void share(ShareData shareData);

    /**
     * XUniShareSDK.share calls this overload on a worker thread.
     */
    void share(XShareData shareData);

    void follow(String json);

    void openApp(String json);

    void appInstall(String api, String json);
}
