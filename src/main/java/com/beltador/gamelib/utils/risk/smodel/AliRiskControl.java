/*
 * Wraps the Ali security device SDK as a single RiskControl provider for ARM and ARM64 devices
 * only. init starts the SDK only when its class is on the classpath and the CPU family matches,
 * and the SDK listener records when init succeeded. getProviderToken rechecks both conditions and
 * that timestamp, blocks the caller until two seconds have passed since that success, then returns
 * the SDK session string. Any failed check, a null session or a code other than 10000 falls back
 * to the base token, so no SDK token is returned before init has succeeded.
 */
package com.beltador.gamelib.utils.risk.smodel;

import android.content.Context;

import com.beltador.eki_library.log.PGLog;
import com.beltador.xpu.XpuUtil;

import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

public class AliRiskControl extends RiskControl {
    private static final String APP_KEY = "YOUR_ALI_APP_KEY";

    private static final AliRiskControl INSTANCE = new AliRiskControl();
    /**
     * Stays -1 until a successful init; volatile because the SDK listener writes it and any thread
     * calling getProviderToken reads it.
     */
    private volatile long initSuccessTimeStamp = -1;

    private AliRiskControl() {
        super(Provider.ALI);
    }

    public static AliRiskControl getInstance() {
        return INSTANCE;
    }

    /**
     * 获取SessionId前，确保初始化成功后已过 2 秒
     */
    @Override
    public String getProviderToken() {
        if (!hasRiskEnv()) {
            return super.getProviderToken();
        }
        if (!isSupportCurCpuArch) {
            //仅支持 cpuFamily 为 1 或 4 的架构
            PGLog.d("unsupported cpu arch: " + cpuFamily);
            return super.getProviderToken();
        }

        if (initSuccessTimeStamp < 0) {
            //not init yet
            return super.getProviderToken();
        }
        //初始化成功后至少等 2 秒
        long passMillis = System.currentTimeMillis() - initSuccessTimeStamp;
        // For example, init succeeded 500 ms ago gives a 1500 ms sleep; after 3 s the value is
        // negative and no sleep happens, so the caller blocks for at most two seconds.
        long sleepMills = TimeUnit.SECONDS.toMillis(2) - passMillis;
        if (sleepMills > 0) {
            try {
                Thread.sleep(sleepMills);
            } catch (InterruptedException e) {
            }
        }

        SecuritySession session = SecurityDevice.getInstance().getSession();
        if (session != null) {
            int code = session.code;
            // Only code 10000 yields the SDK session; every other code falls back to the base
            // token.
            if (10000 == code) {
                return session.session;
            }
            return super.getProviderToken();
        }
        return super.getProviderToken();
    }

    /**
     * Read once at class load and shared by init and getProviderToken, so both apply the same
     * architecture gate.
     */
    private static final int cpuFamily = XpuUtil.getCpuFamily();
    private static final boolean isSupportCurCpuArch = (cpuFamily == XpuUtil.ANDROID_CPU_FAMILY_ARM) || (cpuFamily == XpuUtil.ANDROID_CPU_FAMILY_ARM64);

    @Override
    public boolean hasRiskEnv() {
        try {
            // Looks the SDK class up by name so that when it is absent this returns false and both
            // callers return early instead of calling the SDK.
            Class.forName("net.security.device.api.SecurityDevice");
            PGLog.d("risk: " + "net.security.device.api.SecurityDevice" + " found");
            return true;
        } catch (ClassNotFoundException e) {
            PGLog.d(e.toString());
            return false;
        }

    }

    @Override
    public void init(Context context) {
        if (!hasRiskEnv()) {
            return;
        }
        if (!isSupportCurCpuArch) {
            //仅支持 cpuFamily 为 1 或 4 的架构
            PGLog.d("unsupported cpu arch: " + cpuFamily);
            return;
        }
        SecurityDevice.getInstance()
                .init(context, AliRiskControl.APP_KEY, new SecurityInitListener() {
                    @Override
                    public void onInitFinish(int status) {
                        if (10000 == status) {
                            // Only status 10000 sets the timestamp; any other status is just
                            // logged and leaves getProviderToken on the base token.
                            AliRiskControl.this.initSuccessTimeStamp = System.currentTimeMillis();
                        }
                        PGLog.d("AliRiskControl init:" + status);
                    }
                });
    }


}
