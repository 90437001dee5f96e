/*
 * Sends the game's account calls either to the loaded user plugin or to the legacy account API,
 * and reports each outcome to the game through DALREMEX.sendCB2Unity on the route that names the
 * call. Plugin calls check isSupportMethod first and answer -9 when the plugin lacks the method;
 * API calls go through request, which runs the Retrofit call via SimpleRequestPoster, runs a
 * success hook that may update the current login, then sends the raw answer as JSON. The login in
 * mAuth is shared state that getNid and getToken read for calls on the current account; guest
 * credentials are kept in PCPrefer.
 */
package com.beltador.gamelib.Plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.eki_library.model.networkTool.SimpleRequestPoster;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.Plugin.base.AbsUser;
import com.beltador.gamelib.Plugin.base.IUser;
import com.beltador.gamelib.constant.RouterUrlType;
import com.beltador.gamelib.model.api.SecurityApi;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.GuestResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.Results;
import com.dalmeto.sdk.adapter.bff.internal.RiskKt;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton front for the user plugin and the legacy account API (RetrofitClient, base URL = the
 * init param apiUrl). Holds the current login; every answer reaches Unity through sendCB2Unity on
 * the route it belongs to.
 */
public class PCUser implements PluginHolder {

    /**
     * Set lazily by getInstance and never reset in this class, so the instance lasts as long as
     * the process.
     */
    private static PCUser mInstance = null;

    /**
     * Stays this anonymous AbsUser until init swaps in the loaded plugin; every plugin call goes
     * through this field.
     */
    private IUser mUser = new AbsUser() {
    };

    /**
     * The current login, null when logged out; getNid and getToken read it, and refreshToken and
     * guestBind change it in place.
     */
    private AuthLoginResult mAuth;

    /**
     * Created lazily on the first call (PluginManager's holder list makes it at application start);
     * the user plugin (type 1) is loaded by init, which the game's init runs after the legacy init
     * (SdkAdaptInitListener): loading a BeltadorUser runs its initFromPaperSDK, whose answer is the
     * legacy init's.
     */
    public static PCUser getInstance() {
        if (mInstance == null) {
            mInstance = new PCUser();
        }
        return mInstance;
    }

    /**
     * A plugin class that fails to load leaves the default user, which supports nothing.
     */
    @Override
    public void init() {
        IUser user = (IUser) PluginFactory.getInstance().getPlugin(1);
        if (user != null) {
            mUser = user;
        }
    }

    public boolean isSupport(String method) {
        // Method names are the plain strings used below, such as "login", "loginCustom" and
        // "bind", not route names.
        return mUser.isSupportMethod(method);
    }

    public AuthLoginResult getAuth() {
        return mAuth;
    }

    /**
     * Null clears the login.
     */
    public void setAuthLoginData(AuthLoginResult auth) {
        mAuth = auth;
        // the long connection's risk channel follows the login
        if (auth == null) RiskKt.unsubscribeMessage(); else RiskKt.subscribeMessageInit();
    }

    /**
     * getNid and getToken return empty strings when logged out, so loginParams still puts nid and
     * token, with empty values, instead of skipping them as put does for null.
     */
    public String getNid() {
        return mAuth == null ? "" : mAuth.getNid();
    }

    public String getToken() {
        return mAuth == null ? "" : mAuth.getToken();
    }

    // ---------------------------------------------------------------- plugin calls

    public void login() {
        // An unsupported login answers the LOGIN route with -9, so the game still gets an answer.
        if (isSupport("login")) {
            mUser.login();
        } else {
            notSupport(RouterUrlType.LOGIN);
        }
    }

    public void login(int accountType) {
        // The custom form checks "loginCustom" but answers the same LOGIN route as plain login.
        if (isSupport("loginCustom")) {
            mUser.loginCustom(accountType);
        } else {
            notSupport(RouterUrlType.LOGIN);
        }
    }

    /**
     * The login is dropped first; a plugin that logs out answers itself, otherwise success is
     * answered here.
     */
    public void logout() {
        // Cleared before the plugin runs, which also unsubscribes risk messages, so calls made
        // while the plugin logs out already see an empty nid and token.
        setAuthLoginData(null);
        if (isSupport("logout")) {
            mUser.logout();
        } else {
            // Without plugin support the logout is complete once the login is cleared, so success
            // is sent at once.
            DALREMEX.getInstance().sendCB2Unity(RouterUrlType.LOGOUT, Results.success());
        }
    }

    public void exit() {
        // exit, prepared and the four calls after them go straight to the plugin with no isSupport
        // check, so this class sends no -9 answer for them.
        mUser.exit();
    }

    public void prepared() {
        mUser.prepared();
    }

    public void submitExtraData(GameData gameData) {
        mUser.submitExtraData(gameData);
    }

    public void onUserAgreement(boolean agreed) {
        mUser.onUserAgreementAgreed(agreed);
    }

    public void realNameUi(String content) {
        mUser.realNameUi(content);
    }

    public void guestBindUi(String source) {
        mUser.guestBindUi(source);
    }

    /**
     * scene 1 logs in with the carrier's number, 0 only checks that it can.
     */
    public void phoneAuth(int scene) {
        if (isSupport("phoneAuth")) {
            mUser.phoneAuth(scene);
        } else {
            // When unsupported, scene 0 answers the auto-check route and any other value the
            // auto-login route, e.g. scene 2 gets AA_PHONE_AUTO_LOGIN.
            notSupport(scene == 0 ? RouterUrlType.AA_PHONE_AUTO_CHECK : RouterUrlType.AA_PHONE_AUTO_LOGIN);
        }
    }

    public void migrate(String nid, String token, int accountType) {
        if (isSupport("migrate")) {
            mUser.migrate(nid, token, accountType);
        } else {
            notSupport(RouterUrlType.DATA_MIGRATE);
        }
    }

    /**
     * params carries the review type and id of the store review.
     */
    public void innerAppReview(String url, String params) {
        // Checked before parsing, so an unsupported call answers url without reading params.
        if (!isSupport("innerAppReview")) {
            notSupport(url);
            return;
        }
        // params is a JSON object string; its type and reviewId fields become the plugin's two
        // arguments, and a missing field passes null.
        JSONObject object = JSON.parseObject(params);
        mUser.innerAppReview(object.getString("type"), object.getString("reviewId"));
    }

    /**
     * Binding a third-party account needs that party's sign-in, which only the plugin has.
     */
    public void bindThirdPartyAccount(String nid, String token, int accountType) {
        guestBindThirdParty(accountType);
    }

    public void guestBindThirdParty(int accountType) {
        // Both bind paths answer PAPER_BIND_TP with -9 when the plugin lacks "bind".
        if (isSupport("bind")) {
            mUser.bind(accountType);
        } else {
            notSupport(RouterUrlType.PAPER_BIND_TP);
        }
    }

    public void takeover(int accountType) {
        if (isSupport("takeover")) {
            mUser.takeover(accountType);
        } else {
            notSupport(RouterUrlType.TAKE_OVER_CODE_TP);
        }
    }

    // ---------------------------------------------------------------- login

    public boolean hasLocalGuest() {
        // A non-empty stored guest account means guestLogin can sign in again without asking the
        // server for a new guest.
        return !TextUtils.isEmpty(PCPrefer.getString(PCPrefer.GUEST_ACCOUNT, ""));
    }

    public void guestLogin() {
        // Plain guest login answers LOGIN, ties any new guest to the device and reuses a stored
        // guest.
        guestLogin(RouterUrlType.LOGIN, true, false);
    }

    /**
     * @param bindDevice the new guest is tied to this device
     * @param generate   a new guest replaces the one kept on this device
     */
    public void TakeoverGuestLogin(boolean bindDevice, boolean generate) {
        guestLogin(RouterUrlType.TAKEOVER_LOGIN, bindDevice, generate);
    }

    /**
     * Reuses the stored guest unless generate is set; otherwise asks the server for a guest keyed
     * by the Android ID, stores its credentials in PCPrefer, then logs in with them. E.g. generate
     * false with a stored account makes one request, while generate true makes a guest request and
     * then a login request.
     */
    private void guestLogin(String url, boolean bindDevice, boolean generate) {
        String account = PCPrefer.getString(PCPrefer.GUEST_ACCOUNT, "");
        String password = PCPrefer.getString(PCPrefer.GUEST_PWD, "");
        if (!generate && !TextUtils.isEmpty(account)) {
            login(api().guestLogin(account, password), url);
            return;
        }
        String deviceId = DeviceInfoUtils.getAndroidId(DALREMEX.getInstance().getApplication());
        // bindDevice picks between the device-bound and the unbound guest endpoints; both take the
        // Android ID.
        Flowable<GuestResult> guest = bindDevice ? api().getGuestAccount(deviceId) : api().getUnbindGuestAccount(deviceId);
        SimpleRequestPoster.commit(guest, new Consumer<GuestResult>() {
            @Override
            public void accept(GuestResult result) {
                // A refused guest request is answered as it came and nothing is stored, so the old
                // guest, if any, is kept.
                if (!result.isSuccess()) {
                    DALREMEX.getInstance().sendCB2Unity(url, result);
                    return;
                }
                // Credentials are saved before logging in, so a failed login still leaves the new
                // guest for the next guestLogin.
                PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, result.getAccount());
                PCPrefer.setString(PCPrefer.GUEST_PWD, result.getPassword());
                login(api().guestLogin(result.getAccount(), result.getPassword()), url);
            }
        }, error(url));
    }

    public void passwordLogin(String account, String password) {
        login(api().accountLogin(account, password), RouterUrlType.PASSWORD_LOGIN);
    }

    public void phoneRegLogin(String phone, String code) {
        login(api().phoneRegLogin(phone, code), RouterUrlType.VERIFY_CODE_LOGON);
    }

    /**
     * A successful answer becomes the current login.
     */
    private void login(Flowable<? extends AuthLoginResult> flowable, String url) {
        // The hook runs only when result.isSuccess(), so a refused login leaves the previous mAuth
        // in place.
        request(flowable, url, new Consumer<AuthLoginResult>() {
            @Override
            public void accept(AuthLoginResult auth) {
                setAuthLoginData(auth);
            }
        });
    }

    public void verifyToken(String nid, String token) {
        // Only checks the pair and reports; mAuth is not changed even when the token is valid.
        request(api().verifyToken(nid, token), RouterUrlType.VERIFY_TOKEN, null);
    }

    /**
     * The new access token replaces the current login's token.
     */
    public void refreshToken(String refreshToken) {
        request(api().refreshToken(refreshToken), RouterUrlType.REFRESH_TOKEN, result -> {
            // Without a current login the new token still goes to the game but is kept nowhere.
            if (mAuth != null) {
                mAuth.setToken(result.getAccess_token());
            }
        });
    }

    // ---------------------------------------------------------------- register, codes, passwords

    /**
     * accountType 1 registers a phone, 2 an email.
     */
    public void registerAccount(String account, String pwd, String code, String realName, String realId, int accountType) {
        if (accountType == 1) {
            register(api().registerPhoneAccount(registerParams("phone", account, pwd, code, realName, realId)), RouterUrlType.REGISTER_ACCOUNT);
        } else if (accountType == 2) {
            register(api().registerEmailAccount(registerParams("account", account, pwd, code, realName, realId)), RouterUrlType.REGISTER_ACCOUNT);
        } else {
            // Any other type answers -4 with the type in the message, e.g. 3 gives "unsupported
            // type: 3", and sends no request.
            badType(RouterUrlType.REGISTER_ACCOUNT, accountType);
        }
    }

    public void registerPhone(String phone, String pwd, String code, String realName, String realId) {
        // Phone registration sends the number under "phone" and email registration under
        // "account", matching registerAccount types 1 and 2.
        register(api().registerPhoneAccount(registerParams("phone", phone, pwd, code, realName, realId)), RouterUrlType.REGISTER_PHONE);
    }

    public void registerEmail(String account, String code, String pwd, String realName, String realId) {
        // This method takes account, code, pwd, while registerParams takes pwd before code.
        register(api().registerEmailAccount(registerParams("account", account, pwd, code, realName, realId)), RouterUrlType.REGISTER_EMAIL);
    }

    private void register(Flowable<? extends BaseResult> flowable, String url) {
        request(flowable, url, null);
    }

    /**
     * Builds the form map; put leaves out null arguments, so e.g. a null realName sends no
     * realname key.
     */
    private static Map<String, String> registerParams(String accountKey, String account, String pwd, String code, String realName, String realId) {
        Map<String, String> params = new HashMap<>();
        put(params, accountKey, account);
        put(params, "password", pwd);
        put(params, "code", code);
        put(params, "realname", realName);
        put(params, "realid", realId);
        return params;
    }

    /**
     * Without an account the code goes to the current login's phone (type 1) or email (type 2).
     */
    public void getCode(String account, int type) {
        if (TextUtils.isEmpty(account)) {
            // With no account the request uses the current login's nid and token; when logged out
            // both are empty.
            request(api().sendCodeById(getNid(), getToken(), type), RouterUrlType.SEND_CODE, null);
        } else if (type == 1) {
            request(api().sendPhoneCode(account), RouterUrlType.SEND_CODE, null);
        } else if (type == 2) {
            request(api().sendEmailCode(account), RouterUrlType.SEND_CODE, null);
        } else {
            badType(RouterUrlType.SEND_CODE, type);
        }
    }

    /**
     * Follows getCode: same type rules and the same fallback to the current login, answering
     * VERIFY_CODE.
     */
    public void checkCode(String account, String code, int type) {
        if (TextUtils.isEmpty(account)) {
            request(api().verifyCodeById(getNid(), getToken(), type, code), RouterUrlType.VERIFY_CODE, null);
        } else if (type == 1) {
            request(api().checkPhoneCode(account, code), RouterUrlType.VERIFY_CODE, null);
        } else if (type == 2) {
            request(api().checkEmailCode(account, code), RouterUrlType.VERIFY_CODE, null);
        } else {
            badType(RouterUrlType.VERIFY_CODE, type);
        }
    }

    public void getEmailCode(String email) {
        request(api().sendEmailCode(email), RouterUrlType.SEND_EMAIL_CODE, null);
    }

    public void getPhoneCode(String phone) {
        request(api().sendPhoneCode(phone), RouterUrlType.SEND_PHONE_CODE, null);
    }

    /**
     * Without an account the current login's password is reset by a code sent to its phone
     * (type 1) or email (type 2).
     */
    public void resetPassword(String account, String pwd, String code, int type) {
        if (TextUtils.isEmpty(account)) {
            // type is sent only on the ById path; with an account it only picks the endpoint.
            request(api().resetPassById(getNid(), getToken(), type, pwd, code), RouterUrlType.RESET_PASSWORD, null);
        } else if (type == 1) {
            request(api().resetPhonePassword(account, pwd, code), RouterUrlType.RESET_PASSWORD, null);
        } else if (type == 2) {
            request(api().resetEmailPassword(account, pwd, code), RouterUrlType.RESET_PASSWORD, null);
        } else {
            badType(RouterUrlType.RESET_PASSWORD, type);
        }
    }

    public void resetEmailPwd(String email, String code, String pwd) {
        // Both reset methods take code before pwd but pass pwd before code to the API, as
        // resetPassword does.
        request(api().resetEmailPassword(email, pwd, code), RouterUrlType.RESET_EMAIL_PWD, null);
    }

    public void resetPhonePwd(String phone, String code, String pwd) {
        request(api().resetPhonePassword(phone, pwd, code), RouterUrlType.RESET_PHONE_PWD, null);
    }

    public void accountExit(String account) {
        // Asks the server whether the account exists and sends the answer to ACCOUNT_EXIT as it
        // came.
        request(api().detectAccount(account), RouterUrlType.ACCOUNT_EXIT, null);
    }

    // ---------------------------------------------------------------- security centre

    public void bindSafeAccount(String account, String code, String country, int type,
                                String safeAccount, String safeCode, int safeType) {
        // The shared fields come from safeParams; the login code that proves the account is added
        // under "code".
        Map<String, String> params = safeParams(account, country, type, safeAccount, safeCode, safeType);
        put(params, "code", code);
        request(security().bind(params), RouterUrlType.SECURITY_BIND, null);
    }

    /**
     * Proves the account by a code sent to its current safe phone or email (currSafeType) instead
     * of a login code.
     */
    public void bindSafeAccountByCurrent(String account, int type, String country, int currSafeType, String currSafeCode,
                                         String safeAccount, String safeCode, int safeType) {
        Map<String, String> params = safeParams(account, country, type, safeAccount, safeCode, safeType);
        // currsafetype is always sent since it is an int; currsafecode only when non-null.
        put(params, "currsafetype", String.valueOf(currSafeType));
        put(params, "currsafecode", currSafeCode);
        request(security().bind(params), RouterUrlType.SECURITY_BIND_SECURITY, null);
    }

    public void resetSafePass(String account, String password, String country, int type, String safeCode, int safeType) {
        // safeAccount is null, so put leaves that key out of the map.
        Map<String, String> params = safeParams(account, country, type, null, safeCode, safeType);
        put(params, "password", password);
        request(security().resetPass(params), RouterUrlType.SECURITY_RESET_PASSWORD, null);
    }

    public void getSafeAccount(String account, String country, int type) {
        // The null code and safe account are left out, and safetype is sent as "0".
        request(security().get(safeParams(account, country, type, null, null, 0)), RouterUrlType.SECURITY_GET, null);
    }

    public void sendSafeCode(String account, String country, int type, int safeType) {
        request(security().sendCode(safeParams(account, country, type, null, null, safeType)), RouterUrlType.SECURITY_SEND_CODE, null);
    }

    public void verifySafeCode(String account, String safeCode, String country, int type, int safeType) {
        request(security().verifyCode(safeParams(account, country, type, null, safeCode, safeType)), RouterUrlType.SECURITY_VERIFY_CODE, null);
    }

    /**
     * type and safetype are always present as decimal strings; the string fields only when
     * non-null.
     */
    private static Map<String, String> safeParams(String account, String country, int type,
                                                  String safeAccount, String safeCode, int safeType) {
        Map<String, String> params = new HashMap<>();
        put(params, "account", account);
        put(params, "country", country);
        put(params, "type", String.valueOf(type));
        put(params, "safeaccount", safeAccount);
        put(params, "safecode", safeCode);
        put(params, "safetype", String.valueOf(safeType));
        return params;
    }

    // ---------------------------------------------------------------- bindings

    /**
     * Binds the current guest to a phone (accountType 1) or an email (2) proved by a code.
     */
    public void guestBindPaper(String account, String code, int accountType) {
        guestBind(RouterUrlType.GUEST_BIND_PAPER, account, code, accountType);
    }

    public void guestBindPhone(String phone, String code) {
        guestBind(RouterUrlType.GUEST_BIND_PHONE, phone, code, 1);
    }

    private void guestBind(String url, String account, String code, int accountType) {
        // Checked first, since both the field name and the endpoint depend on it; e.g. type 3
        // answers -4 with no request.
        if (accountType != 1 && accountType != 2) {
            badType(url, accountType);
            return;
        }
        // Starts from the current login's nid and token, so this binds the guest that is logged
        // in.
        Map<String, String> params = loginParams();
        put(params, accountType == 1 ? "phone" : "account", account);
        put(params, "code", code);
        request(accountType == 1 ? api().guestBindPhone(params) : api().guestBindEmail(params), url, result -> {
            // The device's guest is now a bound account and is not offered for guest login again.
            PCPrefer.setString(PCPrefer.GUEST_ACCOUNT, "");
            PCPrefer.setString(PCPrefer.GUEST_PWD, "");
            // The in-memory login is updated to match, so later reads show a bound, non-guest
            // account without a new login.
            if (mAuth != null) {
                mAuth.setAccounttype(accountType);
                mAuth.setIsguest(0);
            }
        });
    }

    /**
     * The guest is named by its account and password (gAct/gPwd), the email by eAct/ePwd.
     */
    public void bindEmailAccount(String guestAccount, String guestPwd, String account, String pwd) {
        request(api().guestBindEmail(guestAccount, guestPwd, account, pwd), RouterUrlType.GUEST_BIND_EMAIL, null);
    }

    public void thirdPartyBindEmail(String nid, String token, String account, String password) {
        // The third-party login is named by the nid and token passed in, not read from mAuth.
        request(api().thirdPartyBindEmail(nid, token, account, password), RouterUrlType.TP_BIND_EMAIL, null);
    }

    public void unbind(int accountType) {
        Map<String, String> params = loginParams();
        // accounttype names the third party to unbind; the answer goes to a fixed route string
        // instead of a RouterUrlType constant.
        put(params, "accounttype", String.valueOf(accountType));
        request(api().guestUnbindTp(params), "papersdk://api/account/bind/unbindtp", null);
    }

    public void queryBindInfo(String nid) {
        request(api().getBindInfo(nid), RouterUrlType.QUERY_BIND, null);
    }

    // ---------------------------------------------------------------- takeover codes

    public void getTakeoverCode() {
        // Takeover code calls act on the current login's nid and token.
        request(api().getTakeOverCode(getNid(), getToken()), RouterUrlType.TAKE_OVER_CODE_SHOW, null);
    }

    public void createTakeoverCode(String password) {
        request(api().createTakeoverCode(getNid(), getToken(), password), RouterUrlType.TAKE_OVER_CODE_CREATE, null);
    }

    /**
     * The account taken over becomes the current login.
     */
    public void useTakeoverCode(String code, String password) {
        // The takeover answer becomes an AuthLoginResult through a JSON round trip, so only fields
        // with matching names carry over.
        request(api().useTakeoverCode(code, password), RouterUrlType.TAKE_OVER_CODE_USE,
                result -> setAuthLoginData(JSON.parseObject(JSON.toJSONString(result), AuthLoginResult.class)));
    }

    // ---------------------------------------------------------------- real name

    public void getRNInfo() {
        request(api().getRealInfo(getNid(), getToken()), RouterUrlType.GET_REAL_NAME, null);
    }

    public void addRealInfo(String realName, String realId) {
        // Real-name data is added to the logged-in account through loginParams; a null name or id
        // is left out.
        Map<String, String> params = loginParams();
        put(params, "realname", realName);
        put(params, "realid", realId);
        request(api().addRealInfo(params), RouterUrlType.REAL_NAME_VERIFY, null);
    }

    // ---------------------------------------------------------------- helpers

    private static UserApi api() {
        return RetrofitClient.create(UserApi.class);
    }

    private static SecurityApi security() {
        return RetrofitClient.create(SecurityApi.class);
    }

    private Map<String, String> loginParams() {
        Map<String, String> params = new HashMap<>();
        put(params, "nid", getNid());
        put(params, "token", getToken());
        return params;
    }

    private static void put(Map<String, String> params, String key, String value) {
        // Null values are dropped rather than stored as the text "null"; empty strings are kept.
        if (value != null) {
            params.put(key, value);
        }
    }

    /**
     * Sends the server's answer to url as it came; onSuccess runs first when it reports success.
     * A failed request is answered with -1 and the error's message.
     */
    private static <T extends BaseResult> void request(Flowable<T> flowable, String url, Consumer<? super T> onSuccess) {
        SimpleRequestPoster.commit(flowable, new Consumer<T>() {
            @Override
            public void accept(T result) throws Exception {
                // The hook runs before the answer is sent, so the login is already updated when
                // the game gets it; a refused answer skips the hook but is still sent.
                if (onSuccess != null && result.isSuccess()) {
                    onSuccess.accept(result);
                }
                // The whole result object is serialized, so any extra fields of a subclass reach
                // the game too.
                DALREMEX.getInstance().sendCB2Unity(url, JSON.toJSONString(result));
            }
        }, error(url));
    }

    private static Consumer<Throwable> error(String url) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Logged, then answered, so a failed request still answers its route.
                PGLog.w(throwable);
                DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(throwable));
            }
        };
    }

    private static void notSupport(String url) {
        // -9 marks a call the loaded plugin does not support.
        DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(-9, "not support"));
    }

    private static void badType(String url, int type) {
        // -4 marks a type value this class has no endpoint for.
        DALREMEX.getInstance().sendCB2Unity(url, new BaseResult(-4, "unsupported type: " + type));
    }
}
