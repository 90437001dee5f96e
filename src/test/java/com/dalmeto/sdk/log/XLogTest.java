/*
 * Checks two parts of XLog. toPriority maps a level string to an android.util.Log priority,
 * ignoring case and surrounding whitespace, and falls back to INFO for null or unknown input.
 * Log's calls reach the node set with setLogNode, carrying their priority, tag, message and
 * throwable.
 */
package com.dalmeto.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;

public class XLogTest {
    @After
    public void tearDown() {
        // The node is set through a static method. Resetting it to null after each test stops the
        // capturing lambda from receiving logging done by later tests.
        XLog.setLogNode(null);
    }

    @Test
    public void levelsOfTheLogTagPropertyMapToPriorities() {
        assertEquals(android.util.Log.DEBUG, XLog.toPriority("D"));
        assertEquals(android.util.Log.VERBOSE, XLog.toPriority("verbose\n"));
        assertEquals(android.util.Log.ERROR, XLog.toPriority(" E "));
        // unset or unknown: Android's default, INFO
        assertEquals(android.util.Log.INFO, XLog.toPriority(null));
        assertEquals(android.util.Log.INFO, XLog.toPriority("x"));
        // SUPPRESS must map to a value above ASSERT, the highest Android log priority.
        assertFalse(XLog.toPriority("SUPPRESS") <= android.util.Log.ASSERT);
    }

    @Test
    public void logCallsReachTheNodeWithTheirPriority() {
        List<Object[]> lines = new ArrayList<>();
        XLog.setLogNode((priority, tag, msg, tr) -> lines.add(new Object[]{priority, tag, msg, tr}));
        Throwable tr = new RuntimeException();
        // Log.w is called with a tag and only a throwable. The node receives that same throwable
        // object at index 3, which assertSame checks below.
        Log.w("t", tr);
        Log.e("t", "m");
        assertEquals(2, lines.size());
        assertEquals(android.util.Log.WARN, lines.get(0)[0]);
        assertSame(tr, lines.get(0)[3]);
        assertEquals(android.util.Log.ERROR, lines.get(1)[0]);
        assertEquals("m", lines.get(1)[2]);
    }
}
