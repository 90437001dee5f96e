package com.dalmeto.user.api;

import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.sdk.core.service.XService;
import com.dalmeto.user.api.bean.RoleInfo;
import com.dalmeto.sdk.core.service.XService;

/**
 * The logged-in user and the game role last submitted (papersdk://api/account/submitdata).
 */
public interface IUserInfoService extends XService {

    /**
     * @return the current login, or null when not logged in
     */
    LoginResult getLoginInfo();

    /**
     * @return the role last submitted, or null
     */
    RoleInfo getRoleInfo();

    void submitData(RoleInfo roleInfo);
}
