/*
 * Base class for share plugins. Its init and both share methods are empty defaults that subclasses
 * override. follow, openApp and appInstall parse a JSON string with fastjson and pass the fields
 * to UniShareSDK's singleton.
 */
package com.dalremex.share.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShare;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;

public abstract class AbstractPluginShare implements IPluginShare {

    @Override
    public void init(IPluginShareCallBack shareCallBack, ShareInitParams shareInitParams) {

    }

    @Override
    public void share(ShareData shareData) {

    }

    @Override
    public void share(XShareData shareData) {

    }

    /**
     * If reading "type" throws, type stays -1 and the call still goes ahead with that value. Every
     * string field is read the same way and passed on in a fixed order.
     */
    @Override
    public void follow(String json) {
        JSONObject root = JSONObject.parseObject(json);
        int type = -1;
        try {
            type = ParseTypeUtils.getInt(root, "type");

        } catch (Exception e) {

        }
        String bilibiliId = ParseTypeUtils.getString(root, "bilibiliId", true);
        String wbPage = ParseTypeUtils.getString(root, "wbPage", true);
        String wbUid = ParseTypeUtils.getString(root, "weiboUid", true);
        String uid = ParseTypeUtils.getString(root, "uid", true);
        String mediaCode = ParseTypeUtils.getString(root, "mediaChannel", true);
        String sceneCode = ParseTypeUtils.getString(root, "sceneCode", true);
        UniShareSDK.getInstance().follow(type, wbPage, bilibiliId, wbUid, uid, mediaCode, sceneCode);
    }

    /**
     * Unlike follow, a failure to read "type" here is not caught.
     */
    @Override
    public void openApp(String json) {
        JSONObject root = JSONObject.parseObject(json);
        int type = ParseTypeUtils.getInt(root, "type");
        String qqKey = ParseTypeUtils.getString(root, "qqKey", true);
        UniShareSDK.getInstance().openApp(type, qqKey);
    }

    /**
     * The api argument is not used. Only "type" from the JSON is read.
     */
    @Override
    public void appInstall(String api, String json) {
        JSONObject root = JSON.parseObject(json);
        int type = ParseTypeUtils.getInt(root, "type");
        UniShareSDK.getInstance().appInstall(type);
    }
}
