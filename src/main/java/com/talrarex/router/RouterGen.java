/*
 * The switch runs on the caller's thread, and each branch makes one handler call. Five branches
 * then make a second call to defaultCallback under the same url. Seven routes go through
 * RouterFilter chains instead of a direct call. Each chain is a static final built once when the
 * class loads, and that one instance is reused for every request on its url. Handlers receive the
 * url, the params, both or neither, exactly as each branch passes them. Nothing else from the
 * request reaches them.
 */
package com.talrarex.router;

import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.cross.CrossApiRouter;
import com.beltador.gamelib.proguard.EmulatorDetectUtils;
import com.beltador.gamelib.router.filters.NewThreadFilter;
import com.beltador.gamelib.router.filters.PayFilter;
import com.beltador.gamelib.router.filters.RiskFilter;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.talrarex.router.filter.RouterFilter;

import java.util.function.BiConsumer;

/**
 * Route table: each url of RouterUrlType (and CrossApiRouter's cross urls) goes to the static
 * handler that answers it, through the filters that handler needs. Handlers that send no answer
 * of their own are followed by PCRouter.defaultCallback (success). Any other url goes to
 * PCRouter.routerError.
 */
public final class RouterGen {

    /**
     * Youth password login uses a RiskFilter as the chain's head and the adapter as its source.
     * aaPasswordLogin runs only when the filter calls its source, and it gets whatever url and
     * params the filter passes on.
     */
    private static final RouterFilter AAPASSWORDLOGIN_RISK = new RiskFilter().source(handler((u, p) -> PCRouter.aaPasswordLogin(u, p)));
    /**
     * Four youth routes share this shape: code login, fast login, token verify and token refresh.
     * Each is a NewThreadFilter in front of the adapter, with one filter instance per route.
     */
    private static final RouterFilter AAVERIFYCODELOGIN_NT = new NewThreadFilter().source(handler((u, p) -> PCRouter.aaVerifyCodeLogin(u, p)));
    private static final RouterFilter AAFASTLOGIN_NT = new NewThreadFilter().source(handler((u, p) -> PCRouter.aaFastLogin(u, p)));
    private static final RouterFilter AAVERIFYTOKEN_NT = new NewThreadFilter().source(handler((u, p) -> PCRouter.aaVerifyToken(u, p)));
    private static final RouterFilter AAREFRESHTOKEN_NT = new NewThreadFilter().source(handler((u, p) -> PCRouter.aaRefreshToken(u, p)));
    /**
     * The adapter still receives the url, but the lambda drops it, so accountLogin is handed only
     * params. Only RiskFilter sees the url.
     */
    private static final RouterFilter ACCOUNTLOGIN_RISK = new RiskFilter().source(handler((u, p) -> PCRouter.accountLogin(p)));
    /**
     * PayFilter heads the buy chain, and pay itself is given only params.
     */
    private static final RouterFilter PAY_PAY = new PayFilter().source(handler((u, p) -> PCRouter.pay(p)));

    private RouterGen() {
    }

    /**
     * Adapts a two-argument lambda into the last link of a chain. Its process never reads source
     * and calls no further step. It forwards router and params to the lambda in that order, so the
     * chain ends here.
     */
    private static RouterFilter handler(final BiConsumer<String, String> handler) {
        return new RouterFilter() {
            @Override
            public void process(String router, String params) {
                // The first lambda argument is the router string and the second is params, which
                // matches the (u, p) order in the chains above.
                handler.accept(router, params);
            }
        };
    }

    /**
     * url must be non-null, because a switch on a null String throws NullPointerException before
     * any case is tried. params is passed on unchecked, null included.
     */
    public static void route(String url, String params) {
        // Matching is exact and case-sensitive through String.equals. For example,
        // ".../pay/tradeStatus" matches its case but ".../pay/tradestatus" falls to default. Every
        // branch ends in break, so at most one case runs per call.
        switch (url) {
            // init hands only params to initConfig and does not pass the url. update and language,
            // just below, get both url and params.
            case "papersdk://api/game/init":
                PCRouter.initConfig(params);
                break;
            // exit takes no arguments, so any params sent with this url are dropped.
            case "papersdk://api/game/exit":
                PCRouter.exit();
                break;
            case "papersdk://api/game/update":
                PCRouter.updateGameRegion(url, params);
                break;
            case "papersdk://api/game/language":
                PCRouter.setLanguage(url, params);
                break;
            // copyString gets only params, and defaultCallback then answers under this url once
            // copyString has returned. The same two-call pattern appears in push/switch,
            // push/nightarea, test/logswitch and web.
            case "papersdk://api/game/copystring":
                PCRouter.copyString(params);
                PCRouter.defaultCallback(url, params);
                break;
            // sdkInfo is given only the url; params are ignored.
            case "papersdk://api/sdkInfo":
                PCRouter.sdkInfo(url);
                break;
            // Youth login is called directly. The youth password, code, fast-login, verify-token
            // and refresh-token routes below go through their static chains instead.
            case "papersdk://api/account/youth/login":
                PCRouter.aaLogin(url, params);
                break;
            case "papersdk://api/account/youth/passwordlogin":
                AAPASSWORDLOGIN_RISK.process(url, params);
                break;
            case "papersdk://api/account/youth/regloginphone":
                AAVERIFYCODELOGIN_NT.process(url, params);
                break;
            case "papersdk://api/account/youth/fastlogin":
                AAFASTLOGIN_NT.process(url, params);
                break;
            // checklogin, phone auto login and phone auto check are called directly with both url
            // and params.
            case "papersdk://api/account/youth/checklogin":
                PCRouter.checkLogin(url, params);
                break;
            case "papersdk://api/account/youth/phone/automatic/login":
                PCRouter.aaPhoneAutoLogin(url, params);
                break;
            case "papersdk://api/account/youth/phone/automatic/check":
                PCRouter.phoneAutoCheck(url, params);
                break;
            case "papersdk://api/account/youth/verifytoken":
                AAVERIFYTOKEN_NT.process(url, params);
                break;
            case "papersdk://api/account/youth/refreshtoken":
                AAREFRESHTOKEN_NT.process(url, params);
                break;
            // faceVerify gets only params.
            case "papersdk://api/account/youth/faceverify":
                PCRouter.faceVerify(params);
                break;
            // The plain account login is called directly. Only its password variant, at
            // passwordlogin, is routed through ACCOUNTLOGIN_RISK.
            case "papersdk://api/account/login":
                PCRouter.login(params);
                break;
            case "papersdk://api/account/passwordlogin":
                ACCOUNTLOGIN_RISK.process(url, params);
                break;
            // verifytoken and refreshtoken here call PCRouter with params only. The youth versions
            // above go through NewThreadFilter chains and also carry the url.
            case "papersdk://api/account/verifytoken":
                PCRouter.verifyToken(params);
                break;
            case "papersdk://api/account/refreshtoken":
                PCRouter.refreshToken(params);
                break;
            case "papersdk://api/account/regloginphone":
                PCRouter.codeLogin(params);
                break;
            // logout takes no arguments, so params are dropped.
            case "papersdk://api/account/logout":
                PCRouter.logout();
                break;
            case "papersdk://api/account/register":
                PCRouter.registerAccount(params);
                break;
            case "papersdk://api/account/regphone":
                PCRouter.registerPhone(params);
                break;
            case "papersdk://api/account/regemail":
                PCRouter.regEmail(params);
                break;
            case "papersdk://api/account/code":
                PCRouter.senCode(params);
                break;
            case "papersdk://api/account/verifycode":
                PCRouter.verifyCode(params);
                break;
            case "papersdk://api/account/emailcode":
                PCRouter.sendEmailCode(params);
                break;
            case "papersdk://api/account/phonecode":
                PCRouter.getPhoneCode(params);
                break;
            case "papersdk://api/account/resetpass":
                PCRouter.resetPassword(params);
                break;
            case "papersdk://api/account/resetpass/email":
                PCRouter.resetEmailPwd(params);
                break;
            case "papersdk://api/account/resetpass/phone":
                PCRouter.resetPhonePwd(params);
                break;
            case "papersdk://api/account/bind/realname":
                PCRouter.addRealInfo(params);
                break;
            case "papersdk://api/account/bind/realname/ui":
                PCRouter.realNameUi(params);
                break;
            case "papersdk://api/account/realnameinfo":
                PCRouter.getRNInfo(params);
                break;
            case "papersdk://api/account/antiaddiction":
                PCRouter.antiAddiction(params);
                break;
            case "papersdk://api/account/antiaddiction/test":
                PCRouter.addictionTest(params);
                break;
            case "papersdk://api/account/security/bind/account":
                PCRouter.bindSafeAccount(params);
                break;
            case "papersdk://api/account/security/bind/secuity":
                PCRouter.bindSafeAccountByCurrent(params);
                break;
            case "papersdk://api/account/security/resetpass":
                PCRouter.resetSafePass(params);
                break;
            case "papersdk://api/account/security/get":
                PCRouter.getSafeAccount(params);
                break;
            case "papersdk://api/account/security/code/send":
                PCRouter.sendSafeCode(params);
                break;
            case "papersdk://api/account/security/code/verify":
                PCRouter.verifySafeCode(params);
                break;
            case "papersdk://api/account/bind/info":
                PCRouter.queryBindInfo(params);
                break;
            case "papersdk://api/account/bind/guest":
                PCRouter.bindPaper(params);
                break;
            case "papersdk://api/account/bind/guest/ui":
                PCRouter.guestBindUi(params);
                break;
            case "papersdk://api/account/bind/guesttoemail":
                PCRouter.bindEmailAccount(params);
                break;
            case "papersdk://api/account/bind/guesttophone":
                PCRouter.bindPhone(params);
                break;
            case "papersdk://api/account/bind/papertotp":
                PCRouter.bindThirdPartyAccount(params);
                break;
            case "papersdk://api/account/bind/tptoemail":
                PCRouter.thirdPartyBindEmail(params);
                break;
            case "papersdk://api/account/bind/unbindtp":
                PCRouter.guestBindTp(params);
                break;
            case "papersdk://api/account/submitdata":
                PCRouter.submitExtraData(params);
                break;
            case "papersdk://api/account/migratedata":
                PCRouter.migrateData(params);
                break;
            // isguest and haslocalguest take no arguments, so params sent with them have no
            // effect.
            case "papersdk://api/account/isguest":
                PCRouter.isGuest();
                break;
            case "papersdk://api/account/haslocalguest":
                PCRouter.hasLocalGuest();
                break;
            case "papersdk://api/account/useragreement":
                PCRouter.onUserAgreement(params);
                break;
            case "papersdk://api/account/login/invalid":
                PCRouter.registerLoginInvalidListener(params);
                break;
            case "papersdk://api/account/exists":
                PCRouter.accountExit(params);
                break;
            // renewal is one of the few account handlers given the url as well as params.
            case "papersdk://api/account/renewal":
                PCRouter.renewal(url, params);
                break;
            case "papersdk://api/account/login/ui/config":
                PCRouter.setUiConfig(params);
                break;
            case "papersdk://api/takeovercode/index":
                PCRouter.getTakeoverCode(params);
                break;
            case "papersdk://api/takeovercode/create":
                PCRouter.createTakeoverCode(params);
                break;
            case "papersdk://api/takeovercode/takeover":
                PCRouter.useTakeoverCode(params);
                break;
            case "papersdk://api/takeovercode/takeover3rd":
                PCRouter.takeoverTP(params);
                break;
            case "papersdk://api/takeovercode/guestlogin":
                PCRouter.takeoverGuestLogin(params);
                break;
            // This is the only pay route under a filter. productinfo, ordercomplete, tradeStatus
            // and currency/detail call PCRouter directly.
            case "papersdk://api/pay/buy":
                PAY_PAY.process(url, params);
                break;
            case "papersdk://api/pay/productinfo":
                PCRouter.queryProductInfo(params);
                break;
            case "papersdk://api/pay/ordercomplete":
                PCRouter.orderComplete(params);
                break;
            case "papersdk://api/pay/tradeStatus":
                PCRouter.queryTrade(params);
                break;
            // currency/detail and the youth checkcharge below get the url as well, while
            // reportcharge gets only params.
            case "papersdk://api/pay/currency/detail":
                PCRouter.currencyDetail(url, params);
                break;
            case "papersdk://api/youth/checkcharge":
                PCRouter.checkCharge(url, params);
                break;
            case "papersdk://api/youth/reportcharge":
                PCRouter.reportCharge(params);
                break;
            case "papersdk://api/share":
                PCRouter.share(params);
                break;
            case "papersdk://api/share/follow":
                PCRouter.follow(params);
                break;
            case "papersdk://api/share/install":
                PCRouter.appInstall(url, params);
                break;
            case "papersdk://api/share/wakeup":
                PCRouter.openApp(params);
                break;
            case "papersdk://api/track":
                PCRouter.trackEvent(params);
                break;
            case "papersdk://api/track/appsflyer/deeplink":
                PCRouter.deeplink(params);
                break;
            case "papersdk://api/cloudpush/tags":
                PCRouter.pushTag(params);
                break;
            // Both push settings are followed by defaultCallback under their own url, as
            // copystring is.
            case "papersdk://api/push/switch":
                PCRouter.setPushSwitch(params);
                PCRouter.defaultCallback(url, params);
                break;
            case "papersdk://api/push/nightarea":
                PCRouter.setPushNightArea(params);
                PCRouter.defaultCallback(url, params);
                break;
            case "papersdk://api/notification/register":
                PCRouter.registerLocalPush(params);
                break;
            case "papersdk://api/notification/removeWithIds":
                PCRouter.cancelLocalPush(params);
                break;
            case "papersdk://api/notification/removeAll":
                PCRouter.cancelAllLocalPush(params);
                break;
            // isNotificationEnable is given only the url, and the settings opener below gets
            // nothing.
            case "papersdk://api/notification/isenabled":
                PCRouter.isNotificationEnable(url);
                break;
            case "papersdk://api/notification/setting":
                PCRouter.openNotificationSetting();
                break;
            // All five permission routes pass both url and params.
            case "papersdk://api/permission/check":
                PCRouter.checkPermission(url, params);
                break;
            case "papersdk://api/permission/request":
                PCRouter.requestPermission(url, params);
                break;
            case "papersdk://api/permission/shouldshowrationale":
                PCRouter.shouldShowRationale(url, params);
                break;
            case "papersdk://api/permission/opensettings":
                PCRouter.openSettings(url, params);
                break;
            case "papersdk://api/permission/compliancerequest":
                PCRouter.permissionComplianceRequest(url, params);
                break;
            // The four aiHelp routes each pass only params.
            case "papersdk://api/aiHelp/initAndStartMsgCountListener":
                PCRouter.aihelpInit(params);
                break;
            case "papersdk://api/aiHelp/openUI":
                PCRouter.aiHelpOpen(params);
                break;
            case "papersdk://api/aiHelp/updateUserInfo":
                PCRouter.aihelpUpdateInfo(params);
                break;
            case "papersdk://api/aiHelp/setLanguage":
                PCRouter.aihelpLanguage(params);
                break;
            // reportUI and reportUI/v2 go to separate handlers, and both pass url and params.
            case "papersdk://api/reportUI":
                PCRouter.feedbackUpload(url, params);
                break;
            case "papersdk://api/reportUI/v2":
                PCRouter.feedbackV2(url, params);
                break;
            case "papersdk://api/app/review":
                PCRouter.appReview(url, params);
                break;
            // The log switch is followed by defaultCallback, while debug/openlog below answers
            // through logcat with url and params.
            case "papersdk://api/test/logswitch":
                PCRouter.logSwitch(params);
                PCRouter.defaultCallback(url, params);
                break;
            case "papersdk://api/debug/openlog":
                PCRouter.logcat(url, params);
                break;
            case "papersdk://api/monitor/network/checkUI":
                PCRouter.networkDiagnosisUi(url, params);
                break;
            case "papersdk://api/oss/upload":
                PCRouter.uploadOss(url, params);
                break;
            case "papersdk://view/webview":
                PCRouter.openWebUrl(url, params);
                break;
            // webview/closed takes no arguments, while webview above passes url and params.
            case "papersdk://view/webview/closed":
                PCRouter.onWebViewClosed();
                break;
            // Opening an external url gets only params, and defaultCallback answers afterwards.
            case "papersdk://web":
                PCRouter.openUrl(params);
                PCRouter.defaultCallback(url, params);
                break;
            // Emulator detection is called with neither url nor params, so the request's params
            // have no effect.
            case "papersdk://api/device/isEmulator":
                EmulatorDetectUtils.emulatorDetect();
                break;
            // Log routes go to Qos rather than PCRouter. getdeviceinfo passes nothing, and the
            // other four pass url and params.
            case "papersdk://api/tlog/send":
                Qos.sendLog(url, params);
                break;
            case "papersdk://api/tlog/getdeviceinfo":
                Qos.deviceLog();
                break;
            case "papersdk://api/tlog/join":
                Qos.joinLog(url, params);
                break;
            case "papersdk://api/tlog/join/v2":
                Qos.joinJson(url, params);
                break;
            case "papersdk://internal/tlog":
                Qos.internal(url, params);
                break;
            case "papersdk://cross/deviceinfo/get":
                CrossApiRouter.getDeviceInfo(url, params);
                break;
            case "papersdk://cross/userinfo/get":
                CrossApiRouter.getUserInfo(url, params);
                break;
            case "papersdk://cross/http/request/send":
                CrossApiRouter.sendHttpRequest(url, params);
                break;
            case "papersdk://cross/tlog/join/v2":
                CrossApiRouter.tlogJoinV2(url, params);
                break;
            // Any url without a case goes to routerError with both arguments, including "" and a
            // case variant of a known url.
            default:
                PCRouter.routerError(url, params);
                break;
        }
    }
}
