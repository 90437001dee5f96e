/*
 * Connects the EchoTracker analytics SDK to the app. onAppCreate runs at application creation: it
 * pre-initializes the SDK, installs RetrofitAdapter as its network layer and registers two
 * property suppliers, one session-level and one account-level. The suppliers read DALREMEX, the ID
 * providers and device utilities when they are called, not when they are registered. init then
 * sets the OAID and device ID and starts the tracker with the app key and TLog URL that DALREMEX
 * holds. updateServerUrl later points the running tracker at the server-configured URL.
 */
package com.beltador.gamelib.echotracker;

import android.app.Application;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.echotracker.adapter.RetrofitAdapter;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.tlog.ActiveEvent;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.ADSubChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.dalmeto.ad.analytics.common.channel.IChannelInfo;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.echotracker.adapter.AdapterManager;
import com.dalmeto.sdk.core.XServiceManager;

import java.util.Map;

import org.json.JSONObject;

public class ETInitializer {
    public static void init() {
        IEchoTracker tracker = EchoTracker.getInstance();

        // The OAID and device ID are set on the instance before EchoTracker.init runs.
        tracker.setOaid(OaidProvider.getOaid());
        tracker.setDeviceId(DeviceIdProvider.getId());

        String url = DALREMEX.getInstance().getTlogBaseUrl();
        Config config = new Config(url);
        // The app key and base url are read from DALREMEX at this moment, so DALREMEX must already hold
        // them.
        EchoTracker.init(DALREMEX.getInstance().getAppKey(), config);
    }

    public static void onAppCreate(Application app) {
        // 预初始化
        EchoTracker.preInit(app);
        // 设置网络层
        AdapterManager.setNetworkAdapter(new RetrofitAdapter());

        // 会话级公共参数
        EchoTracker.getInstance().registerDynamicImmutableProperties(() -> {
            // A new object is built on every call of the supplier, and RequestId.newId() is called
            // each time.
            JSONObject immutableData = new JSONObject();
            try {
                immutableData.put(ETConstants.KEY_REQUEST_ID, RequestId.newId());
                immutableData.put(ETConstants.KEY_SESSION_ID, String.valueOf(TLogLazy.getSessionId()));
                immutableData.put(ETConstants.KEY_SDK_VERSION, BuildConfig.SDK_VERSION);
                immutableData.put(ETConstants.KEY_ALL_DISK, String.valueOf(TLogUtil.Disk.diskSizeFormat()));
                immutableData.put(ETConstants.KEY_RESIDUE_DISK, String.valueOf(TLogUtil.Disk.diskFreeSizeFormat()));
                immutableData.put(ETConstants.KEY_ACTIVITY_ID, ActivityIdProvider.getId());
                immutableData.put(ETConstants.KEY_SYSTEM_MACHINE, TLogUtil.Device.serialId);
                immutableData.put(ETConstants.KEY_SYSTEM_SOFTWARE, TLogUtil.Device.systemVersion());
            } catch (Exception e) {
                // If any put throws, the keys added before it are still returned, so the session
                // properties can be partial rather than absent.
                PGLog.e("registerDynamicImmutableProperties", e);
            }
            return immutableData;
        });

        // 账号级公共参数
        EchoTracker.getInstance().registerDynamicSuperProperties(() -> {
            JSONObject superData = new JSONObject();
            try {
                // String.valueOf sends the app id as text whatever type getAppId returns.
                superData.put(ETConstants.KEY_V_GAME_APP_ID, String.valueOf(DALREMEX.getInstance().getAppId()));
                superData.put(ETConstants.KEY_PLAT_ID, DALREMEX.getInstance().getChannel());
                superData.put(ETConstants.KEY_SUB_PLAT_ID, DALREMEX.getInstance().getSubPlatId());
                superData.put(ETConstants.KEY_AD_PLAT_ID, ChannelIdProvider.getId());
                superData.put(ETConstants.KEY_AF_ID, AFUidProvider.getUid());
                superData.put(ETConstants.KEY_FIREBASE_ID, FirebaseIdProvider.getUid());
                superData.put(ETConstants.KEY_GAID, GaidProvider.getGaid());
                superData.put(ETConstants.KEY_PAPER_DEVICE, PUIDProvider.getId());
                superData.put(ETConstants.KEY_DOID, DoidProvider.getId());
                superData.put(ETConstants.KEY_BFF_APPID, BffAppIdProvider.getId());

                // 激活后
                if (ActiveEvent.getInstance().isActivated()) {
                    superData.put(ETConstants.KEY_USER_AGENT, TLogUtil.Device.userAgent());
                    superData.put(ETConstants.KEY_NETWORK_STATUS, String.valueOf(TLogUtil.Net.networkStatus()));
                    superData.put(ETConstants.KEY_PROXY, String.valueOf(TLogUtil.Net.proxy()));
                }

                // A missing GameData becomes an empty one and a null role id becomes an empty
                // string, so vroleid is sent as an empty string until a role is known.
                GameData data = GameUtil.getInstance().getGameData();
                if (data == null) {
                    data = new GameData();
                }
                String gameRoleId = (data.getRoleId() == null) ? "" : data.getRoleId();
                superData.putOpt(ETConstants.KEY_V_ROLE_ID, gameRoleId);
                // 广告跟踪渠道号
                superData.put(ETConstants.KEY_AD_SUB_CHANNEL_ID, ADSubChannelIdProvider.getId());
                // appKey
                superData.put("appKey", DALREMEX.getInstance().getAppKey());
                // 设备信息
                IChannelInfo channelInfo = XServiceManager.getServiceOrNull(IChannelInfo.class);
                // Device info from the IChannelInfo service, if registered, is copied last, so any
                // key it shares with an earlier entry overwrites that entry's value.
                if (channelInfo != null) {
                    for (Map.Entry<String, Object> entry : channelInfo.getDeviceInfo().entrySet()) {
                        superData.put(entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e) {
                // As in the session supplier, an exception keeps whatever keys were already added.
                PGLog.e("onAppCreate", e);
            }
            return superData;
        });
    }

    public static void updateServerUrl(ConfigResult config) {
        // The TLOG_URL string config is read on every call, so it stays the URL whenever the
        // server supplies none.
        String tlogUrl = ResUtils.getStringConfig(DALREMEX.getInstance().getApplication(), "TLOG_URL");
        // When both config levels are non-null and the server's sendTlogUrl is non-empty, it replaces
        // the local TLOG_URL.
        if (config != null && config.getConfig() != null
                && !TextUtils.isEmpty(config.getConfig().getSendTlogUrl())) {
            tlogUrl = config.getConfig().getSendTlogUrl();
        }
        // Changes only the endpoint of the already-initialized tracker and leaves the app key set
        // by init unchanged.
        EchoTracker.getInstance().updateServerUrl(tlogUrl);
    }
}
