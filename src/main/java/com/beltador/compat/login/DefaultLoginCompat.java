/*
 * Keeps a login flag and a result string in volatile fields, so a write on one thread is visible
 * to readers on others; the two are updated separately.
 */
package com.beltador.compat.login;

/**
 * Login state kept in memory.
 */
public class DefaultLoginCompat {
    private volatile boolean login;
    private volatile String loginResult;

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    public String getLoginResult() {
        return loginResult;
    }

    public void setLoginResult(String loginResult) {
        this.loginResult = loginResult;
    }
}
