/*
 * Adapts TapTap login to the shared ILoginAuth suspending contract. requestAuth starts the login
 * on the top activity and returns the suspended marker. Success resumes with an OAuth carrying the
 * serialized access token and nickname. Errors, cancellation and synchronous exceptions resume
 * with an ErrorAuth. Every resume goes through resumeWithOnce, so a second callback for the same
 * request is dropped.
 */
package com.dalmeto.sdk.login.taptap.xsdk;

import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ErrorAuth;
import com.dalmeto.bfflogin.login_type.ILoginAuth;
import com.dalmeto.bfflogin.login_type.OAuth;
import com.dalmeto.sdk.login.taptap.api.ErrorCode;
import com.dalmeto.sdk.login.taptap.api.ITapTapLogin;
import com.dalmeto.sdk.login.taptap.api.TapLoginCallback;
import com.dalmeto.sdk.login.taptap.api.TapLoginResult;
import com.dalmeto.sdk.login.taptap.impl.TapTapLogin;
import com.dalmeto.sdk.util.Apps;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public class TapTapLoginAuth implements ILoginAuth {
    /**
     * Identifies TapTap in getAccountType and in each OAuth built here.
     */
    private static final int TAPTAP_ACCOUNT_TYPE = 14;

    private ITapTapLogin mTapTapLogin = new TapTapLogin();
    private TapAuthDisplayInfo mAuthDisplayInfo = new TapAuthDisplayInfo();

    @Override
    public int getAccountType() {
        return TAPTAP_ACCOUNT_TYPE;
    }

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return this.mAuthDisplayInfo;
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> continuation) {
        // Each request has its own flag, so it resumes its continuation at most once.
        final AtomicBoolean resumed = new AtomicBoolean(false);
        try {
            mTapTapLogin.login(Apps.getTopActivity(), new TapLoginCallback() {
                @Override
                public void onSuccess(TapLoginResult tapLoginResult) {
                    // The access token is the JSON text that TapTapLogin builds from the token
                    // fields; the two trailing OAuth fields stay empty.
                    OAuth oAuth = new OAuth(TAPTAP_ACCOUNT_TYPE, tapLoginResult.getAccessToken(), "", "");
                    oAuth.setUserName(tapLoginResult.getNickname());
                    resumeWithOnce(resumed, continuation, oAuth);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    resumeWithOnce(resumed, continuation, new ErrorAuth(errorCode, errorMsg));
                }

                @Override
                public void onCancel() {
                    // Maps cancellation to ERROR_CANCEL, the same code TapTapLogin passes to
                    // onError on cancel.
                    resumeWithOnce(resumed, continuation, new ErrorAuth(ErrorCode.ERROR_CANCEL, "onCancel"));
                }
            });
        } catch (Exception e) {
            // A synchronous throw resumes with an ErrorAuth using ERROR_TAPTAP and the exception
            // message, not with a Result failure, so callers see it as an ordinary auth error.
            resumeWithOnce(resumed, continuation, new ErrorAuth(ErrorCode.ERROR_TAPTAP, e.getMessage()));
        }
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    @Override
    public void logout() {
        mTapTapLogin.logout();
    }

    private void resumeWithOnce(AtomicBoolean resumed, Continuation<? super AuthResult> continuation, AuthResult authResult) {
        // 防止多次回调
        if (resumed.compareAndSet(false, true)) {
            continuation.resumeWith(authResult);
        }
    }
}
