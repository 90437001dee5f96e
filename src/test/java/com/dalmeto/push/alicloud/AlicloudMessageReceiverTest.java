/*
 * Sends the receive and opened push broadcasts to the application, runs the main looper so its
 * receivers handle them, and checks the ClientUIEvent tracks that result. The first track must be
 * expose and the second click. Each must carry the push channel, the message id taken from
 * extraMap, and the title.
 */
package com.dalmeto.push.alicloud;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.dalmeto.push.TrackRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlicloudMessageReceiverTest {

    /** A shown push notification is tracked as expose, an opened one as click, both with the Aliyun message id. */
    @Test
    public void shownAndOpenedPushNotificationsAreTracked() throws Exception {
        // The recorder must wrap both sending and checking, and closing it restores the global
        // tracker for later tests.
        try (TrackRecorder recorder = new TrackRecorder("ClientUIEvent")) {
            check(recorder);
        }
    }

    private static void check(TrackRecorder recorder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The id "m42" sits under the _ALIYUN_NOTIFICATION_MSG_ID_ key and is expected back as
        // notificationID.
        String extraMap = "{\"_ALIYUN_NOTIFICATION_MSG_ID_\":\"m42\",\"page\":\"shop\"}";
        for (String action : new String[]{MessageReceiver.ACTION_RECEIVE, MessageReceiver.ACTION_OPENED}) {
            // setPackage keeps delivery to this application's own receivers; receive is sent
            // before opened.
            app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                    .putExtra("title", "Sale").putExtra("summary", "Today").putExtra("extraMap", extraMap));
        }
        // Broadcasts are delivered only when the main looper is idled; without this step tracked
        // stays empty.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly two tracks: one per broadcast, in send order.
        assertEquals(2, recorder.tracked.size());
        assertEquals("expose", recorder.tracked.get(0).getString("actiontype"));
        assertEquals("click", recorder.tracked.get(1).getString("actiontype"));
        for (int i = 0; i < 2; i++) {
            assertEquals("Ali_Emas", recorder.extra(i).getString("push_channel"));
            assertEquals("m42", recorder.extra(i).getString("notificationID"));
            assertEquals("Sale", recorder.extra(i).getString("title"));
        }
    }
}
