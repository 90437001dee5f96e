/*
 * Backs the login-state hooks of DefaultLoginCompat with AccountDAO's stored accounts: being
 * logged in means a local account exists, and the login result is read from and written to that
 * account store.
 */
package com.beltador.pcsdktp.compat;

import com.beltador.compat.login.DefaultLoginCompat;
import com.beltador.pcsdktp.history.LoginHistory;
import com.beltador.pcsdktp.paperlogin.AccountDAO;

import java.util.List;

public class BeltadorLoginCompat extends DefaultLoginCompat {
    @Override
    public boolean isLogin() {
        return AccountDAO.hasLocalAccount();
    }

    @Override
    public void setLogin(boolean login) {
        super.setLogin(login);
    }

    @Override
    public String getLoginResult() {
        // Only the first entry of the account list is read; an empty list gives null.
        List<LoginHistory> allAccount = AccountDAO.getAllAccount();
        if (!allAccount.isEmpty()) {
            LoginHistory mCurrentDB = allAccount.get(0);
            return mCurrentDB.getAuthResult();
        }
        return null;
    }

    @Override
    public void setLoginResult(String authLoginResult) {
        AccountDAO.updateAccount(authLoginResult);
    }
}
