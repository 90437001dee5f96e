/*
 * Collects device identifiers: the Google advertising id, the Android id and serial, network
 * hardware addresses and an app-wide UUID. The advertising id comes from binding to the Google
 * Play services advertising service and speaking its binder protocol by hand.
 * AdvertisingConnection passes the IBinder from the binding callback to the calling thread through
 * a one-slot queue, and AdvertisingInterface sends raw Parcel transactions over it. getUUID
 * prefers that id, then a uid stored by FileUtil, and only then builds a new one from the Android
 * id and serial. Several getters return values already held by TLogUtil.
 */
package com.beltador.gamelib.utils;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DeviceInfoUtils {

    public static String getGoogleAdId(Context context) {
        // A wait of -1 makes getBinder block in take() until the service connects, with no
        // timeout.
        return getGoogleAdId(context, -1);
    }

    public static String getAndroidId(Context context) {
        return TLogUtil.Device.androidId;
    }

    /**
     * Taken from TLogUtil's device data, unlike the no-argument overload, which reads Build.SERIAL
     * directly.
     */
    public static String getSerial(Context context) {
        return TLogUtil.Device.serialId;
    }

    public static String getSerial() {
        return Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {

        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getLocalMacAddress(Context context) {
        return TLogUtil.Net.getMacAddress();
    }

    public static String getMachineHardwareAddress() {
        // ni is kept after the loop so the wlan0 check below sees the interface where the loop
        // stopped; when none matched, it is the last interface enumerated.
        Enumeration<NetworkInterface> interfaces = null;
        NetworkInterface ni = null;
        // 遍历网络接口
        try {
            // On a SocketException interfaces stays null, the loop is skipped and the method
            // returns null.
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }

        String hardWareAddress = null;
        // The value comes from the first non-loopback interface that has a hardware address.
        while (interfaces != null && interfaces.hasMoreElements()) {
            ni = interfaces.nextElement();
            try {
                String address = bytesToString(ni.getHardwareAddress());
                if (address != null && !ni.isLoopback()) {
                    hardWareAddress = address;
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        // Colons are stripped only when that interface is named wlan0.
        if (ni != null && ni.getName().equals("wlan0") && hardWareAddress != null) {
            hardWareAddress = hardWareAddress.replace(":", "");
        }
        return hardWareAddress;
    }
     /**
      * 字节转字符
      */
     private static String bytesToString(byte[] bytes) {
         // Null or empty input gives null, which the caller treats as an interface with no
         // hardware address.
         if (bytes == null || bytes.length == 0) {
             return null;
         }
         StringBuilder buf = new StringBuilder();
         for (byte b : bytes) {
             // %02X prints each byte as two upper-case hex digits, a negative byte as its unsigned
             // value, so {0x0A, (byte) 0xFF} builds "0A:FF:" and the trailing colon is removed
             // below to give "0A:FF".
             buf.append(String.format("%02X:", b));
         }
         if (buf.length() > 0) {
             buf.deleteCharAt(buf.length() - 1);
         }
         return buf.toString();
     }

    public static String getOSVersion() {
        // The API level as a decimal string, such as "33" on a device at API level 33.
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The order is ad id, then the stored local uid, then androidId_serial. Only the last is
     * hashed; writeTxt gets the unhashed join and stores its upper-case MD5, which this call
     * also returns. An empty serial gives "".
     */
    public static String getUUID(Context context) {
        String googleId = getGoogleAdId(context);
        if (!TextUtils.isEmpty(googleId)) {
            return googleId;
        }

        String localUuid = FileUtil.getLocalUid();
        if (!TextUtils.isEmpty(localUuid)) {
            return localUuid;
        }
        // Checked before building the new id, so nothing is written to the stored uid when the
        // serial is empty.
        if (TextUtils.isEmpty(getSerial(context))) {
            return "";
        }

        localUuid =
                getAndroidId(context) + "_"
                        + getSerial(context);
        FileUtil.writeTxt(localUuid);
        return EncryptUtils
                .md5(localUuid).toUpperCase();

    }

    /**
     * 当{@link Context#bindService(Intent, ServiceConnection, int)}被调用时，
     * 可由此获得 {@link IBinder}
     */
    private static final class AdvertisingConnection implements ServiceConnection {
        boolean retrieved = false;
        /**
         * Capacity 1: the binder from onServiceConnected fills the slot and getBinder removes it.
         */
        private final LinkedBlockingQueue<IBinder> queue = new LinkedBlockingQueue<>(1);
        private final long wait;

        public AdvertisingConnection(long wait) {
            this.wait = wait;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // put blocks while the slot is still full; if the thread is interrupted while
                // waiting, the binder is dropped without any report.
                this.queue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        public IBinder getBinder() throws InterruptedException {
            // Each connection hands out its binder at most once; a second call throws
            // IllegalStateException.
            if (this.retrieved) throw new IllegalStateException();
            this.retrieved = true;
            if (wait > 0) {
                // With a positive wait, poll returns null after wait milliseconds without a
                // connection, and getId then returns "".
                return this.queue.poll(wait, TimeUnit.MILLISECONDS);
            }
            // A wait of zero or less blocks until the service connects.
            return this.queue.take();
        }
    }

    /**
     * 通过 IBinder 提供的 Google Play 服务获取 GoogleId
     */
    private static final class AdvertisingInterface implements IInterface {
        private final IBinder binder;

        public AdvertisingInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        public String getId() throws RemoteException {
            // A null binder, as from a timed-out wait, gives "" without any transaction.
            if (binder == null) return "";
            String id = "";
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                // Google Play 服务接口调用
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction code 1 is sent synchronously with flags 0; readException rethrows a
                // remote failure before the id string is read.
                binder.transact(1, data, reply, 0);
                reply.readException();
                id = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return id;
        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The flag goes out as the int 1 or 0, and the reply int comes back as a boolean,
                // any non-zero value meaning true.
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }
    }

    public static String getGoogleAdId(Context context, long wait) {
        String strdid = "";
        try {
            // Without the environment that GaidProvider checks for, the lookup is skipped and ""
            // is returned.
            if (!GaidProvider.hasEnv()) {
                return "";
            }

            // getBinder can block, so it must not run on the main thread. This branch returns an
            // empty id.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                return "";
            }

            PackageManager pm = context.getPackageManager();
            try {
                // A missing com.android.vending package ends the lookup with "".
                pm.getPackageInfo("com.android.vending", 0);
            } catch (PackageManager.NameNotFoundException e) {
                return "";
            }

            AdvertisingConnection con = new AdvertisingConnection(wait);
            Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
            intent.setPackage("com.google.android.gms");
            // Binding is tried only when at least one service resolves for the intent; otherwise
            // strdid stays "".
            List<ResolveInfo> aList = pm.queryIntentServices(intent, 0);
            if (null != aList && 0 < aList.size()) {
                if (context.bindService(intent, con, Context.BIND_AUTO_CREATE)) {
                    try {
                        AdvertisingInterface adInterface = new AdvertisingInterface(con.getBinder());
                        strdid = adInterface.getId();
                    } finally {
                        // Unbinding in finally releases the connection even when getBinder or
                        // getId throws.
                        context.unbindService(con);
                    }
                }
            }

        } catch (Exception e) {
            // Any failure inside, including a RemoteException or an interrupt, is printed and the
            // empty id is returned.
            e.printStackTrace();
        }

        return strdid;
    }

}
