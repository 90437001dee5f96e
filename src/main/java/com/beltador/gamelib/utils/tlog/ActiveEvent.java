/*
 * Reports the SDK's active event once both the host's go-ahead and its parameters have arrived,
 * then keeps re-reporting it on a private looper thread while ids from registered IdFactory
 * sources are still missing. eventPrepared and parametersPrepared form a two-sided gate, and
 * whichever runs second calls active, which starts the thread and requests the device fingerprint.
 * On the thread, onLooperPrepared polls for up to five seconds and then schedules messages.
 * handleMessage drops each source whose id has appeared and sends a fresh event when the list
 * shrinks or the re-report timer fires. Each event merges device, deep-link, push and fingerprint
 * data with the host parameters.
 */
package com.beltador.gamelib.utils.tlog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.advert.AdvertManager;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.StringUtils;
import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.log.CommonLog;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.CampIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;
import com.dalmeto.ad.analytics.common.api.PaperAdAnalytics;
import com.dalmeto.ad.analytics.common.channel.GetDeviceInfoListener;
import com.dalmeto.ad.analytics.common.channel.IChannelInfo;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.advert.api.AdvertAction;
import com.dalmeto.sdk.advert.api.IAdvertAction;
import com.dalmeto.sdk.advert.api.model.EventType;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.device.fingerprint.DeviceFingerprint;
import com.dalmeto.sdk.device.fingerprint.callback.FingerprintRequestListener;
import com.dalmeto.sdk.device.fingerprint.model.FingerprintResponseData;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.push.api.util.NotificationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@SuppressLint("DefaultLocale")
@Since("1.9.9")
public class ActiveEvent extends HandlerThread implements Handler.Callback {

    /**
     * A source of one id sent with the active event: it stays in blackList while getIdImmediately
     * returns null and handleMessage removes it once that returns anything else; tags BOXID and
     * AFID, in any case, also get timeout reports at quit.
     */
    public interface IdFactory<T> { // 打点参数 id 源
        T getIdImmediately(); // 立即取得此 id
        boolean isIntegrated(); // 该 sdk 是否已集成
        String tag(); // 标志用, e.g. 用于日志展示
        String fieldName(); //  id 对应的打点字段名
    }

    /**
     * Created eagerly, so the constructor registers the channel device-info listener as soon as
     * the class is initialised.
     */
    private static final ActiveEvent sInstance = new ActiveEvent();

    /**
     * Delays are in milliseconds: the check message repeats about every second, a forced re-report
     * every five seconds, and the quit fires 20.5 seconds after polling gives up.
     */
    private static final int DELAY_CHECK = 1002;
    private static final int DELAY_REPORT = 5000;
    private static final int DELAY_QUIT = 20500;
    /**
     * Message codes for handleMessage: CHECK only re-checks ids, REPAY forces a re-report, ADVERT
     * only marks advert properties stable, QUIT ends the looper.
     */
    private static final int WHAT_CHECK = 1;
    private static final int WHAT_QUIT = 20;
    private static final int WHAT_REPAY = 5;
    private static final int WHAT_ADVERT = 6;
    /**
     * Set from the fingerprint callback; null until a successful response, and while null
     * getActiveBizProperties leaves out the server fields.
     */
    private FingerprintResponseData mFingerprintResponseData;
    /**
     * Null until the fingerprint request ends, then "success", "fail" or "timeout"; sent as
     * request_status, so events built earlier carry null.
     */
    private String mRequestStatus;

    /**
     * Integrated id sources whose ids are still missing; entries leave only through handleMessage
     * or clearIdFactories, and their comma-joined tags go into each event.
     */
    private final ArrayList<IdFactory<?>> blackList = new ArrayList<>();
    /**
     * This and paramsPrepared are the two halves of the start gate; both are cleared after active
     * runs, and the activated flag stops any second start.
     */
    private final AtomicBoolean enableReportActive = new AtomicBoolean();
    private final AtomicBoolean paramsPrepared = new AtomicBoolean();
    // 标记广告是否已更新「激活」事件
    private final AtomicBoolean mIsAdvertActiveUpdated = new AtomicBoolean(false);
    /**
     * Created in onLooperPrepared, so sendMessageDelay and removeMessages can run only once the
     * looper thread has started.
     */
    private Handler handler;
    /**
     * Set before start() so a second active call returns early instead of starting the thread
     * twice, which Thread would refuse with an exception.
     */
    private volatile boolean activated;
    /**
     * Private copy of the host parameters; sendActiveEventJson writes the request id into it, so
     * each re-report overwrites the previous one.
     */
    private volatile Map<String, Object> activeParams;
    /**
     * Stays true until the first enqueueActiveEvent finishes; it picks the first-active request id
     * and gates the add-on event, SDK_INIT_SUCCESS and the device update, and the channel listener
     * re-reports only once it is false.
     */
    private volatile boolean firstActiveEvent = true;
    /**
     * Count of handled messages, used only in log lines and reset when the looper starts.
     */
    private int step;

    /**
     * Renders tags as text like "[BOXID,AFID]" for logs; an empty list gives "[]".
     */
    private String blackListView() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < blackList.size(); i++) {
            IdFactory<?> it = blackList.get(i);
            if (i != 0) {
                builder.append(',');
            }
            builder.append(it.tag());
        }
        return builder.append(']').toString();
    }

    /**
     * Runs at most once: marks activation, starts the looper thread and asks for the device
     * fingerprint; the callbacks only record status and data, which events built afterwards pick
     * up.
     */
    private void active() {
        if (activated) {
            return;
        }
        activated = true;
        start();

        PGLog.d("ActiveEvent: start active");
        DeviceFingerprint.getInstance().getInfo(new FingerprintRequestListener() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                mRequestStatus = "fail";
            }

            @Override
            public void onSuccess(FingerprintResponseData response) {
                mRequestStatus = "success";
                mFingerprintResponseData = response;
                askForId(response);
            }

            @Override
            public void onTimeout() {
                mRequestStatus = "timeout";
            }

            // On success the server's device id and server doid are pushed into the matching
            // device-info providers.
            private void askForId(FingerprintResponseData response) {
                IDeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
                // set device_id
                deviceInfo.getProviderByType(IdType.DEVICE_ID).setValue(response.deviceId);
                // set server_doid
                deviceInfo.getProviderByType(IdType.SERVER_DOID).setValue(response.serverDoid);
            }
        });
    }

    /**
     * Called only on quit: for each source still missing, a BOXID tag reports SHUMEI_TIMEOUT with
     * a timeout reason, an AFID tag reports AF_ID_TIMEOUT, and other tags report nothing.
     */
    private void checkIdObtainTimeout() {
        if (blackList.isEmpty()) {
            return;
        }
        for (ActiveEvent.IdFactory<?> idFactory : blackList) {
            if ("BOXID".equalsIgnoreCase(idFactory.tag())) {
                Map<String, Object> params = new HashMap<>();
                params.put("is_timeout", 1);
                params.put("timeout_reason", "boxId get timeout");
                AdEventReporter.report(AdEvent.SHUMEI_TIMEOUT, params);
            } else {
                if ("AFID".equalsIgnoreCase(idFactory.tag())) {
                    AdEventReporter.report(AdEvent.AF_ID_TIMEOUT);
                }
            }
        }
    }

    /**
     * Sends one active event; the first uses the request id from TLogLazy so it matches the add-on
     * event's requestID2, later ones get a new id from UuidProvider.
     */
    private void enqueueActiveEvent(Map<String, Object> customize) {
        String requestId = firstActiveEvent ? TLogLazy.getFirstActiveRequestId() : UuidProvider.newId();
        DeviceIdProvider.init();
        ETInitializer.init();
        sendActiveEventJson(customize, requestId);

        enqueueDeviceAddOnEvent(firstActiveEvent);

        firstActiveEvent = false;
    }

    /**
     * Only on the first active event: queues a cached, high-importance SDKRouterEventDeviceAddOn
     * record whose requestID2 equals the first event's request id.
     */
    private void enqueueDeviceAddOnEvent(boolean firstActiveEvent) {
        if(!firstActiveEvent) {
            return;
        }
        String requestId = TLogLazy.getFirstActiveRequestId();

        TLogReport.newBuilder("SDKRouterEventDeviceAddOn")
                .cache(true)
                .setImportance(Importance.HIGH)
                .setCacheType(TLogGroup.HighImportance)
                .setParameter("requestID2", requestId)
                .create()
                .reportTLog();
    }

    /**
     * Builds the property map for one event from game, device, id, fingerprint, deep-link and push
     * data, then the host parameters; ids that are absent become empty strings rather than nulls.
     */
    private Map<String, Object> getActiveBizProperties(Map<String, Object> customize) {
        Map<String, Object> map = new HashMap<>();
        GameData gameData = GameUtil.getInstance().getGameData();
        // Missing game data falls back to an empty GameData so the zone lookup below has an object
        // to read.
        if (gameData == null) {
            gameData = new GameData();
        }
        long time = DALREMEX.getSdkTimeMillis();
        map.put("eventtimestamp", time);
        map.put("eventtime", TLogUtil.formatTime(time));
        map.put("part_date", TLogUtil.formatDate(time));
        map.put("izoneareaid", gameData.getZoneIdInt());
        map.put("telecomoper", CommonLog.simOperator());
        map.put("mac", TLogUtil.Net.getMacAddress());
        map.put("cpuhardware", TLogUtil.Cpu.cpuHardware());
        map.put("memory", TLogUtil.Memory.appMemFormat());
        String boxId = BoxIdProvider.getId();
        map.put("boxid", boxId == null ? "" : boxId);
        TlogPersistent.Data boxWrapper = TlogPersistent.getData();
        map.put("isfirstins", boxWrapper.isFirstIns);
        map.put("firstinsdeviceid", boxWrapper.firstInsDeviceID);
        map.put("firstinsboxid", boxWrapper.firstInsBoxID);

        // 是否是新激活，读取后置 0
        int isInstall = PCPrefer.getInt(PCPrefer.IS_INSTALL, 1);
        // Only a build that finds no stored flag reports 1; every build, including the
        // device-update rebuild, writes 0 back.
        map.put("isinstall", isInstall);
        PCPrefer.setInt(PCPrefer.IS_INSTALL, 0);

        map.put("eventvalue1", ChannelIdProvider.getId() == null ? "" : ChannelIdProvider.getId());
        map.put("eventvalue2", "");
        map.put("eventvalue3", PUIDProvider.getId() == null ? "" : PUIDProvider.getId());
        map.put("eventvalue4", AFUidProvider.getUid() == null ? "" : AFUidProvider.getUid());
        map.put("eventvalue5", FirebaseIdProvider.getUid() == null ? "" : FirebaseIdProvider.getUid());
        String campId = CampIdProvider.getId();
        map.put("campid", campId == null ? "" : campId);
        String doid = DoidProvider.getId();
        map.put("doid", doid == null ? "" : doid);
        String appId = BffAppIdProvider.getId();
        map.put("appid", appId == null ? "" : appId);
        map.put("screenhight", SystemUtils.Display.height());
        map.put("packtime", DeviceManager.getDeviceInfo().getIdByType(IdType.PACK_TIME));

        map.put("phoneCompanies", TLogUtil.Net.simOperator());
        map.put("mobileBrand", TLogUtil.Device.brand());
        map.put("mobileModel", TLogUtil.Device.model());
        if (mFingerprintResponseData != null) {
            map.put("request_device_id", mFingerprintResponseData.requestDeviceId);
            map.put("server_first_install", mFingerprintResponseData.serverFirstInstall + "");
            map.put("server_deviceid", mFingerprintResponseData.deviceId);
            map.put("server_doid", mFingerprintResponseData.serverDoid);
        }
        map.put("request_status", mRequestStatus);

        // 加入 DeepLink 相关参数
        if (LinkDataManager.deeplinkUri != null) {
            // Resolved deep-link parameters are merged first, so the isdeeplink and
            // isfrompasteboard values written next replace any same-named keys from them.
            map.putAll(LinkDataManager.resolveDeepLinkUriParams(DALREMEX.getInstance().getActivity()));
            map.put("isdeeplink", 1);
            map.put("isfrompasteboard", 0);
        } else {
            map.put("deeplinktype", "");
            map.put("isdeeplink", 0);
            map.put("isfrompasteboard", 0);
        }
        // Every LinkDataManager log key appears in every event, filled with an empty string when
        // neither branch set it.
        for (String key : LinkDataManager.LOG_KEY_LIST) {
            if (!map.containsKey(key)) {
                map.put(key, "");
            }
        }

        //推送
        Intent intent = DALREMEX.getInstance().getActivity().getIntent();
        // Push parameters from the current activity's intent are merged over everything set so
        // far.
        map.putAll(NotificationUtils.parseParamsFromIntent(intent));

        // The host map is copied so adding the tag list leaves activeParams unchanged; it is
        // merged last, so host keys override any property built above.
        if (customize != null) {
            customize = new HashMap<>(customize);
        } else {
            customize = new HashMap<>();
        }
        // Comma-joined tags of ids still missing when the event is built, e.g. "BOXID,AFID", or an
        // empty string once all are obtained.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < blackList.size(); i++) {
            if (i != 0) {
                builder.append(',');
            }
            IdFactory<?> it = blackList.get(i);
            builder.append(it.tag());
        }
        customize.put(StringUtils.lower("eventValue2"), builder.toString());
        PGLog.d("ActiveEvent:" + customize);
        map.putAll(customize);
        return map;
    }

    public static ActiveEvent getInstance() {
        return sInstance;
    }

    private void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Stamps the request id into the host map, serialises the built properties once and sends that
     * same text to analytics and the advert action; the report queue is started on every call.
     */
    private void sendActiveEventJson(Map<String, Object> customize, String requestId) {
        customize.put(StringUtils.lower("RequestID"), requestId);
        String activeEvent = JSON.toJSONString(getActiveBizProperties(customize));
        PaperAdAnalytics.getInstance().track(8, "active", activeEvent);
        TLogReportQueue.getInstance().startReportQueue();

        // 广告「激活」事件只更新一次
        if (mIsAdvertActiveUpdated.compareAndSet(false, true)) {
            // The advert copy is built from the serialised event text; an exception here is only
            // logged, and because the flag is already set the update is not tried again.
            try {
                JSONObject properties = EchoTracker.getInstance().getProperties(new JSONObject(activeEvent));
                properties.put("part_event", "SDKRouterEventActive");
                AdvertAction.getInstance().updateEvent(EventType.ACTIVE, properties);
            } catch (Exception e) {
                PGLog.e(e.getMessage());
            }
        }
        // Still true on the first call because enqueueActiveEvent clears the flag only after this
        // method returns.
        if (firstActiveEvent) {
            AdEventReporter.report(AdEvent.SDK_INIT_SUCCESS);
            updateDeviceInfo();
        }
    }

    private void sendMessageDelay(int what, long delay) {
        // Message.obtain binds the message to handler, so it is delivered to handleMessage on the
        // looper thread after delay milliseconds.
        handler.sendMessageDelayed(Message.obtain(handler, what), delay);
        PGLog.d(String.format("ActiveEvent: --> what=%d, delay=%d", what, delay));
    }

    private void updateDeviceInfo() {
        // Asks the fingerprint SDK which important fields changed; when fingerprinting is enabled
        // and the list is non-empty, it posts an update event with update_info "all" or the JSON
        // list of fields.
        DeviceFingerprint.getInstance().checkImportanceField((importantAll, importantList) -> {
            if (DeviceFingerprint.getInstance().getConfig().isEnabled()) {
                try {
                    if (importantList.isEmpty()) {
                        return;
                    }
                    // This rebuild also consumes the install flag and reflects the current
                    // missing-id list, not the one from the first event.
                    Map<String, Object> properties = getActiveBizProperties(activeParams);
                    JSONObject properties1 = EchoTracker.getInstance().getPropertiesWithTransform(new JSONObject(properties));
                    properties1.put("part_event", "sdkroutereventupdate");
                    if (importantAll) {
                        properties1.put("update_info", "all");
                    } else {
                        properties1.put("update_info", JSON.toJSONString(importantList));
                    }
                    DeviceFingerprint.getInstance().updateDeviceInfo(DALREMEX.getInstance().getTlogBaseUrl(), properties1);
                } catch (Exception e) {
                    PGLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * The looper thread is only started by active. When a channel info service is registered, its
     * device info triggers one more active event if one was already sent, under this instance's
     * lock, the same monitor handleMessage holds, so the two sends never interleave; failures are
     * ignored.
     */
    private ActiveEvent() {
        super("active_event_looper");
        IChannelInfo channelInfo = XServiceManager.getServiceOrNull(IChannelInfo.class);
        if (channelInfo != null) {
            channelInfo.getDeviceInfoAsync(new GetDeviceInfoListener() {
                @Override
                public void onFailure(int i, String s) {

                }

                @Override
                public void onSuccess(Map<String, Object> map) {
                    // 拿到渠道设备信息后，若已上报过 active 事件则再次上报
                    if (!firstActiveEvent) {
                        synchronized (ActiveEvent.this) {
                            enqueueActiveEvent(activeParams);
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers a source only if its SDK is integrated; sources are not de-duplicated, so adding
     * one twice lists its tag twice.
     */
    public <T> void addIdFactory(IdFactory<T> idFactory) {
        if (!idFactory.isIntegrated()) {
            PGLog.d(String.format("ActiveEvent: no sdk integrated: %s", idFactory.tag()));
        } else {
            blackList.add(idFactory);
        }
    }

    /**
     * An empty list makes the polling in onLooperPrepared count every id as present and sends an
     * empty tag list.
     */
    public void clearIdFactories() {
        blackList.clear();
    }

    /**
     * Go-ahead half of the gate: if parameters are already stored, reporting starts now; otherwise
     * parametersPrepared starts it when they arrive.
     */
    public void eventPrepared() {
        PGLog.d("ActiveEvent: prepare report");
        enableReportActive.set(true);
        if (paramsPrepared.get()) {
            active();
            paramsPrepared.set(false);
            enableReportActive.set(false);
        }
    }

    @Override
    public synchronized boolean handleMessage(@NonNull Message msg) {
        PGLog.d(String.format("ActiveEvent: <--%d msg=%s", step++, msg));
        int lastSizeOfBlackList = blackList.size();
        for (Iterator<IdFactory<?>> iterator = blackList.iterator(); iterator.hasNext(); ) {
            IdFactory<?> it = iterator.next();
            Object obj = it.getIdImmediately();
            if (obj != null) {
                iterator.remove();
                PGLog.d(String.format("ActiveEvent: %s obtained, %s", it.tag(), it.getIdImmediately()));
            }
        }
        // Quit is checked after the pass above, so ids that arrived at the last moment are not
        // reported as timed out.
        if (msg.what == WHAT_QUIT) {
            AdvertManager.setImportancePropertiesStable();
            checkIdObtainTimeout();
            quit();
            PGLog.d("ActiveEvent: [*] exit with blacklist:" + blackListView());
            return true;
        }
        int currentSizeOfBlackList = blackList.size();
        if (currentSizeOfBlackList != lastSizeOfBlackList) {
            enqueueActiveEvent(activeParams);
            PGLog.d("ActiveEvent: [*] report active event because of new id obtained");
            if (blackList.isEmpty()) {
                AdvertManager.setImportancePropertiesStable();
                // quit() stops the looper without delivering queued messages, so the pending
                // check, re-report and quit messages are dropped.
                quit();
                PGLog.d("ActiveEvent: all id obtained");
            } else {
                // Both timers restart from now, so the next forced re-report comes five seconds
                // after this id-driven report rather than on the old schedule.
                removeMessages(WHAT_CHECK);
                removeMessages(WHAT_REPAY);
                sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                sendMessageDelay(WHAT_REPAY, DELAY_REPORT);
                // An advert deadline that arrives together with a new id still marks advert
                // properties stable.
                if (msg.what == WHAT_ADVERT) {
                    AdvertManager.setImportancePropertiesStable();
                }
            }
            return true;
        }
        // No id change: CHECK re-arms itself so the removal pass runs again about a second later,
        // and REPAY reports regardless and resets both timers.
        switch (msg.what) {
            case WHAT_CHECK:
                sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                break;
            case WHAT_REPAY:
                removeMessages(WHAT_CHECK);
                enqueueActiveEvent(activeParams);
                PGLog.d("ActiveEvent: [*] force report, blacklist:" + blackListView());
                sendMessageDelay(WHAT_CHECK, DELAY_CHECK);
                sendMessageDelay(WHAT_REPAY, DELAY_REPORT);
                break;
            case WHAT_ADVERT:
                AdvertManager.setImportancePropertiesStable();
                break;
        }
        return true;
    }

    public boolean isActivated() {
        return activated;
    }

    /**
     * Runs once on the new thread before any message is handled, so the five one-second sleeps
     * delay every message. Each second it checks whether all listed ids are present and
     * fingerprinting is idle; if so it reports now and quits 200 ms later. Otherwise, after five
     * tries, it reports, schedules quit 20.5 seconds later and schedules the advert deadline.
     */
    @Override
    protected void onLooperPrepared() {
        handler = new Handler(getLooper(), this);
        step = 0;
        for (int i = 5; i > 0; i--) {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                PGLog.d(e.getMessage());
            }
            PGLog.d(String.format("ActiveEvent: checking %ds", i));
            boolean obtain = true;
            for (IdFactory<?> idFactory : blackList) {
                // obtain stays true only if every source returns a non-null id; an empty list
                // leaves it true.
                obtain &= idFactory.getIdImmediately() != null;
            }
            // 除 deviceId & serverDoid 都拿到
            if (obtain && !DeviceFingerprint.getInstance().isInProcess()) {
                // With a non-empty list, handling this REPAY removes every source, reports and
                // quits at once; with a list that was empty from the start, REPAY reports through
                // the switch and the 200 ms quit ends the thread.
                sendMessageDelay(WHAT_REPAY, 0);
                sendMessageDelay(WHAT_QUIT, 200);
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (IdFactory<?> it : blackList) {
                if (it.getIdImmediately() != null) {
                    if (builder.length() != 0) {
                        builder.append(',');
                    }
                    builder.append(it.tag());
                }
            }
            PGLog.d(String.format("ActiveEvent: checking %ds, obtained ids: %s", i, builder));
        }
        sendMessageDelay(WHAT_REPAY, 0);
        sendMessageDelay(WHAT_QUIT, DELAY_QUIT);

        IAdvertAction instance = AdvertAction.getInstance();
        // Maximum latency is in seconds, less the five seconds spent polling: a latency of 10
        // gives 5000 ms, and a value below 5 gives a negative delay, which Handler treats as zero.
        sendMessageDelay(WHAT_ADVERT, instance.getConfig().getMaximumLatency() * 1000L - DELAY_REPORT);
    }

    /**
     * Data half of the gate: stores a copy, an empty map for null, so later puts by the caller do
     * not reach reports, then starts reporting if eventPrepared already ran.
     */
    public void parametersPrepared(Map<String, Object> customize) {
        PGLog.d("ActiveEvent: parameters prepared: " + customize);
        if (customize == null) {
            this.activeParams = new HashMap<>();
        } else {
            this.activeParams = new HashMap<>(customize);
        }
        paramsPrepared.set(true);
        if (enableReportActive.get()) {
            active();
            paramsPrepared.set(false);
            enableReportActive.set(false);
        }
    }
}
