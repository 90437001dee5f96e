/*
 * Reads the login from LoginServiceManager's user service on every call and keeps the submitted
 * role in memory only, in one field.
 */
package com.dalmeto.user.imp;

import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

/**
 * IUserInfoService over the BFF login service (registered in assets com/dalmeto/service).
 */
public class UserInfoService implements IUserInfoService {

    /**
     * Volatile, so a role set on one thread is seen by readers on another; it stays null until
     * submitData runs, and each later call replaces it.
     */
    private volatile RoleInfo mRoleInfo;

    @Override
    public LoginResult getLoginInfo() {
        return LoginServiceManager.getUserService().getLoginInfo();
    }

    @Override
    public RoleInfo getRoleInfo() {
        return mRoleInfo;
    }

    @Override
    public void submitData(RoleInfo roleInfo) {
        mRoleInfo = roleInfo;
    }
}
