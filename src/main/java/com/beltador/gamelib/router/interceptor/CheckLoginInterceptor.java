/*
 * Redirects the results of the three login routes to a target registered through setInterception,
 * sending them to Unity under that target. When the server config has anti-addiction closed, the
 * content is passed on as is. Otherwise checkLogin turns it into an AntiAddictionResult: an error
 * result is forwarded at once, and a success triggers a youth-check request on an IO thread. On
 * the main thread that request's guest flag and youth message are added to the login result, the
 * login is stored, the logout flag is cleared, and success is sent.
 */
package com.beltador.gamelib.router.interceptor;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.YouthApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.Results;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;

public class CheckLoginInterceptor extends MapInterceptor {


    /**
     * The only routes that setInterception accepts and intercept handles.
     */
    private static final HashSet<String> login_routers;

    static {
        login_routers = new HashSet<>();
        login_routers.add("papersdk://api/account/youth/phone/automatic/login");
        login_routers.add("papersdk://api/account/login");
        login_routers.add("papersdk://api/account/passwordlogin");

    }

    /**
     * Parses the raw route content into an AntiAddictionResult before the shared check.
     */
    public static void checkLogin(String url, String content) {
        AntiAddictionResult result = JSON.parseObject(content, AntiAddictionResult.class);
        checkLogin(url, result);
    }

    protected static void onError(String url, int ret, String msg) {
        String errorData = Results.toJson(ret, msg);
        onError(url, errorData);
    }

    /**
     * Any other AuthLoginResult is converted by a JSON round trip, which copies the fields both
     * types share. An error login result is reported without any network request.
     */
    @SuppressLint("CheckResult")
    public static void checkLogin(String url, AuthLoginResult result) {
        AntiAddictionResult loginResult = null;
        if (result instanceof AntiAddictionResult) {
            loginResult = (AntiAddictionResult) result;
        } else {
            String authJson = JSON.toJSONString(result);
            loginResult = JSON.parseObject(authJson, AntiAddictionResult.class);
        }
        if (Results.isError(loginResult)) {
            onError(url, Results.getRet(loginResult), Results.getMsg(loginResult));
            return;
        }
        final AntiAddictionResult finalLoginResult = loginResult;
        Observable<YouthResult> observable = RetrofitClient.create(YouthApi.class).checkLogin(
                loginResult.getNid(),loginResult.getToken(), DALREMEX.getInstance().getAssembledRegion(), DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication()),
                DALREMEX.getInstance().getRegion()).toObservable();
        // onErrorReturn turns a failed request into an error YouthResult, so the subscriber always
        // runs and the login still completes.
        observable
                .onErrorReturn(throwable -> Results.error(new YouthResult(), throwable))
                .subscribeOn(Schedulers.io())
                .
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(youthResult -> {
                    // Errors other than code -1 get a fixed message in place of the server's.
                    // Either way the login continues to the success callback.
                    if (Results.isError(youthResult) && !Results.hasSameCode(youthResult, -1)) {
                        youthResult.setMsg("防沉迷信息拉取错误");
                    }
                    finalLoginResult.setIsguest(youthResult.getIsGuest());
                    finalLoginResult.setYouthMsg(youthResult.export());
                    // Adult or not, the login is stored and the logout flag cleared before success.
                    PCUser.getInstance().setAuthLoginData(finalLoginResult);
                    GameUtil.setOnThePointOfLogout(false);
                    onSuccess(url, JSON.toJSONString(finalLoginResult));
                });
    }

    /**
     * Both callbacks send the content to Unity under the given URL in the same way.
     */
    protected static void onError(String url, String content) {
        DALREMEX.getInstance().sendCB2Unity(url, content);
    }

    protected static void onSuccess(String url, String content) {
        DALREMEX.getInstance().sendCB2Unity(url, content);
    }

    @Override
    public boolean intercept(String route, String content) {
        // Returns false, letting normal routing continue, for non-login routes and for routes with
        // no registered target.
        if (!login_routers.contains(route)) {
            return false;
        }
        String interceptedRouter = remove(route);
        if (interceptedRouter == null) {
            return false;
        }
        boolean closed = ServerConfig.isAntiAddictionClosed();
        PGLog.d(String.format("intercept %s --> %s, check login: %s", route, interceptedRouter, !closed));
        if (closed) {
            onSuccess(interceptedRouter, content);
        } else {
            checkLogin(interceptedRouter, content);
        }
        // True tells the router the call was handled here.
        return true;
    }

    @Override
    public void setInterception(String src, String target, String key) {
        // Sources outside the login routes are silently ignored.
        if (!login_routers.contains(src)) {
            return;
        }
        super.setInterception(src, target, key);
    }
}
