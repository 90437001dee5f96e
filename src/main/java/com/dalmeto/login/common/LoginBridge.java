/*
 * Converts login results from the newer user service into the older compat result types and keeps
 * both layers in step. setAuthLoginData gives a legacy copy, youth limits included, to the compat
 * user layer and then stores the original in the user service. logout clears only the user
 * service. getDevicePush builds the push details that are sent with login requests.
 */
package com.dalmeto.login.common;

import com.beltador.compat.PCUserCompat;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.model.bean.result.YouthResult;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.remote.ExtraInfo;
import com.dalmeto.sdk.push.api.remote.IRemotePush;

public class LoginBridge {
        /**
         * Does nothing on null input. Otherwise the compat layer and the user service both receive
         * the same login.
         */
        public static void setAuthLoginData(LoginResult data) {
            if (data == null) return;
            AntiAddictionResult compat = convertNewLoginResultToOld(data);
            PCUserCompat.setAuthLoginData(compat);
            IUserService loginService = LoginServiceManager.getUserService();
            loginService.updateLoginInfo(data);
        }

    /**
     * Copies the account fields into a result marked as success (ret 0, msg "success") and leaves
     * its youth data unset. The object is built as an AntiAddictionResult but typed as its parent.
     * A null data throws NullPointerException.
     */
    public static AuthLoginResult convertToOldWithoutYouth(LoginResult data) {
        AuthLoginResult legacy = new AntiAddictionResult();
        legacy.setRet(0);
        legacy.setMsg("success");
        legacy.setNid(data.getNid());
        legacy.setToken(data.getToken());
        legacy.setAccounttype(data.getAccountType());
        legacy.setIsguest(data.getIsGuest());
        legacy.setRefresh_token(data.getRefreshToken());
        legacy.setIsnew(data.getIsNew());
        legacy.setRoleid(data.getRoleId());
        return legacy;
    }

    /**
     * Copies the same fields as convertToOldWithoutYouth and adds youth data when the result
     * carries it. Some fields are renamed on the way: hasRealInfo becomes isVaild, remainToday
     * becomes remainOnline, and loginBanBeg and loginBanEnd become the curfew start and end.
     */
    public static AntiAddictionResult convertNewLoginResultToOld(LoginResult data) {
        AntiAddictionResult legacy = new AntiAddictionResult();
        legacy.setRet(0);
        legacy.setMsg("success");
        legacy.setNid(data.getNid());
        legacy.setToken(data.getToken());
        legacy.setAccounttype(data.getAccountType());
        legacy.setIsguest(data.getIsGuest());
        legacy.setRefresh_token(data.getRefreshToken());
        legacy.setIsnew(data.getIsNew());
        legacy.setRoleid(data.getRoleId());
        if (null != data.getYouthMsg()) {
            YouthMsg youthMsg = data.getYouthMsg();
            YouthResult youthResult = new YouthResult();
            youthResult.setRet(0);
            youthResult.setLimitType(youthMsg.getLimitType());
            youthResult.setIsGuest(youthMsg.getIsGuest());
            youthResult.setIsVaild(youthMsg.getHasRealInfo());
            youthResult.setIsHoliday(youthMsg.getIsHoliday());
            youthResult.setOnlineToday(youthMsg.getOnlineToday());
            youthResult.setRemainOnline(youthMsg.getRemainToday());
            youthResult.setCurfewStartTime(youthMsg.getLoginBanBeg());
            youthResult.setCurfewEndTime(youthMsg.getLoginBanEnd());
            youthResult.setAuthstatus(youthMsg.getAuthStatus());
            legacy.setYouthMsg(youthResult);
        }
        return legacy;
    }

    /**
     * Returns null when no push service is registered, so callers must accept a missing device
     * push. The os field is always "Android", and vendor is the code of the vendor that the push
     * service reports.
     */
    public static DevicePush getDevicePush() {
        final IRemotePush pushService = XServiceManager.getServiceOrNull(IRemotePush.class);
        if (pushService != null) {
            ExtraInfo extraInfo = pushService.getExtraInfo();
            DevicePush devicePush = new DevicePush();
            devicePush.setOs("Android");
            devicePush.setVendor(extraInfo.getVendor().getCode());
            devicePush.setVendorDeviceId(extraInfo.getDeviceId());
            return devicePush;
        }
        return null;
    }

    public static void logout(){
        IUserService loginService = LoginServiceManager.getUserService();
        loginService.clearLoginInfo();
    }
}
