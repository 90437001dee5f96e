/*
 * Reacts to the SDK config fetch events that onEvent dispatches by status, casting the payload to
 * the type each status carries. A successful raw response is parsed for device-fingerprint
 * settings and cached in preferences. A successful parsed result sets log mode and the server
 * config and triggers the log uploads. The finish event then reads the config back from PCPrefer,
 * rather than using the SUCCESS payload, and feeds it to tracking, ads, currency, network
 * diagnosis, risk control and the socket.
 */
package com.beltador.gamelib.internal;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.advert.AdvertManager;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.utils.CurrencyUtil;
import com.beltador.gamelib.utils.FetchSdkConfig;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.netdiagnosis.NetworkDiagnosis;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;
import com.beltador.gamelib.utils.risk.smodel.SmRiskControl;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.dalmeto.psdk.socket.api.Duplex;
import com.dalmeto.psdk.socket.api.Settings;
import com.dalmeto.sdk.device.fingerprint.DeviceFingerprint;
import com.dalmeto.sdk.device.fingerprint.model.Config;

@Since("1.9.5")
public class DALREMEXOnFetchClientConfigListener implements FetchSdkConfig.OnFetchListener {
    /**
     * Logs and returns when there is no config or its socket URL is empty, so the engine is
     * initialized only with a non-empty URL.
     */
    private void initSocket(ConfigResult configResult) {
        if (configResult == null || configResult.getConfig() == null) {
            PGLog.e("socket init error");
            return;
        }
        String socketUrl = configResult.getConfig().getSocketUrl();
        if (TextUtils.isEmpty(socketUrl)) {
            PGLog.e("socket init error");
            return;
        }
        Settings.Builder builder = new Settings.Builder();
        PGLog.i("socket url = " + socketUrl);
        builder.setConnectUrl(socketUrl);
        Duplex.getEngine().init(DALREMEX.getInstance().getApplication(), builder.build());
    }

    private void onFetchServerConfigComplete() {
        //已经完成了配置的获取，进行其他内部其他类更新
        ConfigResult cachedResult = PCPrefer.getClientConfig();
        if (cachedResult != null) {
            // Sets the server config again from the copy read back from preferences, replacing the
            // one set on SUCCESS.
            DALREMEX.getInstance().setServerConfig(cachedResult.getConfig());
        }
        //更新echotracker中的
        ETInitializer.updateServerUrl(cachedResult);
        //更新广告中的开关
        AdvertManager.updateConfig(cachedResult);
        //更新汇率配置
        CurrencyUtil.updateCurrencyData();
        //更新网络诊断
        NetworkDiagnosis.start();
        //初始化自家风控SDK
        Application application = DALREMEX.getInstance().getApplication();
        RiskControl.initRiskControls(application);
        SmRiskControl.getInstance().init(application);
        initSocket(cachedResult);
    }

    private void onFetchServerConfigFailure(Throwable throwable) {
        PGLog.d("get server config fail :" + (throwable == null ? "" : throwable.getMessage()));
    }

    /**
     * configResult is dereferenced directly. A result whose isSuccess is false becomes a failure
     * whose message is its basic JSON.
     */
    private void onFetchServerConfigSuccess(ConfigResult configResult) {
        if (configResult.isSuccess()) {
            // Debug logging is on only when logSwitch equals 1; any other value, e.g. 0 or 2,
            // turns it off.
            PGLog.setDebugModel(configResult.getConfig().getLogSwitch() == 1);
            PGLog.d("get server config success :" + Results.toJson(configResult));
            DALREMEX.getInstance().setServerConfig(configResult.getConfig());
            //检查旧TLog是否需要上传
            TLogReport.checkCachedLog();
            //上传游戏启动日志
            PCAnalyse.getInstance().sendOpenGameTLog(DALREMEX.getInstance().getApplication());
        } else {
            this.onFetchServerConfigFailure(new RuntimeException(Results.basicJson(configResult)));
        }
    }

    /**
     * Only a successful raw response is cached; on failure the previously stored CLIENT_CONFIG
     * stays as it was.
     */
    private void onOriginResponse(String originResponse, boolean isSuccess) {
        if (isSuccess) {
            //缓存设备指纹配置
            this.updateDeviceFingerprintConfig(originResponse);
            //缓存新配置
            PCPrefer.setString(PCPrefer.CLIENT_CONFIG, originResponse);
        }
    }

    /**
     * Parses the raw JSON separately from the SUCCESS path. A missing config leaves the
     * fingerprint config untouched. Enabled is true only when enableDeviceFingerprint is 1, and
     * the timeout is passed through as is.
     */
    private void updateDeviceFingerprintConfig(String originResponse) {
        ConfigResult configResult = JSON.parseObject(originResponse, ConfigResult.class);
        if (configResult == null || configResult.getConfig() == null) {
            return;
        }
        Config.Builder builder = new Config.Builder();
        builder.setEnabled(configResult.getConfig().enableDeviceFingerprint == 1)
                .setTimeout(configResult.getConfig().deviceFingerprintTimeout);
        DeviceFingerprint.getInstance().setConfig(builder.build());
    }

    @Override
    public void onEvent(FetchSdkConfig.Status status,
                        Object obj) {
        // Each status carries a different payload: a ConfigResult for SUCCESS, a Throwable for
        // FAILED, nothing used for FINISH, and an Object[] for ORIGIN.
        switch (status) {
            case SUCCESS:
                onFetchServerConfigSuccess((ConfigResult) obj);
                break;
            case FAILED:
                onFetchServerConfigFailure((Throwable) obj);
                break;
            case FINISH:
                onFetchServerConfigComplete();
                break;
            case ORIGIN:
                // The ORIGIN payload is an array of the raw response String and a Boolean success
                // flag, which is unboxed for the call.
                onOriginResponse((String) ((Object[]) obj)[0], (Boolean) ((Object[]) obj)[1]);
                break;
            default:
                break;
        }
    }
}
