/*
 * Implements the user login service by turning each call into a Retrofit request on
 * UserNetworkApi, or on LongConnectionNetworkApi for the long-connection receipt. Most requests
 * run asynchronously with enqueue; only getChannelExtra blocks, using execute. Responses reach the
 * caller through CallbackProcessor.doCallback, and transport failures through doExceptionCallback.
 * Login-type responses first go through saveLoginInfo, which keeps the data in the shared field
 * mLoginResult only when the result code is 0 and both nid and token are present. Some flows first
 * attach an account string with LoginResultKt.updateAccount. getLoginInfo and
 * acquirerReceipt4LongConnection read that stored login, so they have data only after a login has
 * been accepted, and clearLoginInfo resets it to null.
 */
package com.dalmeto.bfflogin.imp;

import com.google.gson.Gson;
import com.beltador.mulchannel.MultiChannel;
import com.dalmeto.ad.analytics.common.core.AnalyticsAspect;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.DevicePush;
import com.dalmeto.bfflogin.api.bean.ExtraResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;
import com.dalmeto.bfflogin.util.LoginResultKt;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录接口的实现
 */
public class UserImpService implements IUserService {

    /**
     * Holds the latest accepted login. Retrofit callback threads write it and caller threads read
     * it, and volatile makes each write visible to other threads without locking. Null means no
     * login is held, either because none was ever accepted or because it was cleared.
     */
    private volatile LoginResult mLoginResult;

    /**
     * 账号登录
     *
     * @param account      手机号 / 邮箱地址 / 帐号
     * @param password     密码
     * @param callback     回调
     */
    @Override
    public void passwordLogin(String account, String password, DevicePush devicePush, String platform, ICallback<BaseResult<LoginResult>> callback) {
        // Delegates with a null extra map, so the request carries only the common parameters.
        passwordLoginInner(account, password, devicePush, platform, null, callback);
    }

    /**
     * 订阅营销推送，账号登录
     *
     * @param account      手机号 / 邮箱地址 / 帐号
     * @param password     密码
     * @param callback     回调
     */
    @Override
    public void passwordLogin4Subscribe(String account, String password, DevicePush devicePush, String platform, ICallback<BaseResult<LoginResult>> callback) {
        // A fresh map holding only the subscription flag, which passwordLoginInner merges over the
        // common parameters.
        HashMap<String, Object> map = new HashMap<>();
        map.put("need_subscribe_remind", true);
        passwordLoginInner(account, password, devicePush, platform, map, callback);
    }

    private void passwordLoginInner(String account, String password, DevicePush devicePush, String platform, Map<String, Object> extraMap, ICallback<BaseResult<LoginResult>> callback) {
        // Copies the common parameters into a new mutable HashMap, so extra entries can be added
        // without changing the map that CommonParamsCreator.create returns.
        HashMap<String, Object> map = new HashMap<>(CommonParamsCreator.create());
        // putAll runs after the copy, so an extra key that also exists among the common parameters
        // replaces the common value. For example, need_subscribe_remind=true from
        // passwordLogin4Subscribe wins over any common entry of that name. A null or empty extra
        // map leaves the common parameters unchanged.
        if (extraMap != null && extraMap.size() > 0) {
            map.putAll(extraMap);
        }

        // A service proxy is obtained from NetworkModule for each request; no instance is kept in
        // a field of this class.
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The device push object travels as a JSON string, or as null when none was given.
        Call<BaseResult<LoginResult>> call = api.passwordLogin(account, password, devicePushToStr(devicePush), platform, map);
        // enqueue returns at once and the anonymous Callback runs later, so the caller learns the
        // outcome only through callback.
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                // Retrofit's body() is null when the HTTP status is not successful, so result may
                // be null here; saveLoginInfo ignores a null result.
                BaseResult<LoginResult> result = response.body();
                // Attaches the account string the user typed to the result before it is saved and
                // delivered.
                LoginResultKt.updateAccount(result, account);
                // Saving happens before the callback, so code reacting to the callback can already
                // read the new login through getLoginInfo.
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                // Network errors, timeouts and body conversion failures arrive here as a
                // Throwable; nothing is saved and any existing login stays as it was.
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 手机验证码/注册登录
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callback 回调
     */
    @Override
    public void regLoginByPhone(String mobile, String code, DevicePush devicePush, String platform, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Same flow as the password login, but the common parameters are passed directly without a
        // copy, since nothing is added to them.
        Call<BaseResult<LoginResult>> call = api.regLoginByPhone(mobile, code, devicePushToStr(devicePush), platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                // The mobile number the user typed serves as the account on the result.
                LoginResultKt.updateAccount(result, mobile);
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 登录/注册自动匹配
     *
     * @param vendorToken 运营商——预取登录信息返回的token
     * @param callback    回调
     */
    @Override
    public void oneClickLogin(String vendorToken, DevicePush devicePush, String platform, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // No account is known before the request, so it is taken from the response instead.
        Call<BaseResult<LoginResult>> call = api.oneClickLogin(vendorToken, devicePushToStr(devicePush), platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                // The account is set only when the response carries data with a non-null phone;
                // otherwise the result is saved and delivered without it.
                if (result != null && result.getData() != null) {
                    String phone = result.getData().getPhone();
                    if (phone != null) {
                        LoginResultKt.updateAccount(result, phone);
                    }
                }
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param account  手机号 / 邮箱地址
     */
    @Override
    public void sendCode(String account, ICallback<BaseResult<SendCodeResult>> callback) {
        // Passes a null scene, which makes this the scene-less form of the three-argument method
        // below.
        sendCode(account, null, callback);
    }

    /**
     * 发送验证码
     *
     * @param account  手机号 / 邮箱地址
     * @param scene    场景码
     */
    @Override
    public void sendCode(String account, String scene, ICallback<BaseResult<SendCodeResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Sends the value from getMock together with the account and scene; code sending attaches
        // no common parameters.
        Call<BaseResult<SendCodeResult>> call = api.sendCode(account, scene, getMock());
        call.enqueue(new Callback<BaseResult<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<SendCodeResult>> call, Response<BaseResult<SendCodeResult>> response) {
                // Code-sending results are only forwarded and never touch mLoginResult.
                BaseResult<SendCodeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<SendCodeResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 仅向注册或者未注册用户发送验证码
     *
     * @param account 手机号 / 邮箱地址
     * @param exists  false -- 仅向未注册用户发送验证码； true -- 仅向已注册用户发送验证码
     */
    @Override
    public void sendCodeWhenAccountExists(String account, boolean exists, ICallback<BaseResult<SendCodeResult>> callback) {
        // Null scene, as in the two-argument sendCode.
        sendCodeWhenAccountExists(account, exists, null, callback);
    }

    /**
     * 仅向注册或者未注册用户发送验证码
     *
     * @param account 手机号 / 邮箱地址
     * @param exists  false -- 仅向未注册用户发送验证码； true -- 仅向已注册用户发送验证码
     * @param scene   场景码
     */
    @Override
    public void sendCodeWhenAccountExists(String account, boolean exists, String scene, ICallback<BaseResult<SendCodeResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // exists selects who may receive a code: true means only registered accounts, false means
        // only unregistered ones, as the parameter doc states.
        Call<BaseResult<SendCodeResult>> call = api.sendCodeWhenAccountExists(account, exists, scene, getMock());
        call.enqueue(new Callback<BaseResult<SendCodeResult>>() {
            @Override
            public void onResponse(Call<BaseResult<SendCodeResult>> call, Response<BaseResult<SendCodeResult>> response) {
                BaseResult<SendCodeResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<SendCodeResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 快速登录
     *
     * @param refreshToken SDK登录返回的 refreshToken/nid
     * @param callback     回调
     */
    @Override
    public void fastLogin(String refreshToken, DevicePush devicePush, String platform, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Fast-login results get no account attached; the stored LoginResult is whatever the
        // server returned.
        Call<BaseResult<LoginResult>> call = api.fastLogin(refreshToken, devicePushToStr(devicePush), platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 快速登录
     *
     * @param refreshToken SDK登录返回的 refreshToken/nid
     * @param callback     回调
     */
    @Override
    public void fastLogin(String refreshToken, DevicePush devicePush, String platform, int accountType, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Copies the common parameters, then adds account_type. For example, accountType 2 sends
        // account_type=2 alongside the common parameters.
        HashMap<String, Object> map = new HashMap<>(CommonParamsCreator.create());
        map.put("account_type", accountType);
        Call<BaseResult<LoginResult>> call = api.fastLogin(refreshToken, devicePushToStr(devicePush), platform, map);
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 主动订阅营销推送，快速登录
     *
     * @param refreshToken SDK登录返回的 refreshToken/nid
     * @param callback     回调
     */
    @Override
    public void fastLogin4Subscribe(String refreshToken, DevicePush devicePush, String platform, int accountType, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        HashMap<String, Object> map = new HashMap<>(CommonParamsCreator.create());
        map.put("account_type", accountType);
        map.put("need_subscribe_remind", true);
        // Unlike the other fastLogin overloads, this one calls fastLoginAdvanced and also sets
        // need_subscribe_remind=true.
        Call<BaseResult<LoginResult>> call = api.fastLoginAdvanced(refreshToken, devicePushToStr(devicePush), platform, map);
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 第三方登录
     *
     * @param thirdInfo      第三方登录code
     * @param thirdOpenid    第三方登录openid
     * @param thirdAuthToken 第三方token
     * @param accountType    账号类型
     * @param platform       第三方平台
     * @param callback       回调
     */
    @Override
    public void thirdLogin(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType, String platform, ICallback<BaseResult<LoginResult>> callback) {
        // No device push and no extra map, so the request carries a null device push string and
        // only the common parameters.
        thirdLoginInner(thirdInfo, thirdOpenid, thirdAuthToken, accountType, platform, null, null, callback);
    }

    /**
     * 第三方登录
     *
     * @param thirdInfo      第三方登录code
     * @param thirdOpenid    第三方登录openid
     * @param thirdAuthToken 第三方token
     * @param accountType    账号类型
     * @param platform       第三方平台
     * @param devicePush     设备token
     * @param callback       回调
     */
    @Override
    public void thirdLogin(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType, String platform, DevicePush devicePush, ICallback<BaseResult<LoginResult>> callback) {
        // Same as the overload above, except that the given device push is serialized to JSON.
        thirdLoginInner(thirdInfo, thirdOpenid, thirdAuthToken, accountType, platform, devicePush, null, callback);
    }

    /**
     * 第三方登录，并且申请推送订阅
     *
     * @param thirdInfo      第三方登录code
     * @param thirdOpenid    第三方登录openid
     * @param thirdAuthToken 第三方token
     * @param accountType    账号类型
     * @param platform       第三方平台
     * @param devicePush     设备token
     * @param callback       回调
     */
    @Override
    public void thirdLogin4Subscribe(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType, String platform, DevicePush devicePush, ICallback<BaseResult<LoginResult>> callback) {
        // The subscription flag that thirdLoginInner merges over the common parameters.
        HashMap<String, Object> map = new HashMap<>();
        map.put("need_subscribe_remind", true);
        thirdLoginInner(thirdInfo, thirdOpenid, thirdAuthToken, accountType, platform, devicePush, map, callback);
    }

    private void thirdLoginInner(String thirdInfo, String thirdOpenid, String thirdAuthToken, int accountType, String platform, DevicePush devicePush, Map<String, Object> extraMap, ICallback<BaseResult<LoginResult>> callback) {
        // Same copy-then-merge order as passwordLoginInner, so extra entries override common ones
        // that have the same key.
        HashMap<String, Object> map = new HashMap<>(CommonParamsCreator.create());
        if (extraMap != null && extraMap.size() > 0) {
            map.putAll(extraMap);
        }

        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Call<BaseResult<LoginResult>> call = api.thirdLogin(thirdInfo, thirdOpenid, thirdAuthToken, accountType, platform, devicePushToStr(devicePush), map);
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                // Third-party logins save the result without attaching any account string.
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 渠道联合登录
     *
     * @param thirdInfo      渠道的用户身份标识
     * @param thirdOpenid    渠道的合作方
     * @param thirdAuthToken 渠道的token
     * @param age            用户年龄
     * @param callback       回调
     */
    @Override
    public void unionChannelLogin(String thirdInfo, String thirdOpenid, String thirdAuthToken, int age, DevicePush devicePush, String platform, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The fourth argument is a fixed -1 rather than a caller value; the caller's age follows
        // it.
        Call<BaseResult<LoginResult>> call = api.unionChannelLogin(thirdInfo, thirdOpenid, thirdAuthToken, -1, age, devicePushToStr(devicePush), platform, CommonParamsCreator.create());
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 检查账号是否存在
     *
     * @param account  账号
     * @param callback 回调
     */
    @Override
    public void checkAccountExists(String account, ICallback<BaseResult<CheckAccountResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Account checks carry no common parameters and never affect the stored login.
        Call<BaseResult<CheckAccountResult>> call = api.checkAccountExists(account);
        call.enqueue(new Callback<BaseResult<CheckAccountResult>>() {
            @Override
            public void onResponse(Call<BaseResult<CheckAccountResult>> call, Response<BaseResult<CheckAccountResult>> response) {
                BaseResult<CheckAccountResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<CheckAccountResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 游客绑定账号前的校验
     *
     * @param account  账号
     * @param callback 回调
     */
    @Override
    public void canGuestBind(String account, ICallback<BaseResult<Void>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The result has no payload, so the caller judges from the BaseResult status alone whether
        // a guest may bind.
        Call<BaseResult<Void>> call = api.canGuestBind(account);
        call.enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 正常绑定手机
     *
     * @param nid      用户唯一标示
     * @param token    登录成功的token
     * @param phone    要绑定的手机
     * @param code     短信校验码
     * @param autoReg  如果手机无用户自动绑定手机
     * @param platform 平台 参考Platform
     * @param callback 回调
     */
    @Override
    public void bindPhone(String nid, String token, String phone, String code, boolean autoReg, String platform, ICallback<BaseResult<BindPhoneResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The nid and token come from the caller, not from mLoginResult, and a successful bind
        // does not change the stored login.
        Call<BaseResult<BindPhoneResult>> call = api.bindPhone(nid, token, phone, code, autoReg, platform);
        call.enqueue(new Callback<BaseResult<BindPhoneResult>>() {
            @Override
            public void onResponse(Call<BaseResult<BindPhoneResult>> call, Response<BaseResult<BindPhoneResult>> response) {
                BaseResult<BindPhoneResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<BindPhoneResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 修改密码
     *
     * @param account  账号
     * @param password 密码
     * @param code     短信校验码
     * @param callback 回调
     */
    @Override
    public void resetPassword(String account, String password, String code, ICallback<BaseResult<Void>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The reset result is passed straight through; the stored login is kept whatever the
        // outcome.
        Call<BaseResult<Void>> call = api.resetPassword(account, password, code);
        call.enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 登录状态的校验
     *
     * @param nid      用户唯一标示
     * @param token    登录成功的token
     * @param platform 平台 参考Platform
     * @param callback 回调
     */
    @Override
    public void checkLogin(String nid, String token, String platform, ICallback<BaseResult<YouthMsgResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Checks the nid and token the caller supplies; the answer is not used to refresh or clear
        // mLoginResult.
        Call<BaseResult<YouthMsgResult>> call = api.checkLogin(nid, token, platform);
        call.enqueue(new Callback<BaseResult<YouthMsgResult>>() {
            @Override
            public void onResponse(Call<BaseResult<YouthMsgResult>> call, Response<BaseResult<YouthMsgResult>> response) {
                BaseResult<YouthMsgResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<YouthMsgResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    @Override
    public void registerByEmail(String email, String password, String code, String platform, ICallback<BaseResult<LoginResult>> callback) {
        // Fills in a null device push, and the next overload then fills in subscribe=0. So
        // registerByEmail(email, password, code, platform, callback) ends up sending subscribe=0
        // and no device push string.
        registerByEmail(email, password, code, platform, null, callback);
    }

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    @Override
    public void registerByEmail(String email, String password, String code, String platform, DevicePush devicePush, ICallback<BaseResult<LoginResult>> callback) {
        // Supplies the default subscribe value of 0.
        registerByEmail(email, password, code, platform, devicePush, 0, callback);
    }

    /**
     * 邮箱注册
     *
     * @param email    邮箱
     * @param password 密码
     * @param code     验证码
     * @param callback 回调
     */
    @Override
    public void registerByEmail(String email, String password, String code, String platform, DevicePush devicePush, int subscribe, ICallback<BaseResult<LoginResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        HashMap<String, Object> map = new HashMap<>(CommonParamsCreator.create());
        // subscribe goes into the parameter map rather than as its own API argument. It is added
        // after the common parameters, so it replaces any common entry of the same name.
        map.put("subscribe", subscribe);
        Call<BaseResult<LoginResult>> call = api.registerByEmail(email, password, code, platform, devicePushToStr(devicePush), map);
        call.enqueue(new Callback<BaseResult<LoginResult>>() {
            @Override
            public void onResponse(Call<BaseResult<LoginResult>> call, Response<BaseResult<LoginResult>> response) {
                BaseResult<LoginResult> result = response.body();
                // The email serves as the account, and the save that follows means a successful
                // registration also becomes the stored login.
                LoginResultKt.updateAccount(result, email);
                saveLoginInfo(result);
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<LoginResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 从渠道登录获取第三方信息
     *
     * @param thirdInfo      渠道的用户身份标识
     * @param thirdOpenid    渠道的合作方
     * @param thirdAuthToken 渠道的token
     */
    @Override
    public BaseResult<LoginResult> getChannelExtra(String thirdInfo, String thirdOpenid, String thirdAuthToken, String platform) {
        // Synchronous: execute blocks the calling thread until the server answers, so this must
        // run on a thread that is allowed to block.
        BaseResult<LoginResult> result;
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        Call<BaseResult<LoginResult>> call = api.getChannelExtra(thirdInfo, thirdOpenid, thirdAuthToken, platform);
        try {
            // An unsuccessful HTTP status does not throw here; it yields a null body, and null is
            // returned. Only transport or conversion exceptions reach the catch.
            Response<BaseResult<LoginResult>> response = call.execute();
            result = response.body();
        } catch (Exception e) {
            e.printStackTrace();
            // Turns the exception into a result with code -1 and the exception message as info, so
            // callers get a failed result instead of an exception. The message itself may be null.
            result = new BaseResult<>();
            result.setCode(-1);
            result.setInfo(e.getMessage());
        }
        // Unlike the login calls, this result is never passed to saveLoginInfo, so it leaves the
        // stored login untouched.
        return result;
    }

    /**
     * 获取接收长连接消息的接收码
     *
     * @param callback 回调
     */
    @Override
    public void acquirerReceipt4LongConnection(ICallback<BaseResult<Object>> callback) {
        // Reads the volatile field once, so the nid and token below come from the same LoginResult
        // even if clearLoginInfo or a new login runs in the meantime.
        LoginResult loginResult = mLoginResult;
        if (loginResult == null) {
            BaseResult<Object> baseResult = new BaseResult<>();
            baseResult.setCode(-1);
            baseResult.setInfo("not login");
            // This path reports through callback.callback directly instead of CallbackProcessor,
            // synchronously on the caller's thread, so callback must not be null.
            callback.callback(baseResult);
            return;
        }
        LongConnectionNetworkApi api = NetworkModule.create(LongConnectionNetworkApi.class);
        // Authenticates the long-connection request with the nid and token from the stored login
        // snapshot.
        Call<BaseResult<Object>> call = api.acquire(loginResult.getNid(), loginResult.getToken());
        call.enqueue(new Callback<BaseResult<Object>>() {

            @Override
            public void onResponse(Call<BaseResult<Object>> call, Response<BaseResult<Object>> response) {
                BaseResult<Object> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Object>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 获取登录信息
     *
     * @return LoginResult
     */
    @Override
    public LoginResult getLoginInfo() {
        // May return null before the first accepted login or after clearLoginInfo.
        return mLoginResult;
    }

    /**
     * 清除登录信息
     */
    @Override
    public void clearLoginInfo() {
        // Drops only the local copy; no request goes to the server.
        mLoginResult = null;
    }

    /**
     * 更新登录信息
     *
     * @param result LoginResult
     */
    @Override
    public void updateLoginInfo(LoginResult result) {
        // A result missing nid or token is ignored and the previous login is kept. For example, a
        // LoginResult with a token but a null nid leaves mLoginResult unchanged.
        if (result == null || result.getNid() == null || result.getToken() == null) {
            return;
        }
        mLoginResult = result;
    }

    /**
     * 更新登录信息
     *
     * @param result BaseResult<LoginResult>
     */
    @Override
    public void updateLoginInfo(BaseResult<? extends LoginResult> result) {
        // Applies the same code-0 check as the network flows.
        saveLoginInfo(result);
    }

    private void saveLoginInfo(BaseResult<? extends LoginResult> result) {
        // Only code 0 counts as success. Any other code, or a null result from an unsuccessful
        // HTTP status, leaves mLoginResult untouched and skips the analytics call.
        if (result != null && result.getCode() == 0) {
            // The data must still pass the nid and token check in updateLoginInfo.
            // AnalyticsAspect.login runs for every code-0 result even when that check rejects the
            // data; for example, code 0 with null data reports a login but stores nothing.
            updateLoginInfo(result.getData());
            AnalyticsAspect.login(result);
        }
    }

    private String devicePushToStr(DevicePush devicePush) {
        // A null input gives null, which the API calls then send as the device push argument.
        String devicePushStr = null;
        if (devicePush != null) {
            // Builds a new Gson on each call and writes the DevicePush fields out as a JSON object
            // string.
            Gson gson = new Gson();
            devicePushStr = gson.toJson(devicePush);
        }
        return devicePushStr;
    }

    private static int getMock() {
        // Reads the value from MultiChannel on every call instead of caching it, and being static
        // it needs no instance.
        return MultiChannel.getMock();
    }

    /**
     * 订阅营销订阅
     *
     * @param nid             用户唯一标示
     * @param token           登录成功的token
     * @param subscribeStatus 订阅状态
     * @param callback        回调
     */
    @Override
    public void subscribeByEmail(String nid, String token, int subscribeStatus, ICallback<BaseResult<Void>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // The subscription change uses the caller's nid and token; the stored login is neither
        // read nor changed.
        Call<BaseResult<Void>> call = api.subscribeByEmail(nid, token, subscribeStatus);
        call.enqueue(new Callback<BaseResult<Void>>() {
            @Override
            public void onResponse(Call<BaseResult<Void>> call, Response<BaseResult<Void>> response) {
                BaseResult<Void> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<Void>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });
    }

    /**
     * 获取第三方登录后服务端Id和第三方昵称信息
     *
     * @param platform    参考Platform
     * @param accountType 类型 参考AccountType
     * @param extra       SDK或者渠道返回的extra
     * @param callback    回调
     */
    @Override
    public void thirdLoginProfile(int platform, int accountType, String extra, ICallback<BaseResult<ExtraResult>> callback) {
        UserNetworkApi api = NetworkModule.create(UserNetworkApi.class);
        // Here platform is an int, unlike the String platform of the login calls; the result is
        // forwarded without affecting the stored login.
        Call<BaseResult<ExtraResult>> call = api.thirdLoginProfile(platform, accountType, extra);
        call.enqueue(new Callback<BaseResult<ExtraResult>>() {
            @Override
            public void onResponse(Call<BaseResult<ExtraResult>> call, Response<BaseResult<ExtraResult>> response) {
                BaseResult<ExtraResult> result = response.body();
                CallbackProcessor.doCallback(callback, result);
            }

            @Override
            public void onFailure(Call<BaseResult<ExtraResult>> call, Throwable t) {
                CallbackProcessor.doExceptionCallback(callback, t);
            }
        });

    }
}
