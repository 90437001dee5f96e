package com.beltador.log.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beltador.log.Logcat;
import com.beltador.log.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogcatActivityTest {

    @After
    public void tearDown() {
        Logcat.stop();
    }

    @Test
    public void showsTheAppsLogLinesFilteredByLevel() throws Exception {
        // the app's log stream: two lines in `logcat -v time` format
        Logcat.getGlobalConfig().setCommand(new String[]{"printf",
                "12-16 16:00:00.000 D/Game( 42): loading\\n12-16 16:00:01.000 E/Game( 42): failed\\n"});
        Activity activity = Robolectric.buildActivity(LogcatActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.log_list);
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getAdapter().getItemCount());

        LogcatView view = (LogcatView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        view.filterLog(LogLevel.ERROR, new kotlin.text.Regex(""));
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
