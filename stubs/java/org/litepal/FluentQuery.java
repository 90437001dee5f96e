package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/** Stand-in for LitePal's FluentQuery over the in-memory rows of LitePalSupport. */
public class FluentQuery {
    private String[] conditions = new String[0];
    private String order;
    private int limit = -1;

    public FluentQuery where(String... conditions) {
        this.conditions = conditions == null ? new String[0] : conditions;
        return this;
    }

    public FluentQuery order(String column) {
        this.order = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> find(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        for (LitePalSupport row : LitePalSupport.table(modelClass)) {
            if (matches(row)) result.add((T) row);
        }
        if (order != null) {
            Comparator<Object> comparator = null;
            for (String part : order.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<Object> c = (a, b) -> compare(value(a, words[0]), value(b, words[0]));
                if (words.length > 1 && words[1].equalsIgnoreCase("desc")) c = c.reversed();
                comparator = comparator == null ? c : comparator.thenComparing(c);
            }
            result.sort((Comparator<? super T>) comparator);
        }
        return limit >= 0 && result.size() > limit ? new ArrayList<>(result.subList(0, limit)) : result;
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = find(modelClass);
        return list.isEmpty() ? null : list.get(0);
    }

    private boolean matches(Object row) {
        if (conditions.length == 0) return true;
        String[] clauses = conditions[0].split("(?i)\\s+and\\s+");
        for (int i = 0; i < clauses.length; i++) {
            String column = clauses[i].split("=")[0].trim();
            Object v = value(row, column);
            if (!Objects.equals(v == null ? null : String.valueOf(v), conditions[i + 1])) return false;
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static int compare(Object a, Object b) {
        if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
        return ((Comparable) a).compareTo(b);
    }

    static Object value(Object row, String column) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(column)) {
                    try {
                        f.setAccessible(true);
                        return f.get(row);
                    } catch (IllegalAccessException e) {
                        return null;
                    }
                }
            }
        }
        return null;
    }
}
