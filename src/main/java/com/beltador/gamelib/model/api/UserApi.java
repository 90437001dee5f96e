/*
 * Retrofit interface for the account service. It covers nid/token verification, guest accounts,
 * registration and login, sending and checking codes, password resets, third-party binding,
 * real-name info, takeover codes, risk and captcha calls, and token refresh. Most calls return an
 * RxJava Flowable; riskInfo2 returns a Call and the two captcha calls return an Observable. Every
 * path starts with a slash, so Retrofit resolves it against the host of the base URL and drops any
 * path the base URL has. Parameters go in the query string, except on the form-encoded POST
 * methods.
 */
package com.beltador.gamelib.model.api;

import com.beltador.gamelib.annotation.RiskCheckConfig;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.AccountDetectResult;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.BindInfoResult;
import com.beltador.gamelib.model.bean.CheckTPResult;
import com.beltador.gamelib.model.bean.GuestBindResult;
import com.beltador.gamelib.model.bean.GuestCheckResult;
import com.beltador.gamelib.model.bean.GuestResult;
import com.beltador.gamelib.model.bean.QueryAgeResult;
import com.beltador.gamelib.model.bean.RegisterResult;
import com.beltador.gamelib.model.bean.RenewResult;
import com.beltador.gamelib.model.bean.TakeOverCodeResult;
import com.beltador.gamelib.model.bean.result.BindResult;
import com.beltador.gamelib.model.bean.result.QueryRNResult;
import com.beltador.gamelib.model.bean.result.RefreshTokenResult;
import com.beltador.gamelib.model.bean.result.RiskResult;
import com.beltador.gamelib.model.bean.result.TakeOverCodeUseResult;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface UserApi {

    /**
     * verifyToken uses the v2 path, while checkGuest sends the same nid and token keys on v1.
     */
    @GET("/v2/verify")
    Flowable<BaseSvrResult> verifyToken(@Query("nid") String nid,
                                        @Query("token") String token);

    @GET("/v1/isguest")
    Flowable<GuestCheckResult> checkGuest(@Query("nid") String nid,
                                          @Query("token") String token);

    /**
     * Sends the device id on the v2 path under the key deviceid; getUnbindGuestAccount sends it on
     * v1 under device.
     */
    @GET("/v2/genguest")
    Flowable<GuestResult> getGuestAccount(@Query("deviceid") String deviceId);

    @GET("/v1/genguest")
    Flowable<GuestResult> getUnbindGuestAccount(@Query("device") String deviceId);

    @GET("/v1/login")
    Flowable<AuthLoginResult> accountLogin(@Query("account") String account,
                                           @Query("password") String password);


    @RiskCheckConfig
    @GET("/v1/login")
    Flowable<AuthLoginResult> guestLogin(@Query("account") String deviceId,
                                         @Query("password") String password);

    /**
     * Each map entry becomes one query parameter, so the map's keys decide what the server
     * receives. A null key or value makes Retrofit throw while building the request.
     */
    @GET("/v1/regphone")
    Flowable<RegisterResult> registerPhoneAccount(@QueryMap Map<String,String> options);

    @GET("/v1/regemailbycode")
    Flowable<RegisterResult> registerEmailAccount(@QueryMap Map<String,String> options);

    @GET("/v1/oneclickreglogin")
    Flowable<AuthLoginResult> phoneAutoLogin(@Query("thirdtoken") String token);

    @GET("/v1/regloginphone")
    Flowable<AuthLoginResult> phoneRegLogin(@Query("phone") String phone,
                                             @Query("code") String code);

    /**
     * Overloaded by the Map-taking guestBindEmail below, which uses a different path and returns
     * BindResult.
     */
    @GET("/v1/bindguestaccount")
    Flowable<BaseSvrResult> guestBindEmail(@Query("gaccount") String guest,
                                           @Query("gpassword") String guestPwd,
                                           @Query("account") String account,
                                           @Query("password") String password);

    @GET("/v1/phonecode")
    Flowable<BaseSvrResult> sendPhoneCode(@Query("phone") String phone);

    @GET("/v1/phonecodecheck")
    Flowable<BaseSvrResult> checkPhoneCode(@Query("phone") String phone,
                                           @Query("code") String code);

    /**
     * The key is "Email" with a capital E, while checkEmailCode sends the same address under
     * account.
     */
    @GET("/v1/emailcoderaw")
    Flowable<BaseSvrResult> sendEmailCode(@Query("Email") String email);

    @GET("/v1/emailcoderawcheck")
    Flowable<BaseSvrResult> checkEmailCode(@Query("account") String email,
                                           @Query("code") String code);

    @GET("/v1/resetpassemailraw")
    Flowable<BaseSvrResult> resetEmailPassword(@Query("account") String account,
                                          @Query("password") String newPassword,
                                          @Query("code") String code);

    /**
     * The phone and email resets share the password and code keys, but name the account key phone
     * and account respectively.
     */
    @GET("/v1/resetpassphone")
    Flowable<BaseSvrResult> resetPhonePassword(@Query("phone") String phone,
                                         @Query("password") String newPassword,
                                         @Query("code") String code);

    @GET("/v1/3rdlogin/bind")
    Flowable<BaseSvrResult> bindThirdParty(@QueryMap  Map<String, String> params);

    @GET("/v1/3rdlogin/login")
    Flowable<AuthLoginResult> authLogin(@QueryMap Map<String,String> params);

    @GET("/v1/gamebindemail")
    Flowable<BindResult> guestBindEmail(@QueryMap Map<String,String> options);

    @GET("/v1/gamebindphone")
    Flowable<BindResult> guestBindPhone(@QueryMap Map<String,String> options);

    /**
     * guestBindTp and guestUnbindTp use paths that differ only by the un prefix, and both return
     * GuestBindResult.
     */
    @GET("/v1/gamebind3rd")
    Flowable<GuestBindResult> guestBindTp(@QueryMap Map<String,String> options);

    @GET("/v1/ungamebind3rd")
    Flowable<GuestBindResult> guestUnbindTp(@QueryMap Map<String,String> options);

    @GET("/v1/3rdlogin/bindemail")
    Flowable<BaseSvrResult> thirdPartyBindEmail(@Query("nid") String nid,
                                                @Query("token") String token,
                                                @Query("email") String email,
                                                @Query("password") String password);

    /**
     * getRealInfo reads with nid and token, while addRealInfo writes from a map; the 3rd variants
     * further down follow the same split on their own paths.
     */
    @GET("/v1/getrealinfo")
    Flowable<QueryRNResult> getRealInfo(@Query("nid") String nid,
                                        @Query("token") String token);

    @GET("/v1/addrealinfo")
    Flowable<BaseSvrResult> addRealInfo(@QueryMap Map<String,String> params);

    /**
     * ways is sent as the int accounttype. verifyCodeById and resetPassById send the same nid,
     * token and accounttype trio.
     */
    @GET("/v1/codebyid")
    Flowable<BaseSvrResult> sendCodeById(@Query("nid") String nid,
                                         @Query("token") String token,
                                         @Query("accounttype") int ways);

    @GET("/v1/verifycodebyid")
    Flowable<BaseSvrResult> verifyCodeById(@Query("nid") String nid,
                                           @Query("token") String token,
                                           @Query("accounttype") int ways,
                                           @Query("code") String code);

    @GET("/v1/resetpasscode")
    Flowable<BaseSvrResult> resetPassById(@Query("nid") String nid,
                                          @Query("token") String token,
                                          @Query("accounttype") int ways,
                                          @Query("password") String newPassword,
                                          @Query("code") String code);

    /**
     * createTakeoverCode and getTakeOverCode are keyed by nid and token and return
     * TakeOverCodeResult; useTakeoverCode needs only the code and password.
     */
    @GET("/v1/takeovercode/create")
    Flowable<TakeOverCodeResult> createTakeoverCode(@Query("nid") String nid,
                                          @Query("token") String token,
                                          @Query("password") String password);

    @GET("/v1/takeovercode/takeover")
    Flowable<TakeOverCodeUseResult> useTakeoverCode(@Query("code") String code,
                                          @Query("password") String password);

    @GET("/v1/takeovercode/index")
    Flowable<TakeOverCodeResult> getTakeOverCode(@Query("nid") String nid,
                                          @Query("token") String token);

    /**
     * riskInfo and riskInfo2 post the same form to the same path. riskInfo2 returns a Retrofit
     * Call, which the caller runs with execute or enqueue instead of subscribing.
     */
    @RiskCheckConfig
    @FormUrlEncoded
    @POST("/v2/riskinfo")
    Flowable<RiskResult> riskInfo(@Field("type") int type,
                                    @Field("devicetoken") String deviceToken,
                                    @Field("account") String account,
                                    @Field("phone") String phone,
                                    @Field("extra") String extra);

    @RiskCheckConfig
    @FormUrlEncoded
    @POST("/v2/riskinfo")
    Call<RiskResult> riskInfo2(@Field("type") int type,
                                    @Field("devicetoken") String deviceToken,
                                    @Field("account") String account,
                                    @Field("phone") String phone,
                                    @Field("extra") String extra);

    /**
     * Each parameter is one form field, and Retrofit leaves out any field whose argument is null.
     * The response comes back as a raw String for the caller to parse.
     */
    @RiskCheckConfig
    @FormUrlEncoded
    @POST("/v1/risk/captchainit")
    Observable<String> captchaInit(@Field("channel") String channel,
                                   @Field("nid") String nid,
                                   @Field("account") String account,
                                   @Field("phone") String phone,
                                   @Field("extra") String extra,
                                   @Field("isriskhandle") int isRiskHandle);

    /**
     * The map's entries are added to the form alongside the named fields, and isRiskHandle is sent
     * as an int.
     */
    @RiskCheckConfig
    @FormUrlEncoded
    @POST("/v1/risk/captchaverify")
    Observable<BaseSvrResult> captchaVerify(@Field("channel") String channel,
                                            @Field("nid") String nid,
                                            @Field("account") String account,
                                            @Field("phone") String phone,
                                            @FieldMap Map<String,String> map,
                                            @Field("isriskhandle") int isRiskHandle);

    /**
     * The third-party takeover check and the takeover below take all of their parameters from the
     * map.
     */
    @GET("/v1/takeovercode/check3rd")
    Flowable<CheckTPResult> TpTakeoverCheck( @QueryMap Map<String,String> map);

    @GET("/v1/takeovercode/takeover3rd")
    Flowable<TakeOverCodeUseResult> Tptakeover(@QueryMap Map<String,String> map);

    @GET("/v1/queryrealinfo3rd")
    Flowable<QueryAgeResult> tpQueryAge(@QueryMap Map<String,String> map);

    @GET("/v1/youth/addrealinfo3rd")
    Flowable<BaseSvrResult> addRealInfo3rd(@QueryMap Map<String,String> map);

    /**
     * The path carries a fixed ignorePhonePass=true query, and Retrofit appends account after it.
     */
    @GET("/v1/accountexists?ignorePhonePass=true")
    Flowable<AccountDetectResult> detectAccount(@Query("account") String account);

    /**
     * Looks up by nid alone, without the token that most other nid-based calls send.
     */
    @GET("/v1/3rdlogin/name")
    Flowable<BindInfoResult> getBindInfo(@Query("nid") String nid);

    //刷新token
    @GET("/v1/token")
    Flowable<RefreshTokenResult> refreshToken(@Query("refreshtoken") String refreshToken);

    /**
     * refreshToken sends the token as the GET query refreshtoken; renewal instead posts it as the
     * form field refresh_token and returns RenewResult.
     */
    @Since("1.9.5")
    @FormUrlEncoded
    @POST("/v1/token/renewal")
    Flowable<RenewResult> renewal(@Field("refresh_token") String refreshToken);
}
