/*
 * Decides which screen follows a login, from the fields of a LoginResult. loginNext sends guests,
 * and accounts that must bind a phone, to a GuestTipsDialog; it passes every other account to
 * checkRealNameOrNot, which branches on the real-name auth status. A verified status moves on to
 * checkLimitType, which branches on the youth restriction type. Within this class,
 * LoginNavigator.loginSuccess is reached only from the default branches of those two switches. The
 * other static helpers read or cache login state through LoginServiceManager and LoginBridge.
 */
package com.beltador.pcsdktp.paperlogin;

import android.content.Context;

import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.AntiAddictionResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.pcsdktp.paperlogin.dialog.AuthenticateDialog;
import com.beltador.pcsdktp.paperlogin.dialog.CheckLoginNotifyDialog;
import com.beltador.pcsdktp.paperlogin.dialog.GuestTipsDialog;
import com.beltador.pcsdktp.paperlogin.dialog.RealNameVerifyDialog;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.YouthMsg;
import com.dalmeto.login.common.LoginBridge;

/**
 * 登录流程的下一步
 */

public class LoginStepManager {

    /**
     * 登录流程的下一步
     *  0> 判断是否是游客或者绑定手机号
     *  1> 判断当前账号有无实名认证信息
     *      1.1> true 根据返回的实名认证状态和游戏交互数据是否需要展示返回结果
     *      1.2> false 展示实名认证页面
     * @param context
     * @param account
     * @param result
     */
    public static void loginNext(Context context,
                                 String account,
                                 LoginResult result){
        //游客
        if (result.getIsGuest() == 1){
            // The guest check comes first, so a guest who also needs a phone binding gets the
            // guest variant of the dialog (flag true).
            AntiAddictionResult antiAddictionResult = LoginBridge.convertNewLoginResultToOld(result);
            new GuestTipsDialog(context)
                    .setAuth(antiAddictionResult, account, true)
                    .show();
            return;
        }
        if (result.isNeedBindPhone()){
            // The same dialog, with the flag false, for a registered account that still has to
            // bind a phone.
            AntiAddictionResult antiAddictionResult = LoginBridge.convertNewLoginResultToOld(result);
            new GuestTipsDialog(context)
                    .setAuth(antiAddictionResult, account, false)
                    .show();
            return;
        }
        checkRealNameOrNot(context, account, result);
    }

    public static void checkRealNameOrNot(Context context, String account, LoginResult result) {
        // A missing youth message is treated like an unverified account and shows the verification
        // form.
        if (result.getYouthMsg() != null){
            YouthMsg identityBean = result.getYouthMsg();
            // Status 1 and any code not listed here fall to default and finish login directly.
            switch (identityBean.getAuthStatus()) {
                case 0:
                    new RealNameVerifyDialog(context)
                            .setAccount(account, result.getAccountType())
                            .show();
                    break;
                case 2://认证中
                    new AuthenticateDialog(context)
                            .setInfo(identityBean.getRealName(),identityBean.getRealId(), account, result.getAccountType())
                            .show();
                    break;
                case 3://已认证
                    // Verification is done, so the restriction type now decides whether play is
                    // allowed.
                    checkLimitType(context, account, result);
                    break;
                case 4://认证失败
                    ToastUtils.dzCenterToast(context, "身份核验失败，请重新核对身份信息");
                    new RealNameVerifyDialog(context)
                            .setAccount(account, result.getAccountType())
                            .show();
                    break;
                default:
                    LoginNavigator.loginSuccess(context,account,result.getAccountType());
                    break;
            }
        } else {
            new RealNameVerifyDialog(context)
                    .setAccount(account, result.getAccountType())
                    .show();
        }
    }

    /**
     * sdk缓存了用户信息返回游戏
     * @param result
     */
    public static void setAuthLoginData(LoginResult result){
        // Passing null clears the cached login; AuthenticateDialog does this before it starts a
        // new login.
        LoginBridge.setAuthLoginData(result);
    }

    public static String getNid(){
        IUserService userService = LoginServiceManager.getUserService();
        // Returns an empty string instead of null when no login info is stored; getToken below
        // follows the same rule.
        LoginResult loginResult = userService.getLoginInfo();
        return loginResult != null ? loginResult.getNid() : "";
    }

    public static String getToken(){
        IUserService userService = LoginServiceManager.getUserService();
        LoginResult loginResult = userService.getLoginInfo();
        return loginResult != null ? loginResult.getToken() : "";
    }
    public static AuthLoginResult convertToOldWithoutYouth(LoginResult result){
        return LoginBridge.convertToOldWithoutYouth(result);
    }

   public static DevicePush getDevicePush(){
        return LoginBridge.getDevicePush();
   }

    /**
     * 根据未成年信息对应的限制行为来展示接下来的流程
     * @param context
     * @param account
     * @param result
     */
    public static void checkLimitType(Context context, String account, LoginResult result){
        // With no youth message nothing is shown and loginSuccess is not called, so the flow stops
        // here.
        if (result.getYouthMsg() != null) {
            YouthMsg identityBean = result.getYouthMsg();
            // Types 1 to 3 each show a notice dialog instead of finishing login; only other values
            // go on to loginSuccess.
            switch (identityBean.getLimitType()) {
                case 1://有游戏时长限制
                    new CheckLoginNotifyDialog(context)
                            .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_out_time")))
                            .show();
                    break;
                case 2://无法玩游戏
                    new CheckLoginNotifyDialog(context)
                            .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_login_ban")))
                            .show();
                    break;
                case 3://不在游戏年龄范围
                    // The age falls back to 18 when the server gives zero or less: a limitAge of
                    // 16 shows 16, and a limitAge of 0 shows 18. The value fills the format
                    // argument of the age-ban string.
                    int age = 18;
                    if (identityBean.getLimitAge() > 0) {
                        age = identityBean.getLimitAge();
                    }
                    new CheckLoginNotifyDialog(context)
                            .setNotification(context.getString(ResourceHelper.getString(context, "pc_check_login_age_ban"), age))
                            .show();
                    break;
                default:
                    LoginNavigator.loginSuccess(context,account,result.getAccountType());
                    break;
            }
        }
    }
}
