/*
 * Routes game share, follow, app-launch and install-check requests to per-platform share plugins
 * and reports each outcome to router callback URIs. `initSDK` must run first: it loads the plugins
 * into `shareMap`, initialises them with this object as their callback, and installs an
 * activity-resume hook. A share goes through `share`, optionally through a scene lookup on the
 * server that rewrites the web URL, then through `shareOnPlatform` to a plugin, which answers
 * through `onShareSuccess` or `onShareFailed`. The hook and those callbacks meet in
 * `shareCallback`, which reports once and clears the pending `mShareData`. The scene fields and
 * the `following` flag are shared state that the reporting methods read and reset.
 */
package com.dalremex.share.core;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.Log;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCShare;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.echotracker.DataTracker;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.ShareResult;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ResUtils;
import com.dalremex.share.core.api.ResourceApi;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.base.ShareTypeParams;
import com.dalremex.share.core.inter.IPluginShare;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.MediaControlData;
import com.dalremex.share.core.model.MediaControlResponse;
import com.dalremex.share.core.model.SocialMediaContent;
import com.dalremex.share.core.model.StrategyContent;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.model.XShareResult;
import com.dalremex.share.core.service.ShareAdapter;
import com.dalremex.share.core.util.ShareTypeUtils;
import com.dalremex.share.core.util.ToolUtil;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;
import com.dalmeto.operations.api.IOperationsService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.psdksharemanager.R;
import com.dalmeto.sdk.router.compat.SimpleXRouterCompat;
import com.dalmeto.sdk.router.compat.XRouterCompat;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.sdk.util.i18n.I18n;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A single instance holds all pending share and follow state, so only one share or follow is
 * tracked at a time.
 */
public class UniShareSDK implements IPluginShareCallBack {

  /**
   * Created lazily on the first `getInstance` call and reused afterwards.
   */
  private static UniShareSDK instance;
  /**
   * Set once a follow page has been launched, and cleared once `shareCallback` has sent the
   * "follow back" result or the launch failed.
   */
  private boolean following = false;
  /**
   * Filled only by `setShareMap`, with one plugin for each share type whose class could be loaded
   * and instantiated; types without a plugin are answered with -9 "not support".
   */
  public static final Map<ShareTypeParams, IPluginShare> shareMap = new HashMap<ShareTypeParams, IPluginShare>();
  /**
   * The share currently waiting for a result; `shareCallback` reports against it and then sets it
   * to null, which makes later resumes report nothing for it.
   */
  private ShareData mShareData;
  /**
   * Used only for web shares; `handleWebShare` calls it at most once and then drops it.
   */
  private PCShare.ShareListener mShareListener;
  private XRouterCompat routerCompat = new SimpleXRouterCompat();
  private static final String DY_PROFILE_URL = "snssdk1128://user/profile/";

  private static final String XHS_PROFILE_URL = "xhsdiscover://user/";
  private static final String ERROR_APP_NOT_INSTALLED = "app not installed";
  private static final String ERROR_LAUNCH = "launch page error";
  private static final String ERROR_UID_EMPTY = "uid is empty";
  /**
   * This field and `entryCode`, `aCode`, `targetUrl`, `mediaChannel` and `sceneCode` hold the
   * server scene data of the current share, so that `sendShareLog` can attach them when the share
   * ends; `sendShareLog` resets them after each report.
   */
  private int entryStrategyId;
  private String entryCode;
  private String aCode;
  /**
   * True between the start of a scene share and its first report, so that a scene share is logged
   * once.
   */
  private boolean isSharingWithScene = false;
  private String targetUrl;
  private String mediaChannel;
  private String sceneCode;
  private boolean isXSDKAttached = false;

  public static UniShareSDK getInstance() {
    if (instance == null) {
      instance = new UniShareSDK();
    }
    return instance;
  }

  public void initSDK() {
    Log.d("Share", "UniShareSDK initSDK");

    // Each platform key is read from the SDK's string config through the host activity, so
    // `DALREMEX` must already hold an activity here.
    String QQAppKey = ResUtils
        .getStringConfig(DALREMEX.getInstance().getActivity(), "QQ_APP_KEY");
    String WBAppId = ResUtils
        .getStringConfig(DALREMEX.getInstance().getActivity(), "WBShare_APP_ID");
    String WXAppId = ResUtils
        .getStringConfig(DALREMEX.getInstance().getActivity(), "WXShare_APP_ID");
    String WBRedirectUrl = ResUtils
        .getStringConfig(DALREMEX.getInstance().getActivity(), "WBShare_Redirect_URL");
    String XHSAppKey = ResUtils
        .getStringConfig(DALREMEX.getInstance().getActivity(), "XHSShare_APP_KEY");
    String provider_auth = ResUtils
        .getStringConfig(DALREMEX.getInstance().getActivity(), "provider_auth");
    // An empty provider authority falls back to ".provider".
    if (TextUtils.isEmpty(provider_auth)) {
      provider_auth = ".provider";
    }
    // The plugins must exist before the loop below, which is why `setShareMap` runs after the
    // params are built and before the init calls.
    ShareInitParams shareInitParams = new ShareInitParams.Builder()
        .setQQAppKey(QQAppKey)
        .setWBAppId(WBAppId)
        .setWXAppId(WXAppId)
        .setWBRedirectUrl(WBRedirectUrl)
        .setXHSAppKey(XHSAppKey)
        .setProviderAuth(provider_auth)
        .build();
    //初始化map
    setShareMap();
    //初始化分享
    ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(DALREMEX.getInstance().getActivity()));
    // Each plugin is initialised separately, so one that throws is logged and skipped while the
    // others still initialise.
    for (IPluginShare iPluginShare : shareMap.values()) {
      try {
        iPluginShare.init(this, shareInitParams);
      } catch (Throwable e) {
        Log.d("Share", shareMap.values() + "init fail" + e);
      }

    }
    // The hook turns the return to the game after a share into a result, for plugins that give no
    // result of their own.
    DALREMEX.getInstance().getApplication().registerActivityLifecycleCallbacks(new ShareActivityLifecycleCallbacks() {
      @Override
      public void onActivityResumed(Activity activity) {
        // A scene share to a type that reports by itself is logged in `onShareSuccess` or
        // `onShareFailed` instead; for any other type, coming back counts as success (result 1).
        if (isSharingWithScene && mShareData != null) {
          if (!isPlatformCallback(mShareData.getType())) {
            sendShareLog(1);
            isSharingWithScene = false;
          }
        }
        // This runs on every resume, except while a share to a platform that reports its own
        // result is pending. It only has an effect while a share is pending or a follow is in
        // progress, because shareCallback clears that state after reporting.
        if (mShareData == null || !isPlatformCallback(mShareData.getType())) {
          shareCallback(0, "share back");
        }
      }

    });
  }

  /**
   * 部分分享平台分享成功后在onActivityResumed后才会有回调。避免这个回调时因为SDK版本的差异导致上报打点错误
   */
  private boolean isPlatformCallback(int type) {
    // The listed codes map in `getType` to Facebook (11, 12, 17), Twitter (24–26), XHS (27),
    // TikTok (29) and TapTap (31); the resume hook leaves these alone and waits for the plugin's
    // own callback.
    return type == 27 ||
        type == 25 ||
        type == 24 ||
        type == 26 ||
        type == 11 ||
        type == 12 ||
        type == 17 ||
        type == 31 ||
        type == 29;
  }

  /**
   * The flag makes repeated calls attach the adapter only once.
   */
  public void attachXSDKRouter() {
    if (!isXSDKAttached) {
      routerCompat.attach(new ShareAdapter());
      isXSDKAttached = true;
    }
  }


  /**
   * Entry point for a share: it goes straight to the platform unless both `mediaChannel` and
   * `sceneCode` are set, in which case the server scene data is fetched first.
   */
  public void share(final ShareData shareData) {
    try {
      // The reflection check throws `NoSuchFieldException` when `ShareData` has no public
      // `mediaChannel` field, and the catch below then falls back to a plain platform share
      // instead of reading the field.
      ShareData.class.getField("mediaChannel");
      if (TextUtils.isEmpty(shareData.mediaChannel) || TextUtils.isEmpty(shareData.sceneCode)) {
        shareOnPlatform(shareData);
      } else {
        isSharingWithScene = true;
        injectType(shareData);
        shareWithScene(shareData);
      }
    } catch (NoSuchFieldException e) {
      shareOnPlatform(shareData);
    }
  }

  /**
   * 从本地表映射内查询平台值
   *
   * @param shareData
   */
  private void injectType(ShareData shareData) {
    // The media channel code is looked up in `ShareTypeUtils.TYPE_MAP`; when there is no entry,
    // the type the game passed stays unchanged.
    String mediaCode = shareData.mediaChannel;
    if (TextUtils.isEmpty(mediaCode)) {
      return;
    }
    Integer convertType = ShareTypeUtils.TYPE_MAP.get(mediaCode);
    if (convertType != null) {
      shareData.setType(convertType);
    }
  }

  /**
   * 获取当前分享平台的名称
   */
  private String getPlatformName(Context context) {
    // The name comes from the share held by `XUniShareSDK`, not from `mShareData`, and it is used
    // only for the "not installed" toast in `onShareFailed`.
    XShareData shareData = XUniShareSDK.INSTANCE.getMShareData();
    if (shareData != null) {
      // The cases group the same type codes that `getType` groups per plugin, plus 99, which shows
      // as "TikTok"; any other code, or no pending share, gives an empty name.
      switch (shareData.getType()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 22:
          return context.getString(R.string.pppc_share_wechat);
        case 6:
        case 7:
        case 23:
          return context.getString(R.string.pppc_share_weibo);
        case 8:
        case 9:
        case 10:
        case 20:
        case 21:
          return context.getString(R.string.pppc_share_qq);
        case 11:
        case 12:
        case 17:
          return "Facebook";
        case 13:
        case 14:
        case 18:
          return "Instagram";
        case 15:
        case 16:
        case 19:
          return "Line";
        case 24:
        case 25:
        case 26:
          return "Twitter";
        case 27:
          return context.getString(R.string.pppc_share_xhs);
        case 28:
          return context.getString(R.string.pppc_share_douyin);
        case 29:
        case 99:
          return "TikTok";
        case 30:
          return "Bilibili";
        case 31:
          return "TapTap";
        case 33:
          return "Discord";
      }
    }
    return "";
  }

  /**
   * The plugin lookup and the `share` call run on a new background thread, so the plugin is called
   * off the caller's thread and this method returns at once.
   */
  private void shareOnPlatform(ShareData shareData) {
    new Thread(() -> {
      // `getType` also stores the data in `mShareData`, so a share of an unsupported type is still
      // pending when the -9 result is reported and is cleared by it.
      ShareTypeParams shareType = getType(shareData);
      IPluginShare iPluginShare = shareMap.get(shareType);
      if (iPluginShare != null) {
        mShareData = shareData;
        iPluginShare.share(shareData);
      } else {
        // Reported through `shareCallback`, so a web share answers its listener and any other
        // share answers the router.
        shareCallback(-9, "not support");
      }
    }).start();
  }

  /**
   * 获取分享的URL参数，并添加到WebUrl的参数里
   *
   * @param shareData
   */
  private void shareWithScene(ShareData shareData) {
    // The server is asked for the entry configuration of `sceneCode`; the first list entry's
    // strategy must contain a social-media item whose composite channel key equals
    // `shareData.mediaChannel`.
    String openId = null;
    String zoneId = null;
    String roleId = null;
    AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
    if (authLoginResult != null) {
      openId = authLoginResult.getNid();
    }
    GameData gameData = GameUtil.getInstance().getGameData();
    if (gameData != null) {
      zoneId = gameData.getZoneId();
      roleId = gameData.getRoleId();
    }

    // Missing login or game data leaves openId, zoneId or roleId null; the final argument is the
    // same platform value 2 that `followWithScene` sends as `os_platform`.
    Call<MediaControlResponse> call = RetrofitClient.create(ResourceApi.class).resourceEntry(shareData.sceneCode, false, openId, zoneId, roleId, 2);
    call.enqueue(new Callback<MediaControlResponse>() {

      @Override
      public void onResponse(Call<MediaControlResponse> call, Response<MediaControlResponse> response) {
        // Every failure path below clears `isSharingWithScene`, so the resume hook logs nothing
        // for a share that never started.
        if (response.body() != null) {
          if (response.body().list == null || response.body().list.isEmpty()) {
            isSharingWithScene = false;
            routerCompat.callback("papersdk://api/share", new BaseResult(-1, "Missing platform scene channel configuration"));
            return;
          }
          // Only the first entry of the list is used.
          MediaControlData mediaControlData = response.body().list.get(0);
          String strategyContentStr = mediaControlData.strategy_content;
          StrategyContent strategyContent = new Gson().fromJson(strategyContentStr, StrategyContent.class);
          SocialMediaContent targetSocialMediaContent = null;
          for (SocialMediaContent socialMediaContent : strategyContent.socialMediaContent) {
            // The key is built as channel, interaction type and param type joined by underscores,
            // for example "A_B_C"; the loop does not stop at a hit, so the last matching item
            // wins.
            String mediaChannelFromServer =
                socialMediaContent.mediaChannel + "_" + socialMediaContent.interactionType + "_" + socialMediaContent.interactionParamType;
            if (TextUtils.equals(mediaChannelFromServer, shareData.mediaChannel)) {
              targetSocialMediaContent = socialMediaContent;
            }
          }
          if (targetSocialMediaContent != null) {
            // 将返回的a_code，添加到游戏之前传入的WebUrl里
            if (!TextUtils.isEmpty(mediaControlData.aCode) && !TextUtils.isEmpty(shareData.getWebUrl())) {
              if (shareData.getWebUrl().contains("?")) {
                Uri uri = Uri.parse(shareData.getWebUrl());
                String pre = shareData.getWebUrl().split("\\?")[0];

                StringBuilder sb = new StringBuilder();
                sb.append(pre).append("?");

                String query = uri.getEncodedQuery();
                if (query != null) {
                  for (String param : query.split("&")) {
                    // Parameters are compared by the text before the first "=", so "a_code" with
                    // no value is also dropped.
                    if (!param.isEmpty() && !"a_code".equals(param.split("=", 2)[0])) {
                      sb.append(param).append("&");
                    }
                  }
                }
                sb.append("a_code=").append(mediaControlData.aCode);

                String newUrl = sb.toString();
                shareData.setWebUrl(newUrl);
                targetUrl = newUrl;
              } else {
                String newUrl = shareData.getWebUrl() + "?a_code=" + mediaControlData.aCode;
                shareData.setWebUrl(newUrl);
                targetUrl = newUrl;
              }
            }
            // This overrides the value set above, so `targetUrl` ends up as the final web URL
            // whether or not it was rewritten.
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
              targetUrl = shareData.getWebUrl();
            }
            // Stored for `sendShareLog`, which runs when the share reports its result.
            entryStrategyId = response.body().list.get(0).entry_strategy_id;
            entryCode = response.body().list.get(0).entry_code;
            aCode = response.body().list.get(0).aCode;
            mediaChannel = shareData.mediaChannel;
            sceneCode = shareData.sceneCode;
            shareOnPlatform(shareData);
          } else {
            // -9 means the scene exists but has no item for this channel; -1 is used for an empty
            // list or a server error.
            isSharingWithScene = false;
            routerCompat.callback("papersdk://api/share", new BaseResult(-9, "Missing platform scene channel configuration"));
          }
        } else {
          isSharingWithScene = false;
          routerCompat.callback("papersdk://api/share", new BaseResult(-1, "server error"));
        }
      }

      @Override
      public void onFailure(Call<MediaControlResponse> call, Throwable t) {
        isSharingWithScene = false;
        routerCompat.callback("papersdk://api/share", new BaseResult(-1, "server error"));
      }

    });
  }

  /**
   * Marks the share as a web share so that `shareCallback` sends its result to `listener` through
   * `handleWebShare` instead of the router.
   */
  public void webShare(ShareData shareData, PCShare.ShareListener listener) {
    mShareData = shareData;
    shareData.setWebShare(true);
    mShareListener = listener;
    shareOnPlatform(shareData);
  }

  /**
   * Maps a numeric share type to the plugin key in `shareMap`, and returns null for any code not
   * listed, which `shareOnPlatform` treats as not supported.
   */
  private ShareTypeParams getType(ShareData shareData) {
    PGLog.d(String.format("ShareTypeParams type: %s webShare: %s", shareData.getType(), shareData.isWebShare()));
    mShareData = shareData;

    switch (shareData.getType()) {
      case 11:
      case 12:
      case 17:
        return ShareTypeParams.Facebook;


      case 24:
      case 25:
      case 26:
        return ShareTypeParams.Twitter;

      case 13:
      case 14:
      case 15:
      case 16:
      case 18:
      case 19:
      case 33:
        // Instagram (13, 14, 18), Line (15, 16, 19) and Discord (33) all share the one Social
        // plugin.
        return ShareTypeParams.Social;

      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 22:
        return ShareTypeParams.WX;

      case 8:
      case 9:
      case 10:
      case 20:
      case 21:
        return ShareTypeParams.QQ;

      case 6:
      case 7:
      case 23:
        return ShareTypeParams.WB;

      case 29:
        return ShareTypeParams.TIKTOK;
      case 28:
        return ShareTypeParams.Douyin;
      case 31:
        return ShareTypeParams.TAPTAP;
      case 27:
        return ShareTypeParams.XHS;
      case 30:
        return ShareTypeParams.BiliBili;

    }
    return null;
  }

  /**
   * Each share type names its plugin class in `invokeName`; the class is loaded by reflection and
   * created with its no-argument constructor.
   */
  private void setShareMap() {
    for (ShareTypeParams share : ShareTypeParams.values()) {
      try {
        Class<?> clz = Class.forName(share.invokeName);
        IPluginShare pShare = (IPluginShare) clz.newInstance();
        shareMap.put(share, pShare);
      } catch (Throwable e) {
        PGLog.w("share class not found : " + share.invokeName);
      }
    }
  }


  /**
   * Central result path for shares and follows, used by the plugin callbacks, the resume hook and
   * `shareOnPlatform`.
   */
  private void shareCallback(int ret, String msg) {
    PGLog.d(String.format("shareCallback ret:%s msg:%s", ret, msg));
    // With no share of its own pending, the result is handed to `XUniShareSDK` if that one has a
    // share pending.
    if (mShareData != null) {
      ShareResult shareResult = new ShareResult();
      shareResult.setRet(ret);
      shareResult.setMsg(msg);
      shareResult.setShareId(mShareData.getShareId());
      shareResult.setType(mShareData.getType());

      XShareResult xShareResult = new XShareResult();
      xShareResult.setRet(ret);
      xShareResult.setMsg(msg);
      xShareResult.setShareId(mShareData.getShareId());
      xShareResult.setType(mShareData.getType());

      // A web share needs both the flag and a listener; otherwise the result goes to the router
      // share URI as an `XShareResult`.
      if (mShareData.isWebShare() && mShareListener != null) {
        shareResult.setOriginalType(mShareData.getType());
        handleWebShare(mShareData.getHandleId(), shareResult);
      } else {
        routerCompat.callback("papersdk://api/share", xShareResult);
      }
      // Clearing here makes the result be reported once per share, even when both the plugin
      // callback and a later resume arrive.
      mShareData = null;
    } else if (XUniShareSDK.INSTANCE.getMShareData() != null) {
      XUniShareSDK.INSTANCE.shareCallback(ret, msg);
    }
    // This runs whether or not a share was pending, so the first resume after a follow launch
    // sends "follow back" once.
    if (following) {
      routerCompat.callback("papersdk://api/share/follow", new BaseResult(0, "follow back"));
      following = false;
    }
  }

  @Override
  public void onInitSuccess() {
  }

  @Override
  public void onInitFailed(int code, String msg) {
  }


  /**
   * Logs the scene share (result 1) before `shareCallback` clears the pending share; when there
   * was no scene share, the log fields hold their reset values.
   */
  @Override
  public void onShareSuccess(int code, String msg) {
    isSharingWithScene = false;
    sendShareLog(1);
    shareCallback(0, msg);
  }

  @Override
  public void onShareFailed(int code, String msg) {
    // -3 with a share pending in `XUniShareSDK` shows a localised "not installed" toast naming the
    // platform, posted to the UI thread because plugin callbacks may arrive off it.
    if (code == -3 && XUniShareSDK.INSTANCE.getMShareData() != null) {
      Activity activity = Apps.getActivity();
      if (activity != null) {
        Context context = I18n.createLocaleContext(activity);
        String platformName = getPlatformName(context);
        activity.runOnUiThread(() -> Toasts.toast(context, context.getString(R.string.pppc_share_not_install, platformName)));
      }
    }

    // The share is logged as a failure (result 0) and then reported with the plugin's code and
    // message.
    isSharingWithScene = false;
    sendShareLog(0);
    shareCallback(code, msg);
  }


  /**
   * Forwards a router event to TLog as an "SDKRouterEvent", cached under the SDK router event
   * type.
   */
  @Override
  public void onReport(int type, String name, String routerName, String result, String extra, String content) {
    TLogCompat.newBuilder("SDKRouterEvent")
        .setParameter("eventValue3", Integer.valueOf(type))
        .setParameter("eventValue7", name)
        .setParameter("routerName", routerName)
        .setParameter("eventResult", result)
        .setParameter("extra", extra)
        .setParameter("eventValue9", content)
        .cache(true)
        .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
        .create()
        .reportTLog();
  }

  /**
   * @param wbPage  如果type=1打开web网页必须为非空
   * @param biliId  如果type=2打开BiliBili必须为非空
   * @param wbUid   如果type=1打开微博深度链接，必须为非空
   * @param uid     如果type=3打开DY profile或type=4打开XHS profile，必须为非空
   */

  public void follow(int type, String wbPage, String biliId, String wbUid, String uid) {
    // Follow without scene data; the type selects the target as described in the javadoc, and
    // results go to the follow router URI.
    PGLog.d(String.format("follow type = %s wbPage = %s  biliId = %s  wbUid = %s  uid = %s ", type, wbPage, biliId, wbUid, uid));
    followWithType(type, wbPage, biliId, wbUid, uid);
  }

  /**
   * @param wbPage    如果type=1打开web网页必须为非空
   * @param biliId    如果type=2打开BiliBili必须为非空
   * @param wbUid     如果type=1打开微博深度链接，必须为非空
   * @param uid       如果type=3打开DY profile或type=4打开XHS profile，必须为非空
   * @param mediaCode 社媒渠道code
   * @param sceneCode 场景code
   */
  public void follow(int type, String wbPage, String biliId, String wbUid, String uid, String mediaCode, String sceneCode) {
    PGLog.d(String.format("follow type = %s wbPage = %s  biliId = %s  wbUid = %s  uid = %s ", type, wbPage, biliId, wbUid, uid));
    // Scene data is used only when both codes are set; `wbUid` is passed on so the Weibo item can
    // be matched to the right account.
    if (TextUtils.isEmpty(mediaCode) || TextUtils.isEmpty(sceneCode)) {
      followWithType(type, wbPage, biliId, wbUid, uid);
    } else {
      followWithScene(mediaCode, sceneCode, wbUid);
    }
  }

  /**
   * Fetches the scene configuration the same way as `shareWithScene`, then hands the list to
   * `processResultAndShare`; missing login or game data gives empty strings here, not null.
   */
  private void followWithScene(String mediaCode, String sceneCode, String wbUid) {
    String openId = "";
    String zoneId = "";
    String roleId = "";
    String token = "";
    AuthLoginResult authLoginResult = PCUser.getInstance().getAuth();
    if (authLoginResult != null) {
      openId = authLoginResult.getNid();
      token = authLoginResult.getToken();
    }
    GameData gameData = GameUtil.getInstance().getGameData();
    if (gameData != null) {
      zoneId = gameData.getZoneId();
      roleId = gameData.getRoleId();
    }

    // From SDK version 3.0.0 on, the request goes through `IOperationsService`, which also sends
    // the login token; older versions use the Retrofit `ResourceApi` call without it.
    if (SdkVersion.ge("3.0.0")) {
      IOperationsService service = XServiceManager.getServiceOrNull(IOperationsService.class);
      if (service != null) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("entry_scene_code", sceneCode);
        paramsMap.put("only_effect", false);
        paramsMap.put("openid", openId);
        paramsMap.put("zone_id", zoneId);
        paramsMap.put("roleid", roleId);
        paramsMap.put("token", token);
        paramsMap.put("os_platform", 2);
        service.resourceEntryV2(paramsMap, result -> {
          Gson gson = new Gson();
          try {
            // The service returns untyped data, so it is serialised back to JSON and parsed as
            // `MediaControlResponse`; malformed data is reported as a server error.
            MediaControlResponse mediaControlResponse = gson.fromJson(gson.toJson(result.getData()), MediaControlResponse.class);
            if (mediaControlResponse != null) {
              processResultAndShare(mediaControlResponse.list, mediaCode, sceneCode, wbUid);
            } else {
              routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
            }
          } catch (JsonSyntaxException e) {
            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
          }
        });
      } else {
        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "OperationsService missing"));
      }
    } else {
      Call<MediaControlResponse> call = RetrofitClient.create(ResourceApi.class).resourceEntry(sceneCode, false, openId, zoneId, roleId, 2);
      call.enqueue(new Callback<MediaControlResponse>() {

        @Override
        public void onResponse(Call<MediaControlResponse> call, Response<MediaControlResponse> response) {
          if (response.body() != null) {
            processResultAndShare(response.body().list, mediaCode, sceneCode, wbUid);
          } else {
            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
          }
        }

        @Override
        public void onFailure(Call<MediaControlResponse> call, Throwable t) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "server error"));
        }

      });
    }
  }

  /**
   * Finds the social-media item for `mediaCode` in the first list entry's strategy and opens its
   * page; as in `shareWithScene`, the last matching item wins.
   */
  private void processResultAndShare(List<MediaControlData> list, String mediaCode, String sceneCode, String wbUid) {
    if (list == null || list.isEmpty()) {
      routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, "Missing platform scene channel configuration"));
      return;
    }
    String strategyContentStr = list.get(0).strategy_content;
    StrategyContent strategyContent = new Gson().fromJson(strategyContentStr, StrategyContent.class);
    SocialMediaContent targetSocialMediaContent = null;
    for (SocialMediaContent socialMediaContent : strategyContent.socialMediaContent) {
      // For Weibo channels the item must also contain `wbUid` in its schema URL or deep link, so
      // that several Weibo accounts in one strategy can be told apart; for example, `wbUid` "123"
      // matches a deep link ending in "/u/123".
      if (mediaCode.startsWith("Weibo") && socialMediaContent.interactionParams != null && socialMediaContent.interactionParams.activeUrl != null) {
        String activeSchemaUrl = socialMediaContent.interactionParams.activeUrl.activeSchemaUrl;
        String deepLinkUrl = socialMediaContent.interactionParams.activeUrl.activeDeepLink;
        boolean isSameWeiboUid = false;
        if ((activeSchemaUrl != null && activeSchemaUrl.contains(wbUid)) || (deepLinkUrl != null && deepLinkUrl.contains(wbUid))) {
          isSameWeiboUid = true;
        }
        if (TextUtils.equals(socialMediaContent.mediaChannel, mediaCode) && isSameWeiboUid) {
          targetSocialMediaContent = socialMediaContent;
        }
      } else if (TextUtils.equals(socialMediaContent.mediaChannel, mediaCode)) {
        targetSocialMediaContent = socialMediaContent;
      }
    }
    if (targetSocialMediaContent != null) {
      // Set before launching; the launch helpers clear it again when they report a launch error.
      following = true;
      String activeSchemaUrl = targetSocialMediaContent.interactionParams.activeUrl.activeSchemaUrl;
      String deepLinkUrl = targetSocialMediaContent.interactionParams.activeUrl.activeDeepLink;
      String targetUrl;
      if (targetSocialMediaContent.mediaChannel.startsWith("Weibo")) {
        targetUrl = deepLinkUrl;
        launchWeibo(deepLinkUrl);
      } else {
        // The schema URL is used only if some activity can handle it; otherwise, or when it is
        // empty, the deep link is opened instead.
        if (!TextUtils.isEmpty(activeSchemaUrl)) {
          Intent schemaIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(activeSchemaUrl));
          PackageManager packageManager = DALREMEX.getInstance().getActivity().getPackageManager();
          if (schemaIntent.resolveActivity(packageManager) != null) {
            DALREMEX.getInstance().getActivity().startActivity(schemaIntent);
            targetUrl = activeSchemaUrl;
          } else {
            launchWithUrl(deepLinkUrl);
            targetUrl = deepLinkUrl;
          }
        } else {
          launchWithUrl(deepLinkUrl);
          targetUrl = deepLinkUrl;
        }
      }
      // The follow request is logged as result 1 with the URL actually chosen, even when
      // `launchWithUrl` has already reported an error.
      sendFollowLog(mediaCode, sceneCode, list.get(0).entry_strategy_id, list.get(0).entry_code, list.get(0).aCode, targetUrl);
    } else {
      routerCompat.callback("papersdk://api/share/follow", new BaseResult(-9, "Missing platform scene channel configuration"));
    }
  }

  /**
   * Without the Weibo package the deep link is opened as a plain view intent; with it, the uid is
   * taken from the deep link's last path segment and the profile is opened in the app.
   */
  private void launchWeibo(String deepLinkUrl) {
    if (!ToolUtil.isAPPInstalled("com.sina.weibo")) {//没有安装微博
      if (TextUtils.isEmpty(deepLinkUrl)) {//无wb地址
        following = false;
        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
      } else {//有wb地址，则打开deeplink
        Uri uri = Uri.parse(deepLinkUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        DALREMEX.getInstance().getActivity().startActivity(intent);
      }
    } else if (TextUtils.isEmpty(deepLinkUrl)) {
      following = false;
      routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "wbPage is empty"));
    } else {
      String[] split = deepLinkUrl.split("/");
      String uid = split[split.length - 1];
      activeWeibo(uid);
    }
  }

  /**
   * Takes its values as parameters, not from the shared scene fields, so it does not disturb a
   * pending scene share, and it always reports result 1.
   */
  private void sendFollowLog(String mediaCode, String sceneCode, int entryStrategyId, String entryCode, String aCode, String targetUrl) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("entry_strategy_id", entryStrategyId);
    jsonObject.addProperty("entry_code", entryCode);
    jsonObject.addProperty("a_code", aCode);
    jsonObject.addProperty("direct_url", targetUrl);
    String jsonString = new Gson().toJson(jsonObject);
    Map<String, Object> map = new HashMap<>();
    map.put("modelname", "social_media");
    map.put("pagename", sceneCode);
    map.put("actiontype", "request");
    map.put("elementname", mediaCode);
    map.put("timeOnpages", 0);
    map.put("eventresult", 1);
    map.put("extra", jsonString);
    DataTracker.track("ClientUIEvent", map);
  }

  /**
   * Uses the scene fields stored in `shareWithScene`; HTML escaping is off so characters such as
   * "=" and "&" in `direct_url` stay readable in the extra JSON.
   */
  private void sendShareLog(int result) {
    JsonObject jsonObject = new JsonObject();
    jsonObject.addProperty("entry_strategy_id", entryStrategyId);
    jsonObject.addProperty("entry_code", entryCode);
    jsonObject.addProperty("a_code", aCode);
    jsonObject.addProperty("direct_url", targetUrl);
    Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    String jsonString = gson.toJson(jsonObject);
    Map<String, Object> map = new HashMap<>();
    map.put("modelname", "social_media");
    map.put("pagename", sceneCode);
    map.put("actiontype", "request");
    map.put("elementname", mediaChannel);
    map.put("timeOnpages", 0);
    map.put("eventresult", result);
    map.put("extra", jsonString);
    DataTracker.track("ClientUIEvent", map);
    // The reset makes any later report that lacks scene data carry empty values instead of those
    // of the previous share.
    entryStrategyId = 0;
    entryCode = "";
    aCode = "";
    targetUrl = "";
    mediaChannel = "";
    sceneCode = "";
  }

  /**
   * An empty URL fails with -4 on the follow URI and clears `following`; a failed start is
   * reported on the wakeup URI with -1 and leaves `following` set.
   */
  private void launchWithUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      following = false;
      routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
      return;
    }
    try {
      Intent deeplinkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
      DALREMEX.getInstance().getActivity().startActivity(deeplinkIntent);
    } catch (Exception e) {
      routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
    }
  }

  /**
   * Type 1 and type 2 launch an installed app by its launcher intent; type 3 opens a group link
   * built from `qqKey`; the result always goes to the wakeup URI.
   */
  public void openApp(int type, String qqKey) {
    PGLog.d("openApp type = " + type + "  key = " + qqKey);
    switch (type) {
      case 1:
        // -3 means the app is missing; 0 is sent after the launch intent has been started.
        if (!ToolUtil.isAPPInstalled("com.tencent.mm")) {
          routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装微信"));
          return;
        }
        Intent intent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        DALREMEX.getInstance().getActivity().startActivity(intent);
        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
        break;
      case 2:
        if (!ToolUtil.isAPPInstalled("com.tencent.mobileqq")) {
          routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
          return;
        }
        Intent qqIntent = DALREMEX.getInstance().getActivity().getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq");
        DALREMEX.getInstance().getActivity().startActivity(qqIntent);
        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
        break;
      case 3:
        if (!ToolUtil.isAPPInstalled("com.tencent.mobileqq")) {
          routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-3, "未安装QQ"));
          return;
        }
        if (TextUtils.isEmpty(qqKey)) {
          routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-4, "qqKey is null"));
          return;
        }
        Intent qqKeyIntent = new Intent();
        // `qqKey` is appended as is, as the last value of an already encoded URL.
        qqKeyIntent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm" + ".qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom" +
                                          "%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D" +
                                          qqKey));
        try {
          DALREMEX.getInstance().getActivity().startActivity(qqKeyIntent);
          routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(0, ""));
        } catch (Exception e) {
          routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-1, e.getMessage()));
        }
        break;
      default:
        routerCompat.callback("papersdk://api/share/wakeup", new BaseResult(-4, "type error"));
        break;
    }
  }

  /**
   * Calls the listener once and clears it, so later results for the same handle are dropped.
   */
  public void handleWebShare(String handleId, ShareResult sr) {
    if (mShareListener != null) {
      mShareListener.result(handleId, sr);
      mShareListener = null;
    }
  }

  /**
   * 判断指定的应用是否安装
   *
   * @param type
   */
  public void appInstall(int type) {
    // Types 0 to 10 map to package names, with 2 and 3 both checking the same package; any other
    // type leaves the name empty and fails with -4.
    PGLog.d("appInstall  type= " + type);
    String packagename = "";
    switch (type) {
      case 0:
        packagename = "com.tencent.mm";
        break;
      case 1:
        packagename = "com.sina.weibo";
        break;
      case 2:
        packagename = "com.tencent.mobileqq";
        break;
      case 3:
        packagename = "com.tencent.mobileqq";
        break;
      case 4:
        packagename = "com.facebook.katana";
        break;
      case 5:
        packagename = "com.instagram.android";
        break;
      case 6:
        packagename = "jp.naver.line.android";
        break;
      case 7:
        packagename = "com.twitter.android";
        break;
      case 8:
        packagename = "com.xingin.xhs";
        break;
      case 9:
        packagename = "com.ss.android.ugc.aweme";
        break;
      case 10:
        packagename = "tv.danmaku.bili";
        break;
    }
    if (TextUtils.isEmpty(packagename)) {
      routerCompat.callback("papersdk://api/share/install", new BaseResult(-4, "type error"));
      return;
    }
    // The answer is a JSON string such as {"ret":0,"response":1}, where response is 1 when the
    // package is installed and 0 when it is not.
    JSONObject jsonResult = new JSONObject();
    jsonResult.put("ret", 0);
    jsonResult.put("response", ToolUtil.isAPPInstalled(packagename) ? 1 : 0);
    routerCompat.callback("papersdk://api/share/install", jsonResult.toJSONString());
  }

  /**
   * @param wbPage  如果type=1打开web网页必须为非空
   * @param biliId  如果type=2打开BiliBili必须为非空
   * @param wbUid   如果type=1打开微博深度链接，必须为非空
   * @param uid     如果type=3打开DY profile或type=4打开XHS profile，必须为非空
   */
  private void followWithType(int type, String wbPage, String biliId, String wbUid, String uid) {
    // `following` is set only once a page is actually being opened, so an early error result is
    // not followed by a "follow back" on resume.
    switch (type) {
      case 1:
        if (!ToolUtil.isAPPInstalled("com.sina.weibo")) {//没有安装微博
          // Without the app, the web page `wbPage` is opened instead; an empty page fails with -4.
          if (TextUtils.isEmpty(wbPage)) {//无wb地址
            routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4,
                                                                                       "wbPage is empty"));
          } else {//有wb地址，则打开H5页面
            following = true;
            Uri uri = Uri.parse(wbPage);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            DALREMEX.getInstance().getActivity().startActivity(intent);
          }
        } else {
          //打开微博深度链接
          following = true;
          activeWeibo(wbUid);
        }
        break;
      case 2:
        if (TextUtils.isEmpty(biliId)) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4,
                                                                                     "BiliId is empty"));
          return;
        }
        try {
          following = true;
          // The in-app scheme is used when the app is installed; otherwise the profile web page
          // with the same id is opened.
          String activeUrl = ToolUtil.isAPPInstalled("tv.danmaku.bili") ?
              "bilibili://space/" + biliId :
              "https://space.bilibili" + ".com/" + biliId;
          Uri uri = Uri.parse(activeUrl);
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          DALREMEX.getInstance().getActivity().startActivity(intent);
        } catch (Exception e) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-1, e.getMessage()));
        }
        break;
      case 3:
        if (TextUtils.isEmpty(uid)) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4,
                                                                                     ERROR_UID_EMPTY));
          return;
        }
        if (!ToolUtil.isAPPInstalled("com.ss.android.ugc.aweme")) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-3,
                                                                                     ERROR_APP_NOT_INSTALLED));
          return;
        }
        // `launchPageByUrl` returns false when the page could not be opened, and that is reported
        // as -4 with `ERROR_LAUNCH`.
        boolean result = ToolUtil.launchPageByUrl(DY_PROFILE_URL + uid);
        if (result) {
          following = true;
        } else {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
        }
        break;
      case 4:
        if (TextUtils.isEmpty(uid)) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4,
                                                                                     ERROR_UID_EMPTY));
          return;
        }
        if (!ToolUtil.isAPPInstalled("com.xingin.xhs")) {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-3,
                                                                                     ERROR_APP_NOT_INSTALLED));
          return;
        }
        boolean result2 = ToolUtil.launchPageByUrl(XHS_PROFILE_URL + uid);
        if (result2) {
          following = true;
        } else {
          routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, ERROR_LAUNCH));
        }
        break;
      default:
        routerCompat.callback("papersdk://api/share/follow", new BaseResult(-4, "type error"));
        break;
    }
  }

  /**
   * First opens the profile screen as an explicit component with the uid as an extra; if starting
   * it throws, falls back to a view intent on the app's uid scheme URL.
   */
  private void activeWeibo(String wbUid) {
    try {
      Intent wbIntent=new Intent();
      ComponentName cmp = new ComponentName("com.sina.weibo", "com.sina.weibo.page.ProfileInfoActivity");
      wbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      wbIntent.setComponent(cmp);
      wbIntent.putExtra("uid", wbUid);
      DALREMEX.getInstance().getActivity().startActivity(wbIntent);
    } catch (Exception e) {
      final String weiboUrl = "sinaweibo://userinfo?uid=" + wbUid;
      final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weiboUrl));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      DALREMEX.getInstance().getActivity().startActivity(intent);
    }
  }
}
