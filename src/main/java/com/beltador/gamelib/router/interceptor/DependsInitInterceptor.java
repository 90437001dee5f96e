/*
 * Holds back the listed SDK routes until the game init route has produced a usable result: a
 * success or the no-Google-Play code. Before routing, the init route resets the cached result and
 * the static success flags. Its content, seen by intercept, is then parsed and recorded. A listed
 * route called before a usable result is intercepted, and a -14 error callback is sent to Unity
 * under that route's URL. The static success flag and timestamp are shared by all instances.
 */
package com.beltador.gamelib.router.interceptor;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.CallBackEntity;
import com.beltador.gamelib.utils.Results;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 初始化未完成之前，阻断sdk调用
 */
public class DependsInitInterceptor extends NoneInterceptor {
    public static final String INIT = "papersdk://api/game/init";

    /**
     * An init result with this code counts as usable, the same as success.
     */
    public static final int NO_GOOGLRPLAY = -101;

    // 依赖于初始化的接口
    private final String[] dependApis = {"papersdk://api/account/login",
            "papersdk://api/account/youth/login",
            "papersdk://api/account/youth/phone/automatic/check",
            "papersdk://api/account/youth/phone/automatic/login",
            "papersdk://api/account/logout",
            "papersdk://api/game/exit",
            "papersdk://api/share",
            "papersdk://api/track",
            "papersdk://api/pay/buy",
            "papersdk://api/pay/productinfo",
            };
    /**
     * Routes that are blocked until init is usable; other routes pass this check.
     */
    private final Set<String> apiSet = new HashSet<>(Arrays.asList(dependApis));

    private volatile BaseResult initResult;
    private static volatile long initSuccessTimeMillis;
    /**
     * 标识Init接口调用成功或者返回NoGoogle播放
     */
    private static volatile boolean initSuccess;

    private volatile String initContent;

    @Since("1.9.9")
    public static long getInitSuccessTimeMillis() {
        return DependsInitInterceptor.initSuccessTimeMillis;
    }

    /**
     * Returns true when the call is blocked. With no init result the message says init was not
     * called. With a failed result the message is that result serialized to JSON. Example: a
     * result with ret -1 gives a -14 callback that carries the -1 result as its message.
     */
    private boolean initializeCheck(String url) {
        // 判断初始化是否成功：结果不成功
        if (Results.isSuccess(this.initResult)) {
            return false;
        }
        if (Results.getRet(this.initResult) == NO_GOOGLRPLAY) {
            return false;
        }
        BaseResult failureResult = new BaseResult();
        if (this.initResult == null) {
            Results.error(failureResult, -14, "未调用初始化接口");
        } else {
            Results.error(failureResult, -14, JSON.toJSONString(this.initResult));
        }
        CallBackEntity callBackEntity = new CallBackEntity();
        callBackEntity.setUrl(url);
        callBackEntity.setContent(JSON.toJSONString(failureResult));
        // The callback carries the blocked URL and the failure JSON, so Unity can match it to the
        // call.
        DALREMEX.getInstance().sendCB2Unity(JSON.toJSONString(callBackEntity));
        return true;
    }

    @Since("1.9.9")
    public static boolean isInitSuccess() {
        return initSuccess;
    }

    private boolean shouldCheckInitDepends(String url, String content) {
        return apiSet.contains(url);
    }

    @Override
    public boolean intercept(String url, String content) {
        if (INIT.equals(url)) {
            // 缓存初始化结果
            this.initResult = JSON.parseObject(content, BaseResult.class);
            this.initContent = content;
            if (Results.isSuccess(this.initResult) || Results.hasSameCode(this.initResult, NO_GOOGLRPLAY)) {
                initSuccessTimeMillis = System.currentTimeMillis();
                initSuccess = true;
            }
        }
        return super.intercept(url, content);
    }

    @Override
    public boolean interceptBeforeRoute(String url, String content) {
        // A repeated init clears the earlier outcome, so the listed routes are blocked again until
        // the new result arrives.
        if (INIT.equals(url)) {
            this.initResult = null;
            this.initContent = null;
            initSuccess = false;
            initSuccessTimeMillis = 0;
            return super.interceptBeforeRoute(url, content);
        }
        if (shouldCheckInitDepends(url, content)) {
            return initializeCheck(url);
        }
        return super.interceptBeforeRoute(url, content);
    }
}
