/*
 * Bridges the router API to PCRouter. Each request is stored by its api string together with its
 * callback and forwarded to PCRouter; when DALREMEX reports a result through onResult, the
 * result's url is matched to the stored api. A result with no stored request is sent to the game
 * through XSdk.pushGame. The router installs itself as DALREMEX's listener by reflection, caching
 * the field it finds. Because the pending map is static and keyed only by api, a second request
 * for the same api before the first is answered replaces it, and the first callback is never
 * called.
 */
package com.dalmeto.sdk.adapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.InteractiveListener;
import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Forwards requests to PCRouter and routes DALREMEX results back to the matching request's callback.
 */
public class SdkAdaptRouter implements IRouter, InteractiveListener {

    private static class MapReference extends TypeReference<Map<String, Object>> {

        /**
         * Captures the generic type Map<String, Object> so fastjson can parse the result content
         * into a map.
         */
        private static final Type TYPE = new MapReference().getType();

    }

    private static class LegacyRouterInfo {

        RouterRequest request;
        Callback callback;

        public LegacyRouterInfo(RouterRequest request, Callback callback) {
            this.request = request;
            this.callback = callback;
        }
    }

    /**
     * Pending requests by api; an entry lives from accept until a result with the same url removes
     * it.
     */
    private static final Map<String, LegacyRouterInfo> infoMap = new ConcurrentHashMap<>();

    /**
     * Cached result of the field scan; two threads racing past the null check both find and store
     * the same field.
     */
    private static volatile Field listenerField = null;

    @Override
    public void preAccept(RouterRequest routerRequest) {

    }

    @Override
    public boolean accept(RouterRequest routerRequest, Callback callback) {

        // The listener is installed on every accept so the result reaches onResult even if DALREMEX's
        // listener was changed in between.
        setLegacyRouterResultListener(this);
        infoMap.put(routerRequest.getApi(), new LegacyRouterInfo(routerRequest, callback));
        PCRouter.router(routerRequest.getApi(), routerRequest.getJson());
        // true marks the request as handled; the response is delivered later from onResult.
        return true;
    }

    private static void setLegacyRouterResultListener(InteractiveListener newListener) {
        Field mListener = listenerField;
        if (mListener == null) {
            Class<?> clazz = DALREMEX.class;
            // The first declared field whose type is exactly InteractiveListener is used; fields
            // of a subtype are not matched.
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                Class<?> type = field.getType();
                if (type == InteractiveListener.class) {
                    listenerField = field;
                    mListener = field;
                    break;
                }
            }
        }

        // If DALREMEX declares no such field, no listener is installed and results will not reach
        // this router.
        if (mListener == null) {
            return;
        }

        try {
            DALREMEX sdk = DALREMEX.getInstance();
            // Locking on the singleton keeps the read of the current listener and the replacement
            // together for code that synchronizes on the same instance.
            synchronized (sdk) {
                if (!mListener.isAccessible()) {
                    mListener.setAccessible(true);
                }

                InteractiveListener oldListener = (InteractiveListener) mListener.get(DALREMEX.getInstance());
                if (oldListener != null) {
                    Class<?> clazz = oldListener.getClass();
                    // An exact class match means a listener that is already this router is left in
                    // place rather than set again.
                    if (clazz == SdkAdaptRouter.class) {
                        return; // 不做变更
                    }
                }

                DALREMEX.getInstance().setListener(newListener);
            }
        } catch (IllegalAccessException e) {
            // The access failure is rethrown unchecked, so it propagates out of accept.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void postAccept(RouterResponse routerResponse) {
    }

    @Override
    public void onResult(String json) {

        JSONObject jsonObject = JSON.parseObject(json);
        // url carries the api used as the map key and content carries a JSON string; a result
        // missing either is dropped without a response.
        String code = (String) jsonObject.get("url");
        String data = (String) jsonObject.get("content");

        if (code != null && data != null) {
            Map<String, Object> responseData = JSON.parseObject(data, MapReference.TYPE);
            // ret and msg are removed so data holds only the remaining fields. For example,
            // {"ret":0,"msg":"ok","uid":"7"} leaves {"uid":"7"}. An answer without ret (such as
            // cross/userinfo/get's user info) is the data of a success.
            final Integer ret = responseData.containsKey("ret") ? (Integer) responseData.remove("ret") : 0;
            final String msg = (String) responseData.remove("msg");

            // Removing the entry means each stored request is answered at most once.
            LegacyRouterInfo info = infoMap.remove(code);
            Map<String, Object> data1 = responseData;
            if (info != null) {
                RouterResponse response = new RouterResponse.Builder()
                        .ret(ret).msg(msg).data(data1).request(info.request).build();
                info.callback.onResponse(response);
            } else {
                // For an unmatched result, a request holding only the api is built so the response
                // can still be pushed to the game.
                RouterRequest request = new RouterRequest.Builder()
                        .api(code)
                        .build();
                RouterResponse response = new RouterResponse.Builder()
                        .ret(ret)
                        .msg(msg)
                        .data(data1)
                        .request(request)
                        .build();

                XSdk.pushGame(response);
            }
        }
    }
}
