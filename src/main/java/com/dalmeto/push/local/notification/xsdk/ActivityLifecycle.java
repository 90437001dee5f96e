/*
 * Records a notification click whenever an activity is created or receives a new intent, passing
 * that intent to PushUtils.notificationClickEvent, which ignores intents not flagged as coming
 * from a notification. Both hooks are used because an activity that is already running can receive
 * the notification intent through onNewIntent rather than through a fresh onCreate.
 */
package com.dalmeto.push.local.notification.xsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class ActivityLifecycle extends SimpleActivityCallback {

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        BaseLog.d("onCreate " + activity);

        Intent intent = activity.getIntent();

        PushUtils.notificationClickEvent(intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        BaseLog.d("onNewIntent " + activity);

        PushUtils.notificationClickEvent(intent);
    }
}
