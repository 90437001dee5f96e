package com.beltador.gamelib.constant;

import com.beltador.gamelib.annotation.Since;

/**
 * description: Router constant
 **/
public @interface RouterUrlType {

    /**
     * Unlike OPEN_WEB, CLOSE_WEB and JS_NOTIFICATION, which sit under view/webview, this route has
     * only web after the scheme.
     */
    String WEB = "papersdk://web";

    /**
     * TLog方式上报日志
     */
    String TLOG_SEND = "papersdk://api/tlog/send";

    /**
     * 获取设备公参数
     */
    String TLOG_DEVICE = "papersdk://api/tlog/getdeviceinfo";

    /**
     * TLog方式上报日志
     */
    String TLOG_JOIN = "papersdk://api/tlog/join";

    /**
     * TLog方式上报日志(v2)
     */
    String TLOG_JOIN_V2 = "papersdk://api/tlog/join/v2";

    /**
     * Upload route under its own api/oss path, apart from the api/tlog routes around it.
     */
    String OSS_UPLOAD = "papersdk://api/oss/upload";

    /**
     * Path segments are not all lower case (sdkInfo here, aiHelp, openUI and isEmulator
     * elsewhere), so any lookup must use these exact strings.
     */
    String SDK_INFO = "papersdk://api/sdkInfo";

    /**
     * 跳转在线客服
     */
    String AIHELP_INIT = "papersdk://api/aiHelp/initAndStartMsgCountListener";

    /**
     * Like AIHELP_INIT, these customer-service routes live under api/aiHelp and differ only in the
     * last segment.
     */
    String AIHELP_OPEN = "papersdk://api/aiHelp/openUI";

    String AIHELP_UPDATE_USER = "papersdk://api/aiHelp/updateUserInfo";

    String AIHELP_LANGUAGE = "papersdk://api/aiHelp/setLanguage";

    /**
     * pay
     */
    String PAY = "papersdk://api/pay/buy";

    /**
     * Most pay routes sit under api/pay, but the post-payment REPORT_CHARGE and CHECK_CHARGE use
     * api/youth instead.
     */
    String ORDER_COMPLETER = "papersdk://api/pay/ordercomplete";

    /**
     * 支付成功后的上报
     */
    String REPORT_CHARGE = "papersdk://api/youth/reportcharge";

    /**
     * get order Status
     */
    String QUERY_TRADE_STATUS = "papersdk://api/pay/tradeStatus";

    /**
     * Shares the api/youth prefix with REPORT_CHARGE and CHECK_CHARGE.
     */
    String CB_REPORT_DURATION = "papersdk://api/youth/reportonline";

    String CHECK_CHARGE = "papersdk://api/youth/checkcharge";

    /**
     * One level deeper than the other pay routes, under api/pay/currency.
     */
    String CURRENCY_DETAIL = "papersdk://api/pay/currency/detail";

    /**
     * 查询商品信息
     */
    String QUERY_PRODUCT = "papersdk://api/pay/productinfo";

    /**
     * USER_REPORT_V2 appends /v2 to this path, the same versioning pattern as TLOG_JOIN_V2 uses on
     * TLOG_JOIN.
     */
    String USER_REPORT = "papersdk://api/reportUI";

    String USER_REPORT_V2 = "papersdk://api/reportUI/v2";

    /**
     * 打开网页
     */
    String OPEN_WEB = "papersdk://view/webview";

    /**
     * 关闭网页窗口
     */
    String CLOSE_WEB = "papersdk://view/webview/closed";

    /**
     * 埋点
     */
    String TRACK_EVENT = "papersdk://api/track";

    /**
     * 初始化
     */
    String INIT = "papersdk://api/game/init";

    /**
     * 退出
     */
    String EXIT = "papersdk://api/game/exit";

    /**
     * 退出登录
     */
    String LOGOUT = "papersdk://api/account/logout";

    /**
     * The deprecated account routes here use api/account directly, while the AA_ routes below put
     * the same final segments (verifytoken, login, passwordlogin, refreshtoken, regloginphone)
     * under api/account/youth.
     */
    @Deprecated
    String VERIFY_TOKEN = "papersdk://api/account/verifytoken";

    @Deprecated
    String LOGIN = "papersdk://api/account/login";

    @Deprecated
    String PASSWORD_LOGIN = "papersdk://api/account/passwordlogin";

    @Deprecated
    String REFRESH_TOKEN = "papersdk://api/account/refreshtoken";

    @Deprecated
    String VERIFY_CODE_LOGON = "papersdk://api/account/regloginphone";

    /**
     * 登录
     */
    String AA_LOGIN = "papersdk://api/account/youth/login";
    String AA_LOGIN_PASSWORD = "papersdk://api/account/youth/passwordlogin";
    String AA_LOGIN_VERIFYCODE = "papersdk://api/account/youth/regloginphone";
    String AA_FAST_LOGIN = "papersdk://api/account/youth/fastlogin";
    String AA_CHECK_LOGIN = "papersdk://api/account/youth/checklogin";
    /**
     * The two phone/automatic routes differ only in the last segment, login versus check.
     */
    String AA_PHONE_AUTO_LOGIN = "papersdk://api/account/youth/phone/automatic/login";
    String AA_PHONE_AUTO_CHECK = "papersdk://api/account/youth/phone/automatic/check";
    String AA_VERIFY_TOKEN = "papersdk://api/account/youth/verifytoken";
    String AA_REFRESH_TOKEN = "papersdk://api/account/youth/refreshtoken";

    /**
     * 注册
     */
    @Deprecated
    String REGISTER_PHONE = "papersdk://api/account/regphone";
    /**
     * REGISTER_ACCOUNT is the only registration route here not marked deprecated.
     */
    String REGISTER_ACCOUNT = "papersdk://api/account/register";
    @Deprecated
    String REGISTER_EMAIL = "papersdk://api/account/regemail";

    /**
     * 验证码注册登录
     */
    @Deprecated
    String SEND_EMAIL_CODE = "papersdk://api/account/emailcode";
    @Deprecated
    String SEND_PHONE_CODE = "papersdk://api/account/phonecode";

    /**
     * Unlike the deprecated emailcode and phonecode routes, these carry no channel in the path.
     */
    String SEND_CODE = "papersdk://api/account/code";
    String VERIFY_CODE = "papersdk://api/account/verifycode";

    /**
     * 实名认证
     */
    String REAL_NAME_VERIFY = "papersdk://api/account/bind/realname";
    /**
     * The UI variant appends /ui to REAL_NAME_VERIFY's path; GUEST_BIND_PAPER_UI follows the same
     * pattern for guest binding.
     */
    String REAL_NAME_UI = "papersdk://api/account/bind/realname/ui";

    /**
     * 更新游戏服务器组信息
     */
    String UPDATE_GAME_REGION = "papersdk://api/game/update";

    /**
     * 获取用户实名认证信息
     */
    String GET_REAL_NAME = "papersdk://api/account/realnameinfo";

    /**
     * 重置邮箱密码
     */
    @Deprecated
    String RESET_EMAIL_PWD = "papersdk://api/account/resetpass/email";

    /**
     * 重置手机号密码
     */
    @Deprecated
    String RESET_PHONE_PWD = "papersdk://api/account/resetpass/phone";

    /**
     * 获取防沉迷
     */
    String ANTI_ADDICTION = "papersdk://api/account/antiaddiction";
    /**
     * Test variant formed by appending /test to ANTI_ADDICTION's path.
     */
    String ANTI_ADDICTION_TEST = "papersdk://api/account/antiaddiction/test";

    /**
     * 安全中心
     */
    String SECURITY_BIND = "papersdk://api/account/security/bind/account";
    String SECURITY_BIND_SECURITY = "papersdk://api/account/security/bind/secuity";
    String SECURITY_RESET_PASSWORD = "papersdk://api/account/security/resetpass";
    /**
     * Security-center routes share api/account/security, and the code routes add code/send and
     * code/verify beneath it.
     */
    String SECURITY_GET = "papersdk://api/account/security/get";
    String SECURITY_SEND_CODE = "papersdk://api/account/security/code/send";
    String SECURITY_VERIFY_CODE = "papersdk://api/account/security/code/verify";
    /**
     * QUERY_BIND sits under api/account/bind, beside the realname and guest bind routes, not under
     * the security prefix.
     */
    String QUERY_BIND = "papersdk://api/account/bind/info";

    /**
     * Face verification uses the api/account/youth prefix of the AA_ routes.
     */
    String FACE_VERIFY = "papersdk://api/account/youth/faceverify";

    /**
     * Distinct from SECURITY_RESET_PASSWORD, which lives under api/account/security/resetpass; the
     * deprecated email and phone reset routes extend this same path.
     */
    String RESET_PASSWORD = "papersdk://api/account/resetpass";

    /**
     * 游客绑定
     */
    String GUEST_BIND_PAPER = "papersdk://api/account/bind/guest";
    String GUEST_BIND_PAPER_UI = "papersdk://api/account/bind/guest/ui";
    /**
     * Guest-to-email and guest-to-phone binds encode source and target in one segment, as
     * papertotp and tptoemail do below.
     */
    String GUEST_BIND_EMAIL = "papersdk://api/account/bind/guesttoemail";
    String GUEST_BIND_PHONE = "papersdk://api/account/bind/guesttophone";

    /**
     * 主账号绑定
     */
    String PAPER_BIND_TP = "papersdk://api/account/bind/papertotp";

    String TP_BIND_EMAIL = "papersdk://api/account/bind/tptoemail";

    /**
     * 接管码
     */
    String TAKE_OVER_CODE_SHOW = "papersdk://api/takeovercode/index";
    /**
     * Take-over code routes share api/takeovercode, and TAKEOVER_LOGIN below uses the same prefix
     * with guestlogin.
     */
    String TAKE_OVER_CODE_CREATE = "papersdk://api/takeovercode/create";
    String TAKE_OVER_CODE_USE = "papersdk://api/takeovercode/takeover";
    String TAKE_OVER_CODE_TP = "papersdk://api/takeovercode/takeover3rd";
    /**
     * 使用接管码登录游客
     */
    String TAKEOVER_LOGIN = "papersdk://api/takeovercode/guestlogin";


    /**
     * 打开分享页
     */
    String SHARE = "papersdk://api/share";

    /**
     * FOLLOW extends SHARE's path; APP_INSTALL and OPEN_APP further down also sit under api/share.
     */
    String FOLLOW = "papersdk://api/share/follow";

    /**
     * Deeplink route nested below TRACK_EVENT's api/track path.
     */
    String APPSFLYER_DEEPLINK = "papersdk://api/track/appsflyer/deeplink";

    /**
     * 检测通知是否打开
     */
    String NOTIFICATION_ENABLE = "papersdk://api/notification/isenabled";

    /**
     * 打开通知栏设置页
     */
    String NOTIFICATION_SETTING = "papersdk://api/notification/setting";

    /**
     * 打开设置日志
     */
    String LOG_SWITCH = "papersdk://api/test/logswitch";

    /**
     * 调起应用商店评分
     */
    String APP_REVIEW = "papersdk://api/app/review";

    /**
     * 获取当前系統语言
     */
    String SYSTEM_LANGUAGE = "papersdk://api/game/language";

    /**
     * Holds the same string as SYSTEM_LANGUAGE, so the two names cannot be told apart by value.
     */
    String LANGUAGES = "papersdk://api/game/language";

    /**
     * 安全权限
     */
    String PERMISSION_CHECK = "papersdk://api/permission/check";

    /**
     * Permission routes share api/permission and differ only in the final segment.
     */
    String PERMISSION_REQUEST = "papersdk://api/permission/request";

    String PERMISSION_SHOULD_SHOW = "papersdk://api/permission/shouldshowrationale";

    String PERMISSION_SETTING = "papersdk://api/permission/opensettings";

    String PERMISSION_COMPLIANCE_REQUEST = "papersdk://api/permission/compliancerequest";

    /**
     * 打开log日志
     */
    String LOGCAT_VIEWER = "papersdk://api/debug/openlog";

    /**
     * 下载apk 然后安装
     */
    String APP_INSTALL = "papersdk://api/share/install";

    /**
     * 打开本App
     */
    String OPEN_APP = "papersdk://api/share/wakeup";

    //推送相关
    String PUSH_SWITCH = "papersdk://api/push/switch";

    /**
     * Push settings use api/push, while PUSH_TAG uses api/cloudpush and the local push routes use
     * api/notification.
     */
    String PUSH_SET_NIGHT = "papersdk://api/push/nightarea";


    String IS_EMULATOR = "papersdk://api/device/isEmulator";

    /**
     * 游戏数据提交
     */
    String SUBMIT_GAME_DATA = "papersdk://api/account/submitdata";

    /**
     * 复制文本内容
     */
    String COPY_STRING = "papersdk://api/game/copystring";

    /**
     * 数据迁移
     */
    String DATA_MIGRATE = "papersdk://api/account/migratedata";
    /**
     * 是否是游客
     */
    String IS_GUEST = "papersdk://api/account/isguest";

    /**
     * 隐私协议
     */
    String USER_AGREEMENT = "papersdk://api/account/useragreement";

    /**
     * 向js发送通知
     */
    String JS_NOTIFICATION = "papersdk://view/webview/jsNotification";

    /**
     * 网络诊断
     */
    @Deprecated
    String NETWORK_DIAGNOSIS = "papersdk://api/monitor/network/checkUI";

    /**
     * 注册本地推送
     */
    String LOCAL_PUSH_REGISTER = "papersdk://api/notification/register";
    /**
     * 取消local_id推送
     */
    String LOCAL_PUSH_CANCEL = "papersdk://api/notification/removeWithIds";

    /**
     * 取消所有推送
     */
    String LOCAL_PUSH_CANCEL_ALL = "papersdk://api/notification/removeAll";

    /**
     * 开始下载apk/video/image等文件
     */
    String DOWNLOAD_FILE = "papersdk://api/download/download";
    /**
     * 批量下载apk/video/image等文件
     */
    String DOWNLOAD_LIST = "papersdk://api/download/list/download";
    /**
     * 查询下载详情
     */
    String DOWNLOAD_FILE_QUERY = "papersdk://api/download/query";
    /**
     * 批量查询下载进度
     */
    String DOWNLOAD_LIST_QUERY = "papersdk://api/download/list/query";
    /**
     * 删除某些已经下载的文件
     */
    String DOWNLOAD_DELETE = "papersdk://api/download/list/delete";
    /**
     * 暂停多个下载任务
     */
    String DOWNLOAD_PAUSE = "papersdk://api/download/list/suspend";

    String PUSH_TAG = "papersdk://api/cloudpush/tags";

    //账号异常
    String LOGIN_INVALID = "papersdk://api/account/login/invalid";

    //账号是否存在
    String ACCOUNT_EXIT = "papersdk://api/account/exists";

    /**
     * The resource_entry segment uses an underscore, unlike the run-together or camel-cased
     * segments of the other routes.
     */
    @Since("2.1.7.3")
    String OPERATIONS_RESOURCE_ENTRY = "papersdk://api/operations/resource_entry";

    /**
     * 是否存在本地游客
     */
    String HAS_LOCAL_GUEST = "papersdk://api/account/haslocalguest";

    /**
     * 内部埋点
     */
    @Since("2.0.7")
    String TLOG_INTERNAL = "papersdk://internal/tlog";

    //续期App
    @Since("1.9.5")
    String RENEWAL = "papersdk://api/account/renewal";

    /**
     * Login UI configuration, nested below the api/account/login prefix that LOGIN_INVALID also
     * uses.
     */
    String UI_CONFIG = "papersdk://api/account/login/ui/config";

    //解绑tp
    String ACCOUNT_UNBINDTP = "papersdk://api/account/bind/unbindtp";

}
