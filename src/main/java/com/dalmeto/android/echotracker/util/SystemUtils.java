/*
 * Gathers device, hardware and network facts through static helpers grouped by subject: CPU,
 * device identity, disk, display, memory and network. Most helpers reach Android services through
 * getContext, which falls back to RuntimeVariables when init has not run; init stores the
 * application context and starts the phone-signal and Wi-Fi RSSI listeners that feed the cached
 * dbm and sWifiRssi fields. Many results are cached in static fields after the first lookup, so
 * later calls return the stored answer instead of querying again. Sizes come out either in raw
 * bytes or cut down to whole megabytes by formatSize.
 */
package com.dalmeto.android.echotracker.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.system.StructStatVfs;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.beltador.xpu.XpuUtil;
import com.dalmeto.sdk.base.utils.ResUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class SystemUtils {

  /**
   * Fallback results that dns and getMacAddress return when a lookup is not allowed, finds nothing
   * or fails.
   */
  private static final String DNS = "";
  private static final String MAC_DEFAULT = "";
  private static final String ACCESS_WIFI_STATE = "android.permission.ACCESS_WIFI_STATE";
  private static final String READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
  private static final String ACCESS_NETWORK_STATE = "android.permission.ACCESS_NETWORK_STATE";

  /**
   * RSSI in dBm above which networkStatus rates a Wi-Fi link as good: -60 gives 1, while -75 or
   * -80 gives 0.
   */
  private static final int WIFI_RSSI_THRESHOLD = -75;
  /**
   * Bytes per megabyte, 1024 * 1024, used as the divisor in formatSize.
   */
  private static final long MEGA = 1048576;
  private static final boolean isApi21 = true;
  private static final boolean isApi23 = true;
  private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

  public static final Locale LOCAL = Locale.CHINA;
  /**
   * Application context set by init. isOversea, isEmulator, userAgent and listenWifiRssiChange
   * read it directly instead of going through getContext, so they need init to have run first.
   */
  private static Context sContext;

  /**
   * Null or whitespace-only input becomes ""; any other value is returned untrimmed, so " x "
   * stays " x ".
   */
  private static String convert(String value) {
    return value == null || value.trim().isEmpty() ? "" : value;
  }

  public static long createEventId() {
    // The mask keeps the low 53 bits, so the id is never negative and is at most 2^53 - 1
    // (9007199254740991), which also fits exactly in a double.
    return new Random().nextLong() & 0x001FFFFFFFFFFFFFL;
  }

  public static String currentTime() {
    // A new formatter is built on each call because SimpleDateFormat is not thread-safe. The time
    // is shown in the device's default time zone.
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
    return simpleDateFormat.format(Calendar.getInstance().getTime());
  }

  public static long formatSize(long size) {
    // Integer division truncates: 1,572,864 bytes (1.5 MB) gives 1, and anything under 1 MB gives
    // 0.
    return size / MEGA;
  }

  public static String formatTime(long millis) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TIME_PATTERN, Locale.CHINA);
    // millis is read as epoch milliseconds and boxed to a Long for format(Object); the output uses
    // the default time zone.
    return simpleDateFormat.format(millis);
  }

  /**
   * synchronized so that concurrent first callers do not run init at the same time. Returns null
   * while RuntimeVariables has no context, and callers such as getService then fall into their
   * catch blocks.
   */
  public static synchronized Context getContext() {
    if (sContext == null) {
      Context context = RuntimeVariables.getAppContext();
      if (context != null) {
        init(context);
      }
    }
    return sContext;
  }

  @SuppressWarnings("unchecked")
  public static <T> T getService(String name) {
    T t = null;
    try {
      // The cast to T is erased at runtime, so a wrong T fails with ClassCastException at the
      // caller's assignment, not here. A null context throws NullPointerException, which is
      // caught, and the method returns null.
      t = (T) getContext().getSystemService(name);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return t;
  }

  /** 当前时区相对UTC的小时偏移（处于夏令时则加一小时） */
  public static int getTimeZoneOffset() {
    return getUtcTimeZone();
  }

  /** 获取当前的utc时间戳，精度ms */
  public static long getUtcTimeMillis() {
    // getTimeInMillis counts from the epoch whatever the zone is, so setting UTC does not change
    // the value; it equals the current system time.
    Calendar cal = Calendar.getInstance();
    cal.setTimeZone(TimeZone.getTimeZone("UTC"));
    return cal.getTimeInMillis();
  }

  public static int getUtcTimeZone() {
    TimeZone tz = TimeZone.getDefault();
    // Holds whole hours. Integer division truncates half-hour zones toward zero: +5:30 is
    // 19,800,000 ms / 3,600,000 = 5, and -3:30 gives -3.
    int offsetInMillis = tz.getRawOffset() / (3600 * 1000);
    if (!tz.useDaylightTime()) {
      return offsetInMillis;
    }
    Date date = new Date();
    // Adds one full hour whenever daylight time is in effect now, whatever the zone's actual
    // saving amount is.
    if (tz.inDaylightTime(date)) {
      offsetInMillis++;
    }
    return offsetInMillis;
  }

  public static boolean grantedPermission(String permission) {
    Context context = getContext();
    return PermissionUtils.checkSelfPermission(context, permission);
  }

  public static void init(Context context) {
    // The application context is stored instead of the given one, so an Activity passed in is not
    // held. This must happen before the listener calls, because listenWifiRssiChange reads
    // sContext. A second init call registers another Wi-Fi receiver and network callback.
    sContext = context.getApplicationContext();
    Net.listen_signal_strengths();
    Net.listenWifiRssiChange();
  }

  private static boolean isOversea() {
    // When this flag is set, getIpv4 and getIpv6 skip their caches and scan the interfaces on
    // every call.
    return ResUtils.getBooleanConfig(sContext, "U8_SDK_OVERSEA_CHANNEL");
  }

  public static String readable(long size) {
    // Produces a locale-formatted size string with a unit suffix, using the platform Formatter.
    return Formatter.formatFileSize(getContext(), size);
  }

  /**
   * The CPU queries delegate to XpuUtil without caching here. cpuHardware joins family name, core
   * count and formatted frequency with hyphens; for example, family "ARM" with 8 cores gives
   * "ARM-8-" followed by the frequency text.
   */
  public static class Cpu {

    public static String cpuHardware() {
      return String.format(
          LOCAL, "%s-%s-%s", Cpu.getCpuFamilyName(), Cpu.getCpuCount(), Cpu.getCpuFreqFormat());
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

    /**
     * Cached once it has been read. There is no lock, so two threads may both do the lookup, and
     * each writes the result it got.
     */
    public static volatile String androidId;
    private static Boolean isEmulator;

    public static String androidId() {
      try {
        if (androidId == null) {
          ContentResolver cr = getContext().getContentResolver();
          androidId = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
          if (androidId == null) {
            androidId = "";
          }
        }
      } catch (Throwable e) {
        // Any failure caches "" permanently, so later calls do not try again.
        ETLog.e("androidId", e);
        androidId = "";
      }
      return androidId;
    }

    public static String brand() {
      return SystemUtils.convert(Build.BRAND);
    }

    /**
     * 返回sdk判定是否是模拟器
     *
     * @return true 模拟器 false 真机
     */
    public static boolean isEmulator() {
      if (isEmulator == null) {
        // The detector runs once and its result is kept. A null Boolean means it has not been
        // checked yet.
        isEmulator = EmulatorDetectUtils.isEmulator(sContext);
      }
      return isEmulator;
    }

    public static String model() {
      return Build.MODEL;
    }

    public static String os() {
      return "android";
    }

    /**
     * Returns the VM's {@code http.agent}, or one built in the form
     * {@code Dalvik/<vm version> (Linux; U; Android <release>; <model>/<build id>)}.
     */
    public static String shortUserAgent() {
      // http.agent is set by the runtime. A string is built only when that property is missing,
      // and when java.vm.version is empty the version "1.6.0" is used.
      String vmAgent = System.getProperty("http.agent");
      if (vmAgent != null) {
        return vmAgent;
      }
      String vmVersion = System.getProperty("java.vm.version");
      if (TextUtils.isEmpty(vmVersion)) {
        vmVersion = "1.6.0";
      }
      return String.format(
          "Dalvik/%s (Linux; U; Android %s; %s/%s)",
          vmVersion, Build.VERSION.RELEASE, Build.MODEL, Build.ID);
    }

    @SuppressLint("DefaultLocale")
    public static String systemLang() {
      Locale locale = Locale.getDefault();
      // For example "zh-CN". A locale with no country gives a trailing hyphen, such as "en-".
      return String.format("%s-%s", locale.getLanguage(), locale.getCountry());
    }

    public static String systemVersion() {
      return Build.VERSION.RELEASE;
    }

    public static String userAgent() {
      Context context = sContext;
      // Uses sContext directly, so the result depends on init having stored a context.
      return WebSettings.getDefaultUserAgent(context);
    }
  }

  public static class Disk {

    /**
     * All three fields are set once by the static initializer when Disk is first used. diskSize
     * stays fixed after that, and diskFreeSize reads available blocks from that same StatFs
     * object.
     */
    private static StatFs statFs;
    private static long blockSize;
    private static long sDiskTotalSize;

    static {
      initDu();
    }

    /** 磁盘剩余空间 */
    public static long diskFreeSize() {
      long availableBlocks = statFs.getAvailableBlocksLong();
      // Block size times available blocks, both long, so large volumes do not overflow int.
      return blockSize * availableBlocks;
    }

    public static long diskFreeSizeFormat() {
      return SystemUtils.formatSize(diskFreeSize());
    }

    /** 磁盘总容量 */
    public static long diskSize() {
      return sDiskTotalSize;
    }

    public static long diskSizeFormat() {
      return SystemUtils.formatSize(diskSize());
    }

    private static void initDu() {
      String storageState = Environment.getExternalStorageState();
      // Unmounted or unknown external storage gets an UnknownStatFs with fixed tiny figures. Every
      // other state, including removed or shared, builds a real StatFs on the external storage
      // path.
      if (Environment.MEDIA_UNMOUNTED.equals(storageState)
          || Environment.MEDIA_UNKNOWN.equals(storageState)) {
        statFs = new UnknownStatFs();
      } else {
        statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
      }
      // Total capacity = block size * block count; for example, 4096-byte blocks * 1,000,000
      // blocks = 4,096,000,000 bytes.
      blockSize = statFs.getBlockSizeLong();
      long blockCount = statFs.getBlockCountLong();
      sDiskTotalSize = blockSize * blockCount;
    }
  }

  public static class Display {

    private static final Object LOCK = new Object();
    /**
     * Filled once under LOCK with double-checked locking. Later calls return the same
     * DisplayMetrics object without touching the WindowManager.
     */
    private static volatile DisplayMetrics metrics;

    public static int densityDpi() {
      return getMetrics().densityDpi;
    }

    public static int dpi() {
      // The horizontal dpi is a float and is truncated, so 403.4 becomes 403.
      return (int) getMetrics().xdpi;
    }

    public static DisplayMetrics getMetrics() {
      if (metrics == null) {
        synchronized (LOCK) {
          if (metrics == null) {
            metrics = new DisplayMetrics();
            final WindowManager wm =
                (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            android.view.Display d = wm.getDefaultDisplay();
            try {
              // getRealMetrics is called by reflection to get the full screen size, including
              // system bars. If it fails, getMetrics fills the same object with the app-usable
              // area instead.
              Class<?> display = Class.forName("android.view.Display");
              Method method = display.getMethod("getRealMetrics", DisplayMetrics.class);
              method.invoke(d, metrics);
            } catch (Exception e) {
              e.printStackTrace();
              d.getMetrics(metrics);
            }
          }
        }
      }
      return metrics;
    }

    /** 屏幕高度 */
    public static int height() {
      return getMetrics().heightPixels;
    }

    /** 屏幕宽度 */
    public static int width() {
      return getMetrics().widthPixels;
    }
  }

  public static class Memory {

    /** 获取当前App进程的内存大小 */
    public static int appMem() {
      ActivityManager acm = getService(Context.ACTIVITY_SERVICE);
      if (acm == null) return 0;
      // Asking about a single pid returns a one-element array. getTotalPss reports the process's
      // proportional set size in kilobytes.
      Debug.MemoryInfo memInfo = acm.getProcessMemoryInfo(new int[]{android.os.Process.myPid()})[0];
      return memInfo.getTotalPss(); // kb
    }

    public static long appMemFormat() {
      // Kilobytes become bytes before the megabyte division: 204,800 kB * 1024 = 209,715,200
      // bytes, which gives 200.
      return SystemUtils.formatSize(appMem() * 1024L);
    }

    /** 可用内存 */
    public static long availableMem() {
      ActivityManager act = getService(Context.ACTIVITY_SERVICE);
      // Without an ActivityManager this falls back to the JVM heap's free memory, a much narrower
      // measure than device memory. totalMem falls back the same way to heap size.
      if (act == null) return Runtime.getRuntime().freeMemory();
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      act.getMemoryInfo(mi);
      return mi.availMem;
    }

    public static long availableMemFormat() {
      return SystemUtils.formatSize(availableMem());
    }

    public static long totalMem() {
      ActivityManager act = getService(Context.ACTIVITY_SERVICE);
      if (act == null) return Runtime.getRuntime().totalMemory();
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      act.getMemoryInfo(mi);
      return mi.totalMem;
    }

    public static long totalMemFormat() {
      return SystemUtils.formatSize(totalMem());
    }
  }

  @SuppressLint("UsePropertyAccessInsteadOfJni")
  public static class Net {

    /**
     * Turns signal callbacks into dBm stored in dbm. GSM strength arrives in ASU from 0 to 31 and
     * is mapped by 2 * asu - 113, so ASU 20 gives -73. The value 99 means unknown and is stored as
     * is. For non-GSM signals the CDMA dBm is read directly.
     */
    private static class DbmPhoneStateListener extends PhoneStateListener {
      @Override
      public void onSignalStrengthsChanged(SignalStrength signalStrength) {
        if (signalStrength.isGsm()) {
          if (signalStrength.getGsmSignalStrength() != 99) {
            dbm = signalStrength.getGsmSignalStrength() * 2 - 113;
          } else {
            // Unknown
            dbm = signalStrength.getGsmSignalStrength();
          }
        } else {
          dbm = signalStrength.getCdmaDbm();
        }
      }
    }

    private static volatile String macAddress;
    /**
     * Stays -1 until the first signal callback arrives.
     */
    private static volatile int dbm = -1;
    private static volatile boolean isListenPhoneState;
    /**
     * Both are null until the first lookup and "" after a scan that finds nothing.
     */
    private static String sIpv4;
    private static String sIpv6;
    private static String mSimOperatorName;

    private static int bool2int(boolean b) {
      return b ? 1 : 0;
    }

    public static String dns(){
      //兼容低于5.0的手机。
      if(!isApi21){return DNS;}

      //如果应用没有权限则返回默认值
      if (!SystemUtils.grantedPermission(ACCESS_NETWORK_STATE)) return DNS;
      // Starts from the active network's type and scans all networks for one of that type. It
      // returns the first non-empty DNS server host. If the first matching network has no link
      // properties, the default is returned without looking at the others.
      ConnectivityManager connectivityManager =
              SystemUtils.getService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null){ return DNS; }

      NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
      if(activeNetInfo == null || !activeNetInfo.isConnected()) {return DNS;}

      for(Network network : connectivityManager.getAllNetworks()) {
        NetworkInfo info = connectivityManager.getNetworkInfo(network);

        if(info == null || info.getType() != activeNetInfo.getType()) continue;

        LinkProperties linkProps = connectivityManager.getLinkProperties(network);
        if (linkProps == null) {return DNS;}
        List<InetAddress> addresses = linkProps.getDnsServers();
        for(InetAddress address : addresses){
          String addressHost = address.getHostAddress();
         if(TextUtils.isEmpty(addressHost)) continue;
         return addressHost;
        }
      }
      return DNS;
    }

    /** 获取实时的信号强度 */
    public static int getDbm() {
      return dbm;
    }

    public static String getIpv4() {
      // Oversea builds scan again on every call; other builds reuse the first result, even when it
      // was "".
      if (SystemUtils.isOversea()) return getIpv4Immediately();
      if (sIpv4 != null) return sIpv4;
      return getIpv4Immediately();
    }

    public static String getIpv4Immediately() {
      // Reset before the scan so a failure or a miss leaves "" cached. The result is the first
      // non-loopback IPv4 address in interface enumeration order, whichever interface that is.
      sIpv4 = "";
      try {
        for (Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            enNetI.hasMoreElements(); ) {
          NetworkInterface netI = enNetI.nextElement();
          for (Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
              enumIpAddr.hasMoreElements(); ) {
            InetAddress inetAddress = enumIpAddr.nextElement();
            if (inetAddress instanceof Inet4Address && !inetAddress.isLoopbackAddress()) {
              sIpv4 = inetAddress.getHostAddress();
              ETLog.d("getIpv4Immediately : " + sIpv4);
              return sIpv4;
            }
          }
        }
      } catch (SocketException ex) {
        ex.printStackTrace();
      }
      ETLog.d("getIpv4Immediately : " + sIpv4);
      return sIpv4;
    }

    public static String getIpv6() {
      if (SystemUtils.isOversea()) return getIpv6Immediately();
      if (sIpv6 != null) return sIpv6;
      return getIpv6Immediately();
    }

    public static String getIpv6Immediately() {
      sIpv6 = "";
      try {
        for (Enumeration<NetworkInterface> enI = NetworkInterface.getNetworkInterfaces();
            enI.hasMoreElements(); ) {
          NetworkInterface networkInterface = enI.nextElement();
          for (Enumeration<InetAddress> enAddress = networkInterface.getInetAddresses();
              enAddress.hasMoreElements(); ) {
            InetAddress address = enAddress.nextElement();
            if (address instanceof Inet6Address && !address.isLoopbackAddress()) {
              // Removes the scope suffix, so "fe80::1%wlan0" becomes "fe80::1". Link-local
              // addresses are not skipped.
              sIpv6 = address.getHostAddress().replaceAll("%.*", "");
              ETLog.d("getIpv6Immediately : " + sIpv6);
              return sIpv6;
            }
          }
        }
      } catch (SocketException e) {
        e.printStackTrace();
      }
      ETLog.d("getIpv6Immediately : " + sIpv6);
      return sIpv6;
    }

    /** 获取MAC地址 */
    public static String getMacAddress() {
      try {
        if (macAddress != null) {
          return macAddress;
        }
        // 6.0以下的手机通过WifiManager获取
        if (!isApi23) {
          WifiManager wifi = SystemUtils.getService(Context.WIFI_SERVICE);
          if (wifi == null) {
           return macAddress = MAC_DEFAULT;
          }
          WifiInfo info = wifi.getConnectionInfo();
          if(info == null){
            return macAddress = MAC_DEFAULT;
          }
          macAddress = info.getMacAddress();
          if (macAddress == null) {
            return macAddress = MAC_DEFAULT;
          }
          return macAddress;
        } else {
          // Only the first interface in the enumeration is read. Each outcome, including every
          // fallback, is cached in macAddress.
          Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
          if (interfaces == null) {
            return macAddress = MAC_DEFAULT;
          }
          if (!interfaces.hasMoreElements()) {
            return macAddress = MAC_DEFAULT;
          }
          NetworkInterface netInterface = interfaces.nextElement();
          if (netInterface == null) {
            return macAddress = MAC_DEFAULT;
          }
          byte[] mac = netInterface.getHardwareAddress();
          if (mac == null) {
            return macAddress = MAC_DEFAULT;
          }
          StringBuilder buf = new StringBuilder();
          for (byte aMac : mac) {
            // %02X prints each byte as two unsigned uppercase hex digits, so the bytes 0x02, 0x00,
            // 0xAB give "02:00:AB:" before the trailing colon is cut.
            buf.append(String.format("%02X:", aMac));
          }
          // Removes the trailing colon. An empty hardware address gives "".
          if (buf.length() > 0) {
            buf.deleteCharAt(buf.length() - 1);
          }
          macAddress = buf.toString();
          return macAddress;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      // Reached only after an exception; the fallback is cached so later calls do not retry.
      return macAddress = MAC_DEFAULT;
    }

    public static String getMacAddressImm() {
      // Returns the cached value without a lookup; it is null until getMacAddress has run.
      return macAddress;
    }

    public static boolean isUsingProxyIp() {
      String proxyHost = System.getProperty("http.proxyHost");
      String proxyPort = System.getProperty("http.proxyPort");
      // A missing port becomes -1, so a proxy counts only when both host and port properties are
      // set.
      int port = Integer.parseInt(proxyPort != null ? proxyPort : "-1");
      return !TextUtils.isEmpty(proxyHost) && port != -1;
    }

    /** 判断是否连接WiFi */
    public static boolean isWifiConnect() {
      ConnectivityManager connectivityManager = SystemUtils.getService(Context.CONNECTIVITY_SERVICE);
      if (connectivityManager == null || !grantedPermission(ACCESS_NETWORK_STATE)) return false;
      // Queries the Wi-Fi network by type rather than the active network, so this can be true
      // while mobile data is the default route.
      NetworkInfo activeNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
      if (activeNetInfo == null) return false;
      return activeNetInfo.isConnected();
    }

    public static int wifiRssi() {
      // -1 means not yet read. A missing permission, connection or service stores -127, and that
      // cached value is returned until the RSSI broadcast or the onLost callback changes it.
      if (sWifiRssi != -1) return sWifiRssi;

      sWifiRssi = -127;

      if (!grantedPermission(ACCESS_WIFI_STATE)) return sWifiRssi;

      if (!isWifiConnect()) return sWifiRssi;

      WifiManager wm = SystemUtils.getService(Context.WIFI_SERVICE);

      if (wm == null) return sWifiRssi;

      sWifiRssi = wm.getConnectionInfo().getRssi();
      return sWifiRssi;
    }

    private static int sWifiRssi = -1;

    /**
     * 监听wifi信号强度变化。
     *
     * <p>需要ACCESS_WIFI_STATE权限；网络断开且不再连接WiFi时，信号强度重置为-127。
     */
    public static void listenWifiRssiChange() {
      if (!grantedPermission(ACCESS_WIFI_STATE)) return;
      IntentFilter filter = new IntentFilter();
      filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
      Context context = sContext;
      //动态注册监听广播接收器。
      BroadcastReceiver receiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              // When the extra is absent, the current value is kept.
              sWifiRssi = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, sWifiRssi);
              ETLog.i("newRssi : " + sWifiRssi);
            }
          };
      context.registerReceiver(receiver, filter);
      //网络断开时更新wifi的信号强度。
      NetworkUtils.registerNetworkListener(context, new ConnectivityManager.NetworkCallback() {

        @Override
        public void onLost(Network network) {
          super.onLost(network);
          // Losing a network resets RSSI only when Wi-Fi is no longer connected, so losing mobile
          // data leaves the Wi-Fi reading alone.
          if (!isWifiConnect()) sWifiRssi = -127;
        }

      });
    }

    /** 在主线程监听手机信号强度（dBm）。 */
    public static void listen_signal_strengths() {
      // The flag is set only inside the posted task. Creating the listener on the main thread
      // gives it the main looper for delivering callbacks.
      if (isListenPhoneState) return;
        new Handler(Looper.getMainLooper())
          .post(
              (Runnable)
                  () -> {
                    TelephonyManager tm = SystemUtils.getService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                      tm.listen(new DbmPhoneStateListener(), PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                      isListenPhoneState = true;
                    }
                  });
    }

    /**
     * Returns 1 for a good link and 0 otherwise. Wi-Fi is judged by wifiRssi against -75 and
     * mobile by dbm against -90, so -85 dBm gives 1 and -95 gives 0. No active network, other
     * network types or a missing permission give 0.
     */
    public static int networkStatus() {
      ConnectivityManager cm = SystemUtils.getService(Context.CONNECTIVITY_SERVICE);
      if (cm != null && grantedPermission(ACCESS_NETWORK_STATE)) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) return 0;
        int type = networkInfo.getType();
        if (type == ConnectivityManager.TYPE_WIFI) {
          return bool2int(wifiRssi() > WIFI_RSSI_THRESHOLD);
        }
        if (type == ConnectivityManager.TYPE_MOBILE) {
          return bool2int(getDbm() > -90);
        }
      }
      return 0;
    }

    @SuppressLint("InlinedApi")
    public static String networkType() {
      ConnectivityManager cm = SystemUtils.getService(Context.CONNECTIVITY_SERVICE);
      if (cm != null && grantedPermission(ACCESS_NETWORK_STATE)) {
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) return "";
        int networkType = networkInfo.getType();
        if (networkType == ConnectivityManager.TYPE_WIFI) {
          return "WIFI";
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
          int subtype = networkInfo.getSubtype();

          // Subtypes not listed here, such as HSPA or 1xRTT, leave the switch and end as "".
          switch (subtype) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
              return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS: // third_generation
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
              return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
              return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
              return "5G";
          }
        }
      }
      return "";
    }

    public static int proxy() {
      return bool2int(isUsingProxyIp());
    }

    @SuppressLint("MissingPermission")
    public static String simOperator() {
      // Cached on the first call. A SIM that was not ready then stays "" for the life of the
      // process.
      if (mSimOperatorName != null) {
        return mSimOperatorName;
      }
      TelephonyManager tm = SystemUtils.getService(Context.TELEPHONY_SERVICE);
      // The operator name is read only when the SIM state is READY.
      boolean isSimCardExist = (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY);
      if (isSimCardExist) {
        mSimOperatorName = tm.getSimOperatorName();
      } else {
        mSimOperatorName = "";
      }
      return mSimOperatorName;
    }

    /** 电话网络类型：GSM、CDMA、SIP，未知时返回空串 */
    public static String xg() {
      TelephonyManager tm = SystemUtils.getService(Context.TELEPHONY_SERVICE);
      if (tm == null) {
        return "";
      }

      switch (tm.getPhoneType()) {
        case TelephonyManager.PHONE_TYPE_GSM:
          return "GSM";
        case TelephonyManager.PHONE_TYPE_CDMA:
          return "CDMA";
        case TelephonyManager.PHONE_TYPE_SIP:
          return "SIP";
        default:
          return "";
      }
    }
  }

  @SuppressLint("NewApi")
  static class UnknownStatFs extends StatFs {

    public UnknownStatFs() {
      super("/");
      // 通过反射替换内部的mStat，得到固定取值的StatFs
      StructStatVfs statVfs = new StructStatVfs(1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0);
      try {
        Field mStat = StatFs.class.getDeclaredField("mStat");
        mStat.setAccessible(true);
        mStat.set(this, statVfs);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
