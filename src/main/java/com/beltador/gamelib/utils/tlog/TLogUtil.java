/*
 * Static helpers read device, clock, time-zone, disk, memory, display, network, battery and
 * system-settings values for tlog reports. getContext obtains the application context lazily. On
 * first use it calls init with DALREMEX's application, which also registers a connectivity
 * receiver and a network callback. Nested classes group the values by area, and several delegate
 * to SystemUtils or XpuUtil. The *Format methods turn byte counts into whole mebibytes through
 * formatSize.
 */
package com.beltador.gamelib.utils.tlog;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.receiver.NetworkConnectionReceiver;
import com.beltador.gamelib.utils.DeviceInfoUtils;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.utils.tlog.cache.TlogNetworkConnectionCallback;
import com.beltador.xpu.XpuUtil;
import com.dalmeto.android.echotracker.util.SystemUtils;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class TLogUtil {
    private static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";
    private static final String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";
    private static final boolean isApi16 = true;
    /**
     * 1024 × 1024, so formatSize returns whole mebibytes.
     */
    private static final long MEGA = 1048576L;
    public static final Locale LOCAL = Locale.CHINA;
    private static Context sContext;
    /**
     * In dBm. networkStatus counts a WIFI RSSI strictly above this value as a good signal.
     */
    private static final int WIFI_RSSI_THRESHOLD = -75;

    /**
     * Wall-clock time minus time since boot. For example, now 1,000,000 ms and elapsed 400,000 ms
     * give 600,000. The result moves whenever the wall clock is changed.
     */
    public static long bootTime() {
        long delta = SystemClock.elapsedRealtime();
        long now = System.currentTimeMillis();

        return now - delta;
    }

    /**
     * Returns "" for null or whitespace-only input and otherwise returns the input untrimmed, so "
     * X " stays " X ".
     */
    private static String convert(String raw) {
        if (raw == null) return "";
        String ccc = raw.trim();
        if (ccc.isEmpty()) return "";
        return raw;
    }

    /**
     * 生成制定范围内的随机数
     */
    public static long createEventId() {
        // [0, 2^53)
        return new Random().nextLong() & 0x1fffffffffffffL;
    }

    public static String currentTime() {
        // A new SimpleDateFormat on each call avoids sharing the non-thread-safe formatter. The
        // output uses the device's default time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LOCAL);
        Calendar calendar = Calendar.getInstance();
        Date data = calendar.getTime();
        return formatter.format(data);
    }

    @Since("2.1.6")
    public static String formatDate(long time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", LOCAL);
        // format(Object) accepts the boxed long as epoch milliseconds.
        return formatter.format(time);
    }

    public static long formatSize(long size) {
        // Integer division truncates, so 1,572,864 bytes gives 1.
        return size / MEGA;
    }

    @Since("1.9.9")
    public static String formatTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LOCAL);
        return dateFormat.format(time);
    }

    /**
     * Synchronized so that concurrent first calls run init only once. If DALREMEX has no
     * application yet, this returns null and the next call tries again.
     */
    public synchronized static Context getContext() {
        if (null == sContext) {
            Application app = DALREMEX.getInstance().getApplication();
            if (app != null) {
                init(app);
            }
        }
        return sContext;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T> T getService(String key) {
        try {
            // Catches any exception, including one caused by a null context, and returns null. The
            // unchecked cast is only checked at the caller's assignment, so a wrong T fails there
            // with ClassCastException.
            return (T) getContext().getSystemService(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Since("1.9.9")
    public static String getSystemLang() {
        Locale locale = Locale.getDefault();
        // Produces, for example, "zh-CN"; a locale with no country gives "en-".
        return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    @Since("1.9.9")
    public static int getTimeZoneOffset() {
        return getUtcTimeZone();
    }

    @Since("1.9.9")
    public static long getUtcTimeMillis() {
        // A Calendar's instant does not depend on its zone, so this equals the current epoch
        // milliseconds.
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("UTC"));
        return cal.getTimeInMillis();
    }

    @Since("2.0.3")
    public static int getUtcTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        // Integer division truncates to whole hours, so +5:30 gives 5 and -3:30 gives -3.
        int offset = tz.getRawOffset() / (60 * 60 * 1000);
        // Zones without daylight time return the raw hour offset. A zone that is currently in
        // daylight time adds one hour, so raw -5 becomes -4.
        if (!tz.useDaylightTime()) {
            // 如果不使用夏令时，则返回当前时区
            return offset;
        }
        // 如果是夏令时，则获取当前的时区，进行判断
        if (!tz.inDaylightTime(new Date())) {
            // 如果不是夏令时，则返回当前的偏移量
            return offset;
        }
        // 如果是夏令时，则返回当前时区的偏移量
        return ++offset;
    }

    public static boolean grantedPermission(String permission) {
        // Checks the permission for this process's own pid and uid.
        return getContext().checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stores the application context of the delegate, but registers the receiver on DALREMEX's
     * application. Each call registers one more receiver and one more callback.
     */
    public static void init(Context delegate) {
        sContext = delegate.getApplicationContext();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        DALREMEX.getInstance().getApplication().registerReceiver(new NetworkConnectionReceiver(), intentFilter);
        DALREMEX.getInstance().registerNetworkConnectionCallback(new TlogNetworkConnectionCallback());
    }

    public static String readable(long bytes) {
        // Returns a localized, human-readable size string that depends on the context's locale.
        return Formatter.formatFileSize(getContext(), bytes);
    }

    private TLogUtil() {
        // Throwing here stops instantiation, even through reflection.
        throw new RuntimeException();
    }


    public static class Cpu {
        public static String cpuHardware() {
            // Joins family name, core count and formatted frequency with dashes.
            return String.format(LOCAL,
                    "%s-%s-%s",
                    getCpuFamilyName(),
                    getCpuCount(),
                    getCpuFreqFormat());
        }

        public static int getCpuCount() {
            return XpuUtil.getCpuCount();
        }

        public static int getCpuFamily() {
            return XpuUtil.getCpuFamily();
        }

        public static String getCpuFamilyName() {
            return XpuUtil.getCpuFamilyName();
        }

        public static int getCpuFreq() {
            return XpuUtil.getCpuFreq();
        }

        public static String getCpuFreqFormat() {
            return XpuUtil.getCpuFreqFormat();
        }
    }

    public static class Device {

        public static String androidId() {
            // Fetches the value again on every call and overwrites the shared androidId field.
            androidId = SystemUtils.Device.androidId();
            return androidId;
        }

        public static String brand() {
            // A blank brand is reported as "".
            return convert(Build.BRAND);
        }

        @Deprecated
        public static String deviceId() {
            return androidId();
        }

        public static String imei() {
            return DeviceInfoUtils.getIMEI(getContext());
        }

        public static boolean isEmulator() {
            return SystemUtils.Device.isEmulator();
        }

        public static String model() {
            return Build.MODEL;
        }

        public static String os() {
            return "android";
        }

        public static String serialId() {
            // Once serialId is non-null it is returned from the cache. Without the phone-state
            // permission, or after a SecurityException, it stays null and the next call tries
            // again.
            if (null != serialId) return serialId;
            try {
                if (PermissionUtils.checkPermisson(getContext(), Manifest.permission.READ_PHONE_STATE)) {
                    serialId = Build.getSerial();
                }
            } catch (SecurityException e) {
            }

            return serialId;
        }

        public static String shortUserAgent() {
            // The http.agent property is preferred. Otherwise a Dalvik-style string is built,
            // using "1.6.0" when the VM version property is empty.
            String agent = System.getProperty("http.agent");
            if (agent != null) {
                return agent;
            }
            String build = System.getProperty("java.vm.version");
            String vmVersion = "";
            if (TextUtils.isEmpty(build)) {
                vmVersion = "1.6.0";
            } else {
                vmVersion = build;
            }

            return String.format("Dalvik/%s (Linux; U; Android %s; %s/%s)",
                    vmVersion, Build.VERSION.RELEASE, Build.MODEL, Build.ID);
        }

        public static String systemLang() {
            Locale locale = Locale.getDefault();
            return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
        }

        public static String systemVersion() {
            return Build.VERSION.RELEASE;
        }

        public static String userAgent() {
            // Uses DALREMEX's application rather than sContext.
            return WebSettings.getDefaultUserAgent(DALREMEX.getInstance().getApplication());
        }

        /**
         * Public shared caches written by androidId() and serialId().
         */
        public static volatile String androidId;
        public static volatile String serialId;

    }

    public static class Disk {

        public static long diskFreeSize() {
            return SystemUtils.Disk.diskFreeSize();
        }

        public static long diskFreeSizeFormat() {
            return formatSize(diskFreeSize());
        }

        public static long diskSize() {
            return SystemUtils.Disk.diskSize();
        }

        public static long diskSizeFormat() {
            return SystemUtils.Disk.diskSizeFormat();
        }

    }

    public static class Display {

        public static int brightness() {
            int ret = 0;
            try {
                // The setting ranges from 0 to 255. When it cannot be read, ret stays 0 and the
                // method returns 0.
                ret = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            } catch (Throwable e) {
                PGLog.w(e);
            }
            // Masks to the low 8 bits and scales to a percentage, truncated. For example, 128 ×
            // 100 / 255 ≈ 50.2 gives 50.
            float actured = (ret & 0xff) * 100f / 255;
            return (int) actured;
        }

        public static int densityDpi() {
            return SystemUtils.Display.densityDpi();
        }

        public static int dpi() {
            return SystemUtils.Display.dpi();
        }

        /**
         * Double-checked locking on the volatile field: metrics are computed once and then reused,
         * so later changes to display size or orientation are not reflected.
         */
        public static DisplayMetrics getMetrics() {
            if (metrics == null) {
                synchronized (LOCK) {
                    if (metrics == null) {
                        metrics = new DisplayMetrics();

                        WindowManager ws = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                        android.view.Display display = ws.getDefaultDisplay();

                        Class<?> clazz = null;
                        try {
                            // getRealMetrics is looked up by reflection. Any failure falls back to
                            // getMetrics, which fills in the app-window size instead.
                            clazz = Class.forName("android.view.Display");
                            Method method =
                                    clazz.getMethod("getRealMetrics", DisplayMetrics.class);
                            method.invoke(display, metrics);
                        } catch (Exception e) {
                            e.printStackTrace();
                            display.getMetrics(metrics);
                        }
                    }
                }
            }
            return metrics;
        }

        public static int height() {
            return SystemUtils.Display.height();
        }

        public static int width() {
            return SystemUtils.Display.width();
        }

        private static volatile DisplayMetrics metrics;
        private static final Object LOCK = new Object();

    }


    /**
     * 显卡
     */
    public static class Gpu {

        /**
         * Each GPU getter returns "" unconditionally.
         */
        public static String getExtensions() {
            return "";
        }

        public static String getRenderer() {
            return "";
        }

        public static String getVendor() {
            return "";
        }

        public static String getVersion() {
            return "";
        }
    }


    public static class Memory {

        /**
         * 返回当前应用的内存占用
         */
        public static int appMem() {
            // Clamps to Integer.MAX_VALUE so that the cast to int cannot wrap.
            return (int) Math.min(appMemBytes(), Integer.MAX_VALUE);
        }

        /**
         * Returns 0 when the ActivityManager is unavailable.
         */
        private static long appMemBytes() {
            ActivityManager am = getService(Context.ACTIVITY_SERVICE);
            if (null == am) return 0;

            int pid = android.os.Process.myPid();
            // The array holds one entry per requested pid, so index 0 is this process. Total PSS
            // is in kilobytes, hence the multiplication by 1024.
            Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(new int[]{pid});
            // PSS能够反映真实内存占用
            return memInfo[0].getTotalPss() * 1024L;
        }

        public static long appMemFormat() {
            return formatSize(appMemBytes());
        }

        public static long availableMem() {
            ActivityManager am = getService(Context.ACTIVITY_SERVICE);
            // The fallback is free JVM heap, which measures something different from system
            // available memory.
            if (null == am) return Runtime.getRuntime().freeMemory();

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.availMem;
        }

        public static long availableMemFormat() {
            return formatSize(availableMem());
        }

        public static long totalMem() {
            ActivityManager am = getService(Context.ACTIVITY_SERVICE);
            // The fallback is total JVM heap rather than device RAM.
            if (null == am || !isApi16) return Runtime.getRuntime().totalMemory();

            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }

        public static long totalMemFormat() {
            return formatSize(totalMem());
        }
    }

    public static class Net {
        private static int bool2int(boolean b) {
            return b ? 1 : 0;
        }

        public static String dns() {
            return SystemUtils.Net.dns();
        }

        public static int getDbm() {
            return SystemUtils.Net.getDbm();
        }

        public static String getIpv4() {
            return SystemUtils.Net.getIpv4();
        }

        public static String getIpv6() {
            return SystemUtils.Net.getIpv6();
        }

        public static String getMacAddress() {
            return SystemUtils.Net.getMacAddress();
        }

        @Since("2.0.5")
        public static String getMacAddressImm() {
            return SystemUtils.Net.getMacAddressImm();
        }

        public static boolean isUsingProxyIp() {
            boolean isUse = false;
            String ip = null;
            int port = -1;
            if (isApi16) {
                ip = System.getProperty("http.proxyHost");
                String portStr = System.getProperty("http.proxyPort");
                // A missing port property becomes -1. A non-numeric property makes parseInt throw
                // NumberFormatException.
                port = Integer.parseInt((portStr != null ? portStr : "-1")); // -1 - default port
            } else {
                ip = android.net.Proxy.getHost(getContext());
                port = android.net.Proxy.getPort(getContext());
            }
            // A proxy counts only when the host is non-empty and a port is set.
            isUse = !TextUtils.isEmpty(ip) && (port != -1);

            return isUse;
        }

        /**
         * 返回是否是WIFI连接
         * 通过当前连接的网络信息来判断WIFI状态
         */
        public static boolean isWifiConnect() {
            ConnectivityManager cm = TLogUtil.getService(Context.CONNECTIVITY_SERVICE);
            // Returns false when the network-state permission has not been granted.
            if (cm == null || !TLogUtil.grantedPermission(ACCESS_NETWORK_STATE)) return false;

            NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiNet == null ? false : wifiNet.isConnected();
        }

        /**
         * 返回当前网络连接的强度
         */
        public static int networkStatus() {
            // Returns 1 for a good signal and 0 otherwise. For example, WIFI at -60 dBm gives 1
            // and at -80 gives 0; mobile counts as good above -90 dBm. Other network types give 0.
            ConnectivityManager cm = TLogUtil.getService(Context.CONNECTIVITY_SERVICE);
            if (cm == null || !TLogUtil.grantedPermission(ACCESS_NETWORK_STATE)) return 0;

            NetworkInfo network = cm.getActiveNetworkInfo();
            if (null == network) return 0;

            int type = network.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return bool2int((TLogUtil.Net.wifiRssi() > WIFI_RSSI_THRESHOLD ? true : false));

            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                return bool2int((TLogUtil.Net.getDbm() > -90 ? true : false));
            }
            return 0;
        }

        public static String networkType() {
            ConnectivityManager cm = TLogUtil.getService(Context.CONNECTIVITY_SERVICE);
            if (cm == null || !TLogUtil.grantedPermission(ACCESS_NETWORK_STATE)) return "";

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (null == networkInfo) return "";

            int type = networkInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                int subtype = networkInfo.getSubtype();
                // Subtypes not listed return "", so HSPA and HSUPA, for example, yield "".
                switch (subtype) {
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信3g
                        return "3G";

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";

                    case 20: // 5G
                        return "5G";

                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2g
                        return "2G";

                    default:
                        break;
                }
            }
            return "";
        }

        /**
         * 当前网络是否是代理IP
         */
        public static int proxy() {
            // Maps isUsingProxyIp to 1 or 0 so it can be reported as a number.
            boolean isProxy = TLogUtil.Net.isUsingProxyIp();
            return isProxy ? 1 : 0;
        }

        public static String simOperator() {
            return SystemUtils.Net.simOperator();
        }

        /**
         * 获取当前WIFI的信号强度
         */
        public static int wifiRssi() {
            return SystemUtils.Net.wifiRssi();
        }

        /**
         * 返回手机的电话制式类型
         */
        public static String xg() {
            TelephonyManager tm = (TelephonyManager) TLogUtil.getService(Context.TELEPHONY_SERVICE);
            if (null == tm) return "";

            // Reads the radio phone type rather than the data network type. PHONE_TYPE_NONE and
            // unknown values return "".
            int networkType = tm.getPhoneType();
            switch (networkType) {
                case TelephonyManager.PHONE_TYPE_CDMA:
                    return "CDMA";

                case TelephonyManager.PHONE_TYPE_GSM:
                    return "GSM";

                case TelephonyManager.PHONE_TYPE_SIP:
                    return "SIP";

                default:
                    return "";
            }
        }

    }


    public static class Services {

        public static int getBatteryPercentage() {
            // Returns the capacity percentage, or -1 when no BatteryManager is available.
            BatteryManager bm = (BatteryManager) TLogUtil.getContext().getSystemService(Context.BATTERY_SERVICE);
            if (bm != null) {
                return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
            return -1;
        }

        public static boolean hasSimCard() {
            TelephonyManager tm = (TelephonyManager) TLogUtil.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Any SIM state other than ABSENT, including unknown or not ready, counts as present.
            return tm != null && tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
        }

        public static boolean isAccessibilityServiceEnabled() {
            AccessibilityManager am = (AccessibilityManager) TLogUtil.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            return am.isEnabled();
        }

        public static boolean isAdbEnabled() {
            // Reads the ADB_ENABLED key through Settings.Secure and treats a missing value as 0,
            // meaning disabled.
            return Settings.Secure.getInt(TLogUtil.getContext().getContentResolver(), Settings.Global.ADB_ENABLED, 0) == 1;
        }

        public static boolean isCharging() {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // A null receiver returns the last sticky battery broadcast without registering
            // anything.
            Intent batteryStatus = TLogUtil.getContext().registerReceiver(null, ifilter);
            if (batteryStatus != null) {
                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery also counts as charging.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;

                return isCharging;
            }
            return false;
        }

        public static boolean isMockLocationEnabled() {
            ContentResolver resolver = TLogUtil.getContext().getContentResolver();
            // True only when developer settings and the mock_location flag are both 1; either one
            // missing counts as 0.
            return Settings.Secure.getInt(resolver, "development_settings_enabled", 0) == 1
                    && Settings.Secure.getInt(resolver, "mock_location", 0) == 1;
        }

    }


}
