/*
 * Collects the common device, app, user and game fields of a log report on top of TLogReport. Each
 * public field carries a @FieldOrder number that differs from its position in the class; the
 * numbers run from 2 to 44, and no field takes 34. EventTime and EventTimeStamp are set when the
 * object is constructed, and init() fills most of the other fields after calling super.init().
 * Fields tagged @FieldProvider are not assigned here, and neither are CAID, IDFA, IDFV or
 * eventValue2.
 */
package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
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
import com.beltador.gamelib.utils.tlog.provider.BoxIdProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.DeviceIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.beltador.gamelib.utils.tlog.provider.GaidProvider;
import com.beltador.gamelib.utils.tlog.provider.OaidProvider;
import com.beltador.gamelib.utils.tlog.provider.PUIDProvider;

import java.util.UUID;

public class CommonLog extends TLogReport {

    private static final int M = 1 << 20;
    @FieldOrder(10)
    public String AndroidID;
    @FieldOrder(20)
    public String CAID;
    @FieldOrder(14)
    public String Clientversion;
    @FieldOrder(32)
    public String CpuHardware;
    @FieldOrder(31)
    public int Density;
    @FieldOrder(11)
    @FieldProvider(DeviceIdProvider.class)
    public String DeviceID;
    @FieldOrder(12)
    @FieldProvider(GaidProvider.class)
    public String Gaid;
    @FieldOrder(35)
    public String IP;
    @FieldOrder(19)
    public String IMEI;
    @FieldOrder(36)
    public String IPv6;
    @FieldOrder(33)
    public long Memory_2;
    @FieldOrder(7)
    public int SubPlatID;
    @FieldOrder(29)
    public int ScreenWidth;
    @FieldOrder(30)
    public int ScreenHight;
    @FieldOrder(28)
    public String Network;
    @FieldOrder(27)
    public String TelecomOper;
    @FieldOrder(25)
    public String SystemDeviceType;
    @FieldOrder(26)
    public String SystemMachine;
    @FieldOrder(24)
    public String SystemSoftware;
    @FieldOrder(23)
    public String SystemType;
    @FieldOrder(22)
    public String SDKVersion;
    @FieldOrder(21)
    public String Mac;
    @FieldOrder(2)
    public String RequestID;           // 请求的唯一编号
    @FieldOrder(3)
    public String vGameAppid;          // 游戏的应用id，用来区分游戏
    @FieldOrder(9)
    public String IDFV;
    @FieldOrder(8)
    public String IDFA;
    @FieldOrder(18)
    public String timeZone;
    @FieldOrder(17)
    public String VRoleID;
    @FieldOrder(4)
    public int PlatID;             // 填写渠道id，用来区分渠道
    @FieldOrder(16)
    public String VopenID;         // 用户id，用来区分用户
    /**
     * Both time fields are taken at construction, not in init(), so they record when the report
     * object was created.
     */
    @FieldOrder(5)
    public String EventTime = TLogUtil.currentTime();
    @FieldOrder(6)
    public long EventTimeStamp = System.currentTimeMillis();               // 毫秒时间戳
    @FieldOrder(15)
    public int IZoneAreaID;               //区服id
    @FieldOrder(37)
    public String OsVersion;
    @FieldOrder(38)
    public String PackageName;
    @FieldOrder(13)
    @FieldProvider(OaidProvider.class)
    public String Oaid;
    @FieldOrder(39)
    @FieldProvider(ChannelIdProvider.class)
    public String eventValue1;
    @FieldOrder(40)
    public String eventValue2;
    @FieldOrder(41)
    @FieldProvider(PUIDProvider.class)
    public String eventValue3;
    @FieldOrder(42)
    @FieldProvider(AFUidProvider.class)
    public String eventValue4;

    @FieldOrder(43)
    @FieldProvider(FirebaseIdProvider.class)
    public String eventValue5;

    @FieldOrder(44)
    @FieldProvider(BoxIdProvider.class)
    public String BoxID;

    /**
     * The channel id goes straight to TLogReport; apart from the two time fields, the fields keep
     * their defaults until init() runs.
     */
    protected CommonLog(String channelId) {
        super(channelId);
    }

    /**
     * Maps the SIM operator name to a short code. Null or "N/A" give an empty string, and names
     * containing one of three known fragments give "0", "1" or "2". The fragments are checked in
     * that order, so the first one found wins, and any other name is returned as it is.
     */
    public static String simOperator() {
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
        // Each init() call draws a fresh UUID, so every report gets its own RequestID even when
        // its other fields repeat.
        RequestID = UUID.randomUUID().toString();

        GameData gameData = GameUtil.getInstance().getGameData();
        // A new GameData is used when none is set, so the zone and role reads below still run and
        // report whatever a new GameData holds.
        if (gameData == null) {
            gameData = new GameData();
        }

        vGameAppid = String.valueOf(DALREMEX.getInstance().getAppId());
        PlatID = DALREMEX.getInstance().getChannelInt();
        SubPlatID = DALREMEX.getInstance().getSubPlatId2();
        AndroidID = TLogUtil.Device.deviceId();
        Clientversion = AppUtil.getVersionName();
        // The zone is taken in its int form, while VRoleID keeps the role id exactly as GameData
        // returns it.
        IZoneAreaID = gameData.getZoneIdInt();
        VopenID = PCUser.getInstance().getNid();
        VRoleID = gameData.getRoleId();
        timeZone = String.valueOf(TLogUtil.getTimeZoneOffset());
        IMEI = TLogUtil.Device.imei();
        Mac = TLogUtil.Net.getMacAddress();
        SDKVersion = BuildConfig.SDK_VERSION;
        SystemType = TLogUtil.Device.os();
        SystemSoftware = TLogUtil.Device.systemVersion();
        SystemDeviceType = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();
        SystemMachine = TLogUtil.Device.serialId();
        // This stores the code from simOperator(), not the raw operator name, unless the name
        // matched none of the fragments.
        TelecomOper = simOperator();
        Network = TLogUtil.Net.networkType();
        ScreenWidth = TLogUtil.Display.width();
        ScreenHight = TLogUtil.Display.height();
        Density = TLogUtil.Display.densityDpi();
        CpuHardware = TLogUtil.Cpu.cpuHardware();
        Memory_2 = TLogUtil.Memory.appMemFormat();
        IP = TLogUtil.Net.getIpv4();
        IPv6 = TLogUtil.Net.getIpv6();
        OsVersion = RomUtil.getRom().version;
        PackageName = AppUtil.getPackageName();
    }
}
