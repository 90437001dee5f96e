package com.beltador.pcsdktp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.compat.router.RouterCompat;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.UiConfigEntity;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.compat.PaperRouterInterceptor;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;
import com.beltador.pcsdktp.onekey.AuthDialogConfig;
import com.beltador.pcsdktp.onekey.Protocol;
import com.beltador.pcsdktp.onekey.Report;
import com.beltador.pcsdktp.paperlogin.AccountDAO;
import com.beltador.pcsdktp.paperlogin.CountDownHelper;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.LoginStepManager;
import com.beltador.pcsdktp.paperlogin.dialog.BaseDialog;
import com.beltador.pcsdktp.paperlogin.dialog.GuestBindApiDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoadingDialog;
import com.beltador.pcsdktp.paperlogin.dialog.LoginHistoryDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.beltador.pcsdktp.utils.LoginCache;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.beltador.pcsdktp.utils.RetCodeMsgUtils;
import com.dalmeto.bfflogin.api.IAntiAddictionService;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.Apps;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * All state is static, so every caller in the process shares one auth helper, one token listener,
 * the agreement flag and the stay-time start.
 */
public class BeltadorSDK {

    /**
     * Agreement flag read by userAgree and written by setAgree; logout resets it to false, so it
     * does not carry over past a logout.
     */
    private static boolean mAgreed = false;

    /**
     * Current one-key helper; replaced at the start of each phone-auth flow after the previous
     * page is closed, and read by the token listeners, by login(String) and, through
     * quitLoginPage, by the SIM receiver.
     */
    private static PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    /**
     * Listener for the current flow; it is assigned before PhoneNumberAuthHelper.getInstance,
     * which receives it, and is also invoked directly with a synthetic failure when no helper is
     * returned.
     */
    private static TokenResultListener mTokenListener;
    private static boolean mUIMode = false;
    /**
     * Millisecond timestamp that getStayTime measures from; 0 means unset, and the one-key failure
     * report in localPhoneAuth is skipped while it is 0. logout puts it back to 0.
     */
    private static long mCreateTime;

    /**
     * Explicit UI config from setUiConfig; volatile so a value set on one thread is seen by
     * getUiConfig on another. While it is null, getUiConfig derives a fresh config on each call.
     */
    private static volatile UiConfig uiConfig;
    /**
     * Protocol list written by readDefaultProtocolConfiguration, possibly from the main thread's
     * idle handler, and read by getProtocols; volatile publishes the finished list to other
     * threads.
     */
    private static volatile List<Protocol> protocols;

    /**
     * Runs only the shared initialisation, without the router interceptor, lifecycle listener or
     * init callback that initFromPaperSDK adds.
     */
    public static void initFromXSdk() {
        initInner();
    }

    public static void initFromPaperSDK() {
        //init paper routerInterceptor
        RouterCompat.addInterceptor(new PaperRouterInterceptor());

        initInner();

        // Cancels CountDownHelper whenever any activity reported to this listener is destroyed,
        // not only a login screen.
        DALREMEXCompat.addActivityLifeCycleListener(new ActivityLifecycleDelegate() {
            @Override
            public void onDestroy(Activity activity) {
                CountDownHelper.cancel();
            }
        });

        // Reports success to the host only after the interceptor, the protocol load, the SIM
        // receiver and the lifecycle listener are set up.
        DALREMEX.getInstance().initCallback(0, "ok");
    }

    private static void initInner() {
        //1.load protocol
        performReadDefaultProtocolConfigurationTask();

        //2.listen for sim state changes
        BroadcastReceiver receiver = new SimStateChangedReceiver();
        // The receiver is registered on the application context, so it is not tied to the lifetime
        // of any single activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SimStateChangedReceiver.ACTION_SIM_STATE_CHANGED);
        DALREMEX.getInstance().getApplication().registerReceiver(receiver, filter);
    }

    /**
     * Picks the entry screen: with a saved local account, a set login flag makes the history
     * dialog log in at once through login(true) without showing its list, while an unset flag
     * shows the list; with no saved account, one-key phone auth starts with the portrait page
     * layout.
     */
    public static void login() {
        // LoginCache is cleared before any dialog or auth flow starts.
        LoginCache.clear();
        if (AccountDAO.hasLocalAccount()) {
            LoginHistoryDialog dialog = new LoginHistoryDialog(DALREMEX.getInstance().getActivity());
            if (isLogin())
                dialog.login(true);
            else
                dialog.show();
        } else {
            localPhoneAuth(AuthConfigCreator.CHANNEL_PORTRAIT);
        }
    }

    /**
     * Tears down authentication, reports the logout event only when a local account exists, clears
     * the stay-time start, the agreement flag, the bridge session and the persisted login flag,
     * and sends the code 0 logout callback last, after all of that state is cleared.
     */
    public static void logout() {
        //注销
        ILoginAuth.Companion.authOut();
        if (AccountDAO.hasLocalAccount()) {
            LoginReport.event("loginOut", "loginOut_load", 1, 0L, "success", "");
        }
        //清空数据
        mCreateTime = 0;
        mAgreed = false;
        LoginBridge.logout();
        setLogout();
        //登出回调
        PRouterCompat.callback("papersdk://api/account/logout", JSON.toJSONString(new BaseResult(0, "")));
    }

    /**
     * The login state is one persisted boolean under PCPrefer.LOCAL_ACCOUNT_INFO; isLogin reads
     * false when it was never written, and login() uses it to choose between a silent login and
     * the history list.
     */
    public static void setLogout() {
        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
    }

    public static void setLogin() {
        PCPrefer.setBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, true);
    }

    public static boolean isLogin() {
        return PCPrefer.getBoolean(PCPrefer.LOCAL_ACCOUNT_INFO, false);
    }

    /**
     * Needs a current PCUser auth; without one the host gets -1 "not login" on the guest-bind path
     * and no dialog opens.
     */
    public static void bindUi(String source) {
        if (PCUser.getInstance().getAuth() == null) {
            PRouterCompat.callback("papersdk://api/account/bind/guest/ui", JSON.toJSONString(new BaseResult(-1, "not login")));
            return;
        }
        new GuestBindApiDialog(DALREMEX.getInstance().getContext()).setSource(source).show();
    }

    /**
     * Asks the anti-addiction service for the real-name status of the logged-in user and then
     * either opens the verify dialog or answers the host; with no login result it answers -1 at
     * once.
     */
    public static void realNameUi(String content) {
        IUserService userService = LoginServiceManager.getUserService();
        LoginResult loginResult = userService.getLoginInfo();
        if (loginResult == null) {
            PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(new BaseResult(-1, "not login")));
            return;
        }
        IAntiAddictionService antiAddictionService = LoginServiceManager.getAntiAddictionService();
        antiAddictionService.getRealNameInfo(loginResult.getNid(), loginResult.getToken(),
                DALREMEX.getInstance().getAssembledRegion(), new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<YouthMsgResult> result) {
                        PGLog.d("getRealNameInfo: " + result.getCode() + " " + result.getInfo());
                        if (result.getCode() == 0 && result.getData() != null && result.getData().getYouthMsg() != null) {
                            YouthMsg youthMsg = result.getData().getYouthMsg();
                            // Status 0 or 4 opens the verify dialog with the given content, while
                            // 2 or 3 answers -102 because real-name information already exists.
                            switch (youthMsg.getAuthStatus()) {
                                case 0:
                                case 4:
                                    new RealNameVerifyDialog(DALREMEX.getInstance().getActivity()).setContent(content).show();
                                    break;
                                case 2:
                                case 3:
                                    PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(new BaseResult(-102, "当前账号已有实名制信息")));
                                    break;
                            }
                        } else if (1024 == result.getCode()) {
                            new RealNameVerifyDialog(DALREMEX.getInstance().getActivity()).setContent(content).show();
                        } else {
                            PRouterCompat.callback("papersdk://api/account/bind/realname/ui", JSON.toJSONString(new BaseResult(-1, result.getInfo())));
                        }
                    }
                });
    }

    /**
     * Always answers code 0 on the user-agreement path; the flag itself is held through setAgree.
     */
    public static void onUserAgreementAgreed(boolean agreed) {
        PRouterCompat.callback("papersdk://api/account/useragreement", JSON.toJSONString(new BaseResult(0, "")));
    }

    public static boolean userAgree() {
        return mAgreed;
    }

    public static void setAgree(boolean agree) {
        mAgreed = agree;
    }

    /**
     * 阿里云一键登录
     */
    public static void routerPhoneAuth(int opType, final AuthConfigCreator creator) {
        // opType 0 selects check mode, which only reports on the check path whether one-key auth
        // can go ahead; any other value runs the full login and reports on the automatic/login
        // path.
        final boolean check = opType == 0;
        // The listener is built before the helper because getInstance takes it; its callbacks read
        // mPhoneNumberAuthHelper, which is assigned below before checkEnvAvailable is called.
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                PGLog.d("onTokenSuccess:" + ret);
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Report.authEvent receives the parsed result, which is still null when parsing
                // failed.
                Report.authEvent(opType, tokenRet);
                String path = "papersdk://api/account/youth/phone/automatic/login";
                // Unparseable response: the raw string goes back with -1 on the path chosen by the
                // mode, and the analytics failure is sent only in login mode and only when
                // SdkVersion is above 1.8.9.
                if (tokenRet == null) {
                    PRouterCompat.callback(check ? "papersdk://api/account/youth/phone/automatic/check" : path, new BaseResult(-1, ret));
                    if (!check && SdkVersion.gt("1.8.9"))
                        PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login", "Login", "fail", "token null", 1, 3);
                    return;
                }

                // On 600024, check mode stops and reports success through getMsg(0, ...); login
                // mode lets the creator configure the page if it returns a config, then requests
                // the login token with a 30000 timeout argument, whose result comes back into this
                // same listener.
                if ("600024".equals(tokenRet.getCode())) {
                    if (check) {
                        PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/check", getMsg(0, tokenRet));
                        return;
                    }

                    AuthDialogConfig dialogConfig = creator.create(DALREMEX.getInstance().getActivity(), mPhoneNumberAuthHelper);
                    if (dialogConfig != null)
                        dialogConfig.configAuthPage();
                    mPhoneNumberAuthHelper.getLoginToken(DALREMEX.getInstance().getActivity(), 30000);
                } else if ("600000".equals(tokenRet.getCode())) {
                    String token = tokenRet.getToken();
                    PGLog.d("onTokenSuccess:" + "   token received");
                    routerLogin(token);
                    mPhoneNumberAuthHelper.quitLoginPage();
                } else if ("600001".equals(tokenRet.getCode())) {
                    // no action for this code
                } else if ("600002".equals(tokenRet.getCode())) {
                    // no action for this code
                } else {
                    // Any other code is an error: getMsg(-1, ...) carries the original code and
                    // message to the host in either mode.
                    if (!check && SdkVersion.gt("1.8.9"))
                        PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login", "Login", "fail", getMsg(-1, tokenRet), 1, 3);
                    PRouterCompat.callback(check ? "papersdk://api/account/youth/phone/automatic/check" : path, getMsg(-1, tokenRet));
                }
            }

            // A failure always answers the host, using the raw string with -1 when it cannot be
            // parsed, and then closes any open auth page.
            @Override
            public void onTokenFailed(String ret) {
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Report.authEvent(opType, tokenRet);
                PRouterCompat.callback(check ? "papersdk://api/account/youth/phone/automatic/check" : "papersdk://api/account/youth/phone/automatic/login", tokenRet == null ? JSON.toJSONString(new BaseResult(-1, ret)) : getMsg(-1, tokenRet));

                if (!check && SdkVersion.gt("1.8.9"))
                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login", "Login", "fail", ret, 1, 3);
                quitLoginPage();
            }
        };
        // Closes the page of the previous helper, if any, before the field is replaced by the new
        // instance.
        quitLoginPage();

        // getInstance receives the new listener, so the results of this flow's checkEnvAvailable
        // and getLoginToken calls are delivered to it.
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(DALREMEX.getInstance().getActivity(), mTokenListener);
        if (mPhoneNumberAuthHelper != null) {
            // The auth key comes from the ALI_AUTH_KEY string config and is set before the
            // environment check starts.
            mPhoneNumberAuthHelper.setAuthSDKInfo(ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "ALI_AUTH_KEY"));
            mPhoneNumberAuthHelper.checkEnvAvailable(2);
        } else {
            // Without a helper the listener is fed a JSON object with an extra field, so the host
            // still gets a failure callback through onTokenFailed.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("extra", "mPhoneNumberAuthHelper=null");
            mTokenListener.onTokenFailed(jsonObject.toJSONString());
        }
    }

    /**
     * 阿里云一键登录
     */
    public static void localPhoneAuth(final AuthConfigCreator creator) {
        // When SKIP_ONE_KEY_AUTH is configured true, the phone-number login screen opens directly
        // and no helper, listener or loading dialog is created.
        if (skipOneKeyAuth()) {
            LoginUtilKt.showPhoneLogin();
            return;
        }
        // Loading dialog shown while the environment check runs; the listener dismisses it on a
        // null parse, 600001, 600002, any unlisted code and on failure.
        final LoadingDialog loadingDialog = new LoadingDialog(DALREMEX.getInstance().getActivity());
        loadingDialog.show();
        mTokenListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                PGLog.d("onTokenSuccess:" + ret);
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unparseable success payload: the host gets -1 with the raw string on the
                // youth/login path.
                if (tokenRet == null) {
                    loadingDialog.dismiss();
                    PRouterCompat.callback("papersdk://api/account/youth/login", new BaseResult(-1, ret));
                    if (SdkVersion.gt("1.8.9"))
                        PCAnalyse.getInstance().routerReport("Login", "fail", ret, 1, 3);
                    return;
                }

                // Same 600024 handling as the login mode of routerPhoneAuth: configure the page,
                // then request a token with a 30000 timeout argument.
                if ("600024".equals(tokenRet.getCode())) {
                    AuthDialogConfig dialogConfig = creator.create(DALREMEX.getInstance().getActivity(), mPhoneNumberAuthHelper);
                    if (dialogConfig != null)
                        dialogConfig.configAuthPage();
                    mPhoneNumberAuthHelper.getLoginToken(DALREMEX.getInstance().getActivity(), 30000);
                } else if ("600000".equals(tokenRet.getCode())) {
                    // The token goes to login(String), which shows its own loading dialog and
                    // calls the user service.
                    String token = tokenRet.getToken();
                    PGLog.d("onTokenSuccess:" + "   token received");
                    login(token);
                } else if ("600001".equals(tokenRet.getCode())) {
                    // 600001 and 600002 both log an automatic_load event and start the stay-time
                    // clock; 600002 logs it as a failure with the raw response as its message.
                    loadingDialog.dismiss();
                    LoginReport.event("automatic", "automatic_load", 3, 0L, "success", "");
                    setCreateTime(System.currentTimeMillis());
                } else if ("600002".equals(tokenRet.getCode())) {
                    loadingDialog.dismiss();
                    LoginReport.event("automatic", "automatic_load", 3, 0L, "fail", "{\"msg\":\"" + ret + "\"}");
                    setCreateTime(System.currentTimeMillis());
                } else {
                    // Any other code abandons one-key auth: the page closes, BaseDialog's one-key
                    // flag is cleared and the phone-number login screen opens instead.
                    loadingDialog.dismiss();
                    quitLoginPage();
                    BaseDialog.setFromOneKey(false);
                    LoginUtilKt.showPhoneLogin();
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                PGLog.d("onTokenFailed:" + ret);
                TokenRet tokenRet = null;
                try {
                    tokenRet = TokenRet.fromJson(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The failure is logged with a stay time only when mCreateTime is non-zero, as set
                // by 600001, 600002 or setCreateTime; otherwise getStayTime would count from 0.
                if (mCreateTime != 0)
                    LoginReport.event("automatic", "automatic_commit_click", 1, getStayTime(), "fail", tokenRet == null ? JSON.toJSONString(new BaseResult(-1, ret)) : getMsg(-1, tokenRet));

                // Every failure ends on the phone-number login screen after the dialog and the
                // auth page are closed.
                loadingDialog.dismiss();
                quitLoginPage();
                LoginUtilKt.showPhoneLogin();
            }
        };
        quitLoginPage();

        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(DALREMEX.getInstance().getActivity(), mTokenListener);
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.setAuthSDKInfo(ResUtils.getStringConfig(DALREMEX.getInstance().getActivity(), "ALI_AUTH_KEY"));
            PGLog.d("check " + System.currentTimeMillis());
            mPhoneNumberAuthHelper.checkEnvAvailable(2);
        } else {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("extra", "mPhoneNumberAuthHelper=null");
            mTokenListener.onTokenFailed(jsonObject.toJSONString());
        }
    }

    /**
     * Reads the boolean SKIP_ONE_KEY_AUTH config through the application.
     */
    private static boolean skipOneKeyAuth() {
        return ResUtils.getBooleanConfig(Apps.getApplication(), "SKIP_ONE_KEY_AUTH");
    }

    /**
     * Builds the host JSON from a non-null TokenRet: ret is the caller's outcome, msg joins the
     * numeric code and the message, and thirdMsg holds the two apart. For code "700" and message
     * "fail", getMsg(-1, ...) gives ret -1, msg "700fail" and thirdMsg ret 700, msg "fail"; a
     * non-numeric code becomes 0.
     */
    private static String getMsg(int ret, TokenRet tokenRet) {
        int code = 0;
        try {
            code = Integer.valueOf(tokenRet.getCode());
        } catch (Exception e) {
            // a non-numeric code is reported as 0
        }

        PhoneAuthResult phoneAuthResult = new PhoneAuthResult();
        BaseResult baseResult = new BaseResult();
        phoneAuthResult.setRet(ret);
        phoneAuthResult.setMsg(code + tokenRet.getMsg());

        baseResult.setRet(code);
        baseResult.setMsg(tokenRet.getMsg());
        phoneAuthResult.setThirdMsg(baseResult);

        return JSON.toJSONString(phoneAuthResult);
    }

    /**
     * Server login for the router flow: posts the token to UserApi.phoneAutoLogin and always
     * forwards the whole AuthLoginResult to the host, storing it in PCUser only when isSuccess is
     * true.
     */
    private static void routerLogin(String token) {
        SimpleRequestPoster.commit(RetrofitClient.create(UserApi.class).phoneAutoLogin(token), new Consumer<AuthLoginResult>() {
            @Override
            public void accept(AuthLoginResult authLoginResult) throws Exception {
                if (authLoginResult.isSuccess())
                    PCUser.getInstance().setAuthLoginData(authLoginResult);
                // getIsnew equal to 1 is reported as a registration, any other value as a login.
                if (SdkVersion.gt("1.8.9"))
                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login", authLoginResult.getIsnew() == 1 ? "Regitser" : "Login", authLoginResult.isSuccess() ? "success" : "fail", String.valueOf(authLoginResult.getRet()), 1, 3);
                PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/login", JSON.toJSONString(authLoginResult));
            }
        }, new Consumer<Throwable>() {
            // A request error answers the host with -1 and the message of the throwable.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (SdkVersion.gt("1.8.9"))
                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/phone/automatic/login", "Login", "fail", throwable.getMessage(), 1, 3);
                PRouterCompat.callback("papersdk://api/account/youth/phone/automatic/login", new BaseResult(-1, throwable.getMessage()));
            }
        });
    }

    /**
     * One-key login through the user service; on code 0 it saves the account under its phone
     * number, sets the auth data, reports, continues with LoginStepManager.loginNext and closes
     * the auth page.
     */
    private static void login(String token) {
        // The context is read before the asynchronous call, so the toast and loginNext use the
        // activity that was current when login started.
        Context context = DALREMEX.getInstance().getActivity();
        // One-element array so the anonymous callback can set the account, as it can only capture
        // effectively final locals.
        String[] account = {""};
        LoadingDialog loadingDialog = new LoadingDialog(PcActivityManager.getTopActivity());
        loadingDialog.setHint("登录中").show();

        IUserService userService = LoginServiceManager.getUserService();
        userService.oneClickLogin(token, LoginStepManager.getDevicePush(), DALREMEX.getInstance().getAssembledRegion(),
                new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult> result) {
                        // The loading dialog is dismissed first in the callback, on success and
                        // failure alike.
                        loadingDialog.dismiss();
                        if (result.getCode() == 0) {
                            LoginResult loginResult = result.getData();
                            AuthLoginResult authLoginResult = LoginStepManager.convertToOldWithoutYouth(loginResult);

                            account[0] = loginResult.getPhone();
                            AccountDAO.updateAccount(loginResult, account[0]);//保存到本地
                            LoginStepManager.setAuthLoginData(loginResult);
                            if (SdkVersion.gt("1.8.9"))
                                PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/login", loginResult.getIsNew() == 1 ? "Regitser" : "Login", "success", "", 1, 3);
                            LoginReport.event("automatic", "automatic_commit_click", 1, getStayTime(), "success", JSON.toJSONString(authLoginResult));
                            //登录通知
                            LoginStepManager.loginNext(context, account[0], loginResult);

                            // hideLoginLoading runs only if a helper exists, then quitLoginPage
                            // closes its page.
                            if (mPhoneNumberAuthHelper != null) {
                                mPhoneNumberAuthHelper.hideLoginLoading();
                            }
                            quitLoginPage();
                        } else {
                            PGLog.d("login failed: " + result.getCode() + " " + result.getInfo());
                            // A code equal to ErrorCode.CHECK_CANCEL skips the toast and the
                            // analytics report, but the automatic_commit_click failure event below
                            // is still logged.
                            if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                                String info = RetCodeMsgUtils.getMsgFromCode(result.getCode(), result.getInfo());
                                ToastUtils.dzCenterToast(context, info);
                                if (SdkVersion.gt("1.8.9"))
                                    PCAnalyse.getInstance().routerReport("papersdk://api/account/youth/login", "Login", "fail", String.valueOf(result.getCode()), 1, 3);
                            }

                            LoginReport.event("automatic", "automatic_commit_click", 1, getStayTime(), "fail", "{\"msg\":\"" + result.getInfo() + "\"}");
                        }
                    }
                });
    }

    /**
     * Posts the toast to the UI thread of DALREMEX's current activity, so callers on other threads
     * can use it.
     */
    public static void showTip(String tip) {
        DALREMEX.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DALREMEX.getInstance().getActivity(), tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void migrateData(String account, String pwd, int lastType) {
        PRouterCompat.callback("papersdk://api/account/migratedata", new BaseResult(0, ""));
    }

    /**
     * Sets the start point, in milliseconds, that getStayTime measures from.
     */
    public static void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    /**
     * Whole seconds since mCreateTime, truncated by integer division: a start of 10000 ms read at
     * 14500 ms gives 4.
     */
    public static long getStayTime() {
        return (System.currentTimeMillis() - mCreateTime) / 1000;
    }

    /**
     * Does nothing while no helper exists, so it can run at the start of a flow and from the SIM
     * receiver.
     */
    private static void quitLoginPage() {
        if (mPhoneNumberAuthHelper != null) {
            mPhoneNumberAuthHelper.quitLoginPage();
        }
    }

    /**
     * On API 23 and above, where Looper.getQueue exists, the load waits until the main queue first
     * goes idle; below that it runs at once on the calling thread.
     */
    private static void performReadDefaultProtocolConfigurationTask() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Looper mainLooper = Looper.getMainLooper();
            MessageQueue workQueue = mainLooper.getQueue();
            workQueue.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    readDefaultProtocolConfiguration();
                    // Returning false removes the idle handler after this single run.
                    return false;
                }
            });
        } else {
            readDefaultProtocolConfiguration();
        }
    }

    /**
     * Tries the asset for the app id, then protocol.json, then default.json; the first that opens
     * and parses wins, an IOException moves on to the next path, and if none loads a built-in list
     * of three protocols is used. With appId 1234 the first path is protocol/1234.json.
     * Synchronized so this and the lazy load from getProtocols do not overlap.
     */
    private synchronized static void readDefaultProtocolConfiguration() {
        List<Protocol> list = null;
        Context context = DALREMEX.getInstance().getApplication();
        int appId = DALREMEX.getInstance().getAppId();
        String[] filePaths = new String[]{"protocol/" + appId + ".json", "protocol/protocol.json", "protocol/default.json"};
        for (String path : filePaths) {
            try (InputStream inputStream = context.getAssets().open(path)) {
                list = JSON.parseObject(inputStream, new TypeReference<List<Protocol>>() {
                }.getType());
                break;
            } catch (IOException e) {
                PGLog.d(e.getMessage());
            }
        }
        if (list == null) {
            ArrayList<Protocol> mProtocolChannels = new ArrayList<>();
            mProtocolChannels.add(new Protocol("《用户协议》", "https://www.gamestudio.example/contract.html"));
            mProtocolChannels.add(new Protocol("《隐私协议》", "https://www.gamestudio-cn.example/privacy.html"));
            mProtocolChannels.add(new Protocol("《儿童隐私协议》", "https://www.gamestudio-cn.example/childrenPrivacy.html"));
            list = mProtocolChannels;
        }
        protocols = list;
        PGLog.d(protocols.toString());
    }

    /**
     * Loads synchronously on the calling thread if the idle-time load has not run yet, then
     * returns a new list with each element passed through clone, so the caller's list is separate
     * from the shared one.
     */
    public static List<Protocol> getProtocols() {
        if (protocols == null)
            readDefaultProtocolConfiguration();
        List<Protocol> result = new ArrayList<>();
        for (Protocol protocol : protocols) {
            result.add(protocol.clone());
        }
        return result;
    }

    public static void setUiConfig(UiConfig config) {
        uiConfig = config;
    }

    /**
     * Never returns null: an explicit config wins; otherwise, when SdkVersion is at least 1.6.2
     * and an entity exists, the entity is serialised and re-parsed as UiConfig.TYPE, and a parse
     * failure, a missing entity or an older version yields a default UiConfig. The derived value
     * is not stored.
     */
    public static UiConfig getUiConfig() {
        if (uiConfig != null)
            return uiConfig;
        UiConfig config = null;
        if (SdkVersion.ge("1.6.2")) {
            UiConfigEntity entity = DALREMEX.getInstance().getUiConfigEntity();
            if (entity != null) {
                try {
                    config = JSON.parseObject(JSON.toJSONString(entity), UiConfig.TYPE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (config == null)
            config = new UiConfig();
        return config;
    }

    /**
     * Overwrites the context's DisplayMetrics object in place with the original metrics, so later
     * reads through the same Resources see them.
     */
    public static void resetDisplayMetrics(Context context) {
        DisplayMetrics metrics = getOriginDisplayMetrics();
        Resources resources = context.getResources();
        resources.getDisplayMetrics().setTo(metrics);
    }

    /**
     * Parses the metrics saved in BeltadorInitializer.displayMetricsJson; when that string is null
     * or empty, the application's current metrics object is returned instead.
     */
    public static DisplayMetrics getOriginDisplayMetrics() {
        String json = BeltadorInitializer.displayMetricsJson;
        if (TextUtils.isEmpty(json)) {
            return DALREMEX.getInstance().getApplication().getResources().getDisplayMetrics();
        }
        return JSON.parseObject(json, DisplayMetrics.class);
    }

    /**
     * Types 2 and 3 need a non-empty roleId and answer -4 without one; any other type is accepted
     * with no role check. Accepted data is stored in GameUtil before code 0 is sent.
     */
    public static void submitExtraData(GameData data) {
        int type = data.getDataType();
        if (type == 2) {
            if (TextUtils.isEmpty(data.getRoleId())) {
                PRouterCompat.callback("papersdk://api/account/submitdata", new BaseResult(-4, "roleId is null"));
                return;
            }
        } else if (type == 3) {
            if (TextUtils.isEmpty(data.getRoleId())) {
                PRouterCompat.callback("papersdk://api/account/submitdata", new BaseResult(-4, "roleId is null"));
                return;
            }
        }

        // the accepted role is what the SDK's readers (cross/userinfo/get, tracking, oss) find
        GameUtil.getInstance().setGameData(data);
        PRouterCompat.callback("papersdk://api/account/submitdata", new BaseResult(0, "success"));
    }

    /**
     * Registered by initInner for SIM_STATE_CHANGED; closes the one-key auth page when the SIM is
     * absent or its state is unknown.
     */
    private static class SimStateChangedReceiver extends BroadcastReceiver {
        private static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            // Drops any other action, matching the single action added to the filter in initInner.
            if (!ACTION_SIM_STATE_CHANGED.equals(action)) {
                return;
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = tm.getSimState();
            // The SIM_STATE_ABSENT case has no break and falls into SIM_STATE_UNKNOWN, so both
            // states reach quitLoginPage; any other state does nothing.
            switch (simState) {
                case TelephonyManager.SIM_STATE_ABSENT: {
                    // SIM_STATE_ABSENT
                }
                case TelephonyManager.SIM_STATE_UNKNOWN: {
                    // SIM_STATE_UNKNOWN
                    quitLoginPage();
                }
            }
        }
    }
}
