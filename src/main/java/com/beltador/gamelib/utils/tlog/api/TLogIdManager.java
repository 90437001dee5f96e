/*
 * Relays device identifiers to listeners. One instance is created eagerly at class load and
 * subscribes to the device-info service for six id kinds. It passes each received value, tagged
 * with one of the type strings, to every dispatcher in its queue.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.eki_library.log.PGLog;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.concurrent.ConcurrentLinkedQueue;

@Deprecated
public class TLogIdManager {
    public static final String TYPE_ANDROID = "android";
    public static final String TYPE_APPSFLYER = "appsflyer";
    public static final String TYPE_BOX = "box";
    public static final String TYPE_CAID = "caid";
    public static final String TYPE_FIREBASE = "firebase";
    public static final String TYPE_GAID = "gaid";
    public static final String TYPE_IDFA = "idfa";
    public static final String TYPE_OAID = "oaid";
    private static final TLogIdManager INSTANCE = new TLogIdManager();

    /**
     * A concurrent queue lets register and unregister run while dispatch iterates, without
     * throwing. A dispatcher registered twice is called twice, and unregister removes one entry.
     */
    private final ConcurrentLinkedQueue<IdDispatcher> queue;

    public interface IdDispatcher {
        void onIdReceived(String type, String value);
    }

    private TLogIdManager() {
        this.queue = new ConcurrentLinkedQueue<>();
        IDeviceInfo deviceInfo = DeviceManager.getDeviceInfo();
        // String.valueOf would pass a null id on as the text "null" rather than skipping it.
        deviceInfo.register(IdType.OAID, o -> dispatch(TYPE_OAID, String.valueOf(o)));
        deviceInfo.register(IdType.GAID, o -> dispatch(TYPE_GAID, String.valueOf(o)));
        deviceInfo.register(IdType.APPSFLYER_ID, o -> dispatch(TYPE_APPSFLYER, String.valueOf(o)));
        deviceInfo.register(IdType.FIREBASE_ID, o -> dispatch(TYPE_FIREBASE, String.valueOf(o)));
        deviceInfo.register(IdType.BOX_ID, o -> dispatch(TYPE_BOX, String.valueOf(o)));
        deviceInfo.register(IdType.ANDROID_ID, o -> dispatch(TYPE_ANDROID, String.valueOf(o)));
    }

    public static TLogIdManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized, so dispatches from different callback threads reach listeners one at a time.
     * No value is stored, so a dispatcher registered later hears only ids dispatched after it
     * joined.
     */
    public synchronized void dispatch(String type, String value) {
        PGLog.i(String.format("TLogIdManager dispatch: %s = %s", type, value));
        for (IdDispatcher dispather : queue) {
            dispather.onIdReceived(type, value);
        }
    }

    public void register(IdDispatcher dispatcher) {
        this.queue.add(dispatcher);
    }

    public void unregister(IdDispatcher dispatcher) {
        this.queue.remove(dispatcher);
    }
}
