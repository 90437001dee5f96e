/*
 * Builds the property set attached to tracked events. getPresetProperties starts from a fresh
 * device and app snapshot, adds the session id, app key, a per-call id, timestamps and login id,
 * then merges in network and identifier fields. Those merged fields are gathered only once the
 * EchoTracker singleton reports it is initialized. Every property passes through addProperty,
 * which leaves out names found in the config's disabled-property list, compared in lowercase.
 */
package com.dalmeto.android.echotracker.core;

import android.content.Context;

import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.android.echotracker.util.CollectionUtils;
import com.dalmeto.android.echotracker.util.ETLog;
import com.dalmeto.android.echotracker.util.JSONUtils;
import com.dalmeto.android.echotracker.util.RomUtils;
import com.dalmeto.android.echotracker.util.StringUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class PresetPropertiesGenerator {

    private static final String TAG = "PresetPropertiesGenerator";

    /**
     * Assigned once when the class loads, so every instance and every built set share one session
     * id for as long as the class stays loaded.
     */
    private static String sSessionId;
    private String mAppKey;

    private ContextHolder mContextHolder;
    private Context mContext;

    /**
     * The disabled list comes back lowercased and the name is lowercased here, so the check
     * ignores case: disabling "IP" suppresses "ip". A JSONException from put, such as for a
     * non-finite number, is logged and the property is left out.
     */
    private void addProperty(JSONObject jsonObject, String name, Object value) {
        List<String> disableList = mContextHolder.getConfig().getDisablePropertyList();
        try {
            if (CollectionUtils.isEmpty(disableList) || !disableList.contains(StringUtils.toLowerCase(name))) {
                jsonObject.put(name, value);
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        }
    }

    /**
     * Same filter for a map. HashMap accepts null values, so a null reading is stored as a null
     * entry rather than skipped.
     */
    private void addProperty(Map<String, Object> map, String name, Object value) {
        List<String> disableList = mContextHolder.getConfig().getDisablePropertyList();
        if (CollectionUtils.isEmpty(disableList) || !disableList.contains(StringUtils.toLowerCase(name))) {
            map.put(name, value);
        }
    }

    /**
     * Keeps the application context taken from the holder's context, and initializes SystemUtils
     * with it before any property is read.
     */
    public PresetPropertiesGenerator(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
        mContext = mContextHolder.getContext().getApplicationContext();
        SystemUtils.init(mContext);
    }

    static {
        sSessionId = UUID.randomUUID().toString();
    }

    /**
     * Rebuilt on every getPresetProperties call, so values reflect the current device state and
     * the disabled list in force at that moment. 50 is only the initial map capacity.
     */
    private Map<String, Object> setupDeviceInfo() {
        Map<String, Object> properties = new HashMap<>(50);
        //客户端大版本号
        addProperty(properties, "clientVersion", AppUtils.getVersionName(mContext));
        //时区
        addProperty(properties, "timeZone", String.valueOf(SystemUtils.getTimeZoneOffset()));
        //lib_version 格式为:{majorVersion}.{minorVersion}.{patchVersion}.{releaseVersion}
        addProperty(properties, "libVersion", "1.5.2.1");
        // os: Platform
        addProperty(properties, "systemType", SystemUtils.Device.os());
        //终端型号:Huawei-STF-AL10
        addProperty(properties, "systemDeviceType", SystemUtils.Device.brand() + ' ' + SystemUtils.Device.model());
        //包名
        addProperty(properties, "packageName", AppUtils.getPackageName(mContext));
        //系统版本:4.4
        addProperty(properties, "systemInf", SystemUtils.Device.systemVersion());
        //系统语言
        addProperty(properties, "systemLang", SystemUtils.Device.systemLang());
        //app的名称
        addProperty(properties, "appName", AppUtils.getAppName(mContext));
        //设备窗口宽度像素
        addProperty(properties, "screenWidth", SystemUtils.Display.width());
        //设备窗口高度像素
        addProperty(properties, "screenHeight", SystemUtils.Display.height());
        //屏幕屏幕像素密度
        addProperty(properties, "density", SystemUtils.Display.densityDpi());
        addProperty(properties, "cpuModel", SystemUtils.Cpu.getCpuFamilyName());
        //cpu核数
        addProperty(properties, "cpuCore", SystemUtils.Cpu.getCpuCount());
        addProperty(properties, "cpuFreq", SystemUtils.Cpu.getCpuFreq());
        addProperty(properties, "allMemory", String.valueOf(SystemUtils.Memory.totalMemFormat()));
        addProperty(properties, "appMemory", String.valueOf(SystemUtils.Memory.appMemFormat()));
        //返回一个不可修改的 map
        return Collections.unmodifiableMap(properties);
    }

    /**
     * Returns an empty object until the tracker is initialized, so sets built before then carry
     * none of these fields. Each value is read again on every call.
     */
    public JSONObject getComplianceProperties() {
        JSONObject mergeJSONObject = new JSONObject();
        if (EchoTracker.getInstance().isInitialized()) {
            addProperty(mergeJSONObject, "macAddress", SystemUtils.Net.getMacAddress());
            addProperty(mergeJSONObject, "xg", SystemUtils.Net.xg());
            addProperty(mergeJSONObject, "wifiRssi", SystemUtils.Net.wifiRssi());
            addProperty(mergeJSONObject, "signalLevel", SystemUtils.Net.getDbm());
            addProperty(mergeJSONObject, "telecomOper", SystemUtils.Net.simOperator());
            addProperty(mergeJSONObject, "ldns", SystemUtils.Net.dns());
            addProperty(mergeJSONObject, "network", SystemUtils.Net.networkType());
            addProperty(mergeJSONObject, "ip", SystemUtils.Net.getIpv4());
            addProperty(mergeJSONObject, "ipv6", SystemUtils.Net.getIpv6());
            addProperty(mergeJSONObject, "osVersion", RomUtils.getRom().version);
            addProperty(mergeJSONObject, "isEmulator", String.valueOf(SystemUtils.Device.isEmulator()));
            addProperty(mergeJSONObject, "androidID", SystemUtils.Device.androidId());
            addProperty(mergeJSONObject, "oaid", mContextHolder.getPersistentCollections().getOaidPersistent().get());
            addProperty(mergeJSONObject, "deviceID", mContextHolder.getPersistentCollections().getDeviceIdPersistent().get());
        }
        return mergeJSONObject;
    }

    public JSONObject getPresetProperties() {
        Map<String, Object> deviceInfo = setupDeviceInfo();
        // Copies the unmodifiable map into a new JSONObject, which can then take further entries.
        JSONObject properties = new JSONObject(deviceInfo);
        addProperty(properties, "sessionID", sSessionId);
        addProperty(properties, "appKey", mAppKey);
        // A new random id on every call, unlike sessionID, which stays fixed.
        addProperty(properties, "uuid", String.valueOf(UUID.randomUUID().toString()));
        addProperty(properties, "dtEventTime", SystemUtils.currentTime());
        addProperty(properties, "eventTimeStamp", SystemUtils.getUtcTimeMillis());
        // Read from persistent storage on each call, so a login change appears in the next built
        // set.
        addProperty(properties, "vopenID", mContextHolder.getPersistentCollections().getLoginIdPersistent().get());

        JSONObject complianceProperties = getComplianceProperties();
        // Only properties is returned, so the compliance fields reach the result only as far as
        // mergeJSONObject copies them into its second argument.
        JSONUtils.mergeJSONObject(complianceProperties, properties);

        return properties;
    }

    /**
     * Until this is called mAppKey is null, and JSONObject.put with a null value removes the name,
     * so no appKey entry appears.
     */
    public void setAppKey(String appKey) {
        mAppKey = appKey;
    }

}
