/*
 * Declares the form-encoded POST endpoints the login module calls for verification codes,
 * registration, password, one-click, token and third-party login, phone binding, subscription and
 * password reset. Retrofit generates the implementation. Each method returns an unexecuted Call.
 * Its body is built from the @Field parameters and any @FieldMap entries, and its response is
 * parsed into BaseResult wrapping the stated payload type. Nothing is shared between methods;
 * callers choose when to execute or enqueue each Call.
 */
package com.dalmeto.bfflogin.imp;

import com.dalmeto.bfflogin.api.bean.BaseResult;
import com.dalmeto.bfflogin.api.bean.BindPhoneResult;
import com.dalmeto.bfflogin.api.bean.CheckAccountResult;
import com.dalmeto.bfflogin.api.bean.ExtraResult;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.bfflogin.api.bean.YouthMsgResult;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserNetworkApi {

    /**
     * This deprecated overload posts to the same path as the next one but never sends a mock
     * field.
     */
    @FormUrlEncoded
    @POST("/v1/user/account/send/code")
    @Deprecated
    Call<BaseResult<SendCodeResult>> sendCode(
            @Field("account") String account,
            @Field("scene") String scene);

    /**
     * mock is sent as its decimal text, so 1 becomes mock=1. Being an int, it is always present,
     * unlike the String fields, which Retrofit leaves out of the body when they are null.
     */
    @FormUrlEncoded
    @POST("/v1/user/account/send/code")
    Call<BaseResult<SendCodeResult>> sendCode(
            @Field("account") String account,
            @Field("scene") String scene,
            @Field("mock") int mock
    );

    /**
     * This is the overload below without mock; exists goes into the body as the text true or
     * false.
     */
    @FormUrlEncoded
    @POST("/v1/user/exists/send/code")
    @Deprecated
    Call<BaseResult<SendCodeResult>> sendCodeWhenAccountExists(
            @Field("account") String account,
            @Field("exists") boolean exists,
            @Field("scene") String scene);

    @FormUrlEncoded
    @POST("/v1/user/exists/send/code")
    Call<BaseResult<SendCodeResult>> sendCodeWhenAccountExists(
            @Field("account") String account,
            @Field("exists") boolean exists,
            @Field("scene") String scene,
            @Field("mock") int mock
    );

    @FormUrlEncoded
    @POST("/v1/user/mobile/register")
    Call<BaseResult<LoginResult>> regLoginByPhone(
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("device_push") String devicePush,
            @Field("platform") String platform,
            @FieldMap Map<String, Object> map);

    /**
     * Email registration sends the password and the verification code in one request, so both must
     * already be at hand when the call is made.
     */
    @FormUrlEncoded
    @POST("/v1/user/email/register")
    Call<BaseResult<LoginResult>> registerByEmail(
            @Field("email") String email,
            @Field("password") String password,
            @Field("code") String code,
            @Field("platform") String platform,
            @Field("device_push") String devicePush,
            @FieldMap Map<String, Object> map);

    /**
     * account is passed through unchanged, so the caller decides which kind of identifier is
     * submitted with the password.
     */
    @FormUrlEncoded
    @POST("/v1/user/login")
    Call<BaseResult<LoginResult>> passwordLogin(
            @Field("account") String account,
            @Field("password") String password,
            @Field("device_push") String devicePush,
            @Field("platform") String platform,
            @FieldMap Map<String, Object> map);

    /**
     * vendor_token is the only credential in this request; no account, password or code is sent.
     */
    @FormUrlEncoded
    @POST("/v1/user/mobile/oneclick/login")
    Call<BaseResult<LoginResult>> oneClickLogin(
            @Field("vendor_token") String vendorToken,
            @Field("device_push") String devicePush,
            @Field("platform") String platform,
            @FieldMap Map<String, Object> map);

    /**
     * This method and fastLoginAdvanced send identical fields and differ only in path, so
     * switching between them changes the endpoint, not the request shape.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/token/refresh")
    Call<BaseResult<LoginResult>> fastLogin(
            @Field("refresh_token") String refreshToken,
            @Field("device_push") String devicePush,
            @Field("platform") String platform,
            @FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("/v1/user/login/token/refresh/advanced")
    Call<BaseResult<LoginResult>> fastLoginAdvanced(
            @Field("refresh_token") String refreshToken,
            @Field("device_push") String devicePush,
            @Field("platform") String platform,
            @FieldMap Map<String, Object> map);

    /**
     * Unlike the login calls, this sends an existing nid and token pair rather than credentials,
     * and parses the payload as YouthMsgResult.
     */
    @FormUrlEncoded
    @POST("/v1/user/login/check")
    Call<BaseResult<YouthMsgResult>> checkLogin(
            @Field("nid") String nid,
            @Field("token") String token,
            @Field("platform") String platform);

    /**
     * thirdLogin, unionChannelLogin and getChannelExtra all post to this path. They differ only in
     * their fields: unionChannelLogin adds age, while getChannelExtra omits account_type,
     * device_push and the map.
     */
    @FormUrlEncoded
    @POST("/v1/user/3rd/login")
    Call<BaseResult<LoginResult>> thirdLogin(
            @Field("third_info") String thirdInfo,
            @Field("third_openid") String thirdOpenid,
            @Field("third_auth_token") String thirdAuthToken,
            @Field("account_type") int accountType,
            @Field("platform") String platform,
            @Field("device_push") String devicePush, // 设备ID
            @FieldMap Map<String, Object> map
    );

    /**
     * age is always sent, since an int parameter cannot be null and so is never dropped from the
     * body.
     */
    @FormUrlEncoded
    @POST("/v1/user/3rd/login")
    Call<BaseResult<LoginResult>> unionChannelLogin(
            @Field("third_info") String thirdInfo,
            @Field("third_openid") String thirdOpenid,
            @Field("third_auth_token") String thirdAuthToken,
            @Field("account_type") int accountType,
            @Field("age") int age,
            @Field("device_push") String devicePush,
            @Field("platform") String platform,
            @FieldMap Map<String, Object> map
    );

    /**
     * platform is an int here, whereas the other methods take it as a String; either way it
     * becomes text in the form body.
     */
    @FormUrlEncoded
    @POST("/v1/user/3rdlogin/profile")
    Call<BaseResult<ExtraResult>> thirdLoginProfile(
            @Field("platform") int platform,
            @Field("account_type") int accountType,
            @Field("extra") String extra
    );
    // 分渠道登录
    @FormUrlEncoded
    @POST("/v1/user/3rd/login")
    Call<BaseResult<LoginResult>> getChannelExtra(@Field("third_info") String thirdInfo,
                                                  @Field("third_openid") String thirdOpenid, @Field("third_auth_token") String thirdAuthToken,
                                                  @Field("platform") String platform);

    /**
     * auto_reg is written as true or false, and the nid and token pair ties the bind to an
     * existing session.
     */
    @FormUrlEncoded
    @POST("/v1/user/bind/phone")
    Call<BaseResult<BindPhoneResult>> bindPhone(
            @Field("nid") String nid,
            @Field("token") String token,
            @Field("phone") String phone,
            @Field("code") String code,
            @Field("auto_reg") boolean autoReg,
            @Field("platform") String platform);

    /**
     * With a Void payload, callers can act only on the BaseResult envelope, because no data object
     * is produced.
     */
    @FormUrlEncoded
    @POST("/v1/user/bind/guest/status")
    Call<BaseResult<Void>> canGuestBind(@Field("account") String account);

    /**
     * subscribe_status goes out as the decimal text of the int given.
     */
    @FormUrlEncoded
    @POST("/v1/user/subscribe")
    Call<BaseResult<Void>> subscribeByEmail(
            @Field("nid") String nid,
            @Field("token") String token,
            @Field("subscribe_status") int subscribeStatus);

    /**
     * The reset is authorised by the account plus its verification code alone; no nid or token is
     * sent.
     */
    @FormUrlEncoded
    @POST("/v1/user/password/reset")
    Call<BaseResult<Void>> resetPassword(
            @Field("account") String account,
            @Field("password") String password,
            @Field("code") String code);

    /**
     * 检查账号是否存在
     * @param account 邮箱或者手机号
     * @return exists
     */
    @FormUrlEncoded
    @POST("/v1/user/account/exists")
    Call<BaseResult<CheckAccountResult>> checkAccountExists(@Field("account") String account);

}
