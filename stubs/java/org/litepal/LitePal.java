package org.litepal;

import android.content.Context;

import org.litepal.crud.LitePalSupport;
import org.litepal.tablemanager.callback.DatabaseListener;

import java.util.List;

/**
 * Stand-in for LitePal (org.litepal, a JCenter library Maven Central does not serve): only the
 * members the project calls. initialize keeps the context, as LitePal does before it opens the
 * database configured in assets/litepal.xml. Rows live in memory for the process (see
 * LitePalSupport); queries take "column = ?" conditions joined by "and", and "column [desc]" orders.
 */
public class LitePal {
    private static Context sContext;
    private static DatabaseListener sListener;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void registerDatabaseListener(DatabaseListener listener) {
        sListener = listener;
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        return new FluentQuery().findFirst(modelClass);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        List<LitePalSupport> rows = LitePalSupport.table(modelClass);
        List<?> matched = new FluentQuery().where(conditions).find(modelClass);
        rows.removeAll(matched);
        return matched.size();
    }
}
