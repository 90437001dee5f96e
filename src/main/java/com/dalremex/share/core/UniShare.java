/*
 * Adapts the game library's IShare interface to UniShareSDK's singleton. Constructing it
 * initialises the SDK, and each method forwards its arguments unchanged.
 */
package com.dalremex.share.core;

import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.base.IShare;
import com.beltador.gamelib.model.bean.ShareData;

public class UniShare implements IShare {
    /**
     * initSDK runs once for each UniShare constructed, so every new instance triggers it again.
     */
    public UniShare() {
        UniShareSDK.getInstance().initSDK();
    }

    @Override
    public void share(ShareData data) {
        UniShareSDK.getInstance().share(data);
    }

    /**
     * Takes the web-share path, with a listener, instead of the plain share path.
     */
    public void share(ShareData shareData, PCShare.ShareListener listener) {
        UniShareSDK.getInstance().webShare(shareData, listener);
    }

    public void follow(int type, String wbPage, String biliId, String wbUid, String uid) {
        UniShareSDK.getInstance().follow(type, wbPage, biliId, wbUid, uid);
    }

    public void follow(int type, String wbPage, String biliId, String wbUid, String uid, String mediaCode, String sceneCode) {
        UniShareSDK.getInstance().follow(type, wbPage, biliId, wbUid, uid, mediaCode, sceneCode);
    }
    public void openApp(int appType,String qqGroupKey){
        UniShareSDK.getInstance().openApp(appType,qqGroupKey);
    }
    public void appInstall(int appType){
        UniShareSDK.getInstance().appInstall(appType);
    }

    /**
     * Claims support for any method name.
     */
    @Override
    public boolean isSupportMethod(String method) {
        return true;
    }
}
