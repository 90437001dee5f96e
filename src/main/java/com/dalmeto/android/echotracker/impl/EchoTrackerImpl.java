/*
 * Implements the public tracking API. Each track, update or legacy call is first checked against
 * the SDK switch and the event-name rules on the caller's thread, then queued as a Task on the
 * shared TaskManager. That task builds the properties and hands the event to ContextHolder. The
 * constructor wires things up: it starts a TaskDispatcher, creates ContextHolder with this
 * object's Config, queues a status reset for the event and monitor stores, and registers Activity
 * lifecycle callbacks. initialize takes effect once, copying the given config and queuing a
 * preset-properties event and a system update.
 */
package com.dalmeto.android.echotracker.impl;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.api.DynamicImmutableProperties;
import com.dalmeto.android.echotracker.api.DynamicSuperProperties;
import com.dalmeto.android.echotracker.api.EventType;
import com.dalmeto.android.echotracker.api.IEchoTracker;
import com.dalmeto.android.echotracker.api.params.LegacyParams;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.core.lifecycle.ActivityLifecycleCallbacks;
import com.dalmeto.android.echotracker.core.model.BusinessEventInput;
import com.dalmeto.android.echotracker.core.model.LegacyEventInput;
import com.dalmeto.android.echotracker.core.update.EventUpdate;
import com.dalmeto.android.echotracker.data.UriProvider;
import com.dalmeto.android.echotracker.data.handle.DataHandler;
import com.dalmeto.android.echotracker.persistent.PersistentStorage;
import com.dalmeto.android.echotracker.task.Task;
import com.dalmeto.android.echotracker.task.TaskDispatcher;
import com.dalmeto.android.echotracker.task.TaskManager;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;
import com.dalmeto.android.echotracker.util.PropertyUtils;
import com.dalmeto.android.echotracker.util.RuntimeVariables;
import com.dalmeto.android.echotracker.util.StringUtils;
import com.dalmeto.android.echotracker.util.Utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * @description SDK核心接口实现
 */
public class EchoTrackerImpl implements IEchoTracker {
    private static final String EVENT_EMPTY_MSG = "event can not be empty";
    protected String mAppKey;
    /**
     * Passed to ContextHolder in the constructor. updateConfig copies values into this same object
     * rather than replacing the reference.
     */
    private Config mConfig = new Config();
    /**
     * initialize uses compareAndSet on this flag, so its body runs once even if called from
     * several threads.
     */
    protected AtomicBoolean mIsInitialized = new AtomicBoolean(false);
    protected DynamicSuperProperties mDynamicSuperProperties;
    protected DynamicImmutableProperties mDynamicImmutableProperties;
    private ActivityLifecycleCallbacks mActivityLifecycleCallbacks;

    protected ContextHolder mContextHolder;

    protected Context mContext;
    protected TaskManager mTaskManager;

    /**
     * 统计所有事件，并上报
     * @param event 事件名称
     */
    @Override
    public void track(String event) {
        track(event, new TrackParams.Builder().build());
    }

    /**
     * 上报不完整事件
     * @param event 事件名称
     */
    @Override
    public void trackIncomplete(String event) {
        trackIncomplete(event, new TrackParams.Builder().build());
    }

    /**
     * 更新即时事件
     */
    @Override
    public void updateEvent(String event) {
        updateEvent(event, null);
    }

    /**
     * 使用TrackParams上报事件
     * @param event 事件名称
     * @param trackParams 事件上报带上的参数
     */
    @Override
    public void track(String event, final TrackParams trackParams) {
        // A disabled SDK or a rejected name returns before anything is queued. All property work
        // happens later, when the task runs.
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // Merge order is immutable dynamic properties, then dynamic super properties, then
                // the call's own properties, each passed through compliance processing first. The
                // providers are invoked when the task runs, not when track is called.
                JSONObject eventProperties = new JSONObject();
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicImmutableProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(trackParams.getProperties()), eventProperties);

                BusinessEventInput eventInput = new BusinessEventInput(event);
                eventInput.setChannel(trackParams.getChannel());
                eventInput.setEventType(trackParams.getEventType());
                eventInput.setEncryption(trackParams.isEncryption());
                eventInput.setProperties(eventProperties);

                //SDK没有被初始化时，单独标记事件状态
                if (!isInitialized()) {
                    eventInput.setComplete(3);
                }
                mContextHolder.processEvent(eventInput);
            }
        });
    }

    /**
     * 使用TrackParams上报不完整事件
     * @param event 事件名称
     * @param trackParams 事件上报带上的参数
     */
    @Override
    public void trackIncomplete(String event, final TrackParams trackParams) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                JSONObject eventProperties = new JSONObject();
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicImmutableProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(trackParams.getProperties()), eventProperties);

                BusinessEventInput eventInput = new BusinessEventInput(event);
                // Complete state 2 is set unconditionally; unlike track, there is no separate
                // marking for an uninitialized SDK.
                eventInput.setComplete(2);
                eventInput.setChannel(trackParams.getChannel());
                eventInput.setEventType(trackParams.getEventType());
                eventInput.setEncryption(trackParams.isEncryption());
                eventInput.setProperties(eventProperties);

                mContextHolder.processEvent(eventInput);
            }
        });
    }

    /**
     * 上报需要被更新的即时事件
     * @param event 事件名称
     * @param properties 更新带上的属性
     */
    @Override
    public void updateEvent(final String event, final JSONObject properties) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                JSONObject eventProperties = new JSONObject();
                // Update properties start from the preset generator's compliance properties, not
                // the immutable dynamic properties that track uses.
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        mContextHolder.getPresetPropertiesGenerator().getComplianceProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(properties), eventProperties);

                EventUpdate eventUpdate = new EventUpdate();
                eventUpdate.event = event;
                eventUpdate.properties = eventProperties;

                mContextHolder.updateEvent(eventUpdate);

            }
        });
    }

    /**
     * @description 带有context参数的构造函数
     */
    public EchoTrackerImpl(Context context) {
        mContext = context;

        // UriProvider is initialised here, before the reset task below reads the event and monitor
        // Uris from it.
        RuntimeVariables.setContext(context);
        UriProvider.init(context);

        mTaskManager = TaskManager.getInstance();
        new TaskDispatcher().start();
        mContextHolder = new ContextHolder(context, mConfig);

        //重置处理中的事件状态
        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // Rows left at status 1 in both stores are returned to 0 so they can be reported
                // again. This work is queued like tracking work rather than run inline.
                DataHandler dataHandler = mContextHolder.getDataHandler();
                dataHandler.resetStatus(UriProvider.getEventUri());
                dataHandler.resetStatus(UriProvider.getMonitorUri());
            }
        });

        //在Activity的生命周期中注入SDK的一些行为
        mActivityLifecycleCallbacks = new ActivityLifecycleCallbacks(this, mContextHolder);

        //在应用中注册Activity生命周期回调
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);

    }

    private boolean isDisableEvent(String event) {
        // Returns true to reject a name that is empty (logged), fails the key check, or whose
        // lower-case form is in the disable list; a null or empty list disables nothing. For
        // example, with the list [login], both Login and LOGIN are rejected.
        if (TextUtils.isEmpty(event)) {
            ETLog.e(EVENT_EMPTY_MSG);
            return true;
        }

        if (!PropertyUtils.checkKeyValidity(event)) {
            return true;
        }

        List<String> list = mConfig.getDisableEventList();
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return list.contains(StringUtils.toLowerCase(event));
        }
    }

    private boolean isDisableSDK() {
        return this.mConfig.isDisableSDK();
    }

    private JSONObject getDynamicImmutableProperties() {
        // Defaults to an empty object only when no provider is registered; whatever the provider
        // returns, including null, is passed through.
        JSONObject properties = new JSONObject();
        if (mDynamicImmutableProperties != null) {
            properties = mDynamicImmutableProperties.getDynamicImmutableProperties();
        }
        return properties;
    }

    private void internalUpdateEvent() {
        // Unlike updateEvent, this sets no event name and marks the update as SYSTEM. In the code
        // shown it is called only from initialize, after the preset-properties event has been
        // queued.
        if (isDisableSDK()) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                JSONObject eventProperties = new JSONObject();
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(
                        mContextHolder.getPresetPropertiesGenerator().getComplianceProperties()), eventProperties);
                JSONUtils.mergeProperties(JSONUtils.complianceProcessing(getDynamicProperties()), eventProperties);

                EventUpdate eventUpdate = new EventUpdate(EventUpdate.Type.SYSTEM);
                eventUpdate.properties = eventProperties;

                mContextHolder.updateEvent(eventUpdate);

            }
        });
    }

    /**
     * 上传预置属性
     */
    private void reportPresetProperties() {
        // Goes through track as an INSTANT event, so it passes the same checks. Because it is
        // queued after the initialized flag is set, it is not marked with state 3.
        track("PresetProperties",
                new TrackParams.Builder().setEventType(EventType.INSTANT).build());
    }

    /**
     * 更新sdk的配置
     */
    private void updateConfig(Config config) {
        // Copies field by field into the existing Config; any setting not copied here keeps its
        // previous value.
        this.mConfig.setServerUrl(config.getServerUrl())
                .setDisableSDK(config.isDisableSDK())
                .setEnableLog(config.isEnableLog())
                .setFlushBatchSize(config.getFlushBatchSize())
                .setFlushInterval(config.getFlushInterval())
                .setMaxCacheSize(config.getMaxCacheSize())
                .setNetworkTypePolicy(config.getNetworkTypePolicy())
                .setDisableEventList(config.getDisableEventList())
                .setDisablePropertyList(config.getDisablePropertyList())
                .setEliminateEventList(config.getEliminateEventList());

        // Switches logging globally to match the new config.
        ETLog.setEnableLog(config.isEnableLog());
    }

    /**
     * 手动上传缓存在本地的数据
     */
    @Override
    public void flush() {
        if (isDisableSDK()) {
            return;
        }
        // Delegates straight to the reporter instead of enqueuing a Task.
        mContextHolder.getMessageReporter().flush();
    }

    @Override
    public Config getConfig() {
        return mConfig;
    }

    /**
     * 返回动态属性
     */
    @Override
    public JSONObject getDynamicProperties() {
        // Returns null when no provider is registered, unlike getDynamicImmutableProperties, which
        // defaults to an empty object.
        if (mDynamicSuperProperties != null) {
            return mDynamicSuperProperties.getDynamicSuperProperties();
        }
        return null;
    }

    /**
     * 返回动态注册进来的DynamicSuperProperties类
     */
    @Override
    public DynamicSuperProperties getDynamicSuperProperties() {
        return mDynamicSuperProperties;
    }

    /**
     * 返回预置属性
     */
    @Override
    public JSONObject getPresetProperties() {
        return mContextHolder.getPresetPropertiesGenerator().getPresetProperties();
    }

    @Override
    public JSONObject getProperties(JSONObject properties) {
        // Builds the full set in a fixed order: preset, super, dynamic immutable, dynamic, then
        // the given properties. All but the preset set go through compliance processing, and
        // unlike the tracking paths this runs on the caller's thread.
        JSONObject totalProperties = new JSONObject();

        //预置属性
        JSONObject presetProperties = getPresetProperties();
        JSONUtils.mergeProperties(presetProperties, totalProperties);

        //公共属性
        JSONObject superProperties = getSuperProperties();
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(superProperties), totalProperties);

        //动态不可变属性
        JSONObject dynamicImmutableProperties = getDynamicImmutableProperties();
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(dynamicImmutableProperties), totalProperties);

        //动态属性
        JSONObject dynamicProperties = getDynamicProperties();
        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(dynamicProperties), totalProperties);

        JSONUtils.mergeProperties(JSONUtils.complianceProcessing(properties), totalProperties);
        return totalProperties;
    }

    /**
     * 返回事件上报时生成最终Json数据
     *
     * @param properties 上报属性
     */
    @Override
    public JSONObject getPropertiesWithTransform(JSONObject properties) {
        return JSONUtils.transform(getProperties(properties));
    }

    @Override
    public JSONObject getSuperProperties() {
        return mContextHolder.getPersistentCollections().getSuperProperties().get();
    }

    /**
     * 初始化SDK
     *
     * @param appKey appKey
     * @param config Echo_Tracker SDK配置
     */
    @Override
    public void initialize(String appKey, Config config) {
        // Only the first call proceeds; later calls with a different key or config change nothing.
        if (mIsInitialized.compareAndSet(false, true)) {
            mAppKey = appKey;
            updateConfig(config);
            mContextHolder.getPresetPropertiesGenerator().setAppKey(mAppKey);

            // Both are queued, so they run after any tasks already waiting, including events
            // tracked before initialize.
            reportPresetProperties();
            internalUpdateEvent();
        }
    }

    @Override
    public boolean isInitialized() {
        return mIsInitialized.get();
    }

    /**
     * 设置用户登录id
     */
    @Override
    public void login(String loginId) {
        // An empty id is ignored, and an id equal to the stored one is not written again.
        if (!TextUtils.isEmpty(loginId)) {
            PersistentStorage persistentStorage = mContextHolder.getPersistentCollections().getLoginIdPersistent();

            if (!loginId.equals(persistentStorage.get())) {
                persistentStorage.commit(loginId);
            }
        }

    }

    /**
     * 设置用户登出
     */
    @Override
    public void logout() {
        mContextHolder.getPersistentCollections().getLoginIdPersistent().remove();
    }

    /**
     * 注册动态不可变属性
     */
    @Override
    public void registerDynamicImmutableProperties(DynamicImmutableProperties dynamicImmutableProperties) {
        mDynamicImmutableProperties = dynamicImmutableProperties;
    }

    /**
     * 注册动态公共属性
     */
    @Override
    public void registerDynamicSuperProperties(DynamicSuperProperties dynamicSuperProperties) {
        mDynamicSuperProperties = dynamicSuperProperties;
    }

    @Override
    public void setDeviceId(String deviceId) {
        // The id is stored only when it is non-empty and Utils.isEffectiveId accepts it; otherwise
        // the call does nothing.
        if (!TextUtils.isEmpty(deviceId) && Utils.isEffectiveId(deviceId)) {
            mContextHolder.getPersistentCollections().getDeviceIdPersistent().commit(deviceId);
        }
    }

    @Override
    public void setOaid(String oaid) {
        // Same checks as setDeviceId, applied to the OAID store.
        if (!TextUtils.isEmpty(oaid) && Utils.isEffectiveId(oaid)) {
            mContextHolder.getPersistentCollections().getOaidPersistent().commit(oaid);
        }
    }

    /**
     * 设置公共事件属性
     */
    @Override
    public void setSuperProperties(final JSONObject superProperties) {
        // Empty input is dropped. Otherwise the task captures the caller's object itself, so
        // changes the caller makes to it before the task runs are included in what is processed
        // and committed.
        if (JSONUtils.isEmpty(superProperties)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                PropertyUtils.complianceProcessing(superProperties);
                mContextHolder.getPersistentCollections().getSuperProperties().commit(superProperties);
            }
        });
    }

    @Override
    public void trackLegacy(String event, final LegacyParams legacyParams) {
        if (isDisableSDK() || isDisableEvent(event)) {
            return;
        }

        mTaskManager.enqueue(new Task() {
            @Override
            public void run() {
                // Legacy events use the params' properties as given, with no dynamic properties
                // merged and no compliance step here. They are never marked with state 3.
                LegacyEventInput eventInput = new LegacyEventInput(event);
                eventInput.setEventType(legacyParams.getEventType());
                eventInput.setProperties(legacyParams.getProperties());
                eventInput.setEncryption(legacyParams.isEncryption());

                //不区分是否初始化
                mContextHolder.processEvent(eventInput);
            }
        });
    }

    /**
     * 更新事件上报端地址
     */
    @Override
    public void updateServerUrl(String serverUrl) {
        // Changes the live Config directly, without going through the task queue.
        mConfig.setServerUrl(serverUrl);
    }
}
