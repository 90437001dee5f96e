package com.beltador.eki_library.log;

/**
 * Prints the message to logcat, then hands the entry to the next node, if any (a throwable is left
 * to a node that prints it, such as Sdk.ExceptionNode).
 */
public class LogWrapper implements LogNode {
    private LogNode mNext;

    public LogNode getNext() {
        return mNext;
    }

    public void setNext(LogNode node) {
        mNext = node;
    }

    @Override
    public void println(int priority, String tag, String msg, Throwable tr) {
        if (msg != null) {
            android.util.Log.println(priority, tag, msg);
        }
        if (mNext != null) {
            mNext.println(priority, tag, msg, tr);
        }
    }
}
