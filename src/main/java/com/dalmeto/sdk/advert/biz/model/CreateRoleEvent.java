/*
 * Snapshot of role, device, network and app state for one create-role event, gathered from
 * platform helpers when the object is built. The public fields are the payload: AdvertFacade fills
 * the role fields and serializes the object with fastjson, so each field name becomes a JSON key.
 */
package com.dalmeto.sdk.advert.biz.model;

import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.provider.ActivityIdProvider;
import com.beltador.gamelib.utils.tlog.provider.FirebaseIdProvider;
import com.dalmeto.android.echotracker.util.AppUtils;
import com.dalmeto.android.echotracker.util.RomUtils;
import com.dalmeto.android.echotracker.util.SystemUtils;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.advert.biz.util.AdvertBizUtils;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.base.utils.LanguageUtilsKt;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.user.api.IUserInfoService;

import java.io.Serializable;
import java.util.UUID;

public class CreateRoleEvent implements Serializable {
    /**
     * The constructor sets this from the logged-in user when the user service and login info
     * exist; otherwise it stays null unless AdvertFacade supplies one.
     */
    public String vopenid;
    public String vroleid;
    public int izoneareaid;
    public String gamesvrid;
    /**
     * Neither the constructor nor AdvertFacade sets this, so it stays 1.
     */
    public int level = 1;

    /**
     * Must stay above the initializers that call it, because Java rejects a forward reference by
     * simple name in a field initializer. It is private with no getter, so it is not among the
     * fields written into the payload.
     */
    private TLogApi mTLogApi = TLogCompat.getApi();

    /**
     * A new random UUID for each instance, so each event gets its own identifier.
     */
    public String uuid = UUID.randomUUID().toString();
    public String dteventtime = SystemUtils.currentTime();
    /**
     * Copies dteventtime, so both keys carry the same time string.
     */
    public String eventtime = dteventtime;
    public long timestamp = SystemUtils.getUtcTimeMillis();
    public String vgameappid = String.valueOf(DALREMEX.getInstance().getAppId());
    public int platid = DALREMEX.getInstance().getChannelInt();
    public int subplatid = mTLogApi.subPlatId();
    public String adplatid = mTLogApi.channelId();

    /**
     * Device and advertising identifiers, each read once when the event is created.
     */
    public String deviceid = mTLogApi.deviceId2();
    public String androidid = SystemUtils.Device.androidId();
    public String oaid = mTLogApi.oaid();
    public String gaid = mTLogApi.gaid();
    public String afid = mTLogApi.afid();
    public String firebaseid = FirebaseIdProvider.getUid();
    public String activityid = ActivityIdProvider.getId();
    public String sessionid = mTLogApi.sessionId();

    /**
     * The fields from here on are filled by the constructor body, which runs after all the field
     * initializers above.
     */
    public String clientversion;
    public String systemsoftware;
    public String telecomoper;
    public String network;
    public String ip;
    public String ipv6;
    public String timezone;
    public String clientlanguage;
    public String systemtype;
    public String systemdevicetype;
    public String osversion;

    public String packagename;
    public String sdkversion;
    public String useragent;
    public String systemmachine;
    public String cpumodel;
    public long cpucore;
    public long cpufreq;
    public String cpuhardware;
    public String adsubchannelid;

    public int screenwidth;
    public int screenheight;
    public int density;
    public long appmemory;
    public long allmemory;

    public CreateRoleEvent() {
        IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
        // Without the user service or a current login, vopenid stays null here.
        if (userInfoService != null && userInfoService.getLoginInfo() != null) {
            this.vopenid = userInfoService.getLoginInfo().getNid();
        }
        this.clientversion = AppUtils.getVersionName(Apps.getApplication());
        this.systemsoftware = SystemUtils.Device.systemVersion();
        this.telecomoper = AdvertBizUtils.simOperator();
        this.network = SystemUtils.Net.networkType();
        this.ip = SystemUtils.Net.getIpv4();
        this.ipv6 = SystemUtils.Net.getIpv6();
        // The offset number is stored as text: an offset of 8 becomes "8".
        this.timezone = String.valueOf(SystemUtils.getTimeZoneOffset());
        this.clientlanguage = LanguageUtilsKt.getLocale().getLanguage();
        this.systemtype = SystemUtils.Device.os();
        // Joins brand and model with one space: brand "Foo" and model "Bar" give "Foo Bar".
        this.systemdevicetype = SystemUtils.Device.brand() + " " + SystemUtils.Device.model();
        this.osversion = RomUtils.getRom().version;

        this.packagename = AppUtil.getPackageName();
        this.sdkversion = BuildConfig.SDK_VERSION;
        this.useragent = SystemUtils.Device.userAgent();
        this.systemmachine = mTLogApi.serialId();
        this.cpumodel = SystemUtils.Cpu.getCpuFamilyName();
        this.cpucore = SystemUtils.Cpu.getCpuCount();
        this.cpufreq = SystemUtils.Cpu.getCpuFreq();
        this.cpuhardware = SystemUtils.Cpu.cpuHardware();
        this.adsubchannelid = AdvertBizUtils.getAdSubChannelId();

        this.screenwidth = SystemUtils.Display.width();
        this.screenheight = SystemUtils.Display.height();
        this.density = SystemUtils.Display.densityDpi();

        this.appmemory = SystemUtils.Memory.appMemFormat();
        this.allmemory = SystemUtils.Memory.totalMemFormat();
    }
}
