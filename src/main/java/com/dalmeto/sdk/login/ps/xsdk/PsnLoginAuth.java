/*
 * Adapts the PlayStation login to the shared ILoginAuth contract as a suspending call. requestAuth
 * starts the login on the top activity and returns the suspended marker. The login callback later
 * resumes the coroutine with an OAuth holding the ID token, or with an ErrorAuth carrying the
 * reported code.
 */
package com.dalmeto.sdk.login.ps.xsdk;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ErrorAuth;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.OAuth;
import com.dalmeto.sdk.login.ps.api.IPlayStationLogin;
import com.dalmeto.sdk.login.ps.api.LoginResult;
import com.dalmeto.sdk.login.ps.api.PsnLoginCallback;
import com.dalmeto.sdk.login.ps.impl.PlayStationLogin;
import com.dalmeto.sdk.util.Apps;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class PsnLoginAuth implements ILoginAuth {
    /**
     * Identifies PSN in getAccountType and in each OAuth this class builds.
     */
    private static final int PSN_ACCOUNT_TYPE = 12;

    private IPlayStationLogin mPlayStationLogin = new PlayStationLogin();
    private AuthDisplayInfo authDisplayInfo = new PsnAuthDisplayInfo();

    @Override
    public int getAccountType() {
        return PSN_ACCOUNT_TYPE;
    }

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return authDisplayInfo;
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> continuation) {
        try {
            mPlayStationLogin.login(Apps.getTopActivity(), new PsnLoginCallback() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The ID token is wrapped as {"auth_token": token} JSON text, which becomes
                    // the OAuth credential; the two trailing OAuth fields stay empty.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("auth_token", loginResult.getIdToken());

                    OAuth oAuth = new OAuth(PSN_ACCOUNT_TYPE,
                            jsonObject.toJSONString(),
                            "",
                            ""
                    );
                    continuation.resumeWith(oAuth);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    continuation.resumeWith(new ErrorAuth(errorCode, errorMsg));
                }
            });
        } catch (Exception e) {
            // A synchronous throw from login resumes with a Result failure, so the awaiting
            // coroutine sees the exception rather than an ErrorAuth.
            continuation.resumeWith(ResultKt.createFailure(e));
        }

        // Always reports suspension; the result arrives only through resumeWith.
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public void logout() {
        mPlayStationLogin.logout(Apps.getTopActivity());
    }
}
