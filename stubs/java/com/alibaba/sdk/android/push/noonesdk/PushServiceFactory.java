package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the Aliyun EMAS push SDK's factory. The service it gives registers the device (a
 * device id made at init) and keeps the tags bound to it; it has no push channel, so it delivers
 * nothing by itself (messages reach MessageReceiver only as broadcasts sent to it).
 */
public class PushServiceFactory {
    private static final CloudPushService SERVICE = new StandInPushService();

    public static void init(Application application) {
        ((StandInPushService) SERVICE).deviceId = UUID.randomUUID().toString().replace("-", "");
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class StandInPushService implements CloudPushService {
        private String deviceId;
        private boolean registered;
        private final Set<String> tags = new LinkedHashSet<>();

        @Override
        public void setLogLevel(int logLevel) {
        }

        @Override
        public void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                callback.onFailed("-1", "PushServiceFactory.init not called");
                return;
            }
            registered = true;
            callback.onSuccess(deviceId);
        }

        @Override
        public String getDeviceId() {
            return deviceId;
        }

        @Override
        public void bindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (!registered) {
                callback.onFailed("-2", "device not registered");
                return;
            }
            this.tags.addAll(Arrays.asList(tags));
            callback.onSuccess("success");
        }

        @Override
        public void unbindTag(int target, String[] tags, String alias, CommonCallback callback) {
            if (!registered) {
                callback.onFailed("-2", "device not registered");
                return;
            }
            this.tags.removeAll(Arrays.asList(tags));
            callback.onSuccess("success");
        }

        @Override
        public void listTags(int target, CommonCallback callback) {
            callback.onSuccess(TextUtils.join(",", tags));
        }
    }
}
