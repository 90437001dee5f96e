package org.litepal.crud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for LitePal's LitePalSupport: save() keeps the row in an in-memory table per class
 * and gives it a row id (baseObjId) the first time.
 */
public class LitePalSupport {
    private static final Map<Class<?>, List<LitePalSupport>> TABLES = new HashMap<>();
    private static long sNextId = 1;

    protected long baseObjId;

    public static synchronized List<LitePalSupport> table(Class<?> modelClass) {
        List<LitePalSupport> rows = TABLES.get(modelClass);
        if (rows == null) {
            rows = new ArrayList<>();
            TABLES.put(modelClass, rows);
        }
        return rows;
    }

    public synchronized boolean save() {
        if (baseObjId == 0) {
            baseObjId = sNextId++;
            table(getClass()).add(this);
        }
        return true;
    }

    public int delete() {
        return table(getClass()).remove(this) ? 1 : 0;
    }
}
