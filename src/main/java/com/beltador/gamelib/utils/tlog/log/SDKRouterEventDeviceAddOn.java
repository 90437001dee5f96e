/*
 * Describes one SDKRouterEventDeviceAddOn report. It holds request, activity and session ids, plus
 * device identifiers in two forms: the value stored at first install and the value read now. Every
 * field has a @FieldOrder position from 1 to 35, and fields tagged with a @FieldProvider get no
 * assignment in this class. Three ids are set by field initializers when an instance is built.
 * init() later copies the first-install values from TlogPersistentProvider's data and reads the
 * Android id, user agent and language from the device. The IDFA, IDFV and CAID fields and
 * eventValue201 to eventValue209 are not assigned here.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistentProvider;
import com.beltador.gamelib.utils.tlog.provider.UuidProvider;

@Since("2.0.3")
public class SDKRouterEventDeviceAddOn extends TLogReport {

    /**
     * A fresh id from UuidProvider.newId() is taken for each instance when the object is built,
     * not in init().
     */
    @FieldOrder(1)
    public String requestID2 = UuidProvider.newId();//活跃请求id

    @FieldOrder(2)
    public String activityID = ActivityIdProvider.getId();

    /**
     * String.valueOf turns a null event id into the text "null" instead of throwing.
     */
    @FieldOrder(3)
    public String sessionID = String.valueOf(TLogLazy.getEventId());//     会话id

    @FieldOrder(4)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceID2;

    @FieldOrder(5)
    @FieldProvider(PUIDProvider.class)
    public String paperDevice2;

    @FieldOrder(6)
    public String firstInsBoxID2;//首次安装盒子id

    @FieldOrder(7)
    @FieldProvider(BoxIdProvider.class)
    public String dynamicBoxID; //每次激活盒子id

    @FieldOrder(8)
    public String firstInsAFID;

    @FieldOrder(9)
    @FieldProvider(AFUidProvider.class)
    public String dynamicAFID;

    @FieldOrder(10)
    public String firstInsFirebaseID;

    @FieldOrder(11)
    @FieldProvider(FirebaseIdProvider.class)
    public String dynamicFirebaseID;

    @FieldOrder(12)
    public String firstInsIDFA;

    @FieldOrder(13)
    public String dynamicIDFA;

    @FieldOrder(14)
    public String firstInsIDFV;

    @FieldOrder(15)
    public String dynamicIDFV;


    @FieldOrder(16)
    public String firstInsAndroidID;

    @FieldOrder(17)
    public String dynamicAndroidID;

    @FieldOrder(18)
    public String firstInsGaid;

    @FieldOrder(19)
    @FieldProvider(GaidProvider.class)
    public String dynamicGaid;

    @FieldOrder(20)
    public String firstInsOaid;

    @FieldOrder(21)
    @FieldProvider(OaidProvider.class)
    public String dynamicOaid;


    @FieldOrder(22)
    public String firstInsCAID;

    @FieldOrder(23)
    public String dynamicCAID;


    @FieldOrder(24)
    public String userAgent;

    @FieldOrder(25)
    public String systemLang;

    @FieldOrder(26)
    public String eventValue200;

    @FieldOrder(27)
    public String eventValue201;

    @FieldOrder(28)
    public String eventValue202;

    @FieldOrder(29)
    public String eventValue203;

    @FieldOrder(30)
    public String eventValue204;

    @FieldOrder(31)
    public String eventValue205;

    @FieldOrder(32)
    public String eventValue206;

    @FieldOrder(33)
    public String eventValue207;

    @FieldOrder(34)
    public String eventValue208;

    @FieldOrder(35)
    public String eventValue209;

    /**
     * Protected, so instances come from subclasses or code in this package; the fixed report name
     * is handed to TLogReport.
     */
    protected SDKRouterEventDeviceAddOn() {
        super("SDKRouterEventDeviceAddOn");
    }

    @Override
    public float getLastLocalIndex() {
        // Returns Float.MAX_VALUE as the last local index, while SDKRouterLoginOversea returns its
        // highest field order.
        return Float.MAX_VALUE;
    }

    @Override
    protected void init() {
        super.init();
        // All six firstIns values come from this one Data snapshot, so they describe the same
        // stored record; firstInsIDFA, firstInsIDFV and firstInsCAID are not filled from it.
        TlogPersistentProvider.Data data = TlogPersistentProvider.getData();
        firstInsAndroidID = data.getFirstInsAndroidID();
        firstInsBoxID2 = data.getFirstInsBoxID2();
        firstInsAFID = data.getFirstInsAFID();
        firstInsOaid = data.getFirstInsOaid();
        firstInsFirebaseID = data.getFirstInsFirebaseID();
        firstInsGaid = data.getFirstInsGaid();

        // The stored first-install Android id and this one can differ, because this one is read
        // from the device on every init().
        dynamicAndroidID = TLogUtil.Device.androidId();
        userAgent = TLogUtil.Device.userAgent();
        systemLang = TLogUtil.Device.systemLang();
        // eventValue200 gets TLogLazy's short user-agent form, alongside the full userAgent read
        // just above.
        eventValue200 = TLogLazy.shortUserAgent();
    }
}
