package com.dalmeto.bfflogin.api;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.ExtraResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

/**
 * 用户的接口
 */
public interface IUserService {

    /**
     * 账号密码注册
     *
     * @param account    email
     * @param password   pwd
     * @param code       验证码
     * @param extra      额外参数
     * @param callback   回调
     */
    void registerByEmail(String account, String password, String code,
                         String extra,
                         ICallback<BaseResult<LoginResult>> callback);

    /**
     * 账号密码注册
     *
     * @param account    email
     * @param password   pwd
     * @param code       验证码
     * @param extra      额外参数
     * @param devicePush 设备推送信息
     * @param fromType   登录来源
     * @param callback   回调
     */
    void registerByEmail(String account, String password, String code, String extra,
                         DevicePush devicePush,
                         int fromType,
                         ICallback<BaseResult<LoginResult>> callback);

    /**
     * Email registration with device push info but no login source. Unlike the overload above, the
     * caller cannot pass fromType here, so it cannot tell the server which entry point the
     * registration came from.
     */
    void registerByEmail(String account, String password, String code, String extra,
                         DevicePush devicePush,
                         ICallback<BaseResult<LoginResult>> callback);

    /**
     * 手机验证码注册/登录
     * <p>手机号未注册时，则注册新的账号</p>
     *
     * @param phone      手机号
     * @param code       验证码
     * @param devicePush 设备推送信息
     * @param extra      额外参数
     * @param callback
     */
    void regLoginByPhone(String phone, String code,
                         DevicePush devicePush,
                         String extra,
                         ICallback<BaseResult<LoginResult>> callback);

    /**
     * 邮箱账号订阅
     *
     * @param account  email
     * @param code     验证码
     * @param callback
     */
    void subscribeByEmail(String account, String code, int isSubscribe, ICallback<BaseResult<Void>> callback);

    /**
     * 重设密码
     *
     * @param account     email
     * @param code        验证码
     * @param newPassword 新密码
     * @param callback
     */
    void resetPassword(String account, String code, String newPassword, ICallback<BaseResult<Void>> callback);

    /**
     * 检查账号是否存在
     *
     * @param account  email/phone
     * @param callback
     */
    void checkAccountExists(String account, ICallback<BaseResult<CheckAccountResult>> callback);

    /**
     * 给账号发送验证码
     *
     * @param account  email/phone
     * @param callback
     */
    void sendCode(String account, ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 给账号发送验证码
     *
     * @param account  email/phone
     * @param type     验证码 type
     * @param callback
     */
    void sendCode(String account, String type, ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 当前账号存在的情况下，发送验证码
     *
     * @param account    email/phone
     * @param needVerify 是否需要校验
     * @param callback
     */
    void sendCodeWhenAccountExists(String account, boolean needVerify, ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 当前账号存在的情况下，发送验证码
     *
     * @param account    email/phone
     * @param needVerify 是否需要校验
     * @param extra      额外参数
     * @param callback
     */
    void sendCodeWhenAccountExists(String account, boolean needVerify, String extra, ICallback<BaseResult<SendCodeResult>> callback);

    /**
     * 第三方登录
     *
     * @param openId       第三方登录ID
     * @param accesstoken  accessToken
     * @param idtoken      idToken
     * @param platformType 平台类型
     * @param extra        额外参数
     * @param callback
     */
    @Deprecated
    void thirdLogin(String openId, String accesstoken, String idtoken, int platformType,
                    String extra, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 账号密码登录
     *
     * @param account    账号
     * @param password   密码
     * @param devicePush 设备推送信息
     * @param extra      额外参数
     * @param callback
     */
    void passwordLogin(String account, String password,
                       DevicePush devicePush,
                       String extra,
                       ICallback<BaseResult<LoginResult>> callback);

    /**
     * 一键登录
     *
     * @param code       code
     * @param devicePush 设备推送信息
     * @param extra      额外参数
     * @param callback   回调
     */
    void oneClickLogin(String code,
                       DevicePush devicePush,
                       String extra,
                       ICallback<BaseResult<LoginResult>> callback);

    /**
     * 订阅账号密码登录
     *
     * @param account    账号
     * @param password   密码
     * @param devicePush 设备推送信息
     * @param callback
     */
    void passwordLogin4Subscribe(String account, String password,
                                 DevicePush devicePush,
                                 String extra,
                                 ICallback<BaseResult<LoginResult>> callback);

    /**
     * 登出
     */
    void clearLoginInfo();

    /**
     * 更改登录信息
     */
    void updateLoginInfo(final LoginResult targetResult);

    /**
     * 更新登录信息
     */
    void updateLoginInfo(final BaseResult<? extends LoginResult> response);

    /**
     * 获取登录信息
     */
    LoginResult getLoginInfo();

    /**
     * 获取渠道额外信息
     */
    BaseResult<LoginResult> getChannelExtra(String code, String openid, String appid, String extra);

    /**
     * 检查登录态
     *
     * @param forceToken
     */
    void checkLogin(String target,
            String forceToken, String loginType, ICallback<BaseResult<YouthMsgResult>> callback);

    /**
     * 握手接口
     *
     * @param callback
     */
    void acquirerReceipt4LongConnection(ICallback<BaseResult<Object>> callback);

    /**
     * 三方登录-拿配置
     *
     * @param platformType
     * @param type
     * @param appid_case
     * @param callback
     */
    void thirdLoginProfile(int platformType, int type, String appid_case,
                           ICallback<BaseResult<ExtraResult>> callback);

    /**
     * 绑定手机号
     *
     * @param smsToken     短信Token
     * @param phoneCaptcha 验证码
     * @param extra        额外参数
     * @param callback
     */
    void bindPhone(String smsToken, String phoneCaptcha, String phone, String loginToken, boolean isThirdToken, String extra, ICallback<BaseResult<BindPhoneResult>> callback);

    /**
     * 渠道登录
     *
     * @param code       通道code
     * @param openid     通道openid
     * @param appid      通道appid
     * @param platform   平台
     * @param devicePush 设备推送信息
     * @param extra      额外参数
     * @param callback
     */
    void unionChannelLogin(String code, String openid, String appid, int platform, DevicePush devicePush, String extra, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 订阅账号快速登录
     *
     * @param code
     * @param devicePush
     * @param authToken
     * @param smsCodeType
     * @param callback
     */
    void fastLogin4Subscribe(String code, DevicePush devicePush, String authToken, int smsCodeType, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 快速登录
     *
     * @param code
     * @param devicePush
     * @param authToken
     * @param smsCodeType
     * @param callback
     */
    void fastLogin(String code, DevicePush devicePush, String authToken, int smsCodeType, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 快速登录
     *
     * @param code
     * @param devicePush
     * @param authToken
     * @param callback
     */
    @Deprecated
    void fastLogin(String code, DevicePush devicePush, String authToken, ICallback<BaseResult<LoginResult>> callback);

    /**
     * 检查账号
     *
     * @param account
     * @param callback
     */
    void canGuestBind(String account, ICallback<BaseResult<Void>> callback);

    /**
     * 第三方登陆
     *
     * @param openId
     * @param accesstoken
     * @param idtoken
     * @param platformType
     * @param extra
     * @param devicePush
     * @param callback
     */
    void thirdLogin(String openId, String accesstoken, String idtoken, int platformType,
                    String extra,
                    DevicePush devicePush,
                    ICallback<BaseResult<LoginResult>> callback);

    /**
     * 订阅账号第三方登陆
     *
     * @param openId
     * @param accesstoken
     * @param idtoken
     * @param platformType
     * @param extra
     * @param devicePush
     * @param callback
     */
    void thirdLogin4Subscribe(String openId, String accesstoken, String idtoken, int platformType,
                              String extra,
                              DevicePush devicePush,
                              ICallback<BaseResult<LoginResult>> callback);
}
