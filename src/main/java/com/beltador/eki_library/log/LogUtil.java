package com.beltador.eki_library.log;

import android.util.Log;

import com.beltador.eki_library.log.priority.LogPriorityGetpropCmdStrategy;

/**
 * Decides which priorities are printed: all in debug mode, else those at or above the level set
 * in the system property log.tag.dalremex (INFO when unset).
 */
public class LogUtil {
    private static volatile Integer sPropPriority;

    public static boolean printLog(int priority) {
        return PGLog.isDebugModel() || priority >= propPriority();
    }

    private static int propPriority() {
        if (sPropPriority == null) {
            sPropPriority = toPriority(new LogPriorityGetpropCmdStrategy().getPriority());
        }
        return sPropPriority;
    }

    static int toPriority(String level) {
        if (level == null || level.isEmpty()) {
            return Log.INFO;
        }
        switch (Character.toUpperCase(level.charAt(0))) {
            case 'V':
                return Log.VERBOSE;
            case 'D':
                return Log.DEBUG;
            case 'I':
                return Log.INFO;
            case 'W':
                return Log.WARN;
            case 'E':
                return Log.ERROR;
            case 'A':
                return Log.ASSERT;
            case 'S':
                return Integer.MAX_VALUE;
            default:
                return Log.INFO;
        }
    }
}
