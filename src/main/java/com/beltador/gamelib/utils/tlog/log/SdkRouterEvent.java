package com.beltador.gamelib.utils.tlog.log;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.utils.AppUtil;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.tlog.FieldOrder;
import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.beltador.gamelib.utils.tlog.TLogLazy;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.beltador.gamelib.utils.tlog.provider.AidProvider;
import com.beltador.gamelib.utils.tlog.provider.ChannelIdProvider;
import com.beltador.gamelib.utils.tlog.provider.PushIdProvider;

public class SdkRouterEvent extends TLogReport {

    //[外] 请求Id
    @FieldOrder(1)
    private long eventId;

    //[外] 时间戳，多语言版本
    @FieldOrder(2)
    private String DtEventTime;

    //[外] 序列Id
    @FieldOrder(3)
    private int seqId;

    //[外] 应用包名
    @FieldOrder(4)
    private String vGameAppId;

    //[外] 应用Id
    @FieldOrder(5)
    private int clientId;

    //[外] SDK的渠道Id
    @FieldOrder(6)
    private int platId;

    //[外] SDK的子渠道Id
    @FieldOrder(7)
    private int subPlatId;

    //[外] 手机的唯一IMEI值
    @FieldOrder(8)
    private String imei;

    //[外] 手机MAC地址
    @FieldOrder(9)
    private String macAddress;

    //[外] 上报交互后接收的xg参数
    @FieldOrder(10)
    private String xg;

    //[外] 手机WIFI网络强度
    @FieldOrder(11)
    private int    wifiRssi;

    //[外] 手机信号强度
    @FieldOrder(12)
    private int signalLevel;

    //[外] 事件发送时间，多语言版本
    @FieldOrder(13)
    private String dtEventTime;

    //[外] 当前网络连接状态
    @FieldOrder(14)
    private int networkStatus;

    //[外] 设备的手机运营商
    @FieldOrder(15)
    private String phoneCompanies;

    //[外] 代理
    @FieldOrder(16)
    private int    proxy;

    //[外] 游戏占用内存
    @FieldOrder(17)
    private long appMemory;

    //[外] 手机所拥有的总内存
    @FieldOrder(18)
    private long allMemory;

    //[外] 手机所有磁盘的大小
    @FieldOrder(19)
    private long allDisk;

    //[外] 手机所有磁盘可用的大小
    @FieldOrder(20)
    private long residueDisk;

    //[外] 当前连接网络的LDNS地址
    @FieldOrder(21)
    private String ldns;

    //[外] 手机的CPU型号
    @FieldOrder(22)
    private String cpuModel;

    //[外] 手机的CPU 内核数（单位：个）
    @FieldOrder(23)
    private int    cpuCore;

    //[外] 手机的CPU主频
    @FieldOrder(24)
    private int    cpuFreq;

    //[外] 设备GPUModel 信息
    @FieldOrder(25)
    private String gpuModel;

    //[外] 设备系统信息
    @FieldOrder(26)
    private String systemInf;

    //[外] 设备IDFA或IDFV （仅iOS有，安卓为空）
    @FieldOrder(27)
    private String idfa;

    //[外] 设备AndroidId
    @FieldOrder(28)
    private String androidId;

    //[外] 设备Id
    @FieldOrder(29)
    private String deviceId;

    //[外] 标识唯一的广告id主要用于上报导量
    @FieldOrder(30)
    @FieldProvider(AidProvider.class)
    private String adid;

    //[外] 上报SDK版本号
    @FieldOrder(31)
    private String clientVersion;

    //[外] 上报系统软件名称
    @FieldOrder(32)
    private String systemSoftware;

    //[外] 上报系统硬件信息（品牌 型号）
    @FieldOrder(33)
    private String systemHardware;

    //[外] 用户OpenId
    @FieldOrder(35)
    private String openId;

    //[外] 角色Id
    @FieldOrder(36)
    private String roleId;

    //[外] 上报pf值
    @FieldOrder(34)
    private String routerName;

    //[外] 上报响应时间
    @FieldOrder(37)
    private int respTime;

    //[外] 事件执行结果 success or fail
    @FieldOrder(38)
    private String eventResult;

    //[Private] 保留字段
    @FieldOrder(39)
    private int eventValue1;

    //[Private] 保留字段
    @FieldOrder(40)
    private int eventValue2;

    //[Private] 保留字段
    @FieldOrder(41)
    private int eventValue3;

    //[Private] 保留字段，预留
    @FieldOrder(42)
    private int eventValue4;

    //[Private] 保留字段，预留
    @FieldOrder(43)
    private int eventValue5;

    //[Private] 保留字段，渠道Id
    @FieldOrder(44)
    @FieldProvider(ChannelIdProvider.class)
    private String eventValue6;

    //[Private] 保留字段
    @FieldOrder(45)
    private String eventValue7;

    //[Private] 保留字段，推送Id
    @FieldOrder(46)
    @FieldProvider(PushIdProvider.class)
    private String eventValue8;

    //[Private] 保留字段
    @FieldOrder(47)
    private String eventValue9;

    //[Private] 保留字段
    @FieldOrder(48)
    private String eventValue10;

    //[外] 上报扩展字段,json,可以扩展，如Exception上报堆栈信息
    @FieldOrder(49)
    private String extra;

    /**
     * Fixed string values passed with this report. Changing a value changes the text that gets
     * reported.
     */
    public static final String SCENE_INIT = "Init";
    public static final String SCENE_LOGIN = "Login";
    public static final String SCENE_Pay = "Pay";
    public static final String SCENE_REGISTER = "Regitser";
    public static final String SCENE_EXCEPTION = "Exception";
    public static final String SCENE_AIHELP = "AIhelp";

    /**
     * eventResult carries one of these two strings.
     */
    public static final String RESULT_SUCCESS = "success";
    public static final String RESULT_FAIL = "fail";

    /**
     * Marker value for the extra field when an action was cancelled.
     */
    public static final String EXTRA_CANCEL = "cancel";

    public SdkRouterEvent() {
        super("SDKRouterEvent");
    }

    @Override
    public float getLastLocalIndex() {
        // Float.MAX_VALUE puts no upper limit on the local index.
        return Float.MAX_VALUE;
    }

    @Override
    protected void init() {
        // super.init runs first, so every assignment below overrides base values for the same
        // fields.
        super.init();
        eventId = TLogLazy.getEventId();
        vGameAppId = AppUtil.getPackageName();
        // The app id and channel ids are read from the DALREMEX singleton each time a report is
        // built.
        clientId = DALREMEX.getInstance().getAppId();
        platId = DALREMEX.getInstance().getChannelInt();
        subPlatId = DALREMEX.getInstance().getSubPlatId2();
        imei = TLogUtil.Device.imei();
        // androidId and deviceId both take TLogUtil.Device.deviceId(), so the two columns always
        // carry the same value.
        androidId = TLogUtil.Device.deviceId();
        deviceId = TLogUtil.Device.deviceId();
        macAddress = TLogUtil.Net.getMacAddress();
        xg = TLogUtil.Net.xg();
        wifiRssi = TLogUtil.Net.wifiRssi();
        signalLevel = TLogUtil.Net.getDbm();
        // The chained assignment gives DtEventTime and dtEventTime the identical string from a
        // single clock read.
        dtEventTime = DtEventTime = TLogUtil.currentTime();
        networkStatus = TLogUtil.Net.networkStatus();
        phoneCompanies = TLogUtil.Net.simOperator();
        proxy = TLogUtil.Net.proxy();
        // The memory and disk figures are the *Format variants, stored as longs.
        appMemory = TLogUtil.Memory.appMemFormat();
        allMemory = TLogUtil.Memory.totalMemFormat();
        allDisk = TLogUtil.Disk.diskSizeFormat();
        residueDisk = TLogUtil.Disk.diskFreeSizeFormat();
        ldns = TLogUtil.Net.dns();
        cpuModel = TLogUtil.Cpu.getCpuFamilyName();
        cpuCore = TLogUtil.Cpu.getCpuCount();
        cpuFreq = TLogUtil.Cpu.getCpuFreq();
        gpuModel = TLogUtil.Gpu.getVendor();
        systemInf = TLogUtil.Device.systemVersion();
        clientVersion = BuildConfig.SDK_VERSION;
        systemSoftware = TLogUtil.Device.os();
        // Brand and model are joined by one space, e.g. "Brand Model".
        systemHardware = TLogUtil.Device.brand() + " " + TLogUtil.Device.model();

        // The user and role ids are read when init runs, so they reflect the state at report time.
        openId = PCUser.getInstance().getNid();
        roleId = GameUtil.getInstance().getRoleId();
    }
}
