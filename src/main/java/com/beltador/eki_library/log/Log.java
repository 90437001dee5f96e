package com.beltador.eki_library.log;

/**
 * Logs with a caller-given tag through the node set on PGLog.
 */
public class Log {
    public static void d(String tag, String msg) {
        PGLog.println(android.util.Log.DEBUG, tag, msg, null);
    }
}
