/*
 * Receives login results: the sign-in classes pass a JSON string on success and a message on
 * failure.
 */
package com.dalmeto.login.apple;

public interface ILoginListener {

    /**
     * 登录成功
     */
    void onLoginSuccess(String loginInfo);


    /**
     * 登录失败
     */
    void onLoginFailed(String loginInfo);

    /**
     * 登录取消
     */
    void onLoginCancel();


    /**
     * 登录状态改变
     */
    void onLoginStateChanged(String desc);

}
