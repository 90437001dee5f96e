/*
 * Registry of log types whose cache directories are checked for failed uploads. Static init adds
 * the built-in types, and add and remove change the set at runtime. getTLogGroup returns a copy
 * deduplicated by TLogType equality, which compares cache directories only.
 */
package com.beltador.gamelib.utils.tlog.cache;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TLogGroup {
    /**
     * A queue, so equal types can be added more than once; duplicates disappear only in the copy
     * getTLogGroup returns.
     */
    private static final Collection<TLogType> group = new ConcurrentLinkedQueue<>();

    // region 公用的tlogType
    public static final TLogType COMMON;
    public static final TLogType QOS;
    public static final TLogType HighImportance;
    public static final TLogType HighImportanceJson;

    static {
        COMMON = new CommonGroup();
        QOS = new QosGroup();
        // Built with a null name, so its name() and toString() return null.
        HighImportance = new HighImportance();
        HighImportanceJson = new TlogJsonTypeImportant();
        //添加公用logType
        group.add(HighImportance);
        group.add(HighImportanceJson);
        group.add(TLogType.SdkRouterEvent);
        group.add(QOS);
        group.add(TLogGroup.COMMON);
        group.add(new QosJson("qos_json"));
    }
    // endregion

    private static class HighImportance extends TLogType.DefaultType {
        public HighImportance() {
            super(null);
        }

        @Override
        public String cacheDir() {
            return "importance";
        }

        @Override
        public int cacheCount() {
            // With this count the check task never deletes overflow files from this directory, and
            // still posts at most ten per run.
            return Integer.MAX_VALUE;
        }
    }

    public static class TlogJsonTypeImportant extends TLogType.DefaultType {

        public TlogJsonTypeImportant() {
            super("TlogJsonTypeImportant");
        }

        @Override
        public String cacheDir() {
            return "importance_json";
        }

        @Override
        public int cacheCount() {
            return Integer.MAX_VALUE;
        }
    }

    private static class QosGroup extends TLogType.QosType{
        public QosGroup() {
            super("Qos");
        }
    }

    private static class CommonGroup extends TLogType.DefaultType{
        public CommonGroup() {
            super("Common");
        }
    }

    @Since("2.0.5")
    public static void add(TLogType logType) {
        TLogGroup.group.add(logType);
    }

    @Since("2.0.5")
    public static Collection<? extends TLogType> getTLogGroup() {
        // LinkedHashSet keeps insertion order and drops later entries whose cache directory
        // matches an earlier one. For example, an added TLogType.of type is dropped behind COMMON,
        // since both use tlog.
        return new LinkedHashSet<>(TLogGroup.group);
    }

    @Since("2.0.5")
    public static void remove(TLogType logType) {
        // Equality is by cache directory, so any type using importance, tlog or failure_log is
        // refused, not only these three objects. Otherwise one matching entry is removed.
        if (HighImportance.equals(logType) || COMMON.equals(logType) || QOS.equals(logType)) {
            PGLog.d(logType + " unable remove from TLogGroup");
            return;
        }
        TLogGroup.group.remove(logType);
    }


    @Since("2.0.5")
    public static class QosJson extends TLogType.DefaultType {

        public QosJson(String name) {
            super(name);
        }

        @Override
        public String cacheDir() {
            return "qos_json";
        }

        /**
         * Reports even before DALREMEX is initialized.
         */
        @Override
        public boolean canReport() {
            return true;
        }

        @Override
        public int cacheCount() {
            // Ignores disableQosTlog: a positive server tlogCount is used, otherwise the default
            // of 1000.
            final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            if (serverConfig == null) {
                return super.cacheCount();
            }
            final int tlogCount = serverConfig.getTlogCount();
            if (tlogCount > 0) {
                return tlogCount;
            }
            return super.cacheCount();
        }
    }

}
