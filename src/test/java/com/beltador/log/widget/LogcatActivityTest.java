/*
 * Drives the log viewer under Robolectric with the Logcat global config's command replaced by a
 * printf that prints fixed lines, so the list's contents are known in advance. One test opens
 * LogcatActivity directly, waits until both lines are in the RecyclerView and then narrows the
 * view to the error level. The other follows the path a player takes: the engine's openlog
 * request, then the floating button, then the tool menu, then the viewer. After each test,
 * tearDown stops Logcat and finishes the engine's activity.
 */
package com.beltador.log.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.log.Logcat;
import com.beltador.log.R;
import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.utils.PcActivityManager;
import com.beltador.gamelib.utils.logcat.DeutolActivity;
import com.beltador.gamelib.utils.logcat.LogcatViewerActivity;
import com.evrivel.unreal.standin.EngineStandIn;
import com.evrivel.unreal.standin.ShadowNativeActivityNoLib;
import com.evrivel.unreal.standin.ShadowSdkNativeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
// one sandbox for both tests: the native stand-ins the app loads at start load in one class loader only
@Config(shadows = {ShadowNativeActivityNoLib.class, ShadowSdkNativeActivity.class})
public class LogcatActivityTest {

    // Only the openlog test sets this, so tearDown checks for null because the other test never
    // creates an engine.
    private EngineStandIn engine;

    @After
    public void tearDown() {
        // Runs after each test, whichever one started the log reading.
        Logcat.stop();
        // the SDK keeps its activity while it lives: the next test's engine brings its own
        if (engine != null) engine.activity().finish();
    }

    @Test
    public void showsTheAppsLogLinesFilteredByLevel() throws Exception {
        // the app's log stream: two lines in `logcat -v time` format
        Logcat.getGlobalConfig().setCommand(new String[]{"printf",
                "12-16 16:00:00.000 D/Game( 42): loading\\n12-16 16:00:01.000 E/Game( 42): failed\\n"});
        Activity activity = Robolectric.buildActivity(LogcatActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.log_list);
        // The lines come from the command asynchronously, so each round sleeps 50 ms and drains
        // the main looper to apply posted adapter updates, giving up after 50 rounds (about 2.5
        // s).
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        // The cast assumes the LogcatView is the first child of the activity's content frame.
        LogcatView view = (LogcatView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // An empty regex matches every line, so only the level filter acts: of the D and E lines
        // printed above, only the E line stays.
        view.filterLog(LogLevel.ERROR, new kotlin.text.Regex(""));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void openlogFromTheEngineLeadsToTheViewerOfTheAppsLogLines() throws Exception {
        Logcat.getGlobalConfig().setCommand(new String[]{"printf", "12-16 16:00:00.000 D/Game( 42): loading\\n"});
        // a fresh process: the activity tracker (registered once a process) follows this test's application
        ReflectionHelpers.setStaticField(PcActivityManager.class, "callbacks", null);
        PcActivityManager.init(RuntimeEnvironment.getApplication());
        engine = new EngineStandIn();
        // The answer's content field is itself JSON text, which is why it is parsed twice before
        // ret is read.
        String answer = engine.send("papersdk://api/debug/openlog", "{}", 5000).get(0);
        assertEquals(0, JSON.parseObject(JSON.parseObject(answer).getString("content")).getIntValue("ret"));

        // the floating button on the game's screen opens the tool menu, whose log entry opens the viewer
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Every window's root is searched because the test does not fix which window holds the
            // button, and each root that has one gets a click.
            View button = root.findViewById(com.beltador.gamelib.R.id.dalremex_logcat_float);
            if (button != null) button.performClick();
        }
        // Robolectric only records the start intent and does not launch it, so the test builds
        // DeutolActivity from that intent itself.
        Intent menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DeutolActivity.class.getName(), menu.getComponent().getClassName());
        Activity deutol = Robolectric.buildActivity(DeutolActivity.class, menu).setup().get();
        deutol.findViewById(com.beltador.gamelib.R.id.log_cons).performClick();
        // The log entry's click is likewise read back from the menu activity's shadow, and the
        // viewer is built by hand.
        Intent viewer = Shadows.shadowOf(deutol).getNextStartedActivity();
        assertEquals(LogcatViewerActivity.class.getName(), viewer.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(LogcatViewerActivity.class, viewer).setup().get();
        RecyclerView list = activity.findViewById(R.id.log_list);
        // The command prints a single line here, so the wait ends as soon as one item shows.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 1; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
