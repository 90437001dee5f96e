/*
 * Password login type, used through a singleton with subtype PWD and account type 1, shown with
 * its own icon and label. Its click report uses a separate event key from the captcha type.
 * Requesting auth shows a PasswordLoginDialog and returns AuthResult.IGNORE without suspending the
 * coroutine.
 */
package com.dalmeto.pcsdktp.xsdk.logintype;

import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.pcsdktp.R;
import com.beltador.pcsdktp.paperlogin.LoginReport;
import com.beltador.pcsdktp.paperlogin.dialog.PasswordLoginDialog;
import com.dalmeto.bfflogin.login_type.AuthDisplayInfo;
import com.dalmeto.bfflogin.login_type.AuthResult;
import com.dalmeto.bfflogin.login_type.ILoginAuth;

import kotlin.coroutines.Continuation;

public class PasswordLogin extends ChannelLoginAuth implements ILoginAuth {
    public static final PasswordLogin INSTANCE = new PasswordLogin();
    @Override
    public int getSubType() {
        return PWD;
    }

    @Override
    public int getAccountType() {
        return 1;
    }

    @Override
    public AuthDisplayInfo getDisplayInfo() {
        return AuthDisplayInfo.obtain(R.mipmap.logintype_passpprd, R.string.password_login);
    }


    @Override
    public void reportLoginClick(String lastLoginWay, long stayTime) {
        // Same count, result and empty extra field as the captcha report; only the event key
        // differs.
        LoginReport.event(lastLoginWay, "passLogin_register_click", 1, stayTime, "success", "");
    }

    @Override
    public Object requestAuth(Continuation<? super AuthResult> completion) {
        // The top activity is looked up at call time, so the dialog opens over whichever activity
        // is on top when auth is requested.
        new PasswordLoginDialog(PcActivityManager.getTopActivity()).show();
        return AuthResult.IGNORE;
    }

    @Override
    public void logout() {

    }
}
