/*
 * Runs TapTap sign-in through the TapTap SDK and turns the account into a TapLoginResult. Both
 * login and logout first initialize the SDK if needed. Login reuses an already signed-in account
 * without showing UI; otherwise it asks for the public_profile and basic_info scopes. Every
 * outcome is delivered through onSuccess or onError on the caller's callback, which may be null.
 */
package com.dalmeto.sdk.login.taptap.impl;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dalmeto.sdk.login.taptap.api.ErrorCode;
import com.dalmeto.sdk.login.taptap.api.ITapTapLogin;
import com.dalmeto.sdk.login.taptap.api.TapLoginCallback;
import com.dalmeto.sdk.login.taptap.api.TapLoginResult;
import com.dalmeto.sdk.thirdparty.taptap.TapInitializer;
import com.dalmeto.sdk.util.Apps;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;

public class TapTapLogin implements ITapTapLogin {
    @Override
    public void login(Activity activity, TapLoginCallback callback) {

        init(activity);
        // A cached account skips the interactive login, so success is reported synchronously
        // inside this call.
        TapTapAccount currentTapAccount = com.taptap.sdk.login.TapTapLogin.getCurrentTapAccount();
        if (currentTapAccount != null) {
            successCallback(currentTapAccount, callback);
        } else {
            String[] scopes = new String[2];
            scopes[0] = "public_profile";
            scopes[1] = "basic_info";
            com.taptap.sdk.login.TapTapLogin.loginWithScopes(activity, scopes, new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount tapTapAccount) {
                    // A success with no account is treated as a TapTap error rather than a
                    // success.
                    if (tapTapAccount != null) {
                        successCallback(tapTapAccount, callback);
                    } else {
                        if (callback != null) {
                            callback.onError(ErrorCode.ERROR_TAPTAP, "taptap error");
                        }
                    }
                }

                @Override
                public void onFail(TapTapException exception) {
                    if (callback != null) {
                        callback.onError(ErrorCode.ERROR_TAPTAP, exception.getMessage());
                    }
                }

                @Override
                public void onCancel() {
                    // Cancellation is reported through onError with ERROR_CANCEL; this class never
                    // calls the callback's onCancel.
                    if (callback != null) {
                        callback.onError(ErrorCode.ERROR_CANCEL, "cancel");
                    }
                }
            });

        }
    }


    @Override
    public void logout() {
        init(Apps.getTopActivity());
        com.taptap.sdk.login.TapTapLogin.logout();
    }

    /**
     * Shared by the cached-account path and the interactive path, so both build the same result
     * shape.
     */
    private void successCallback(TapTapAccount tapTapAccount, TapLoginCallback callback) {
        TapLoginResult tapLoginResult = new TapLoginResult();
        tapLoginResult.setOpenId(tapTapAccount.getOpenId());
        tapLoginResult.setNickname(tapTapAccount.getName());
        AccessToken accessToken = tapTapAccount.getAccessToken();
        // Only kid, macAlgorithm, tokenType and macKey are copied; the fastjson string of this
        // object becomes the result's access token.
        ConvertAccessToken convertAccessToken = new ConvertAccessToken();
        convertAccessToken.macAlgorithm = accessToken.getMacAlgorithm();
        convertAccessToken.kid = accessToken.getKid();
        convertAccessToken.tokenType = accessToken.getTokenType();
        convertAccessToken.macKey = accessToken.getMacKey();
        tapLoginResult.setAccessToken(JSON.toJSONString(convertAccessToken));

        if (callback != null) {
            callback.onSuccess(tapLoginResult);
        }
    }

    /**
     * Initializes the TapTap SDK only when TapInitializer reports it is not yet initialized.
     */
    private void init(Activity activity) {
        if (!TapInitializer.isInitialized()) {
            TapInitializer.init(activity);
        }
    }
}
