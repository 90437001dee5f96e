/*
 * Describes a category of log: its name, the directory for its failed uploads, how many cached
 * files to keep, and whether reporting and caching are allowed now. DefaultType uses tlog as its
 * directory and bases equality on the directory alone. The nested subclasses and constants pick
 * other directories and, for QOS logs, read limits from the server config.
 */
package com.beltador.gamelib.utils.tlog.cache;

import androidx.annotation.Nullable;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * TLOG分类
 */
public interface TLogType {

    /**
     * Every type made here uses the tlog directory, so it equals COMMON and every other type using
     * tlog.
     */
    static TLogType of(final String name) {
        return new DefaultType(name);
    }

    /**
     * 默认缓存数量
     */
    @Since("2.0.5")
    int DEFAULT_CACHE_COUNT = 1000;

    String name();

    default int cacheCount() {
        return DEFAULT_CACHE_COUNT;
    }

    default boolean canReport() {
        return DALREMEX.getInstance().isInitialized();
    }

    String cacheDir();

    default boolean isCacheEnabled() {
        return true;
    }

    default String router() {
        return null;
    }

    default String urlQueries() {
        return null;
    }

    class DefaultType implements TLogType {
        String name;

        public DefaultType(String name) {
            this.name = name;
        }

        @Override
        public String cacheDir() {
            return "tlog";
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String toString() {
            return this.name;
        }

        /**
         * The name is ignored: two types are equal when their cache directories match or both are
         * null. This decides deduplication and removal in TLogGroup.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof TLogType)) {
                return false;
            }
            String cacheDir = cacheDir();
            return cacheDir == null ? ((TLogType) obj).cacheDir() == null : cacheDir.equals(((TLogType) obj).cacheDir());
        }

        @Override
        public int hashCode() {
            // Hashes the same directory string that equals compares, keeping the two consistent.
            return cacheDir().hashCode();
        }
    }

    TLogType SdkRouterEvent = new SdkRouterType("SDKRouterEvent");

    /**
     * QOS相关类型tlog
     */
    TLogType QosLogin = new QosType("QOSLogin");
    TLogType Ping = new QosType("PingTrace");
    TLogType PackageUpdate = new QosType("PackageUpdate");

    /* --------------- -------------- 通过反射获取接口中定义的所有日志对象 --------------- --------------- */
    static TLogType[] values() {
        // Interface fields are public and static, so getFields sees every constant. The type check
        // skips DEFAULT_CACHE_COUNT and keeps the TLogType fields, in whatever order reflection
        // gives.
        Field[] fields = TLogType.class.getFields();
        List<TLogType> results = new ArrayList<>();
        for (Field field : fields) {
            if (!TLogType.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                TLogType type = (TLogType) field.get(null);
                results.add(type);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        return results.toArray(new TLogType[0]);
    }

    /* --------------- -------------- SDK请求的日志 --------------- --------------- */
    class SdkRouterType extends TLogType.DefaultType {
        public SdkRouterType(String name) {
            super(name);
        }

        @Override
        public String cacheDir() {
            return "sdk_router";
        }
    }

    /* --------------- -------------- Qos 类型的日志 --------------- --------------- */
    class QosType extends TLogType.DefaultType {

        public QosType(String name) {
            super(name);
        }

        @Override
        public String cacheDir() {
            // All QOS types share failure_log, so they count as equal and their files are checked
            // as one directory.
            return "failure_log";
        }

        @Override
        public int cacheCount() {
            final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            if (serverConfig == null) {
                return super.cacheCount();
            }
            if (serverConfig.disableQosTlog()) {
                return 0;
            }
            final int tlogCount = serverConfig.getTlogCount();
            if (tlogCount > 0) {
                return tlogCount;
            }
            return super.cacheCount();
        }

        @Override
        public boolean isCacheEnabled() {
            final ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            return serverConfig == null || !serverConfig.disableQosTlog();
        }

        @Override
        public String router() {
            return "papersdk://api/tlog/join";
        }
    }
}
