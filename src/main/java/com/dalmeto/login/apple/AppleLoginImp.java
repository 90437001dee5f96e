/*
 * Adapts AppleLogin to the coroutine-based ILoginAuth contract. requestAuth starts login on the
 * top activity and returns the suspended marker. Each listener callback then resumes the
 * continuation: success gives an OAuth result, failure gives ErrorAuth -1, and cancel gives
 * ErrorAuth -2.
 */
package com.dalmeto.login.apple;

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ErrorAuth;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.OAuth;
import com.dalmeto.bfflogin.util.AccountType;
import com.dalmeto.login.apple.bean.AppleDisplayInfo;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class AppleLoginImp implements ILoginAuth {
    @Override
    public int getAccountType() {
        return AccountType.APPLE;
    }

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return new AppleDisplayInfo();
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> completion) {
        AppleLogin.getInstance().login(Apps.getTopActivity(), new ILoginListener() {
            @Override
            public void onLoginSuccess(String json) {
                try {
                    // The success JSON is parsed only to read "userId" and "token"; a missing key
                    // becomes an empty string.
                    Map<String, Object> map = Gsons.convert(json, Map.class);
                    Object userIdObj = map.get("userId");
                    Object tokenObj = map.get("token");
                    completion.resumeWith(new OAuth(AccountType.APPLE,
                            json,
                            userIdObj != null ? userIdObj.toString():"",
                            tokenObj != null ? tokenObj.toString() : ""));
                } catch (Exception e) {
                    // If parsing fails, the caller gets ErrorAuth -1 carrying the exception
                    // message instead of the OAuth result.
                    e.printStackTrace();
                    completion.resumeWith(new ErrorAuth(-1, e.getMessage()));
                }
            }

            @Override
            public void onLoginCancel() {
                completion.resumeWith(new ErrorAuth(-2, "cancel"));
            }

            @Override
            public void onLoginFailed(String errorMsg) {
                completion.resumeWith(new ErrorAuth(-1, errorMsg));
            }

            // State changes are ignored and do not resume the continuation.
            @Override
            public void onLoginStateChanged(String state) {

            }
        });
        // Returning COROUTINE_SUSPENDED tells the Kotlin caller that the result arrives later,
        // through completion.resumeWith.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public void logout() {
        AppleLogin.getInstance().logout();
    }
}
