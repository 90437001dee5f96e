package com.dalmeto.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import standin.server.StandInServer;

/**
 * The push routes from the program's start (runs once PCRouter, DALREMEX and Sdk are in the build):
 * local notifications through PCRouter and ILocalNotification, tags through AlicloudRouter and
 * PCRouter.pushTag (the route's callback passes only its first answer on).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class PushRoutesTest {

    // Reads only the first answer, with no check of the count.
    private static JSONObject content(List<String> results) {
        return JSON.parseObject(JSON.parseObject(results.get(0)).getString("content"));
    }

    private StandInServer server;
    private EngineStandIn engine;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer().start(18080);
        engine = new EngineStandIn();
        // game/init's legacy init binds the remote push (PluginManager.init(16))
        assertEquals(0, engine.initGame().getIntValue("ret"));
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void notificationRegisterFiresAndRemoveRoutesCancel() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));

        // The route answers with the id it gave the notification, used below to remove it.
        JSONObject answer = content(engine.send("papersdk://api/notification/register",
                "{\"title\":\"Energy\",\"body\":\"Full\",\"notificationStartTimestamp\":4102444800000}", 5000));
        assertEquals(0, answer.getIntValue("ret"));
        String id = answer.getString("notificationID");
        // Fires the next alarm directly instead of advancing the clock, then idles the main looper
        // so the notification it posts is shown.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());

        engine.send("papersdk://api/notification/register", "{\"title\":\"a\",\"notificationStartTimestamp\":4102444900000}", 5000);
        engine.send("papersdk://api/notification/register", "{\"title\":\"b\",\"notificationStartTimestamp\":4102445000000}", 5000);
        // removeIds is a JSON string inside the params holding one notificationID.
        assertEquals(0, content(engine.send("papersdk://api/notification/removeWithIds",
                "{\"removeIds\":\"{\\\"notificationID\\\":\\\"" + id + "\\\"}\"}", 5000)).getIntValue("ret"));
        assertEquals(0, shadowOf(manager).size());
        // The alarms of notifications "a" and "b" stay scheduled after removal by the first id.
        assertEquals(2, alarms.getScheduledAlarms().size());
        assertEquals(0, content(engine.send("papersdk://api/notification/removeAll", "{}", 5000)).getIntValue("ret"));
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void tagsAreAnsweredByAlicloudRouterAndByPCPushWhenOnlyItAnswers() throws Exception {
        // bindType 1 with the tag "vip" answers ret 0.
        assertEquals(0, content(engine.send("papersdk://api/cloudpush/tags", "{\"bindType\":1,\"Tags\":\"vip\"}", 5000)).getIntValue("ret"));
        // bindType 3: AlicloudRouter sends nothing, PCPush answers -4
        List<String> results = engine.send("papersdk://api/cloudpush/tags", "{\"bindType\":3,\"Tags\":\"vip\"}", 5000);
        assertEquals(-4, content(results).getIntValue("ret"));
    }
}
