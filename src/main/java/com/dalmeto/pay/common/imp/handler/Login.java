package com.dalmeto.pay.common.imp.handler;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bffpay.api.bean.BaseResult;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.user.api.IUserInfoService;

/**
 * The current login of the pay-common handlers, and their answers.
 */
final class Login {
    private Login() {
    }

    /**
     * @return the login, or null after answering -1 (no login module, or not logged in)
     */
    static LoginResult orAnswer(RouterRequest request, Callback callback) {
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        if (userInfoService == null) {
            callback.onResponse(RouterResponse.create(request, -1, "login module is not integrated."));
            return null;
        }
        LoginResult loginResult = userInfoService.getLoginInfo();
        if (loginResult == null) {
            callback.onResponse(RouterResponse.create(request, -1, "not login"));
        }
        return loginResult;
    }

    /** The server's code and info; its data becomes the answer's fields. */
    static void answer(RouterRequest request, Callback callback, BaseResult<?> result) {
        callback.onResponse(new RouterResponse.Builder().request(request).ret(result.getCode()).msg(result.getInfo())
                .gson(result.getData()).build());
    }
}
