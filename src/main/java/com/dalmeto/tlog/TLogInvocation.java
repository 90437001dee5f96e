/*
 * Declares queries for TLog data, covering time, ids, device, memory, disk, CPU, GPU, display and
 * network, as interface methods with no bodies. What each one runs comes only from its
 * @InvokeStatic target and api, so editing either changes the call while the interface method name
 * may differ freely, as with afid or deviceId2. The declared return type and parameters are the
 * whole contract a caller sees.
 */
package com.dalmeto.tlog;

import android.util.DisplayMetrics;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.AidProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.RequestId;
import com.beltador.gamelib.utils.tlog.provider.SessionIdProvider;
import com.beltador.gamelib.utils.tlog.provider.SubPlatIdProvider;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

/**
 * Each method maps to the static method named by {@code api} on the {@code target} class.
 */
public interface TLogInvocation {
    @Since("2.0.5")
    @InvokeStatic(api = "getFirstActiveEventRequestId", target = RequestId.class)
    String firstActiveEventRequestId();

    @Since("2.0.5")
    @InvokeStatic(api = "getUtcTimeMillis", target = TLogUtil.class)
    long getUtcTimeMillis();

    @Since("2.0.5")
    @InvokeStatic(api = "getUtcTimeZone", target = TLogUtil.class)
    int getUtcTimeZone();

    /**
     * Five methods here map to a static named getId: sessionId, boxid, channelId, deviceId2 and
     * subPlatId. Only their target provider class tells them apart, so changing a target silently
     * swaps which id comes back.
     */
    @Since("2.0.5")
    @InvokeStatic(api = "getId", target = SessionIdProvider.class)
    String sessionId();

    @Since("2.0.5")
    @InvokeStatic(api = "newId", target = UuidProvider.class)
    String uuid();

    /**
     * The interface name afid maps to getUid on AFUidProvider; searching the provider for afid
     * finds nothing.
     */
    @InvokeStatic(api = "getUid", target = AFUidProvider.class)
    String afid();

    @InvokeStatic(api = "getAid", target = AidProvider.class)
    String aid();

    /**
     * androidId, deviceId, imei and serialId target TLogUtil.Device, while deviceId2 targets
     * DeviceIdProvider, so the two device id methods reach different classes.
     */
    @InvokeStatic(api = "androidId", target = TLogUtil.Device.class)
    String androidId();

    /**
     * Memory, disk and CPU queries come in pairs: a raw query plus a variant whose api name adds
     * Format, each a separate static on the same target class.
     */
    @InvokeStatic(api = "appMem", target = TLogUtil.Memory.class)
    int appMem();

    @InvokeStatic(api = "appMemFormat", target = TLogUtil.Memory.class)
    long appMemFormat();

    @InvokeStatic(api = "availableMem", target = TLogUtil.Memory.class)
    long availableMem();

    @InvokeStatic(api = "getId", target = BoxIdProvider.class)
    String boxid();

    @InvokeStatic(api = "availableMemFormat", target = TLogUtil.Memory.class)
    long availableMemFormat();

    @InvokeStatic(api = "brand", target = TLogUtil.Device.class)
    String brand();

    @InvokeStatic(api = "getId", target = ChannelIdProvider.class)
    String channelId();

    @InvokeStatic(api = "currentTime", target = TLogUtil.class)
    String currentTime();

    @InvokeStatic(api = "densityDpi", target = TLogUtil.Display.class)
    int densityDpi();

    @InvokeStatic(api = "deviceId", target = TLogUtil.Device.class)
    String deviceId();

    @InvokeStatic(api = "getId", target = DeviceIdProvider.class)
    String deviceId2();

    @InvokeStatic(api = "diskFreeSize", target = TLogUtil.Disk.class)
    long diskFreeSize();

    @InvokeStatic(api = "diskFreeSizeFormat", target = TLogUtil.Disk.class)
    long diskFreeSizeFormat();

    @InvokeStatic(api = "diskSize", target = TLogUtil.Disk.class)
    long diskSize();

    @InvokeStatic(api = "diskSizeFormat", target = TLogUtil.Disk.class)
    long diskSizeFormat();

    @InvokeStatic(api = "dns", target = TLogUtil.Net.class)
    String dns();

    /**
     * formatSize and readable are the only two methods here that take an argument; every other
     * method is declared with no parameters.
     */
    @InvokeStatic(api = "formatSize", target = TLogUtil.class)
    long formatSize(long size);

    @InvokeStatic(api = "getGaid", target = GaidProvider.class)
    String gaid();

    @InvokeStatic(api = "getCpuCount", target = TLogUtil.Cpu.class)
    int getCpuCount();

    @InvokeStatic(api = "getCpuFamily", target = TLogUtil.Cpu.class)
    int getCpuFamily();

    @InvokeStatic(api = "getCpuFamilyName", target = TLogUtil.Cpu.class)
    String getCpuFamilyName();

    @InvokeStatic(api = "getCpuFreq", target = TLogUtil.Cpu.class)
    int getCpuFreq();

    @InvokeStatic(api = "getCpuFreqFormat", target = TLogUtil.Cpu.class)
    String getCpuFreqFormat();

    /**
     * The four GPU methods put Gpu in the interface name, while api leaves it out: getGpuRenderer
     * maps to TLogUtil.Gpu.getRenderer, and so on for the extensions, vendor and version.
     */
    @InvokeStatic(api = "getExtensions", target = TLogUtil.Gpu.class)
    String getGpuExtensions();

    @InvokeStatic(api = "getRenderer", target = TLogUtil.Gpu.class)
    String getGpuRenderer();

    @InvokeStatic(api = "getVendor", target = TLogUtil.Gpu.class)
    String getGpuVendor();

    @InvokeStatic(api = "getVersion", target = TLogUtil.Gpu.class)
    String getGpuVersion();

    @InvokeStatic(api = "getMacAddress", target = TLogUtil.Net.class)
    String getMacAddress();


    /**
     * The only method declared to return an Android type, DisplayMetrics; every other return type
     * is a primitive or String.
     */
    @InvokeStatic(api = "getMetrics", target = TLogUtil.Display.class)
    DisplayMetrics getMetrics();


    @InvokeStatic(api = "height", target = TLogUtil.Display.class)
    int height();

    @InvokeStatic(api = "imei", target = TLogUtil.Device.class)
    String imei();


    @InvokeStatic(api = "isEmulator", target = TLogUtil.Device.class)
    boolean isEmulator();

    @InvokeStatic(api = "isUsingProxyIp", target = TLogUtil.Net.class)
    boolean isUsingProxyIp();

    @InvokeStatic(api = "isWifiConnect", target = TLogUtil.Net.class)
    boolean isWifiConnect();

    @InvokeStatic(api = "model", target = TLogUtil.Device.class)
    String model();

    @InvokeStatic(api = "networkStatus", target = TLogUtil.Net.class)
    int networkStatus();

    @InvokeStatic(api = "networkType", target = TLogUtil.Net.class)
    String networkType();

    @InvokeStatic(api = "os", target = TLogUtil.Device.class)
    String os();

    @InvokeStatic(api = "proxy", target = TLogUtil.Net.class)
    int proxy();

    @InvokeStatic(api = "readable", target = TLogUtil.class)
    String readable(long rawSize);

    @InvokeStatic(api = "serialId", target = TLogUtil.Device.class)
    String serialId();

    @InvokeStatic(api = "simOperator", target = TLogUtil.Net.class)
    String simOperator();

    /**
     * Declared int, while the other four getId mappings are declared String.
     */
    @InvokeStatic(api = "getId", target = SubPlatIdProvider.class)
    int subPlatId();

    @InvokeStatic(api = "systemVersion", target = TLogUtil.Device.class)
    String systemVersion();

    @InvokeStatic(api = "totalMem", target = TLogUtil.Memory.class)
    long totalMem();

    @InvokeStatic(api = "totalMemFormat", target = TLogUtil.Memory.class)
    long totalMemFormat();

    @InvokeStatic(api = "width", target = TLogUtil.Display.class)
    int width();

    @InvokeStatic(api = "xg", target = TLogUtil.Net.class)
    String xg();

    @InvokeStatic(api = "getIpv4", target = TLogUtil.Net.class)
    String getIpv4();

    @InvokeStatic(api = "getIpv6", target = TLogUtil.Net.class)
    String getIpv6();

    @InvokeStatic(api = "wifiRssi", target = TLogUtil.Net.class)
    int wifiRssi();

    @InvokeStatic(api = "getDbm", target = TLogUtil.Net.class)
    int getDbm();

    /**
     * oaid, gaid and aid each map to their own provider class instead of to TLogUtil.
     */
    @InvokeStatic(api = "getOaid", target = OaidProvider.class)
    String oaid();
}
