/*
 * Drives the local notification service: register schedules an alarm, the fired alarm posts a
 * notification, and a tap on it is tracked. The register helper hands JSON to the service and
 * returns the notificationID given to its callback. The first test follows one notification from
 * alarm to click track. The second checks that cancel removes one alarm by id and cancelAll
 * removes the rest.
 */
package com.dalmeto.push.local.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.push.TrackRecorder;
import com.dalmeto.push.local.notification.xsdk.ActivityLifecycle;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.push.api.local.ILocalNotification;
import com.dalmeto.sdk.push.api.local.NotificationCallback;
import com.dalmeto.sdk.push.api.util.NotificationUtils;
import com.dalmeto.sdk.util.SdkUtil;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow exposes the alarms that register schedules, so tests can peek at them and fire
     * them.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final ILocalNotification service = XServiceManager.getService(ILocalNotification.class);

    @Before
    public void setUp() {
        // the util layer keeps the first application it saw; each test has its own
        SdkUtil.init(app);
    }

    /**
     * Returns the id from onSuccess. answer[0] is read right after the call, so the callback must
     * run within register; if it never fires, the read throws a NullPointerException. onError
     * fails the test.
     */
    private String register(String data) {
        JSONObject[] answer = new JSONObject[1];
        service.register(data, new NotificationCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                answer[0] = data;
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                throw new AssertionError(errorMsg);
            }
        });
        return answer[0].getString("notificationID");
    }

    /** register schedules an alarm at the start time; fired, it posts the notification, whose tap is tracked. */
    @Test
    public void registeredNotificationPostsWhenItsAlarmFiresAndItsTapIsTracked() throws Exception {
        // The "extra" value "e1" should come back in the tap's track as notification_extra.
        String id = register("{\"title\":\"Energy\",\"subtitle\":\"Full\",\"body\":\"Come back\",\"notificationStartTimestamp\":4102444800000,\"extra\":\"e1\"}");

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The alarm time equals notificationStartTimestamp from the registered JSON.
        assertEquals(4102444800000L, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm);
        // Firing only queues the broadcast; idling the main looper lets it run and post the
        // notification.
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted, which is the only one this test creates.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));

        // The Intent saved in the content PendingIntent is what a tap would deliver.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        Map<String, Object> params = NotificationUtils.parseParamsFromIntent(tap);
        assertEquals("local", params.get("push_channel"));
        // pushtoapp is compared as the Integer 1, so a Long or String value would fail.
        assertEquals(1, params.get("pushtoapp"));
        // The recorder is installed only around the tap, so index 0 is the tap's track and nothing
        // from scheduling or posting.
        try (TrackRecorder recorder = new TrackRecorder("ClientUIEvent")) {
            new ActivityLifecycle().onNewIntent(Robolectric.buildActivity(Activity.class).get(), tap);
            assertEquals("click", recorder.tracked.get(0).getString("actiontype"));
            // The tracked id must be the one register returned.
            assertEquals(id, recorder.extra(0).getString("notificationID"));
            assertEquals("e1", recorder.extra(0).getString("notification_extra"));
        }
    }

    @Test
    public void cancelTakesOneIdAndCancelAllTheRest() {
        // Three alarms at increasing times, so the next alarm after cancelling the first is the
        // second one.
        String first = register("{\"title\":\"a\",\"notificationStartTimestamp\":4102444800000}");
        register("{\"title\":\"b\",\"notificationStartTimestamp\":4102444900000}");
        register("{\"title\":\"c\",\"notificationStartTimestamp\":4102445000000}");

        // cancel takes JSON naming one notificationID: 3 alarms become 2, and the earliest left is
        // the second time.
        service.cancel("{\"notificationID\":\"" + first + "\"}");
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(4102444900000L, alarms.peekNextScheduledAlarm().getTriggerAtMs());
        service.cancelAll();
        // cancelAll leaves no alarm at all.
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
