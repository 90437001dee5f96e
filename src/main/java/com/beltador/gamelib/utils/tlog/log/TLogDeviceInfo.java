/*
 * Collects app, device, memory, disk, CPU, display, ad-id and first-install data into a
 * TLogDeviceInfo and returns it as an insertion-ordered fastjson JSONObject keyed by field name.
 * getLocalParams fills the public fields, then walks every declared field by reflection so unset
 * ones still appear. Those unset fields get ReflectUtil's default for their type or an empty
 * string. Network, address and device-identifier fields are read only once ActiveEvent reports
 * activation. Last, the device map of an IChannelInfo service, when one exists, is merged over the
 * result, so its keys replace same-named fields.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.ReflectUtil;
import com.beltador.gamelib.utils.RomUtil;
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
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider;
import com.dalmeto.ad.analytics.common.channel.IChannelInfo;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.sdk.core.XServiceManager;

import java.lang.reflect.Field;
import java.util.Map;

public class TLogDeviceInfo {

    /**
     * ret and msg are set to 0 and an empty string before the other fields are filled.
     */
    public int ret;
    public String msg;
    public long eventTimeStamp;
    public long appMemory;
    public long allMemory;
    public long allDisk;
    public long residueDisk;
    public String cpuModel;
    public int cpuCore;
    public int cpuFreq;
    public int screenWidth;
    public int screenHeight;
    public int density;
    public int timeZone;
    public String systemLang;
    public String dtEventTime;
    public String gpuModel;
    public String systeminf;
    public String idfa;
    public String androidId;
    public String deviceId;
    public String vGameAppId;
    @Since("2.0.0")
    public String adplatId;//广告渠道id
    public int platId;
    public int subPlatId;
    public String imei;
    public String macAddress;
    public String xg;
    public int wifiRssi;
    public int signalLevel;
    public int networkStatus;
    public String phoneCompanies;
    public int proxy;
    public String ldns;
    public boolean isEmulator;
    public String mobileBrand;
    public String mobileModel;
    public String oaid;
    public String gaid;
    public String adsubchannelid;
    /**
     * These capitalized fields are filled first and then copied to timeZone, eventTimeStamp and
     * systemLang, so both spellings appear as separate JSON keys with the same values.
     */
    @Since("1.9.9")
    public int TimeZone;
    @Since("1.9.9")
    public long EventTimeStamp;
    @Since("1.9.9")
    public String SystemLang;
    @Since("2.0.0")
    public String sdkVersion;
    @Since("2.0.0")
    public String systemType;
    @Since("2.0.0")
    public String packageName;
    @Since("2.0.3")
    public String activityId;
    @Since("2.0.3")
    public String sessionId;
    @Since("2.0.3")
    public String requestId;
    @Since("2.0.3")
    public long memory;
    @Since("2.0.3")
    public String cpuHardware;
    @Since("2.0.3")
    public String systemSoftware;
    @Since("2.0.3")
    public String systemDeviceType;
    @Since("2.0.3")
    public String ip;
    @Since("2.0.3")
    public String ipv6;
    @Since("2.0.3")
    public String network;
    @Since("2.0.3")
    public String idfv;
    @Since("2.0.3")
    public String osVersion;
    @Since("2.0.3")
    public String userAgent;
    @Since("2.0.3")
    public String systemMachine;
    @Since("2.0.3")
    public String firstInsAFID;
    @Since("2.0.3")
    public String firstInsFirebaseId;
    @Since("2.0.3")
    public String firstInsAndroidId;
    /**
     * idfv, firstInsIDFA and firstInsIDFV are never assigned in getLocalParams, so they reach the
     * JSON through the default-value path.
     */
    @Since("2.0.3")
    public String firstInsIDFA;
    @Since("2.0.3")
    public String firstInsIDFV;
    @Since("2.0.3")
    public String firstInsOaid;
    @Since("2.0.3")
    public String firstInsGaid;
    @Since("2.0.3")
    public String paperDevice;
    @Since("2.1.7")
    public String doid;
    @Since("2.1.7")
    public String appid;

    //<editor-fold desc="stub field">
    public String eventValue1;
    public String eventValue2;
    public String eventValue3;
    public String eventValue4;
    public String eventValue5;
    //</editor-fold>

    public static JSONObject getLocalParams() {
        // Same as getLocalParams(false), so IP addresses, when read at all, come from TLogUtil.
        return getLocalParams(false);
    }

    /**
     * ip only chooses where the IPv4 and IPv6 values come from, and only matters once activated:
     * true asks SystemUtils for immediate values, false uses TLogUtil's getters.
     */
    public static JSONObject getLocalParams(boolean ip) {
        TLogDeviceInfo info = new TLogDeviceInfo();
        info.ret = 0;
        info.msg = "";
        // Here vGameAppId holds the numeric app id as text; the package name goes to packageName
        // further down.
        info.vGameAppId = String.valueOf(DALREMEX.getInstance().getAppId());
        info.platId = DALREMEX.getInstance().getChannelInt();
        info.subPlatId = DALREMEX.getInstance().getSubPlatId2();
        info.imei = TLogUtil.Device.imei();
        info.idfa = "";

        info.dtEventTime = TLogUtil.currentTime();
        info.appMemory = TLogUtil.Memory.appMemFormat();
        info.allMemory = TLogUtil.Memory.totalMemFormat();
        info.allDisk = TLogUtil.Disk.diskSizeFormat();
        info.residueDisk = TLogUtil.Disk.diskFreeSizeFormat();
        info.cpuModel = TLogUtil.Cpu.getCpuFamilyName();
        info.cpuCore = TLogUtil.Cpu.getCpuCount();
        info.cpuFreq = TLogUtil.Cpu.getCpuFreq();
        info.gpuModel = TLogUtil.Gpu.getVendor();
        info.mobileBrand = TLogUtil.Device.brand();
        info.mobileModel = TLogUtil.Device.model();
        info.systeminf = TLogUtil.Device.systemVersion();
        info.screenWidth = TLogUtil.Display.width();
        info.screenHeight = TLogUtil.Display.height();
        info.density = TLogUtil.Display.densityDpi();
        info.oaid = OaidProvider.getOaid();
        info.gaid = GaidProvider.getGaid();

        // The stub fields reuse other values: eventValue2 repeats the OAID and eventValue3 the
        // DeviceIdProvider id. The channel map's oaid and deviceId can later replace both.
        info.eventValue1 = ""; //保留字段
        info.eventValue2 = OaidProvider.getOaid(); //保留字段
        info.eventValue3 = DeviceIdProvider.getId(); //保留字段
        info.eventValue4 = AFUidProvider.getUid(); //保留字段
        info.eventValue5 = FirebaseIdProvider.getUid();//保留字段
        info.TimeZone = TLogUtil.getTimeZoneOffset();
        info.EventTimeStamp = TLogUtil.getUtcTimeMillis();
        info.SystemLang = TLogUtil.getSystemLang();
        //同步到小写字段
        info.timeZone = info.TimeZone;
        info.eventTimeStamp = info.EventTimeStamp;
        info.systemLang = info.SystemLang;

        info.sdkVersion = BuildConfig.SDK_VERSION;
        info.systemType = TLogUtil.Device.os();
        info.packageName = AppUtil.getPackageName();
        info.adplatId = ChannelIdProvider.getId();

        // requestId reuses TLogLazy's first active request id rather than making a new id for this
        // call.
        info.requestId = TLogLazy.getFirstActiveRequestId();
        info.activityId = ActivityIdProvider.getId();
        info.sessionId = TLogLazy.getEventId().toString();
        info.cpuHardware = TLogUtil.Cpu.cpuHardware();
        // memory repeats the appMemFormat() call used for appMemory, and systemSoftware repeats
        // systeminf's systemVersion() call, under the newer field names.
        info.memory = TLogUtil.Memory.appMemFormat();
        info.systemSoftware = TLogUtil.Device.systemVersion();
        info.systemDeviceType = TLogUtil.Device.brand() + " " +TLogUtil.Device.model();
        info.paperDevice = PUIDProvider.getId();
        // One TlogPersistentProvider snapshot feeds all five first-install ids.
        TlogPersistentProvider.Data data = TlogPersistentProvider.getData();
        info.firstInsAFID = data.getFirstInsAFID();
        info.firstInsFirebaseId = data.getFirstInsFirebaseID();
        info.firstInsAndroidId = data.getFirstInsAndroidID();
        info.firstInsOaid = data.getFirstInsOaid();
        info.firstInsGaid = data.getFirstInsGaid();

        info.doid = DoidProvider.getId();
        info.appid = BffAppIdProvider.getId();
        info.adsubchannelid = ADSubChannelIdProvider.getId();


        //激活之后
        if (ActiveEvent.getInstance().isActivated()) {
            info.androidId = TLogUtil.Device.deviceId();
            info.deviceId = TLogUtil.Device.deviceId();
            info.isEmulator = TLogUtil.Device.isEmulator();

            info.systemMachine = TLogUtil.Device.serialId();
            info.osVersion = RomUtil.getRom().version;
            info.userAgent = TLogUtil.Device.userAgent();
            info.macAddress = TLogUtil.Net.getMacAddress();
            info.xg = TLogUtil.Net.xg();
            info.wifiRssi = TLogUtil.Net.wifiRssi();
            info.signalLevel = TLogUtil.Net.getDbm();
            info.networkStatus = TLogUtil.Net.networkStatus();
            info.phoneCompanies = TLogUtil.Net.simOperator();
            info.proxy = TLogUtil.Net.proxy();
            info.ldns = TLogUtil.Net.dns();

            if (ip) {
                info.ip = SystemUtils.Net.getIpv4Immediately();
                info.ipv6 = SystemUtils.Net.getIpv6Immediately();
            } else {
                info.ip = TLogUtil.Net.getIpv4();
                info.ipv6 = TLogUtil.Net.getIpv6();
            }
            info.network = TLogUtil.Net.networkType();
        }

        // The true argument makes fastjson keep insertion order, so keys follow the order in which
        // getDeclaredFields returns the fields.
        JSONObject object = new JSONObject(true);
        Field[] fields = TLogDeviceInfo.class.getDeclaredFields();
        for (Field field : fields) {
            Object value = null;
            try {
                // An access failure is logged and the field is treated as null, so one failing
                // field does not stop the rest.
                value = field.get(info);
            } catch (IllegalAccessException e) {
                PGLog.e(e.getMessage());
            }
            // Primitive fields arrive boxed and are never null. This path serves only reference
            // fields, such as unset Strings, which get ReflectUtil's default for their type or,
            // failing that, "".
            if (value == null) {
                value = ReflectUtil.defaultValue(field.getType());
            }
            if (value == null) {
                value = "";
            }
            object.put(field.getName(), value);
        }
        //<editor-fold desc="channel info">
        IChannelInfo channelInfo = XServiceManager.getServiceOrNull(IChannelInfo.class);
        if (null != channelInfo) {
            Map<String, Object> info2 = channelInfo.getDeviceInfo();
            if (!info2.isEmpty()) {
                // putAll replaces same-named keys, so channel values override local ones. For
                // example, a map {deviceId: "d1"} sets both deviceId and eventValue3 to "d1".
                object.putAll(info2);
                if (info2.containsKey("deviceId")) {
                    object.put("eventValue3", info2.get("deviceId"));
                }
                // These puts run after putAll, so they win even if the map also holds its own
                // eventValue2 or eventValue3 keys.
                if (info2.containsKey("oaid")) {
                    object.put("eventValue2", info2.get("oaid"));
                }
            }
        }
        //</editor-fold>
        return object;
    }
}
