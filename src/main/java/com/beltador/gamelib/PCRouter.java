/*
 * Routes string-keyed requests from the game side to account, payment, share, push, permission,
 * web-view and analytics services, and sends each outcome back through DALREMEX.sendCB2Unity keyed
 * by a route url. router is the entry point: it turns empty params into "{}", lets RouterHelper
 * claim the call first, then hands off to RouterGen.route, and turns any exception thrown on the
 * way into a ret -4 reply. Most handlers parse params with fastjson and pass fields to the PCUser,
 * PCPay, PCShare or PCPush singletons, which send their own replies. Others reply directly, either
 * after a blocking Retrofit call or from an asynchronous callback. initConfig sets the api base
 * url, client id and key, region and plugins that later network and plugin handlers read through
 * shared singletons.
 */
package com.beltador.gamelib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.Plugin.BffConfig;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCPay;
import com.beltador.gamelib.Plugin.PCPush;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.Plugin.PCUserBff;
import com.beltador.gamelib.Plugin.PluginFactory;
import com.beltador.gamelib.Plugin.PluginManager;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.constant.JsonParams;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.BaseEntity;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.GuestCheckResult;
import com.beltador.gamelib.model.bean.PayData;
import com.beltador.gamelib.model.bean.ProductData;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.UiConfigEntity;
import com.beltador.gamelib.model.bean.request.Compliance;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.HasGuestResult;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.beltador.gamelib.permission.CheckPermissionResult;
import com.beltador.gamelib.permission.ICheckPermissionCallback;
import com.beltador.gamelib.permission.IPermissionGrantCallback;
import com.beltador.gamelib.permission.PermissionProcessor;
import com.beltador.gamelib.proguard.PCAnalyseHelper;
import com.beltador.gamelib.router.interceptor.CallbackInterceptor;
import com.beltador.gamelib.router.interceptor.CheckLoginInterceptor;
import com.beltador.gamelib.router.interceptor.RouterCallback;
import com.beltador.gamelib.sdk.Sdk;
import com.beltador.gamelib.ui.dialog.NetworkDiagnosisDialog;
import com.beltador.gamelib.ui.webview.OpenWebParams;
import com.beltador.gamelib.ui.webview.WebManager;
import com.beltador.gamelib.ui.webview.WebviewActivity;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.CompatUtil;
import com.beltador.gamelib.utils.CurrencyUtil;
import com.beltador.gamelib.utils.Jwt;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.MainThreadUtil;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.RetrofitClientManager;
import com.beltador.gamelib.utils.RouterHelper;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.logcat.LogcatUtils;
import com.beltador.gamelib.utils.rationale.Rationale;
import com.beltador.gamelib.utils.risk.RiskKt;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.TLogInitial;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.youth.BeanConverter;
import com.talrarex.router.RouterGen;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.model.EventType;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Method;
import java.util.Map;

public class PCRouter {

    /**
     * unity端给android的路由,方法名接收unity端传来的数据 直接调用RouterGen方法
     *
     * @param url
     * @param params
     */
    public static void router(String url, @Nullable String params) {
        // Logged before the null check, so a call that cannot be routed still appears in the debug
        // log.
        PGLog.d("url = " + url + "  params = " + params);
        // A null url cannot be matched to any handler, so the caller only gets the routerError
        // reply with ret -9.
        if (url == null) {
            routerError(url, params);
        } else {
            // A null or "" params becomes "{}", so a handler that calls JSON.parseObject gets an
            // empty object and its optional fields are simply absent.
            params = TextUtils.isEmpty(params) ? "{}" : params;
            // Only exceptions thrown synchronously, by the interceptor or by the handler before it
            // returns, reach the catch below; failures inside later asynchronous callbacks are not
            // seen here.
            try {
                //执行拦截预处理
                if (RouterHelper.interceptBeforeRoute(url, params)) {
                    //如果包含预拦截，则中断
                    return;
                }
                // Reached only when interceptBeforeRoute returned false, meaning no pending
                // interception claimed this url.
                RouterGen.route(url, params);
            } catch (Exception e) {
                // Any failure becomes ret -4 on the same url, so the caller still gets an answer
                // for that request.
                PGLog.w(e);
                BaseResult baseResult = new BaseResult();
                baseResult.setRet(-4);
                baseResult.setMsg(e.getMessage());
                // For a JSONException the message two causes down is used when both levels exist.
                // Example: JSONException → cause A → cause B reports B's message; with only cause
                // A present, the top-level e.getMessage() is kept.
                if (e instanceof JSONException) {
                    if (e.getCause() != null && e.getCause().getCause() != null) {
                        baseResult.setMsg(e.getCause().getCause().getMessage());
                    }
                }
                // The reply goes to the routed url, so the error reaches whoever is waiting on
                // that route.
                DALREMEX.getInstance().sendCB2Unity(url, baseResult);
            }
        }
    }


    /**
     * The callback is registered with CallbackInterceptor for this url before routing, so it is
     * already in place even when the handler replies before router returns.
     */
    public static void router(String url, @Nullable String params, RouterCallback routerCallback) {
        CallbackInterceptor.asCallback(url, routerCallback);
        router(url, params);
    }


    /**
     * 游客登录
     */
    public static void GuestLogin() {
        // The reply comes from PCUser once the guest login finishes; nothing is sent from here.
        PCUser.getInstance().guestLogin();
    }

    /**
     * 快速登录
     */
    public static void aaFastLogin(String url, String params) {
        // Reads nid and refreshToken from the caller. The server response supplies only the new
        // access token and role id.
        JsonParams object = JsonParams.of(params);
        String nid = object.getString("nid");
        String refreshToken = object.getString("refreshToken");
        // blockingSingle waits on the calling thread until the refresh request completes or
        // throws. A thrown error propagates up to router's catch and becomes a ret -4 reply.
        RefreshTokenResult result =
                RetrofitClient.create(UserApi.class).refreshToken(refreshToken).blockingSingle();
        // On failure the default error goes to url and a Login/fail event is reported with the
        // server ret as its code.
        if (Results.isError(result)) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(result));
            PCAnalyse.getInstance().routerReport("Login", "fail", String.valueOf(result.getRet()), 0, 5);
        } else {
            // Builds the login record from the caller's nid and refresh token plus the server's
            // access token and role id. It is stored in PCUser before checkLogin, so
            // aaRefreshToken, checkCharge and isGuest see this session afterwards.
            AuthLoginResult auth = new AuthLoginResult();
            auth.setNid(nid);
            auth.setRefresh_token(refreshToken);
            auth.setRet(Results.getRet(result));
            auth.setToken(result.getAccess_token());
            auth.setRoleid(result.getRoleid());
            PCUser.getInstance().setAuthLoginData(auth);
            PCAnalyseHelper.getInstance().routerReport("", "Login", "success", "", 0, 5, nid);
            // checkLogin receives the assembled record and sends the final reply for url.
            CheckLoginInterceptor.checkLogin(url, auth);
        }
    }

    public static void aaLogin(String url, String params) {
        // url is not used; login chooses the login type from the accountType field.
        login(params);
    }

    /**
     * 账号登录
     *
     * @param url
     * @param params
     */
    public static void aaPasswordLogin(String url, String params) {
        // Records this url and params with RouterHelper under the fixed password-login route
        // before the login starts. router consults RouterHelper through interceptBeforeRoute on
        // every call.
        RouterHelper.setInterception("papersdk://api/account/passwordlogin", url, params);
        accountLogin(params);
    }

    /**
     * 一键登录
     *
     * @param url
     * @param params
     */
    public static void aaPhoneAutoLogin(String url, String params) {
        // Same registration pattern as aaPasswordLogin, for the automatic phone login route. It
        // then starts phoneAuth with 1, whereas phoneAutoCheck passes 0.
        RouterHelper.setInterception("papersdk://api/account/youth/phone/automatic/login", url, params);
        PCUser.getInstance().phoneAuth(1);
    }

    public static void aaRefreshToken(String url, String params) {
        // Needs an existing session, because the refreshed token is written into the stored
        // record. With no login the caller gets an error and no request is made.
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        if (auth == null) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError("刷新token失败: 请重新登录"));
            return;
        }

        JSONObject object = JSON.parseObject(params);
        // A missing or empty refreshToken in params falls back to the one stored with the current
        // session.
        String rt = object.getString("refreshToken");
        if (rt == null || rt.isEmpty()) {
            rt = auth.getRefresh_token();
        }

        // Blocking request on the calling thread, as in aaFastLogin.
        RefreshTokenResult result =
                RetrofitClient.create(UserApi.class).refreshToken(rt).blockingSingle();
        if (Results.isError(result)) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(result));
            return;
        }

        // Only the access token of the stored record is replaced. nid, refresh token and role id
        // keep their old values, and the same object is handed to checkLogin.
        auth.setToken(result.getAccess_token());
        CheckLoginInterceptor.checkLogin(url, auth);
    }

    public static void aaVerifyCodeLogin(String url, String params) {
        // Unlike the other handlers in this group, the response object itself is stored and passed
        // on, so its nid, token and isnew come straight from the server.
        JSONObject object = JSON.parseObject(params);
        String phone = ParseTypeUtils.getString(object, "phone");
        String verifyCode = ParseTypeUtils.getString(object, "verifyCode");
        // Blocking request on the calling thread.
        AuthLoginResult authLoginResult =
                RetrofitClient.create(UserApi.class).phoneRegLogin(phone, verifyCode)
                        .blockingSingle();
        // The event name depends on getIsnew() == 1: "Regitser" for a new account, otherwise
        // "Login". The final two arguments here are 1, 1, where aaFastLogin uses 0, 5.
        if (authLoginResult.isSuccess()) {
            PCUser.getInstance().setAuthLoginData(authLoginResult);
            PCAnalyse.getInstance().routerReport(authLoginResult.getIsnew() == 1 ? "Regitser" : "Login", "success", "", 1, 1);
        } else {
            PCAnalyse.getInstance().routerReport(authLoginResult.getIsnew() == 1 ? "Regitser" : "Login",
                    "fail",
                    String.valueOf(authLoginResult.getRet()),
                    1,
                    1);
        }
        // Called on both success and failure, so the caller always gets its reply through
        // CheckLoginInterceptor with the server's ret.
        CheckLoginInterceptor.checkLogin(url, authLoginResult);
    }

    public static void aaVerifyToken(String url, String params) {
        String nid;
        String token;
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        // A successful stored session takes precedence, so params nid and token are read only when
        // there is no usable login.
        if (Results.isSuccess(auth)) {
            nid = auth.getNid();
            token = auth.getToken();
        } else {
            JSONObject object = JSON.parseObject(params);
            nid = object.getString("nid");
            token = object.getString("token");
        }

        // Blocking verify call. Any error result goes back as the default error and stops here.
        BaseSvrResult result = RetrofitClient.create(UserApi.class).verifyToken(nid, token).blockingSingle();
        if (Results.isError(result)) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(result));
            return;
        }

        // A fresh record carrying only ret, nid and token is passed to checkLogin. Refresh token
        // and role id are not set on it, and the stored session is not changed.
        AuthLoginResult auth1 = new AuthLoginResult();
        auth1.setRet(Results.getRet(result));
        auth1.setNid(nid);
        auth1.setToken(token);
        CheckLoginInterceptor.checkLogin(url, auth1);
    }

    public static void accountExit(String params) {
        JSONObject object = JSON.parseObject(params);
        // The "account" field is what reaches PCUser.accountExit as its server id argument.
        String serverId = ParseTypeUtils.getString(object, "account");
        PCUser.getInstance().accountExit(serverId);
    }

    public static void accountLogin(String params) {
        // Reads account and password and starts the password login. The result comes back from
        // PCUser.
        JSONObject object = JSON.parseObject(params);
        String account = ParseTypeUtils.getString(object, "account");
        String password = ParseTypeUtils.getString(object, "password");
        PCUser.getInstance().passwordLogin(account, password);
    }

    public static void addRealInfo(String params) {
        // realName and realId are passed unchecked to PCUser.addRealInfo.
        JSONObject object = JSON.parseObject(params);
        String realName = ParseTypeUtils.getString(object, "realName");
        String realId = ParseTypeUtils.getString(object, "realId");
        PCUser.getInstance().addRealInfo(realName, realId);
    }

    public static void addictionTest(String params) {
        JSONObject object = JSON.parseObject(params);
        // type 1 and type 2 fill a fixed YouthResult. Any other value sends a YouthResult with
        // only its default fields.
        int type = object.getIntValue("type");
        YouthResult yr = new YouthResult();
        if (type == 1) {
            yr.setLimit(1);
            yr.setLoginban(0);
            yr.setAge(7);
            yr.setCurfewStartTime("22点");
            yr.setCurfewEndTime("8点");
            yr.setIsGuest(0);
            yr.setIsHoliday(0);
            // Online time for type 1 is 120 * 60 = 7200 in the field's own unit, with no time
            // remaining. Type 2 instead sets loginban to 1 and both online values to 0.
            yr.setOnlineToday(120 * 60);
            yr.setRemainOnline(0);
        } else if (type == 2) {
            yr.setLimit(1);
            yr.setLoginban(1);
            yr.setAge(7);
            yr.setCurfewStartTime("22点");
            yr.setCurfewEndTime("8点");
            yr.setIsGuest(0);
            yr.setIsHoliday(0);
            yr.setOnlineToday(0);
            yr.setRemainOnline(0);
        }
        // new Handler() binds to the calling thread's Looper, and the reply is sent 30000 ms (30
        // s) later on that thread. It goes to the fixed antiaddiction url, not to the routed one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/antiaddiction", JSON.toJSONString(yr));
            }
        }, 30000);
    }

    public static void aiHelpOpen(String params) {
        try {
            // The class is looked up by name, so this runs whether or not that module is packaged.
            // When it is absent the catch replies ret -9 "not support" on the openUI url.
            Class<?> cls = Class.forName("com.beltador.aihelp.AiHelpSDK");
            Method method = cls.getMethod("aiHelp", new Class[]{String.class});
            // A static method is invoked with a null receiver, and params is passed through
            // unchanged as its single String argument.
            method.invoke(null, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                BaseResult result = new BaseResult(-9, "not support");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/openUI", result);
            } else {
                // Other failures, such as an InvocationTargetException wrapping an error thrown by
                // the target, report the cause's message with ret -1.
                BaseResult result = new BaseResult(-1, e.getCause().getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/openUI", result);
            }
        }
    }

    public static void aihelpInit(String params) {
        try {
            // Same reflective pattern as aiHelpOpen, calling the static init(String). Failures are
            // reported on the initAndStartMsgCountListener url.
            Class<?> cls = Class.forName("com.beltador.aihelp.AiHelpSDK");
            Method method = cls.getMethod("init", new Class[]{String.class});
            method.invoke(null, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                BaseResult result = new BaseResult(-9, "not support");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/initAndStartMsgCountListener", result);
            } else {
                BaseResult result = new BaseResult(-1, e.getCause().getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/initAndStartMsgCountListener", result);
            }
        }
    }

    public static void aihelpLanguage(String params) {
        try {
            JSONObject object = JSON.parseObject(params);
            // params is replaced by just the "language" value before the call. A JSON parse
            // failure here lands in the ret -1 branch, not the "not support" one.
            params = object.getString("language");
            Class<?> cls = Class.forName("com.beltador.aihelp.AiHelpSDK");
            Method method = cls.getMethod("setLanguage", new Class[]{String.class});
            method.invoke(null, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                BaseResult result = new BaseResult(-9, "not support");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/setLanguage", result);
            } else {
                BaseResult result = new BaseResult(-1, e.getCause().getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/setLanguage", result);
            }
        }
    }

    public static void aihelpUpdateInfo(String params) {
        try {
            // Same reflective pattern, calling updateUser with the raw params. Failures are
            // reported on the updateUserInfo url.
            Class<?> cls = Class.forName("com.beltador.aihelp.AiHelpSDK");
            Method method = cls.getMethod("updateUser", new Class[]{String.class});
            method.invoke(null, params);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                BaseResult result = new BaseResult(-9, "not support");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/updateUserInfo", result);
            } else {
                BaseResult result = new BaseResult(-1, e.getCause().getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/aiHelp/updateUserInfo", result);
            }
        }
    }

    public static void antiAddiction(String params) {
    }


    /**
     * @param url
     * @param params type
     */
    public static void appInstall(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        // Only "type" is read. url is not used, and any reply comes from PCShare.
        int type = ParseTypeUtils.getInt(object, "type");
        PCShare.getInstance().appInstall(type);
    }

    /**
     * 游戏内评论
     *
     * @param url
     * @param params
     */
    public static void appReview(String url, String params) {
        // Both url and params are handed to PCUser, which does all the work and replies.
        PCUser.getInstance().innerAppReview(url, params);
    }

    @Deprecated
    public static void bindEmailAccount(String params) {
        // Field names are remapped: gAct and gPwd become nid and token, and eAct and ePwd become
        // the email account and password.
        JSONObject object = JSON.parseObject(params);
        String nid = ParseTypeUtils.getString(object, "gAct");
        String token = ParseTypeUtils.getString(object, "gPwd");
        String account = ParseTypeUtils.getString(object, "eAct");
        String pwd = ParseTypeUtils.getString(object, "ePwd");
        PCUser.getInstance().bindEmailAccount(nid, token, account, pwd);
    }

    public static void bindPaper(String params) {
        JSONObject object = JSON.parseObject(params);
        String account = ParseTypeUtils.getString(object, "account");
        String code = ParseTypeUtils.getString(object, "verifyCode");
        // type is read with the extra true flag, like other fields such as country that may be
        // left out.
        int accountType = ParseTypeUtils.getInt(object, "type", true);
        PCUser.getInstance().guestBindPaper(account, code, accountType);

    }

    public static void bindPhone(String params) {
        JSONObject object = JSON.parseObject(params);
        String phone = ParseTypeUtils.getString(object, "phone");
        String code = ParseTypeUtils.getString(object, "verifyCode");
        PCUser.getInstance().guestBindPhone(phone, code);
    }

    public static void bindSafeAccount(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        // The login account and its code identify the user. The safe account, safe code and safe
        // type describe the phone or email being bound, and country is read as optional.
        String nid = ParseTypeUtils.getString(jsonObject, "account");
        String loginCode = ParseTypeUtils.getString(jsonObject, "code");
        int accountType = ParseTypeUtils.getInt(jsonObject, "type");

        String areaCode = ParseTypeUtils.getString(jsonObject, "country", true);

        String safePhoneAccount = ParseTypeUtils.getString(jsonObject, "safeAccount");
        String safePhoneCode = ParseTypeUtils.getString(jsonObject, "safeCode");
        int safeAccountType = ParseTypeUtils.getInt(jsonObject, "safeType");
        PCUser.getInstance().bindSafeAccount(nid, loginCode, areaCode, accountType, safePhoneAccount, safePhoneCode,
                safeAccountType);
    }

    /**
     * 通过当前安全邮箱或者安全手机，完成绑定操作
     *
     * @param params
     */
    public static void bindSafeAccountByCurrent(String params) {
        JSONObject jsonObject = JSON.parseObject(params);
        // Field mapping: type → secondAccountType, currSafeType → firstAccountType, currSafeCode →
        // secondPhoneCode. safeAccount, safeCode and safeType describe the new safe binding.
        String nid = ParseTypeUtils.getString(jsonObject, "account");
        String secondPhoneCode = ParseTypeUtils.getString(jsonObject, "currSafeCode");
        int secondAccountType = ParseTypeUtils.getInt(jsonObject, "type");
        int firstAccountType = ParseTypeUtils.getInt(jsonObject, "currSafeType");
        String areaCode = ParseTypeUtils.getString(jsonObject, "country", true);
        String safePhoneAccount = ParseTypeUtils.getString(jsonObject, "safeAccount");
        String safePhoneCode = ParseTypeUtils.getString(jsonObject, "safeCode");
        int safeAccountType = ParseTypeUtils.getInt(jsonObject, "safeType");
        PCUser.getInstance().bindSafeAccountByCurrent(nid, secondAccountType, areaCode, firstAccountType, secondPhoneCode,
                safePhoneAccount, safePhoneCode, safeAccountType);
    }

    /**
     * 绑定第三方账号
     *
     * @param params
     */
    public static void bindThirdPartyAccount(String params) {
        JSONObject object = JSON.parseObject(params);
        int accountType = ParseTypeUtils.getInt(object, "accountType");
        // Only when DALREMEX reports channel "1019" are nid and token taken from params. Every
        // other channel binds the current guest with accountType alone.
        if ("1019".equals(DALREMEX.getInstance().getChannel())) {
            String nid = ParseTypeUtils.getString(object, "nid");
            String token = ParseTypeUtils.getString(object, "token");
            PCUser.getInstance().bindThirdPartyAccount(nid, token, accountType);
        } else {
            PCUser.getInstance().guestBindThirdParty(accountType);
        }
    }


    public static void cancelAllLocalPush(String params) {
        // Cancels through the local-notification service and then always replies ret 0. The reply
        // does not depend on how cancelAll went.
        ILocalNotification notification = XServiceManager.getService(ILocalNotification.class);
        notification.cancelAll();
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/notification/removeAll", new BaseResult(0, ""));
    }

    public static void cancelLocalPush(String params) {
        JSONObject object = JSON.parseObject(params);

        // removeIds is passed to cancel as one string, not split here.
        String removeIds = ParseTypeUtils.getString(object, "removeIds");

        ILocalNotification localNotification = XServiceManager.getService(ILocalNotification.class);
        localNotification.cancel(removeIds);

        DALREMEX.getInstance().sendCB2Unity("papersdk://api/notification/removeWithIds", new BaseResult(0, ""));
    }

    public static void changeLanguage(String params) {
    }

    public static void checkCharge(String url, String params) {
        // All fields are parsed before the login check, so malformed params still fail first.
        // specifiedAge, age and currency are read as optional.
        JSONObject object = JSON.parseObject(params);
        String zoneId = ParseTypeUtils.getString(object, "zoneId");
        String roleId = ParseTypeUtils.getString(object, "roleId");
        int specifiedAge = ParseTypeUtils.getInt(object, "specifiedAge", true);
        int age = ParseTypeUtils.getInt(object, "age", true);
        String money = ParseTypeUtils.getString(object, "preMoney");
        String currency = ParseTypeUtils.getString(object, "currency", true);
        // Without a session the caller gets ret -1 "not login" on the routed url. Otherwise PCPay
        // replies.
        if (PCUser.getInstance().getAuth() == null) {
            DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(-1, "not login"));
        } else {
            PCPay.getInstance().checkCharge(zoneId, roleId, specifiedAge, age, money, currency);
        }
    }

    public static void checkLogin(String url, String params) {
        JsonParams object = JsonParams.of(params);
        // Example: nid "" with token "abc" gives "nid为空"; nid null with token "" gives "token为空";
        // nid "" with token "" gives "nid为空". Only empty strings count as errors here, because
        // isEmpty is false for null.
        String nid = object.getString("nid"), token = object.getString("token");
        if (isEmpty(nid) || isEmpty(token)) {
            String message = (!isEmpty(nid) ? "token" : "nid") + "为空";
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-4, message));
            return;
        }

        String msg = "未登录";
        AuthLoginResult auth = PCUser.getInstance().getAuth();
        // 未传入的参数使用当前登录信息补全
        if (auth != null) {
            // Fields that are null, that is not supplied, are taken from the current session.
            // Empty strings never reach this point.
            if (nid == null) {
                nid = auth.getNid();
            }
            if (token == null) {
                token = auth.getToken();
            }
        }
        // If either value is still null, because there is no session or the session lacks it, the
        // caller gets ret -1 "未登录".
        if (nid != null && token != null) {
            // Asynchronous check through the login service, passing DALREMEX's assembled region.
            // The reply is sent from the callback, not from this method.
            LoginServiceManager.getUserService().checkLogin(nid, token, DALREMEX.getInstance().getAssembledRegion(),
                    new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult>>() {
                        @Override
                        public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult> youthMsgResultBaseResult) {
                            BaseResult baseResult;
                            if (youthMsgResultBaseResult != null) {
                                // Only code 0 with a non-null youthMsg is converted to the older
                                // YouthResult shape. Any other code sends a YouthResult carrying
                                // just that code as ret and the info text as msg.
                                if (youthMsgResultBaseResult.getCode() == 0
                                        && youthMsgResultBaseResult.getData() != null
                                        && youthMsgResultBaseResult.getData().getYouthMsg() != null) {
                                    baseResult = BeanConverter.convertYouthToOld(youthMsgResultBaseResult.getData().getYouthMsg());
                                } else {
                                    baseResult = new YouthResult();
                                    baseResult.setRet(youthMsgResultBaseResult.getCode());
                                    baseResult.setMsg(youthMsgResultBaseResult.getInfo());
                                }
                            } else {
                                baseResult = null;
                            }
                            // Covers a null response and also a null returned by
                            // convertYouthToOld, so the caller always gets a body, here ret -1
                            // "youth result is null".
                            if (baseResult == null) {
                                baseResult = new YouthResult();
                                baseResult.setRet(-1);
                                baseResult.setMsg("youth result is null");
                            }
                            DALREMEX.getInstance().sendCB2Unity(url, JSON.toJSONString(baseResult));
                        }
                    });
        } else {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-1, msg));
        }
    }


    /**
     * 仅在非null且为空串时返回true
     */
    private static boolean isEmpty(String str) {
        // Returns true only for a non-null empty string. null means "not supplied" to checkLogin,
        // which may then fill it from the session.
        return str != null && str.isEmpty();
    }

    /**
     * 检查权限
     */
    public static void checkPermission(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        String permission = ParseTypeUtils.getString(object, "permission");
        // closeTransformPolicy is read as optional and passed to PermissionProcessor as is.
        int closeTransformPolicy = ParseTypeUtils.getInt(object, "closeTransformPolicy", true);

        final String finalTransformedPermission;
        // The alias "notification" maps to POST_NOTIFICATIONS. Any other value is used as the
        // permission name unchanged.
        if ("notification".equals(permission)) {
            finalTransformedPermission = "android.permission.POST_NOTIFICATIONS";
        } else {
            finalTransformedPermission = permission;
        }

        // The check runs on the main thread after 200 ms, so the reply always arrives
        // asynchronously.
        MainThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionProcessor.checkPermission(closeTransformPolicy, finalTransformedPermission, new ICheckPermissionCallback() {
                    @Override
                    public void callback(CheckPermissionResult result) {
                        // When the check returns -16 for POST_NOTIFICATIONS, the result is
                        // rewritten from the app-level notification setting: ret 0, response 1 if
                        // enabled else 0, and isRequested from PermissionUtils' record. Any other
                        // -16 result is sent unchanged.
                        if (-16 == result.getRet() &&
                                "android.permission.POST_NOTIFICATIONS".equals(finalTransformedPermission)) {
                            PGLog.d("checkPermission: POST_NOTIFICATIONS uses old way");
                            boolean enabled = CompatUtil.isNotificationEnabled(DALREMEX.getInstance().getApplication());
                            int response = enabled ? 1 : 0;
                            result.setRet(0);
                            result.setMsg("");
                            result.setResponse(response);
                            result.setIsRequested(PermissionUtils.hasRequested(finalTransformedPermission) ? 1 : 0);
                        }
                        DALREMEX.getInstance().sendCB2Unity(url, result);
                    }
                });
            }
        }, 200);
    }

    public static void codeLogin(String params) {
        // phone and verifyCode go to PCUser.phoneRegLogin, which replies. aaVerifyCodeLogin does
        // the same request itself with blocking.
        JSONObject object = JSON.parseObject(params);
        String phone = ParseTypeUtils.getString(object, "phone");
        String verifyCode = ParseTypeUtils.getString(object, "verifyCode");
        PCUser.getInstance().phoneRegLogin(phone, verifyCode);
    }

    public static void copyString(String params) {
        JSONObject object = JSON.parseObject(params);
        // The "string" value is passed with the current activity to StringUtils.copyString. No
        // reply is sent from here.
        String msg = object.getString("string");
        StringUtils.copyString(DALREMEX.getInstance().getActivity(), msg);
    }

    public static void createTakeoverCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // Only password is read. PCUser creates the code and replies.
        String password = ParseTypeUtils.getString(object, "password");
        PCUser.getInstance().createTakeoverCode(password);
    }

    public static void currencyDetail(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        String code = ParseTypeUtils.getString(object, "code");
        // An unknown code, e.g. "ABC", is answered with ret -1 and "code:ABC unknown". A known
        // code returns its detail under "data" with ret 0.
        if (!CurrencyUtil.isCodeDefined(code)) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-1, "code:" + code + " unknown"));
        } else {
            DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(0, "", "data", CurrencyUtil.getCurrencyDetail(code)));
        }
    }

    public static void deeplink(@NonNull String params) {
        try {
            // Reflective lookup of the analytics class's static getDeeplinkData. A missing class
            // replies ret -9 "not support".
            Class<?> cls = Class.forName("com.dalmeto.ad.analytics.appsflyer.AppsFlyerAnalytics");
            Method method = cls.getMethod("getDeeplinkData");
            Object data = method.invoke(null);
            // Only an empty String counts as "no data". A null result is not a String, so it goes
            // to the else branch and is sent as ret 0 with a null data field.
            if (data instanceof String && TextUtils.isEmpty((String) data)) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/track/appsflyer/deeplink", new BaseResult(-1, "empty deeplink data"));
            } else {
                JSONObject object = new JSONObject();
                object.put("ret", 0);
                object.put("data", data);
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/track/appsflyer/deeplink", object.toJSONString());
            }
        } catch (Exception e) {
            PGLog.w(e);
            if (e instanceof ClassNotFoundException) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/track/appsflyer/deeplink", new BaseResult(-9, "not support"));
            } else {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/track/appsflyer/deeplink", new BaseResult(-1, e.getCause().getMessage()));
            }
        }
    }

    /**
     * 默认回调，直接返回成功
     *
     * @param url
     * @param params
     */
    public static void defaultCallback(String url, String params) {
        // String.valueOf turns a null url into "null", so the success reply is never given a null
        // route.
        DALREMEX.getInstance().sendCB2Unity(String.valueOf(url), Results.success());
    }

    public static void exit() {
        // When PCUser does not support "exit" the game gets ret -9 on the exit url. Otherwise
        // PCUser handles the exit and its reply.
        if (!PCUser.getInstance().isSupport("exit")) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/game/exit", new BaseResult(-9, ""));
        } else {
            PCUser.getInstance().exit();
        }
    }

    public static void faceVerify(String params) {
        try {
            // Same reflective pattern with the no-argument static verify(). params is not used,
            // and failures go to the faceverify url.
            Class<?> cls = Class.forName("com.beltador.face.AliFace");
            Method method = cls.getMethod("verify");
            method.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ClassNotFoundException) {
                BaseResult result = new BaseResult(-9, "not support");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/youth/faceverify", result);
            } else {
                BaseResult result = new BaseResult(-1, e.getCause().getMessage());
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/youth/faceverify", result);
            }
        }
    }

    public static void feedbackUpload(String url, String params) {
        try {
            // Any exception, including a parse error or a missing typeList, is reported as ret -9
            // "not support" on the fixed reportUI url. url is not used for the reply.
            JSONObject object = JSON.parseObject(params);
            JSONArray array = object.getJSONArray("typeList");
            Class<?> cls = Class.forName("com.beltador.feedback.FeedbackSDK");
            Method method = cls.getMethod("userFeedback", new Class[]{JSONArray.class});
            method.invoke(null, array);
        } catch (Exception e) {
            e.printStackTrace();
            BaseResult result = new BaseResult(-9, "not support");
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/reportUI", result);
        }
    }

    public static void feedbackV2(String url, String params) {
        try {
            Class<?> cls = Class.forName("com.beltador.feedbackv2.FeedbackSDK");
            Method method = cls.getMethod("userFeedback", new Class[]{String.class});
            method.invoke(null, params);
        } catch (Exception e) {
            e.printStackTrace();
            BaseResult result = new BaseResult(-9, "not support");
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/reportUI/v2", result);
        }
    }

    public static void follow(String params) {
        JSONObject object = JSON.parseObject(params);
        // type is required. The site-specific ids are optional, and absent ones are passed on as
        // whatever ParseTypeUtils returns for a missing key.
        int type = ParseTypeUtils.getInt(object, "type");
        String bilibiliId = ParseTypeUtils.getString(object, "bilibiliId", true);
        String weiboPage = ParseTypeUtils.getString(object, "wbPage", true);
        String weiboUid = ParseTypeUtils.getString(object, "weiboUid", true);
        String douyinUid = ParseTypeUtils.getString(object, "uid", true);
        PCShare.getInstance().follow(type, weiboPage, bilibiliId, weiboUid, douyinUid);
    }

    public static void getPhoneCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // Only phone is read; PCUser sends the code and replies.
        String phone = ParseTypeUtils.getString(object, "phone");
        PCUser.getInstance().getPhoneCode(phone);
    }

    public static void getRNInfo(String params) {
        // params is not used.
        PCUser.getInstance().getRNInfo();
    }

    public static void getSafeAccount(String params) {
        JSONObject object = JSON.parseObject(params);
        // account and type are required, country is optional. Argument order for PCUser is
        // account, areaCode, accountType.
        String account = ParseTypeUtils.getString(object, "account");
        int accountType = ParseTypeUtils.getInt(object, "type");
        String areaCode = ParseTypeUtils.getString(object, "country", true);
        PCUser.getInstance().getSafeAccount(account, areaCode, accountType);
    }

    public static void getTakeoverCode(String params) {
        // params is not used; PCUser replies with the code.
        PCUser.getInstance().getTakeoverCode();
    }

    public static void guestBindTp(String params) {
        JSONObject object = JSON.parseObject(params);
        // accountType is passed to PCUser.unbind.
        int accountType = ParseTypeUtils.getInt(object, "accountType");
        PCUser.getInstance().unbind(accountType);
    }

    /**
     * 游客绑定面板
     */
    public static void guestBindUi(String params) {
        JSONObject object = JSON.parseObject(params);
        // source is passed to PCUser to open the guest binding panel.
        String source = ParseTypeUtils.getString(object, "source");
        PCUser.getInstance().guestBindUi(source);
    }

    public static void hasLocalGuest() {
        // Answered synchronously from PCUser's local state on the haslocalguest url, with msg "".
        HasGuestResult result = new HasGuestResult();
        result.setMsg("");
        result.setHaslocalguest(PCUser.getInstance().hasLocalGuest());
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/haslocalguest", result);
    }

    public static void initConfig(String params) {
        // The SDK_INIT ad event is reported first, before any configuration is applied.
        AdEventReporter.report(AdEvent.SDK_INIT);
        JSONObject object = JSON.parseObject(params);

        // If the Sdk lifecycle hooks did not run yet, they are run here with the application as
        // both arguments. The missed state is recorded in a cached SDKRouterEvent as
        // "attachBaseContext=…,onCreate=…".
        boolean attached = Sdk.isBaseContextAttached();
        boolean onCreated = Sdk.isOnCreated();
        if (!attached || !onCreated) {
            Application application = DALREMEX.getInstance().getApplication();
            Sdk.attachBaseContext(application, application);
            Sdk.onCreate(application);
            String extra = String.format("attachBaseContext=%s,onCreate=%s", attached, onCreated);
            TLogReport.newBuilder("SDKRouterEvent")
                    .setParameter("eventResult", "fail")
                    .setParameter("eventValue7", "Exception")
                    .setParameter("extra", extra)
                    .cache(true)
                    .setCacheType(TLogType.SdkRouterEvent)
                    .create()
                    .reportTLog();
        }
        //清除初始化结果
        DALREMEX.getInstance().clearInitResult();

        // BffConfig source priority: environment, then a named bffConfig, then the individual
        // fields apiServer, appId, appKey, bffEncryptionKey and bffRiskUrl. For example, a
        // non-empty environment makes both other sources ignored.
        String environment = ParseTypeUtils.getString(object, "environment", true);
        String bffConfigName = ParseTypeUtils.getString(object, "bffConfig", true);
        BffConfig bffConfig;

        if (!TextUtils.isEmpty(environment)) {
            bffConfig = PCUserBff.getBffConfigFromEnv(environment);
        } else if (!TextUtils.isEmpty(bffConfigName)) {
            bffConfig = PCUserBff.getBffConfig(bffConfigName);
        } else {
            bffConfig = new BffConfig();
            bffConfig.setApiServer(ParseTypeUtils.getString(object, "apiServer", false));
            bffConfig.setAppId(ParseTypeUtils.getString(object, "appId", false));
            bffConfig.setAppKey(ParseTypeUtils.getString(object, "appKey", false));
            bffConfig.setAesKey(ParseTypeUtils.getString(object, "bffEncryptionKey", false));
            bffConfig.setRiskUrl(ParseTypeUtils.getString(object, "bffRiskUrl", true));
        }

        // The lookup helpers may return null. In that case the BFF app id provider is left as it
        // was.
        if (bffConfig != null) {
            DeviceManager.getDeviceInfo()
                    .getProviderByType(IdType.BFF_APP_ID)
                    .setValue(bffConfig.getAppId());
        }

        String apiUrl = ParseTypeUtils.getString(object, "apiUrl");
        String clientId = ParseTypeUtils.getString(object, "clientId");
        String clientKey = ParseTypeUtils.getString(object, "clientKey");
        // Integer.valueOf throws NumberFormatException on a missing or non-numeric clientId. That
        // propagates to router, which replies ret -4, and the steps below are skipped.
        DALREMEX.getInstance().setClientId(Integer.valueOf(clientId));
        DALREMEX.getInstance().setClientKey(clientKey);
        DALREMEX.getInstance().setRegion(ParseTypeUtils.getString(object, "region", true));

        // The api base url is set before plugins and device info are initialised below, so those
        // steps run against it.
        RetrofitClient.init(apiUrl);
        // 打印接口请求详细信息
        RetrofitClientManager.setRecordRequestLog(DALREMEX.getInstance().isDebugMode());
        // Plugin groups are initialised in two steps, with ids and device info set up in between,
        // and setSetUrl(true) is set just before the second step.
        PluginManager.init(16);
        TLogInitial.initIds();
        DeviceManager.getDeviceInfo().initialize();
        DALREMEX.getInstance().setSetUrl(true);
        PluginManager.init(4);
        //上报激活事件
        PCAnalyse.getInstance().onActiveEvent(new com.beltador.gamelib.Plugin.base.ICallback() {
            @Override
            public void callback(Map<String, Object> param) {
                ActiveEvent.getInstance().parametersPrepared(param);
            }
        });
        DALREMEX.getInstance().fetchServerConfig();
        ActiveEvent.getInstance().eventPrepared();
        // Only when the build is not repacked does this method itself report initialisation
        // success with ret 0 "unrepack".
        if (!PluginFactory.getInstance().isRePack()) {
            DALREMEX.getInstance().initCallback(0, "unrepack");
        }

        // Risk-control setup and the ACTIVE ad event run last, after the client settings above are
        // in place.
        RiskKt.riskCtrlConfiguration();

        AdvertAction.getInstance().logEvent(EventType.ACTIVE, null);
    }

    public static void isGuest() {
        AuthLoginResult result = PCUser.getInstance().getAuth();
        // Needs a session with non-empty nid and token. Otherwise the reply is ret -1 "not login"
        // and no request is made.
        if (result == null || TextUtils.isEmpty(result.getNid()) || TextUtils.isEmpty(result.getToken())) {
            BaseResult base = new BaseResult();
            base.setRet(-1);
            base.setMsg("not login");
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/isguest", base);
            return;
        }
        // Asynchronous request. The server result is forwarded as JSON on success, and an error
        // becomes ret -1 with the throwable's message.
        SimpleRequestPoster.commit(
                RetrofitClient.create(UserApi.class).checkGuest(result.getNid(), result.getToken()),
                new Consumer<GuestCheckResult>() {
                    @Override
                    public void accept(GuestCheckResult response) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/isguest", JSON.toJSONString(response));
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        BaseResult base = new BaseResult();
                        base.setRet(-1);
                        base.setMsg(throwable.getMessage());
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/isguest", base);
                    }
                }
        );
    }

    /**
     * 查询通知权限
     *
     * @param url
     */
    public static void isNotificationEnable(String url) {
        BaseEntity response = new BaseEntity();
        response.ret = 0;
        // Reads the notification setting from the app context and reports result 1 if enabled, 0
        // otherwise, always with ret 0.
        boolean enabled = CompatUtil.isNotificationEnabled(DALREMEX.getInstance().getContext());
        response.result = enabled ? 1 : 0;
        DALREMEX.getInstance().sendCB2Unity(url, JSON.toJSONString(response));
    }


    public static void logSwitch(String params) {
        JSONObject object = JSON.parseObject(params);
        // A missing logSwitch reads as false, which turns off both PGLog debug output and request
        // logging.
        boolean open = object.getBooleanValue("logSwitch");
        PGLog.setDebugModel(open);
        RetrofitClientManager.setRecordRequestLog(open);
    }

    public static void logcat(String url, String params) {
        // Uses the current activity, else the application. Only when both are null does the caller
        // get "context is null".
        ContextWrapper wrapper = DALREMEX.getInstance().getActivity();
        if (wrapper == null) {
            wrapper = DALREMEX.getInstance().getApplication();
        }
        if (wrapper == null) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError("context is null"));
            return;
        }
        LogcatUtils.init(wrapper);
        DALREMEX.getInstance().sendCB2Unity(url, Results.success());
    }

    public static void login(String params) {
        JSONObject object = JSON.parseObject(params);
        // No params object or no accountType key starts the default login. accountType 3 goes to
        // GuestLogin, and any other value goes to PCUser.login with that type.
        if (object == null || !object.containsKey("accountType")) {
            PCUser.getInstance().login();
        } else {
            int loginType = ParseTypeUtils.getInt(object, "accountType");
            // 3 为游客登录
            if (loginType == 3) {
                GuestLogin();
            } else {
                PCUser.getInstance().login(loginType);
            }
        }
    }

    public static void logout() {
        PCUser.getInstance().logout();

    }

    public static void migrateData(String params) {
        // All three fields are optional: account becomes nid, password becomes token, and
        // lastLoginType becomes the account type.
        JSONObject params_f = JSON.parseObject(params);
        String nid = ParseTypeUtils.getString(params_f, "account", true);
        String token = ParseTypeUtils.getString(params_f, "password", true);
        int accountType = ParseTypeUtils.getInt(params_f, "lastLoginType", true);
        PCUser.getInstance().migrate(nid, token, accountType);
    }

    public static void networkDiagnosisUi(String url, String params) {
        // Needs a live activity to host the dialog. Without one the caller gets "context is null".
        Activity activity = DALREMEX.getInstance().getActivity();
        if (activity == null) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError("context is null"));
            return;
        }
        Dialog dialog = new NetworkDiagnosisDialog(activity);
        // Outside touches do not close the dialog, so it ends by dismissal or by cancelling.
        dialog.setCanceledOnTouchOutside(false);
        // A dismissal replies plain success; a cancel replies success with "cancel".
        dialog.setOnDismissListener(dialog1 -> DALREMEX.getInstance().sendCB2Unity(url, Results.success()));
        dialog.setOnCancelListener(dialog1 -> DALREMEX.getInstance().sendCB2Unity(url, Results.success("cancel")));
        dialog.show();
    }

    /**
     * 用户协议结果
     */
    public static void onUserAgreement(String params) {
        // A missing "agreed" counts as false.
        boolean agreed = ParseTypeUtils.getBoolean(JSON.parseObject(params), "agreed", false);
        PCUser.getInstance().onUserAgreement(agreed);
    }

    /**
     * Webview 已关闭
     */
    public static void onWebViewClosed() {
        // A fixed route that reports success when the web view has closed.
        DALREMEX.getInstance().sendCB2Unity("papersdk://view/webview/closed", Results.success());
    }

    public static void openApp(String params) {
        JSONObject object = JSON.parseObject(params);
        // type is required and qqKey optional, and both go to PCShare.openApp.
        int type = ParseTypeUtils.getInt(object, "type");
        String key = ParseTypeUtils.getString(object, "qqKey", true);
        PCShare.getInstance().openApp(type, key);
    }

    public static void openNotificationSetting() {
        // Success is sent right after the settings screen is opened, not when the user returns.
        CompatUtil.openNotificationSettings(DALREMEX.getInstance().getContext());
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/notification/setting", Results.success());
    }

    public static void openSettings(String url, String params) {
        // With empty params the general app settings open. When params is present, only permission
        // "notification" opens the notification settings and anything else opens the general
        // settings; both reply success.
        if (TextUtils.isEmpty(params)) {
            PermissionUtils.jumpSettings(DALREMEX.getInstance().getContext());
            DALREMEX.getInstance().sendCB2Unity(url, Results.success());
        } else {
            JSONObject object = JSON.parseObject(params);
            String permission = ParseTypeUtils.getString(object, "permission", true);
            if ("notification".equals(permission)) {
                CompatUtil.openNotificationSettings(DALREMEX.getInstance().getContext());
            } else {
                PermissionUtils.jumpSettings(DALREMEX.getInstance().getContext());
            }
            DALREMEX.getInstance().sendCB2Unity(url, Results.success());
        }
    }

    /**
     * 游戏外部浏览器方法
     *
     * @param params
     */
    @Deprecated
    public static void openUrl(String params) {
        JSONObject object = JSON.parseObject(params);
        // Only url and the optional title are read and passed to DALREMEX.openUrl. No reply is
        // sent from here.
        String url = ParseTypeUtils.getString(object, "url");
        String share = ParseTypeUtils.getString(object, "title", true);
        DALREMEX.getInstance().openUrl(url, share);
    }

    public static void openWebUrl(String url, String params) {
        // params is bound to OpenWebParams, and an empty url in it is rejected with ret -4.
        OpenWebParams webParams = JSON.parseObject(params, OpenWebParams.class);
        final String WEB_URL = webParams.getUrl();
        if (TextUtils.isEmpty(WEB_URL)) {
            DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(-4, "url is null"));
        } else {
            final String style = webParams.getStyle();
            // style "view" embeds the page into the topmost tracked activity, falling back to
            // DALREMEX's activity. Every other style starts WebviewActivity from the activity or,
            // failing that, the application. In both cases the full params string is passed along.
            if ("view".equals(style)) {
                Activity top = PcActivityManager.getTopActivity();
                if (top == null) {
                    //unity activity
                    top = DALREMEX.getInstance().getActivity();
                }
                WebManager.view(top, params);
            } else {
                ContextWrapper context = DALREMEX.getInstance().getActivity();
                if (context == null) {
                    context = DALREMEX.getInstance().getApplication();
                }
                WebviewActivity.go(context, WEB_URL, params);
            }
            // Success means only that the page was handed off, not that it loaded.
            DALREMEX.getInstance().sendCB2Unity(url, Results.success());
        }
    }

    public static void orderComplete(String params) {
        // The raw params string goes to PCPay unparsed.
        PCPay.getInstance().orderComplete(params);
    }

    public static void pay(String params) {
        // params is bound to PayData, and its useUI flag decides how PCPay presents the payment.
        PayData data = JSON.parseObject(params, PayData.class);
        PCPay.getInstance().pay(data, data.isUseUI());
    }

    /**
     * 权限合规统一请求
     */
    public static void permissionComplianceRequest(String url, String params) {
        // params is bound to Compliance, and requireNotNull rejects a missing permission before
        // any check. The same object is filled in and returned as the reply.
        Compliance object = JSON.parseObject(params, Compliance.class);
        String permission = ParseTypeUtils.requireNotNull(object.getPermission(), "permission");
        final String finalTransformedPermission;
        if ("notification".equals(permission)) {
            finalTransformedPermission = "android.permission.POST_NOTIFICATIONS";
        } else {
            finalTransformedPermission = permission;
        }
        PermissionProcessor.checkPermission(object.getCloseTransformPolicy(), finalTransformedPermission, new ICheckPermissionCallback() {
            @Override
            public void callback(CheckPermissionResult result) {
                // The SDK levels from the check are copied first, so every reply carries them.
                object.setAndroidTargetSdkVersion(result.getAndroidTargetSdkVersion());
                object.setAndroidOsSdkInt(result.getAndroidOsSdkInt());

                // A -16 result for POST_NOTIFICATIONS marks the permission as requested, reports
                // the notification setting as granted, and sets ret 0. A -16 for any other
                // permission sends ret -16 with "<permission> is not supported".
                if (-16 == result.getRet()) {
                    if ("android.permission.POST_NOTIFICATIONS".equals(finalTransformedPermission)) {
                        PGLog.d("checkPermission: POST_NOTIFICATIONS uses old way");
                        PermissionUtils.setRequests(finalTransformedPermission);
                        boolean enabled = CompatUtil.isNotificationEnabled(DALREMEX.getInstance().getApplication());
                        object.setGranted(enabled);
                        object.setRet(0);
                    } else {
                        object.setRet(-16);
                        object.setMsg(permission + " is not supported");
                    }
                    DALREMEX.getInstance().sendCB2Unity(url, object);
                } else if (result.getRet() != 0) {
                    object.setRet(result.getRet());
                    DALREMEX.getInstance().sendCB2Unity(url, object);
                } else {
                    // response 1 means already granted and replies success at once. Otherwise an
                    // isRequested of 1 replies success with "already requested from sdk" and does
                    // not ask again.
                    if (1 == result.getResponse()) {
                        object.setGranted(true);
                        DALREMEX.getInstance().sendCB2Unity(url, Results.success(object));
                    } else {
                        if (1 == result.getIsRequested()) {
                            DALREMEX.getInstance().sendCB2Unity(url, Results.success(object, "already requested from sdk"));
                        } else {
                            // Shown before the system prompt: the caller's rationale, else the
                            // stored one for this permission. Nothing is shown when both are
                            // empty.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    String rationale = object.getRationale();
                                    if (TextUtils.isEmpty(rationale)) {
                                        rationale = Rationale.getRationale(finalTransformedPermission);
                                    }
                                    if (!TextUtils.isEmpty(rationale)) {
                                        Rationale.show(rationale);
                                    }
                                }
                            };
                            // The rationale is dismissed once a result arrives. granted is set
                            // only for grantResult 0, and ret is always 0, so a refusal is
                            // reported as granted false with ret 0.
                            PermissionProcessor.requestPermission(object.getCloseTransformPolicy(), finalTransformedPermission, runnable, new IPermissionGrantCallback() {
                                @Override
                                public void result(int grantResult) {
                                    Rationale.dismiss();
                                    if (grantResult == 0) {
                                        object.setGranted(true);
                                    }
                                    object.setRet(0);
                                    DALREMEX.getInstance().sendCB2Unity(url, object);
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    public static void phoneAutoCheck(String url, String params) {
        // Starts phoneAuth with 0 and does not register an interception, unlike aaPhoneAutoLogin,
        // which passes 1.
        PCUser.getInstance().phoneAuth(0);
    }

    /**
     * 推送标签
     *
     * @param params
     */
    public static void pushTag(String params) {
        JSONObject object = JSON.parseObject(params);
        // The keys are "bindType" and "Tags", with a capital T. tags is passed as one string.
        int type = ParseTypeUtils.getInt(object, "bindType");
        String tags = ParseTypeUtils.getString(object, "Tags");
        PCPush.getInstance().pushTag(type, tags);
    }

    public static void queryBindInfo(String params) {
        // nid is the only field read; PCUser replies with the bindings.
        String nid = ParseTypeUtils.getString(JSON.parseObject(params), "nid");
        PCUser.getInstance().queryBindInfo(nid);
    }

    public static void queryProductInfo(String params) {
        // The whole params object is bound to ProductData for the product query.
        ProductData productData = JSON.parseObject(params, ProductData.class);
        PCPay.getInstance().queryProducts(productData);
    }

    public static void queryTrade(String params) {
        // orderId is the only field read; PCPay replies.
        String orderId = ParseTypeUtils.getString(JSON.parseObject(params), "orderId");
        PCPay.getInstance().tradeQuery(orderId);
    }

    public static void realNameUi(String params) {
        JSONObject object = JSON.parseObject(params);
        // A content of up to 44 characters passes, and 45 or more is rejected with ret -4. A null
        // or empty content skips the check and is passed on as is.
        String content = object.getString("content");
        if (!TextUtils.isEmpty(content)) {
            if (content.length() > 44) {
                BaseResult result = new BaseResult();
                result.setRet(-4);
                result.setMsg("content size must less than 44");
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/bind/realname/ui", result);
                return;
            }
        }
        PCUser.getInstance().realNameUi(content);
    }

    public static void refreshToken(String params) {
        // refreshToken is the only field read; PCUser replies.
        String refreshToken = ParseTypeUtils.getString(JSON.parseObject(params), "refreshToken");
        PCUser.getInstance().refreshToken(refreshToken);
    }

    public static void regEmail(String params) {
        // All five fields are read as required, including realName and realId, unlike
        // registerAccount and registerPhone, where they are optional.
        JSONObject object = JSON.parseObject(params);
        String account = ParseTypeUtils.getString(object, "account");
        String verifyCode = ParseTypeUtils.getString(object, "code");
        String pwd = ParseTypeUtils.getString(object, "password");
        String realName = ParseTypeUtils.getString(object, "realName");
        String realId = ParseTypeUtils.getString(object, "realId");
        PCUser.getInstance().registerEmail(account, verifyCode, pwd, realName, realId);
    }

    public static void registerAccount(String params) {
        JSONObject object = JSON.parseObject(params);
        String account = ParseTypeUtils.getString(object, "account");
        String code = ParseTypeUtils.getString(object, "verifyCode");
        String pwd = ParseTypeUtils.getString(object, "password");
        String realName = ParseTypeUtils.getString(object, "realName", true);
        String realId = ParseTypeUtils.getString(object, "realId", true);
        int accountType = ParseTypeUtils.getInt(object, "type", true);
        // PCUser takes the password before the verification code, which is a different order from
        // the fields above.
        PCUser.getInstance().registerAccount(account, pwd, code, realName, realId, accountType);
    }

    public static void registerLocalPush(String params) {
        ILocalNotification notification = XServiceManager.getService(ILocalNotification.class);
        // The raw params string is given to the local-notification service. Errors pass its code
        // and message through unchanged.
        notification.register(params, new NotificationCallback() {
            @Override
            public void onError(int code, String msg) {
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/notification/register", new BaseResult(code, msg));
            }

            @Override
            public void onSuccess(JSONObject object) {
                // The success body is Results.success wrapping the object's JSON text, with the
                // object's own fields merged on top. A field name also present in the success body
                // takes the object's value.
                JSONObject vo = (JSONObject) JSON.toJSON(Results.success(object.toJSONString()));
                if (vo != null) {
                    vo.putAll(object);
                }
                DALREMEX.getInstance().sendCB2Unity("papersdk://api/notification/register", JSON.toJSONString(vo));
            }
        });
    }

    public static void registerLoginInvalidListener(String params) {
    }

    public static void registerPhone(String params) {
        // phone, password and verifyCode are required, realName and realId optional.
        JSONObject object = JSON.parseObject(params);
        String phone = ParseTypeUtils.getString(object, "phone");
        String pwd = ParseTypeUtils.getString(object, "password");
        String code = ParseTypeUtils.getString(object, "verifyCode");
        String realName = ParseTypeUtils.getString(object, "realName", true);
        String realId = ParseTypeUtils.getString(object, "realId", true);
        PCUser.getInstance().registerPhone(phone, pwd, code, realName, realId);
    }

    @SuppressLint("CheckResult")
    @Since("1.9.5")
    public static void renewal(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        String refreshToken = ParseTypeUtils.getString(object, "refreshToken");
        // The upgrade runs on the io scheduler and the reply is sent on the main thread. An error
        // becomes Results.defaultError(e) on the same url.
        Jwt.upgradeRefreshToken(refreshToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (result) -> DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(result)),
                        (e) -> DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(e)));
    }

    @Deprecated
    public static void reportCharge(String params) {
        JSONObject object = JSON.parseObject(params);
        // The zoneId, roleId and platform fields become the game user id, role id and sid. money
        // is read as an int here, while checkCharge reads preMoney as a string.
        String game_user_id = ParseTypeUtils.getString(object, "zoneId");
        String game_role_id = ParseTypeUtils.getString(object, "roleId");
        String game_sid = ParseTypeUtils.getString(object, "platform");
        int specifiedAge = ParseTypeUtils.getInt(object, "specifiedAge", true);
        int age = ParseTypeUtils.getInt(object, "age", true);
        int money = ParseTypeUtils.getInt(object, "money");
        PCPay.getInstance().reportCharge(game_user_id, game_role_id, specifiedAge, age, money, game_sid);
    }

    public static void requestPermission(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        // The permission request is made straight away, without the delay or the pre-check used in
        // checkPermission and permissionComplianceRequest.
        String permission = ParseTypeUtils.getString(object, "permission");

        int closeTransformPolicy = ParseTypeUtils.getInt(object, "closeTransformPolicy", true);

        final String finalTransformedPermission;
        if ("notification".equals(permission)) {
            finalTransformedPermission = "android.permission.POST_NOTIFICATIONS";
        } else {
            finalTransformedPermission = permission;
        }

        PermissionProcessor.requestPermission(closeTransformPolicy, finalTransformedPermission, null, new IPermissionGrantCallback() {
            @Override
            public void result(int grantResult) {
                // The target SDK version and the device SDK level are added to every reply,
                // success or failure.
                int androidTargetSdkVersion = AppUtil.getAppInfo().targetSdkVersion;
                int androidOsSdkInt = Build.VERSION.SDK_INT;

                // A -16 result for POST_NOTIFICATIONS is still marked as requested.
                // shouldShowRationale and later checks can then see it was asked.
                if ((-16 == grantResult) &&
                        "android.permission.POST_NOTIFICATIONS".equals(finalTransformedPermission)) {
                    PermissionUtils.setRequests(finalTransformedPermission);
                }

                // grantResult 0 is success; any other value becomes the ret of a default error
                // with an empty message.
                BaseResult result = grantResult == 0 ? Results.success() : Results.defaultError(grantResult, "");
                DALREMEX.getInstance().sendCB2Unity(url, result.toJson("androidTargetSdkVersion", androidTargetSdkVersion,
                        "androidOsSdkInt", androidOsSdkInt));
            }
        });
    }

    public static void resetEmailPwd(String params) {
        JSONObject object = JSON.parseObject(params);
        // The email comes from the "account" key, and code and password complete the reset.
        String email = ParseTypeUtils.getString(object, "account");
        String verifyCode = ParseTypeUtils.getString(object, "code");
        String pwd = ParseTypeUtils.getString(object, "password");
        PCUser.getInstance().resetEmailPwd(email, verifyCode, pwd);
    }

    public static void resetPassword(String params) {
        JSONObject object = JSON.parseObject(params);
        // account and type are optional, code and password required. PCUser takes password before
        // code.
        String account = ParseTypeUtils.getString(object, "account", true);
        String verifyCode = ParseTypeUtils.getString(object, "code");
        String pwd = ParseTypeUtils.getString(object, "password");
        int type = ParseTypeUtils.getInt(object, "type", true);
        PCUser.getInstance().resetPassword(account, pwd, verifyCode, type);
    }

    public static void resetPhonePwd(String params) {
        JSONObject object = JSON.parseObject(params);
        // Same keys as resetEmailPwd, sent to the phone password reset.
        String phone = ParseTypeUtils.getString(object, "account");
        String code = ParseTypeUtils.getString(object, "code");
        String pwd = ParseTypeUtils.getString(object, "password");
        PCUser.getInstance().resetPhonePwd(phone, code, pwd);
    }

    public static void resetSafePass(String params) {
        JSONObject object = JSON.parseObject(params);
        // The account being reset and its new password come first. safeCode and safeType carry the
        // verification from the safe phone or email.
        String account = ParseTypeUtils.getString(object, "account");
        String password = ParseTypeUtils.getString(object, "password");
        int type = ParseTypeUtils.getInt(object, "type");

        String areaCode = ParseTypeUtils.getString(object, "country", true);

        String smsCode = ParseTypeUtils.getString(object, "safeCode");
        int smsCodeType = ParseTypeUtils.getInt(object, "safeType");
        PCUser.getInstance().resetSafePass(account, password, areaCode, type, smsCode, smsCodeType);
    }

    public static void routerError(String url, String params) {
        BaseResult result = new BaseResult();
        result.setRet(-9);
        result.setMsg("router error, please check");
        // String.valueOf keeps a null url from reaching sendCB2Unity as null; it is sent as
        // "null".
        DALREMEX.getInstance().sendCB2Unity(String.valueOf(url), result);
    }

    /**
     * 返回安装时间戳与SDK版本
     */
    public static void sdkInfo(String url) {
        // Install time comes from three sources in order: the locally saved value, the cached
        // server config time, then the package's firstInstallTime. A result of 0 moves on to the
        // next source.
        long installTimestamp = PCPrefer.getLong(PCPrefer.APP_FIRST_INSTALL, 0);
        //本地没有，读取服务器缓存
        if (installTimestamp == 0) {
            BaseSvrResult result = PCPrefer.getClientConfig();
            if (result != null) {
                installTimestamp = result.getTime();
            }
        }
        //服务器也没有则读取首次安装的时间
        if (installTimestamp == 0) {
            Context context = DALREMEX.getInstance().getApplication();
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // firstInstallTime is in milliseconds and is divided down to seconds to match the
                // other sources. For example, 5,000 ms becomes 5.
                installTimestamp = pi.firstInstallTime / 1000;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        //保存到本地
        if (installTimestamp != 0) {
            PCPrefer.setLong(PCPrefer.APP_FIRST_INSTALL, installTimestamp);
        }

        DALREMEX.getInstance().sendCB2Unity(url, Results.toJson(0, "", "installTimestamp",
                installTimestamp, "sdkVersion", DALREMEX.version()));
    }

    public static void senCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // account and type are optional; PCUser sends the code and replies.
        String account = ParseTypeUtils.getString(object, "account", true);
        int type = ParseTypeUtils.getInt(object, "type", true);
        PCUser.getInstance().getCode(account, type);
    }

    public static void sendEmailCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // Only email is read.
        String email = ParseTypeUtils.getString(object, "email");
        PCUser.getInstance().getEmailCode(email);
    }

    /**
     * 发送安全邮箱或者安全手机号的验证码
     *
     * @param params
     */
    public static void sendSafeCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // account and type identify the user, and safeType picks the channel for the code. country
        // is optional.
        String account = ParseTypeUtils.getString(object, "account");
        int accountType = ParseTypeUtils.getInt(object, "type");
        int safeType = ParseTypeUtils.getInt(object, "safeType");
        String areacode = ParseTypeUtils.getString(object, "country", true);
        PCUser.getInstance().sendSafeCode(account, areacode, accountType, safeType);
    }

    public static void setLanguage(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        // languageType is required. The reply goes to the fixed language url with ret 0, not to
        // the routed url.
        int lang = ParseTypeUtils.getInt(object, "languageType");

        Activity activity = DALREMEX.getInstance().getActivity();
        LanguageUtils.setLanguage(activity, lang);
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/game/language", new BaseResult(0, ""));
    }

    /**
     * 设置夜间推送时间段
     *
     * @param params
     */
    public static void setPushNightArea(String params) {
        JSONObject JSONObject = JSON.parseObject(params);

        // The start and end values are stored as given, with no format check and no reply.
        String nightTime = ParseTypeUtils.getString(JSONObject, "start");
        String morningTime = ParseTypeUtils.getString(JSONObject, "end");

        PCPrefer.setString(PCPrefer.PUSH_NIGHT_TIME, nightTime);
        PCPrefer.setString(PCPrefer.PUSH_MORNING_TIME, morningTime);
    }

    /**
     * 设置推送开关
     *
     * @param params boolean 开关
     */
    public static void setPushSwitch(String params) {
        JSONObject JSONObject = JSON.parseObject(params);

        // A missing master or night flag is stored as false. No reply is sent.
        boolean global = JSONObject.getBooleanValue("master");
        boolean nightPush = JSONObject.getBooleanValue("night");
        PCPrefer.setBoolean(PCPrefer.PUSH_MASTER_SWITCH, global);
        PCPrefer.setBoolean(PCPrefer.PUSH_NIGHT_SWITCH, nightPush);
    }

    /**
     * 设置登录UI联动,用户协议与隐私协议
     *
     * @param params
     */
    public static void setUiConfig(String params) {
        // The whole params object is bound to UiConfigEntity and kept on DALREMEX; the reply is
        // always ret 0.
        UiConfigEntity entity = JSON.parseObject(params, UiConfigEntity.class);
        DALREMEX.getInstance().setUiConfigEntity(entity);
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/account/login/ui/config", new BaseResult(0, ""));
    }

    public static void share(String params) {
        // The whole params object is bound to ShareData for PCShare.
        ShareData data = JSON.parseObject(params, ShareData.class);
        PCShare.getInstance().share(data);
    }

    /**
     * 是否需要展示权限说明
     */
    public static void shouldShowRationale(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        String permission = ParseTypeUtils.getString(object, "permission");
        JSONObject vo = new JSONObject();
        vo.put("ret", 0);
        // The result depends on DALREMEX's current activity and the given permission name. The
        // "notification" alias is not translated here.
        vo.put("shouldShow",
                PermissionUtils.shouldShowRequestPermissionRationale(DALREMEX.getInstance().getActivity(), permission));
        DALREMEX.getInstance().sendCB2Unity(url, vo.toJSONString());
    }

    public static void submitExtraData(String params) {
        // The whole params object is bound to GameData for PCUser.
        PCUser.getInstance().submitExtraData(JSON.parseObject(params, GameData.class));
    }

    public static void takeoverGuestLogin(String params) {
        // params is parsed twice, once for each flag. A missing flag reads as false.
        boolean arg = JSON.parseObject(params).getBooleanValue("bindDevice");
        boolean discard = JSON.parseObject(params).getBooleanValue("generate");
        PCUser.getInstance().TakeoverGuestLogin(arg, discard);
    }

    /**
     * 游客接管第三方账号
     */
    public static void takeoverTP(String params) {
        JSONObject object = JSON.parseObject(params);
        // accountType is the only field read.
        int accountType = ParseTypeUtils.getInt(object, "accountType");
        PCUser.getInstance().takeover(accountType);
    }

    public static void thirdPartyBindEmail(String params) {
        JSONObject object = JSON.parseObject(params);
        // nid and token identify the third-party session, and account and password are the email
        // credentials.
        String nid = ParseTypeUtils.getString(object, "nid");
        String token = ParseTypeUtils.getString(object, "token");
        String account = ParseTypeUtils.getString(object, "account");
        String password = ParseTypeUtils.getString(object, "password");
        PCUser.getInstance().thirdPartyBindEmail(nid, token, account, password);

    }

    public static void trackEvent(@NonNull String params) {
        JSONObject object = JSON.parseObject(params);
        String name = ParseTypeUtils.getString(object, "eventName");
        String value = ParseTypeUtils.getString(object, "eventValue", true);
        int type = ParseTypeUtils.getInt(object, "eventType");
        // Success is sent right after the event is handed to PCAnalyse, without waiting for any
        // upload.
        PCAnalyse.getInstance().trackEvent(name, value, type);
        DALREMEX.getInstance().sendCB2Unity("papersdk://api/track", Results.success());
    }

    /**
     * 修改游戏区服
     *
     * @param url
     * @param params
     */
    public static void updateGameRegion(String url, String params) {
        JSONObject object = JSON.parseObject(params);
        // The region stored on DALREMEX replaces the one set by initConfig; the reply is ret 0
        // "success".
        String region = ParseTypeUtils.getString(object, "region");
        DALREMEX.getInstance().setRegion(region);
        DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(0, "success"));
    }

    /**
     * 上传oss
     */
    public static void uploadOss(String url, String params) {
        try {
            Class<?> cls = Class.forName("com.beltador.oss.OssRoute");
            // setDebug is optional, and any failure in it is only printed. upload(url, params) is
            // then called, and the module replies itself.
            try {
                Method method = cls.getMethod("setDebug", boolean.class);
                method.invoke(null, DALREMEX.getInstance().isDebugMode());
            } catch (Exception e) {
                e.printStackTrace();
            }
            Method method = cls.getMethod("upload", String.class, String.class);
            method.invoke(null, url, params);
        } catch (Exception e) {
            // A missing module or a failed upload is rethrown unchecked. Called through router,
            // that becomes a ret -4 reply on url.
            throw new RuntimeException(e);
        }
    }

    public static void useTakeoverCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // code and password are both required.
        String code = ParseTypeUtils.getString(object, "code");
        String password = ParseTypeUtils.getString(object, "password");
        PCUser.getInstance().useTakeoverCode(code, password);
    }

    public static void verifyCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // account and type are optional, code required. Argument order is account, code, type.
        String account = ParseTypeUtils.getString(object, "account", true);
        String code = ParseTypeUtils.getString(object, "code");
        int type = ParseTypeUtils.getInt(object, "type", true);
        PCUser.getInstance().checkCode(account, code, type);
    }

    @Deprecated
    public static void verifyRealInfo(String url, String params) {
    }

    public static void verifySafeCode(String params) {
        JSONObject object = JSON.parseObject(params);
        // safeCode and safeType are sent as the sms code and its type. country is optional.
        String account = ParseTypeUtils.getString(object, "account");
        String smsCode = ParseTypeUtils.getString(object, "safeCode");
        int accountType = ParseTypeUtils.getInt(object, "type");
        int smsCodeType = ParseTypeUtils.getInt(object, "safeType");
        String areaCode = ParseTypeUtils.getString(object, "country", true);
        PCUser.getInstance().verifySafeCode(account, smsCode, areaCode, accountType, smsCodeType);
    }

    public static void verifyToken(String params) {
        JSONObject object = JSON.parseObject(params);
        // nid and token come only from params, unlike aaVerifyToken, which prefers the stored
        // session.
        String nid = ParseTypeUtils.getString(object, "nid");
        String token = ParseTypeUtils.getString(object, "token");
        PCUser.getInstance().verifyToken(nid, token);
    }

    /**
     * The one instance method. It tells PCUser that the game side is ready.
     */
    public void unityPrepared() {
        PCUser.getInstance().prepared();
    }
}
