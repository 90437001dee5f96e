/*
 * Singleton that manages device fingerprinting. It fetches a fingerprint from the server when no
 * server DOID is stored, uploads encrypted device info with retries, and polls the integrated ID
 * providers until their IDs appear. All delays, timeouts and retries are scheduled on one Handler.
 * getInfo, the timeout runnable and the network callbacks share the in-process flag, which marks a
 * fetch that is still running. setConfig swaps the Config that getInfoInternal and
 * updateDeviceInfo read, so a disabled config stops new fetches and uploads.
 */
package com.dalmeto.sdk.device.fingerprint;

import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.ad.analytics.common.track.AdEvent;
import com.dalmeto.ad.analytics.common.track.AdEventReporter;
import com.dalmeto.android.echotracker.core.secure.ReportEncrypt;
import com.dalmeto.sdk.device.fingerprint.callback.FieldObtainListener;
import com.dalmeto.sdk.device.fingerprint.callback.FingerprintRequestListener;
import com.dalmeto.sdk.device.fingerprint.callback.FingerprintRequestListenerDecorator;
import com.dalmeto.sdk.device.fingerprint.field.FieldFactory;
import com.dalmeto.sdk.device.fingerprint.field.impl.AppsFlyerIdFieldFactory;
import com.dalmeto.sdk.device.fingerprint.field.impl.BoxIdFieldFactory;
import com.dalmeto.sdk.device.fingerprint.field.impl.FirebaseIdFieldFactory;
import com.dalmeto.sdk.device.fingerprint.field.impl.GaidFieldFactory;
import com.dalmeto.sdk.device.fingerprint.field.impl.OaidFieldFactory;
import com.dalmeto.sdk.device.fingerprint.model.BaseResult;
import com.dalmeto.sdk.device.fingerprint.model.Config;
import com.dalmeto.sdk.device.fingerprint.model.FingerprintRequestData;
import com.dalmeto.sdk.device.fingerprint.model.FingerprintResponseData;
import com.dalmeto.sdk.device.fingerprint.model.FingerprintResult;
import com.dalmeto.sdk.device.fingerprint.network.api.FingerprintApi;
import com.dalmeto.sdk.device.fingerprint.util.DFLog;
import com.dalmeto.sdk.device.info.api.DeviceManager;
import com.dalmeto.sdk.device.info.api.core.IDeviceInfo;
import com.dalmeto.sdk.device.info.api.provider.IdType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 设备指纹
 */
public class DeviceFingerprint {

    /**
     * Lazy holder: INSTANCE is built when Holder is first initialized, on the first getInstance
     * call, and JVM class initialization runs that only once.
     */
    private static class Holder {
        /**
         * 静态内部类单例实现
         */
        private static DeviceFingerprint INSTANCE = new DeviceFingerprint();

        public static DeviceFingerprint getInstance() {
            return INSTANCE;
        }
    }
    /**
     * checkImportanceField runs at most MAX_COUNT + 1 checks. Checks 1 to 5 re-post when IDs are
     * missing, and check 6 reports whatever was found, about five seconds after the first.
     */
    private static final int MAX_COUNT = 5;

    /**
     * Milliseconds between ID polls, and between a failed upload and its retry.
     */
    private static final long INTERVAL_TIME = 1000;

    /**
     * Milliseconds that getInfo waits before the fetch request is built.
     */
    private static final long DELAY_TIME = 700;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates the singleton, so that
     * first getInstance call needs a thread with a Looper.
     */
    private final Handler mHandler = new Handler();

    /**
     * Set by getInfo and cleared once the fetch is disabled, answered, failed or timed out.
     * isInProcess reads it.
     */
    private boolean mIsInProcess = false;

    private IDeviceInfo mDeviceInfo;

    private Config mConfig;

    /**
     * Holds only the factories that passed addFieldFactory, in constructor order. Both the poll
     * and the obtained-tag list iterate this list.
     */
    private final List<FieldFactory<?>> mImportanceFieldList;

    private DeviceFingerprint() {
        this.mConfig = new Config.Builder().build();
        this.mDeviceInfo = DeviceManager.getDeviceInfo();
        this.mImportanceFieldList = new ArrayList<>();
        addFieldFactory(new BoxIdFieldFactory());
        addFieldFactory(new OaidFieldFactory());
        addFieldFactory(new AppsFlyerIdFieldFactory());
        addFieldFactory(new GaidFieldFactory());
        addFieldFactory(new FirebaseIdFieldFactory());
    }

    /**
     * Drops factories whose isIntegrated is false, so the poll never waits for their IDs.
     */
    private <T> void addFieldFactory(FieldFactory<T> fieldFactory) {
        if (!fieldFactory.isIntegrated()) {
            return;
        }
        mImportanceFieldList.add(fieldFactory);
    }

    private void getInfoInternal(String deviceId, FingerprintRequestListener requestListener) {
        DFLog.e("getInfoInternal : " + mConfig.isEnabled());
        // A disabled config ends the run here and clears the flag that getInfo set. The listener
        // receives no callback.
        if (!mConfig.isEnabled()) {
            mIsInProcess = false;
            return;
        }
        FingerprintRequestData requestData = new FingerprintRequestData(deviceId);
        String content = JSON.toJSONString(requestData);
        // The decorator receives the serialized request JSON alongside the caller's listener. All
        // later callbacks go through this wrapper.
        requestListener = new FingerprintRequestListenerDecorator(requestListener, content);
        // The timeout runnable sets this, and any response that arrives afterwards is ignored.
        AtomicBoolean isTimeout = new AtomicBoolean(false);
        final FingerprintRequestListener finalRequestListener = requestListener;
        Runnable timeOutRunnable = () -> {
            isTimeout.set(true);
            finalRequestListener.onTimeout();
            DeviceFingerprint.this.mIsInProcess = false;
        };
        // The timeout is armed before the request is sent, with its delay taken from mConfig.
        mHandler.postDelayed(timeOutRunnable, mConfig.getTimeout());
        AdEventReporter.report(AdEvent.DEVICE_FP_REQUEST, content);
        FingerprintApi api = RetrofitClient.create(FingerprintApi.class);
        // The request body is the same JSON string parsed back into a fastjson object, so it
        // matches what was reported with DEVICE_FP_REQUEST.
        Call<FingerprintResult> call = api.getInfo(JSON.parseObject(content));
        call.enqueue(new Callback<FingerprintResult>() {
            @Override
            public void onResponse(Call<FingerprintResult> call, Response<FingerprintResult> response) {
                // Cancels the pending timeout first. If the timeout has already fired, the
                // response is dropped.
                mHandler.removeCallbacks(timeOutRunnable);
                if (isTimeout.get()) return;
                FingerprintResult result = response.body();
                // Outcomes: a success body with data goes to onSuccess. A success body without
                // data, or a non-success body, goes to onError with the body's ret. No body at all
                // goes to onError with the HTTP code and message.
                if (result != null && result.isSuccess()) {
                    FingerprintResponseData data = result.getData();
                    if (data != null) {
                        finalRequestListener.onSuccess(data);
                    } else {
                        finalRequestListener.onError(result.getRet(), "response data is null");
                    }
                } else if (result != null) {
                    finalRequestListener.onError(result.getRet(), result.getMsg());
                } else {
                    finalRequestListener.onError(response.code(), response.message());
                }
                DeviceFingerprint.this.mIsInProcess = false;
            }
            @Override
            public void onFailure(Call<FingerprintResult> call, Throwable t) {
                mHandler.removeCallbacks(timeOutRunnable);
                if (isTimeout.get()) return;
                // A transport failure reports code -1 with the throwable's message.
                finalRequestListener.onError(-1, t.getMessage());
                DeviceFingerprint.this.mIsInProcess = false;
            }
        });
    }

    public static DeviceFingerprint getInstance() {
        return Holder.getInstance();
    }

    /**
     * Tags of the factories whose getIdImmediately is non-null at this moment, in list order.
     */
    private List<String> getObtainedFieldList() {
        List<String> fieldList = new ArrayList<>();
        for (FieldFactory<?> fieldFactory : mImportanceFieldList) {
            if (fieldFactory.getIdImmediately() != null) {
                fieldList.add(fieldFactory.tag());
            }
        }
        DFLog.d("getObtainedFieldList : " + fieldList);
        return fieldList;
    }

    /**
     * retryCount is the number of the attempt that just failed. With maxCount 3, failures of
     * attempts 0, 1 and 2 schedule attempts 1, 2 and 3. When attempt 3 fails, 3 < 3 is false and
     * nothing is scheduled, so there are at most four requests.
     */
    private void retryWithDelay(String url, String content, int retryCount, int maxCount) {
        if (retryCount < maxCount) {
            retryCount++;
            int finalRetryCount = retryCount;
            mHandler.postDelayed(() -> updateDeviceInfoInternal(url, content, finalRetryCount, maxCount), INTERVAL_TIME);
        }
    }

    private void updateDeviceInfoInternal(String url, String content, int retryCount, int maxCount) {
        // Retries carry the plain content, so each attempt encrypts it again and fetches the
        // request headers again.
        String encryptedContent = ReportEncrypt.encrypt(content);
        FingerprintApi api = RetrofitClient.create(FingerprintApi.class);
        Map<String, String> requestHeader = ReportEncrypt.getRequestHeader();
        Call<BaseResult> call = api.updateDeviceInfo(url, "ads", "json", requestHeader, encryptedContent);
        call.enqueue(new Callback<BaseResult>() {
            @Override
            public void onResponse(Call<BaseResult> call, Response<BaseResult> response) {
                BaseResult result = response.body();
                // A missing body or a non-success result counts as a failure, the same as a
                // transport error.
                if (result == null || !result.isSuccess()) {
                    DeviceFingerprint.this.retryWithDelay(url, content, retryCount, maxCount);
                }
            }

            @Override
            public void onFailure(Call<BaseResult> call, Throwable t) {
                DeviceFingerprint.this.retryWithDelay(url, content, retryCount, maxCount);
            }
        });
    }

    public void checkImportanceField(FieldObtainListener fieldObtainListener) {
        // The same runnable instance is re-posted, so this counter covers every poll of one call.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                atomicInteger.incrementAndGet();
                boolean isObtain = true;
                for (FieldFactory<?> fieldFactory : mImportanceFieldList) {
                    // The AND needs every registered ID to be non-null. With an empty factory list
                    // it stays true, so the listener gets true and an empty list on the first
                    // check.
                    isObtain &= fieldFactory.getIdImmediately() != null;
                }
                //如果获取到所有id的值
                if (isObtain) {
                    fieldObtainListener.onFieldObtain(true, getObtainedFieldList());
                } else if (atomicInteger.get() <= MAX_COUNT) {
                    mHandler.postDelayed(this, INTERVAL_TIME);
                } else {
                    List<String> list = getObtainedFieldList();
                    // The final snapshot is taken after the loop, so an ID that arrives in between
                    // can still make this true.
                    boolean allFieldExists = list.size() == mImportanceFieldList.size();
                    fieldObtainListener.onFieldObtain(allFieldExists, list);
                }
            }
        });
    }

    public Config getConfig() {
        return mConfig;
    }

    public void getInfo( FingerprintRequestListener requestListener) {
        // A non-empty SERVER_DOID returns early, before the flag is set and without calling the
        // listener.
        String serverDOID = (String) mDeviceInfo.getIdByType(IdType.SERVER_DOID);
         if (!TextUtils.isEmpty(serverDOID)) return;
        String deviceId = (String) mDeviceInfo.getIdByType(IdType.DEVICE_ID);
        DFLog.d("deviceId : " + deviceId);
        // The flag is raised before the delayed post, so isInProcess is already true during
        // DELAY_TIME. The device id is read now, not when the request is built.
        mIsInProcess = true;
        mHandler.postDelayed(() -> {
            DeviceFingerprint.this.getInfoInternal(deviceId, requestListener);
        }, DELAY_TIME);
    }

    public boolean isInProcess() {
        return mIsInProcess;
    }

    /**
     * A fetch that is already posted reads the new config when it runs, because getInfoInternal
     * checks mConfig at that point.
     */
    public void setConfig(Config config) {
        this.mConfig = config;
    }

    public void updateDeviceInfo(String baseUrl, JSONObject deviceInfoJson) {
        if (!mConfig.isEnabled()) return;
        // The path is appended directly, so a trailing slash on baseUrl would produce a double
        // slash.
        String url = baseUrl + "/v1/log/sendtlog";
        String content = deviceInfoJson.toString();
        DFLog.d("updateDeviceInfo :" +  deviceInfoJson);
        // Starts at attempt 0 with maxCount 3, allowing up to four uploads.
        updateDeviceInfoInternal(url, content, 0, 3);
    }
}
