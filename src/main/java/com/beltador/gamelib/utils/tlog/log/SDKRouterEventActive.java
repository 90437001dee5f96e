/*
 * Builds the activation event report, which is always constructed under the fixed name NAME. It
 * carries the same device, app and user fields as CommonLog, with lower-case names and the same
 * @FieldOrder numbers, plus install data at orders 46 to 55; no field takes 45 or 54. init() fills
 * the shared fields the same way, then adds the persisted first-install data, the user agent, the
 * install flag and the pack time. Finally it writes 0 to the stored install flag, so each init()
 * call changes preferences that a later report will read.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.RomUtil;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AFUidProvider;
import com.beltador.gamelib.utils.tlog.provider.BffAppIdProvider;
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.CampIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DoidProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;
import com.beltador.gamelib.utils.tlog.provider.TlogPersistent;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.UUID;

public class SDKRouterEventActive extends TLogReport {

    public static final String NAME = "SDKRouterEventActive";

    public static final String KEY_IS_DEEPLINK = "isdeeplink";
    public static final String KEY_DEEPLINK_TYPE = "deeplinktype";
    public static final String KEY_IS_FROM_CLIP_BOARD = "isfrompasteboard";

    @FieldOrder(10)
    public String androidid;
    @FieldOrder(20)
    public String caid;
    @FieldOrder(14)
    public String clientversion;

    @FieldOrder(32)
    public String cpuhardware;
    @FieldOrder(31)
    public int density;

    @FieldOrder(11)
    @FieldProvider(DeviceIdProvider.class)
    public String deviceid;

    @FieldOrder(12)
    @FieldProvider(GaidProvider.class)
    public String gaid;

    @FieldOrder(35)
    public String ip;
    @FieldOrder(19)
    public String imei;
    @FieldOrder(36)
    public String ipv6;
    @FieldOrder(33)
    public long memory;
    @FieldOrder(7)
    public int subplatid;
    @FieldOrder(29)
    public int screenwidth;
    @FieldOrder(30)
    public int screenhight;
    @FieldOrder(28)
    public String network;
    @FieldOrder(27)
    public String telecomoper;
    @FieldOrder(25)
    public String systemdevicetype;
    @FieldOrder(26)
    public String systemmachine;
    @FieldOrder(24)
    public String systemsoftware;
    @FieldOrder(23)
    public String systemtype;
    @FieldOrder(22)
    public String sdkversion;
    @FieldOrder(21)
    public String mac;
    @FieldOrder(2)
    public String requestid;           // 请求的唯一编号
    @FieldOrder(3)
    public String vgameappid;          // 游戏的应用id，用来区分游戏
    @FieldOrder(9)
    public String idfv;
    @FieldOrder(8)
    public String idfa;
    @FieldOrder(18)
    public String timezone;
    @FieldOrder(17)
    public String vroleid;
    @FieldOrder(4)
    public int platid;             // 填写渠道id，用来区分渠道
    @FieldOrder(16)
    public String vopenid;         // 用户id，用来区分用户
    @FieldOrder(5)
    public String eventtime = TLogUtil.currentTime();
    @FieldOrder(6)
    public long eventtimestamp = System.currentTimeMillis();               // 毫秒时间戳
    @FieldOrder(15)
    public int izoneareaid;               //区服id
    @FieldOrder(37)
    public String osversion;
    @FieldOrder(38)
    public String packagename;
    @FieldOrder(13)
    @FieldProvider(OaidProvider.class)
    public String oaid;
    @FieldOrder(39)
    @FieldProvider(ChannelIdProvider.class)
    public String eventvalue1;
    @FieldOrder(40)
    public String eventvalue2;
    @FieldOrder(41)
    @FieldProvider(PUIDProvider.class)
    public String eventvalue3;
    @FieldOrder(42)
    @FieldProvider(AFUidProvider.class)
    public String eventvalue4;

    @FieldOrder(43)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventvalue5;

    @FieldOrder(44)
    @FieldProvider(BoxIdProvider.class)
    public String boxid;

    /**
     * Like the two fields after it, this is copied in init() from the persisted
     * TlogPersistent.Data, not measured when the report is made.
     */
    @FieldOrder(46)
    public int isfirstins;

    @FieldOrder(47)
    public String firstinsdeviceid;

    @FieldOrder(48)
    public String firstinsboxid;

    @FieldOrder(49)
    public String useragent;

    @FieldOrder(50)
    public int isinstall;

    @FieldOrder(51)
    @FieldProvider(CampIdProvider.class)
    public String campid;

    @FieldOrder(52)
    @FieldProvider(DoidProvider.class)
    public String doid;

    @FieldOrder(53)
    @FieldProvider(BffAppIdProvider.class)
    public String appid;

    @FieldOrder(55)
    public String packtime;


    /**
     * Reports under NAME; apart from the two time fields, the fields keep their defaults until
     * init() runs.
     */
    protected SDKRouterEventActive(String subChannel) {
        super(NAME);
    }

    /**
     * Uses the same mapping as CommonLog.simOperator(): null or "N/A" become an empty string, the
     * three operator fragments become "0", "1" or "2" in check order, and other names pass through
     * unchanged.
     */
    private static String simOperator() {
        String operator = TLogUtil.Net.simOperator();
        if (operator == null) {
            return "";
        }

        if (operator.equals("N/A")) {
            return "";
        }

        if (operator.contains("电信")) {
            return "0";
        }

        if (operator.contains("移动")) {
            return "1";
        }

        if (operator.contains("联通")) {
            return "2";
        }
        return operator;
    }

    @Override
    protected void init() {
        super.init();
        requestid = UUID.randomUUID().toString();

        // A new GameData is used when none is set, so the zone and role reads below never work on
        // a null reference.
        GameData gameData = GameUtil.getInstance().getGameData();
        if (gameData == null) {
            gameData = new GameData();
        }

        vgameappid = String.valueOf(DALREMEX.getInstance().getAppId());
        platid = DALREMEX.getInstance().getChannelInt();
        subplatid = DALREMEX.getInstance().getSubPlatId2();
        // androidid is filled from TLogUtil.Device.deviceId(), while deviceid is left to its
        // @FieldProvider.
        androidid = TLogUtil.Device.deviceId();
        clientversion = AppUtil.getVersionName();
        izoneareaid = gameData.getZoneIdInt();
        vopenid = PCUser.getInstance().getNid();
        vroleid = gameData.getRoleId();
        timezone = String.valueOf(TLogUtil.getTimeZoneOffset());
        imei = TLogUtil.Device.imei();
        mac = TLogUtil.Net.getMacAddress();
        sdkversion = BuildConfig.SDK_VERSION;
        systemtype = TLogUtil.Device.os();
        systemsoftware = TLogUtil.Device.systemVersion();
        systemdevicetype = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        systemmachine = TLogUtil.Device.serialId();
        // Stores the code from the private simOperator() above rather than the raw operator name.
        telecomoper = simOperator();
        network = TLogUtil.Net.networkType();
        screenwidth = TLogUtil.Display.width();
        screenhight = TLogUtil.Display.height();
        density = TLogUtil.Display.densityDpi();
        cpuhardware = TLogUtil.Cpu.cpuHardware();
        memory = TLogUtil.Memory.appMemFormat();
        ip = TLogUtil.Net.getIpv4();
        ipv6 = TLogUtil.Net.getIpv6();
        osversion = RomUtil.getRom().version;
        packagename = AppUtil.getPackageName();
        // The three first-install values below are copied as they are stored.
        TlogPersistent.Data data = TlogPersistent.getData();
        isfirstins = data.isFirstIns;
        firstinsdeviceid = data.firstInsDeviceID;
        firstinsboxid = data.firstInsBoxID;
        useragent = TLogUtil.Device.userAgent();
        // This read must come before the reset below, or the report would always carry 0. With no
        // stored value the default 1 is reported, for example on the first init() call, and later
        // calls report 0.
        isinstall = PCPrefer.getInt(PCPrefer.IS_INSTALL, 1);
        // The cast needs the pack-time id to be a String or null; any other type throws
        // ClassCastException here.
        packtime = (String) DeviceManager.getDeviceInfo().getIdByType(IdType.PACK_TIME);
        // install flag is reported once, then cleared
        PCPrefer.setInt(PCPrefer.IS_INSTALL, 0);
    }
}
