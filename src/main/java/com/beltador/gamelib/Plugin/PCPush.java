/*
 * Lazily created singleton over the IRemotePush service, which it looks up from XServiceManager on
 * every call. init and onApplicationCreate forward the push service lifecycle, and getDeviceId
 * reads the device token. bindDeviceId posts the user's nid and token with that device id to
 * PushApi, and its result is only logged. pushTag adds or removes comma-separated tags and reports
 * the outcome to Unity on the cloudpush/tags URI.
 */
package com.beltador.gamelib.Plugin;

import android.app.Application;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.PushApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.remote.HandleTagCallback;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class PCPush implements PluginHolder {
    private static PCPush mInstance = null;

    /**
     * Creating the singleton has no side effects; the push service is started only by init and
     * onApplicationCreate.
     */
    public static PCPush getInstance() {
        if (mInstance == null) {
            mInstance = new PCPush();
        }
        return mInstance;
    }

    /**
     * Returns silently if the nid, the token or the device token is empty. Binding therefore
     * happens only once the user is logged in and the push service has issued a token.
     */
    public void bindDeviceId(String nid, String token) {
        String deviceId = getDeviceId();
        if (TextUtils.isEmpty(nid) || TextUtils.isEmpty(token) || TextUtils.isEmpty(deviceId)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("nid", nid);
        map.put("token", token);
        // The channel and os fields are fixed values sent with every bind request.
        map.put("channel", "1");
        map.put("deviceid", deviceId);
        map.put("os", "Android");
        SimpleRequestPoster.commit(RetrofitClient.create(PushApi.class)
                .bindDeviceId(map), new Consumer<BaseSvrResult>() {
            @Override
            public void accept(BaseSvrResult baseSvrResult) {
                // Success and failure are only logged; nothing is sent back to Unity.
                PGLog.d(baseSvrResult.getRet() + baseSvrResult.getMsg());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                PGLog.d(throwable.getMessage());
            }
        });
    }

    public String getDeviceId() {
        // Reads the token from the push service each time it is called, with no caching.
        return XServiceManager.getService(IRemotePush.class).getDeviceToken();
    }

    @Override
    public void init() {
        XServiceManager.getService(IRemotePush.class).init();
    }

    public void onApplicationCreate(Application application) {
        XServiceManager.getService(IRemotePush.class).startup(application);
    }

    /**
     * @param bindType 绑定类型：1.绑定标签 2.解绑标签
     * @param tags     逗号分隔的标签
     */
    public void pushTag(int bindType, String tags) {
        // Tags are split on commas, so "a,b" becomes ["a","b"]. Case 1 adds the tags and case 2
        // removes them, and both report on the same URI.
        switch (bindType) {
            case 1:
                XServiceManager.getService(IRemotePush.class).addTag(tags.split(","), new HandleTagCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        // The two error strings are joined with no separator to form the message,
                        // which is sent with ret -1.
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(-1, s + s1));
                    }

                    @Override
                    public void onSuccess(String s) {
                        // On success, the service's string is sent with ret 0.
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(0,s));
                    }
                });
                break;
            case 2:
                XServiceManager.getService(IRemotePush.class).removeTag(tags.split(","), new HandleTagCallback() {
                    @Override
                    public void onError(String s, String s1) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(-1,s + s1));
                    }

                    @Override
                    public void onSuccess(String s) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(0,s));
                    }
                });
                break;
            default:
                // Any bindType other than 1 or 2 returns -4 without calling the push service.
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/cloudpush/tags", new BaseResult(-4, "bindType error"));
        }

    }
}
