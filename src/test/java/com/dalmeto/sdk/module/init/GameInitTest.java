/*
 * Checks that the game/init route runs InitService listeners in the order their Task dependencies
 * set, then answers the engine once all have run. Second is registered before First but depends on
 * it, so First must run first. First reads appId from the router params. Second puts an extra that
 * the answer's data map must carry. After init has answered, onInitSticky runs a new listener at
 * once, and a repeated init route gets the stored answer.
 */
package com.dalmeto.sdk.module.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.annotation.Task;
import com.dalmeto.sdk.core.api.RouterResponse;
import com.dalmeto.sdk.core.service.InitService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameInitTest {
    /**
     * Static because the listener classes are static nested classes. It collects their names in
     * run order and is never cleared, so the assertions assume it starts empty.
     */
    static final List<String> ran = new ArrayList<>();

    @Task(name = "Second", depends = "First")
    static class Second implements InitService.OnInitListener {
        @Override
        public void onInit(Map<String, ?> config) {
            ran.add("Second");
            // An extra put during init shows up in the answer's data map; here secondExtra must
            // read "7".
            XServiceManager.getService(InitService.class).putExtra("secondExtra", "7");
        }
    }

    @Task(name = "First")
    static class First implements InitService.OnInitListener {
        @Override
        public void onInit(Map<String, ?> config) {
            ran.add("First:" + XServiceManager.getService(InitService.class).getRouterParams().get("appId"));
        }
    }

    @Test
    public void gameInitRunsTheTasksInDependencyOrderAndAnswers() throws InterruptedException {
        InitService service = XServiceManager.getService(InitService.class);
        service.onInitSticky(new Second());
        service.onInitSticky(new First());
        List<RouterResponse> answers = new ArrayList<>();
        // The router callback is a Kotlin function type returning Unit, so the Java lambda must
        // return Unit.INSTANCE.
        XSdk.route("papersdk://api/game/init", "{\"appId\":\"a1\",\"clientId\":\"c1\",\"appKey\":\"local-bff-app-key\",\"bffEncryptionKey\":\"0123456789abcdef\",\"apiServer\":\"http://127.0.0.1:18080/\",\"languageType\":2}", r -> {
            answers.add(r);
            return Unit.INSTANCE;
        });
        // The answer may arrive after route returns. The loop drains the main looper and sleeps 10
        // ms, up to 500 times (about five seconds), and stops as soon as an answer is recorded.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("First:a1", "Second"), ran);
        assertEquals(1, answers.size());
        assertEquals(0, answers.get(0).ret());
        assertEquals("7", answers.get(0).getDataMap().get("secondExtra"));

        // after init: a late listener runs at once, a new init request gets the same answer
        service.onInitSticky(config -> ran.add("Late"));
        // Late lands at index 2, after First:a1 and Second, with no looper idling in between. So
        // it ran inside onInitSticky itself.
        assertEquals("Late", ran.get(2));
        XSdk.route("papersdk://api/game/init", "{}", r -> {
            answers.add(r);
            return Unit.INSTANCE;
        });
        // The second route is answered without any looper idling. Even though its params are
        // empty, the answer still carries the extra from the first init.
        assertEquals(2, answers.size());
        assertEquals("7", answers.get(1).getDataMap().get("secondExtra"));
    }
}
