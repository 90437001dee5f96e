package com.beltador.eki_library.log;

import android.app.Application;
import android.util.Log;

/**
 * The SDK logger: every entry goes to the log node (a DeveloperNode until one is set) under the
 * tag given to init, and to the listener given to init.
 */
public class PGLog {
    private static volatile String sTag = "PGLog";
    private static volatile boolean sDebugModel;
    private static volatile Application sApplication;
    private static volatile LogNode sLogNode = new DeveloperNode();
    private static volatile LogListener sListener;

    /**
     * Receives every entry, e.g. to keep it in a file.
     */
    public interface LogListener {
        void onLog(int priority, String tag, String msg, Throwable tr);
    }

    /**
     * Prints through the chain of LogWrapper: logcat first, then the next node.
     */
    public static class DeveloperNode extends LogWrapper {
    }

    public static void init(boolean debugModel, String tag, LogListener listener) {
        sDebugModel = debugModel;
        if (tag != null) {
            sTag = tag;
        }
        sListener = listener;
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static void setDebugModel(boolean debugModel) {
        sDebugModel = debugModel;
    }

    public static boolean isDebugModel() {
        return sDebugModel;
    }

    public static void setLogNode(LogNode node) {
        sLogNode = node;
    }

    public static LogNode getLogNode() {
        return sLogNode;
    }

    public static void d(Object msg) {
        println(Log.DEBUG, sTag, String.valueOf(msg), null);
    }

    public static void d(String msg, Throwable tr) {
        println(Log.DEBUG, sTag, msg, tr);
    }

    public static void i(String msg) {
        println(Log.INFO, sTag, msg, null);
    }

    public static void w(String msg) {
        println(Log.WARN, sTag, msg, null);
    }

    public static void w(Throwable tr) {
        println(Log.WARN, sTag, null, tr);
    }

    public static void e(String msg) {
        println(Log.ERROR, sTag, msg, null);
    }

    public static void e(String msg, Throwable tr) {
        println(Log.ERROR, sTag, msg, tr);
    }

    static void println(int priority, String tag, String msg, Throwable tr) {
        LogNode node = sLogNode;
        if (node != null) {
            node.println(priority, tag, msg, tr);
        }
        LogListener listener = sListener;
        if (listener != null) {
            listener.onLog(priority, tag, msg, tr);
        }
    }
}
