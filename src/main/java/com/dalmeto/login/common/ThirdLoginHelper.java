/*
 * Runs a third-party account login through the user service and turns the outcome into caller
 * callbacks and analytics reports. login uses the subscribe variant when the SDK is set for
 * overseas and the plain variant otherwise. Both variants pass the assembled region and the device
 * push details, and both replies go to loginCallback. On success the result is stored through
 * LoginBridge before the caller is told.
 */
package com.dalmeto.login.common;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.RetCode;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.risk.ErrorCode;

public class ThirdLoginHelper {

    /**
     * Reports its result through the fixed youth login route rather than a caller-supplied
     * callback.
     */
    @Deprecated
    public static void login(final String platformId, final String openid, final String token, final int accountType) {
        login(platformId, openid, token, accountType, new LoginCallback());
    }

    public static void login(String platformId, String openid, String token, final int accountType, final ICallback2<LoginResult> callback) {
        IUserService loginService = LoginServiceManager.getUserService();
        if(DALREMEX.getInstance().getOversea()){
            loginService.thirdLogin4Subscribe(platformId, openid, token, accountType, DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), new ICallback<BaseResult<LoginResult>>() {
                @Override
                public void callback(BaseResult<LoginResult> result) {
                    loginCallback(accountType, callback, result);
                }
            });
        }else{
            loginService.thirdLogin(platformId, openid, token, accountType, DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), new ICallback<BaseResult<LoginResult>>() {
                @Override
                public void callback(BaseResult<LoginResult> result) {
                    loginCallback(accountType, callback, result);
                }
            });
        }
    }

    /**
     * Success needs code 0 and non-null data. A code 0 reply with no data is handled as a failure
     * and reaches callback.fail with code 0.
     */
    private static void loginCallback(int accountType, ICallback2<LoginResult> callback, BaseResult<LoginResult> result) {
        if (result.getCode() == 0 && null != result.getData()) {
            LoginResult loginResult = result.getData();
            // The account type from the request replaces whatever the reply held, before the
            // result is stored and reported.
            loginResult.setAccountType(accountType);
            LoginBridge.setAuthLoginData(loginResult);
            callback.success(result.getData());
            // Reports only when the SDK version is above 1.8.9. An isNew of 1 is reported as a
            // registration and any other value as a login.
            if (SdkVersion.gt("1.8.9")) {
                PCAnalyse.getInstance().routerReport(loginResult.getIsNew() == 1 ? "Regitser" : "Login",
                        "success", "", accountType, 4);
            }
        } else {
            PGLog.d("login failed: " + result.getCode() + " " + result.getInfo());
            int errorCode = result.getCode();
            // A risk-check cancel reaches the caller as the normal cancel code and skips the
            // failure report. Other codes pass through unchanged, and the original info message is
            // kept.
            if(ErrorCode.CHECK_CANCEL.getValue() == errorCode){
                errorCode = RetCode.NORMAL_CANCEL.code;
            } else if (SdkVersion.gt("1.8.9")) {
                PCAnalyse.getInstance().routerReport("Login",
                        "fail", String.valueOf(result.getCode()), accountType, 4);
            }
            callback.fail(errorCode, result.getInfo());
        }
    }

    static class LoginCallback implements ICallback2<LoginResult> {

        @Override
        public void success(LoginResult result) {
            // Sends the current PCUser auth state serialised to JSON, not the result argument.
            LoginCommonCompat.callback("papersdk://api/account/youth/login", JSON.toJSONString(PCUser.getInstance().getAuth()));
        }

        @Override
        public void fail(int ret, String msg) {
            LoginCommonCompat.callback("papersdk://api/account/youth/login", Results.error(ret, msg));
        }
    }

}
