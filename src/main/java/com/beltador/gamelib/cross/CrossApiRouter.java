/*
 * Serves cross-service calls: each public method takes a callback url and a params string and
 * replies by passing that url with a JSON string to DALREMEX.sendCB2Unity. Device and user info
 * are built locally and answered at once. HTTP requests go through CrossServiceManager's service
 * and answer from its callback. Tlog joins are handed to Qos, and init forwards its params to the
 * cross service.
 */
package com.beltador.gamelib.cross;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.cross.bean.UserInfo;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.tlog.log.TLogDeviceInfo;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.dalmeto.cross.api.ICallback;
import com.dalmeto.cross.imp.CrossServiceManager;

public class CrossApiRouter {

    private static final String GET_DEVICE_INFO = "papersdk://cross/deviceinfo/get";

    private static final String GET_USER_INFO = "papersdk://cross/userinfo/get";

    private static final String SEND_HTTP_REQUEST = "papersdk://cross/http/request/send";

    private static final String TLOG_JOIN_V2 = "papersdk://cross/tlog/join/v2";

    /**
     * The url serves as the reply key; params is not read.
     */
    public static void getDeviceInfo(String url, String params) {
        try {
            // SortField orders keys so the JSON is the same for the same data; any Throwable is
            // turned into Results.defaultError and sent to the same url, so the caller still gets
            // a reply.
            String tLogParams = TLogDeviceInfo.getLocalParams().toString(SerializerFeature.SortField);
            DALREMEX.getInstance().sendCB2Unity(url, tLogParams);
        } catch (Throwable e) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(e));
        }
    }

    public static void getUserInfo(String url, String params) {
        // Fields stay unset when their source is missing: region is always set, nid and token only
        // when PCUser has an auth result, zone and role only when game data exists.
        UserInfo userInfo = new UserInfo();

        userInfo.setRegion(DALREMEX.getInstance().getRegion());

        AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
        if (authLoginResult != null) {
            userInfo.setNid(authLoginResult.getNid());
            userInfo.setToken(authLoginResult.getToken());
        }

        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData != null) {
            userInfo.setZoneId(gameData.getZoneId());
            userInfo.setRoleId(gameData.getRoleId());
        }

        DALREMEX.getInstance().sendCB2Unity(url, JSON.toJSONString(userInfo));
    }

    public static void init(String params) {
        CrossServiceManager.getCrossService().init(params);
    }

    public static void sendHttpRequest(String url, String params) {
        // host, method and params are read with the true flag and path without it; the params
        // field is forwarded to the service as a string.
        JSONObject requestParams = JSON.parseObject(params);
        String urlHost = ParseTypeUtils.getString(requestParams, "host", true);
        String urlPath = ParseTypeUtils.getString(requestParams, "path");
        String method = ParseTypeUtils.getString(requestParams, "method", true);
        String requestParam = ParseTypeUtils.getString(requestParams, "params", true);
        CrossServiceManager.getCrossService().sendHttpRequest(urlHost, urlPath, method, requestParam, new ICallback<String>() {
            @Override
            public void callback(String data) {
                // The reply is sent from the service's callback, which may run after this method
                // has returned.
                DALREMEX.getInstance().sendCB2Unity(url, data);
            }
        });
    }

    public static void tlogJoinV2(String url, String params) {
        // Passes the callback url and raw params to Qos.joinJson; any reply is left to that call.
        Qos.joinJson(url, params);
    }
}
