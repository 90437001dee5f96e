package com.dalmeto.pcsdktp.xsdk;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.UiConfigEntity;
import com.beltador.gamelib.utils.ParseTypeUtils;
import com.beltador.gamelib.utils.Results;
import com.beltador.pcsdktp.BeltadorSDK;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.onekey.AuthConfigCreator;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;
import com.dalmeto.sdk.router.compat.RouterAdapterImplXSDK;
import com.dalmeto.sdk.router.compat.XRouter;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.user.api.IUserInfoService;
import com.dalmeto.user.api.bean.RoleInfo;

import kotlin.Lazy;
import kotlin.LazyKt;

public class PGameRouter extends RouterAdapterImplXSDK {
    /**
     * Same XRouterCompat instance as PRouterCompat.COMPAT, made public so callers outside this
     * package can reach it.
     */
    public static final XRouterCompat COMPAT = PRouterCompat.COMPAT;
    /**
     * Kotlin lazy runs this block only on the first getValue and caches the null result, so each
     * router instance registers the listener a single time.
     */
    private final Lazy<Void> execOnce = LazyKt.lazy(() -> {
        //noinspection ConstantConditions
        XServiceManager.getService(InitService.class).onInitSticky(new PGameInitListener());
        return null;
    });

    @Override
    public void preAccept(RouterRequest request) {
        // Triggers the one-time listener registration; later calls only read the cached value.
        execOnce.getValue();
    }

    @XRouter("papersdk://api/account/youth/login")
    public static void login(RouterRequest request, final Callback callback) {
        // While DeDup.LOGIN reports busy, a repeated request does not start a second login; only a
        // debug log records it.
        if (!DeDup.LOGIN.isBusy()) {
            BeltadorSDK.login();
        } else {
            PGLog.d("login is busy");
        }
    }

    @XRouter("papersdk://api/account/youth/phone/automatic/login")
    public static void oneKeyLoginAuth(RouterRequest request, Callback callback) {
        // Same call as oneKeyLoginCheck except that the first argument is 1 instead of 0.
        BeltadorSDK.routerPhoneAuth(1, AuthConfigCreator.AUTO_ORIENTATION);
    }

    @XRouter("papersdk://api/account/youth/phone/automatic/check")
    public static void oneKeyLoginCheck(RouterRequest request, Callback callback) {
        BeltadorSDK.routerPhoneAuth(0, AuthConfigCreator.AUTO_ORIENTATION);
    }

    @XRouter("papersdk://api/account/bind/realname/ui")
    public static void realNameUi(RouterRequest request, Callback callback) {
        JSONObject jsonObject = JSON.parseObject(request.getJson());
        String content = jsonObject.getString("content");
        // Null or empty content passes the check. Content of 45 characters or more is rejected
        // with error -4 on this path, and the UI is not opened.
        if (!TextUtils.isEmpty(content) && content.length() > 44) {
            PRouterCompat.callback("papersdk://api/account/bind/realname/ui", Results.error(-4, "content size must less than 44"));
            return;
        }
        BeltadorSDK.realNameUi(content);
    }

    @XRouter("papersdk://api/account/logout")
    public static void logout(RouterRequest request, Callback callback) {
        // Calls BeltadorSDK logout first, then calls logout on the PCUser singleton.
        BeltadorSDK.logout();
        PCUser.getInstance().logout();
    }

    @XRouter("papersdk://api/account/bind/guest/ui")
    public static void bindUi(RouterRequest request, Callback callback) {
        // The source parameter must be present; a null value would throw on toString().
        String source = request.getParams().get("source").toString();
        BeltadorSDK.bindUi(source);
    }

    @XRouter("papersdk://api/account/useragreement")
    public static void userAgreement(RouterRequest request, Callback callback) {
        JSONObject o = JSON.parseObject(request.getJson());
        // A missing agreed key defaults to false, so the SDK is told the user has not agreed.
        boolean argeeBool = ParseTypeUtils.getBoolean(o, "agreed", false);
        BeltadorSDK.onUserAgreementAgreed(argeeBool);
    }

    @XRouter("papersdk://api/account/migratedata")
    public static void dataMigrate(RouterRequest request, Callback callback) {
        JSONObject jsonObject = JSON.parseObject(request.getJson());
        String uname = ParseTypeUtils.getString(jsonObject, "account", true);
        String pass = ParseTypeUtils.getString(jsonObject, "password", true);
        int lastLoginType = ParseTypeUtils.getInt(jsonObject, "lastLoginType", true);

        BeltadorSDK.migrateData(uname, pass, lastLoginType);
    }

    @XRouter("papersdk://api/account/submitdata")
    public static void submitGameData(RouterRequest request, Callback callback) {
        // One request is read twice: as RoleInfo for the user info service and as GameData for
        // BeltadorSDK.
        IUserInfoService service = XServiceManager.getService(IUserInfoService.class);
        service.submitData(request.parametersOf(RoleInfo.class));

        BeltadorSDK.submitExtraData(request.parametersOf(GameData.class));
    }

    @XRouter("papersdk://api/account/login/ui/config")
    public static void uiConfiguration(RouterRequest request, Callback callback) {
        //noinspection ConstantConditions
        BeltadorSDK.setUiConfig((UiConfig) request.parametersOf(UiConfig.TYPE));
        DALREMEX.getInstance().setUiConfigEntity(request.parametersOf(UiConfigEntity.class));
        // Replies with code 0 only after both the UiConfig and the UiConfigEntity read from the
        // request have been stored.
        callback.onResponse(RouterResponse.create(request, 0));
    }

}
