/*
 * Phone captcha login type, used through a singleton that reports subtype CAPTCHA and account type
 * 1 and shows a phone icon with its label. Requesting auth opens the phone login screen and
 * returns AuthResult.IGNORE at once, so the coroutine is never suspended.
 */
package com.dalmeto.pcsdktp.xsdk.logintype;

import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.utils.LoginUtilKt;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;

import kotlin.coroutines.Continuation;

public class CaptchaLogin extends ChannelLoginAuth implements ILoginAuth {
    public static final CaptchaLogin INSTANCE = new CaptchaLogin();
    @Override
    public int getSubType() {
        return CAPTCHA;
    }

    @Override
    public int getAccountType() {
        return 1;
    }

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return AuthDisplayInfo.obtain(R.mipmap.logintype_phone, R.string.phone_reg_login);
    }

    @Override
    public void reportLoginClick(String lastLoginWay, long stayTime) {
        // Click report with the phone login event key, count 1, result success and an empty extra
        // field.
        LoginReport.event(lastLoginWay, "regloginphone_passLogin_click", 1, stayTime, "success", "");
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> completion) {
        // The activity comes from LoginUtilKt.getActivity at call time.
        LoginUtilKt.showPhoneLogin(LoginUtilKt.getActivity());
        return AuthResult.IGNORE;
    }

    @Override
    public void logout() {

    }
}
