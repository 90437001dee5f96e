/*
 * Wraps the app's ContentResolver for the event store: inserts, counts, queries, status updates
 * and deletions by row id all go through it, each aimed at a Uri the caller supplies. Before each
 * insert, delete4LowMemory checks the database file echoTrackerData against the configured maximum
 * cache size. When the file has reached that size, it removes up to 100 rows, taking events in the
 * configured eliminate list first and then the oldest non-instant rows. If no row can be picked,
 * the insert is refused with -1. resetStatus returns rows from status 1 to 0, the value the
 * reportable selections require.
 */
package com.dalmeto.android.echotracker.data.handle;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalmeto.android.echotracker.core.context.ContextHolder;
import com.dalmeto.android.echotracker.util.CollectionUtils;
import com.dalmeto.android.echotracker.util.ETLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 处理数据库操作
 */
public class DataHandler {
    private static final String TAG = "DataHandler";

    /**
     * Values for queryCount: NORMAL binds is_instant_event=0 and INSTANT binds 1. ALL, or any
     * other value, drops that condition and counts every complete row with status 0.
     */
    public static final int SELECT_TYPE_NORMAL = 0;
    public static final int SELECT_TYPE_INSTANT = 1;
    public static final int SELECT_TYPE_ALL = 2;

    /**
     * 查询可上报事件的sql语句
     */
    public static final String QUERY_REPORTABLE_EVENT_SELECTION = "is_complete=1 AND status=0";

    /**
     * Adds exactly one placeholder to the reportable selection, so callers must pass exactly one
     * selection argument, "0" or "1".
     */
    public static final String QUERY_REPORTABLE_INSTANT_SELECTION =
            QUERY_REPORTABLE_EVENT_SELECTION + " AND is_instant_event=?";


    /**
     * Upper bound on how many rows a single low-storage pass deletes before an insert.
     */
    private static final int ELIMINATE_SIZE = 100;

    /**
     * Resolved lazily on the first size check and reused on every later check.
     */
    private File mDatabaseFile;
    private final Context mContext;
    private ContentResolver mContentResolver;
    private final ContextHolder mContextHolder;

    /**
     * 构建更新数据库的对象
     * @param contextHolder 容器
     */
    public DataHandler(ContextHolder contextHolder) {
        mContextHolder = contextHolder;
        mContext = mContextHolder.getContext();
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * 数据库文件是否已达到缓存上限
     */
    private boolean belowMemThreshold() {
        // Returns true when the file exists and its length is at least getMaxCacheSize(), so a
        // missing file always counts as having room. For example, a limit of 1000 and a file
        // length of 1000 gives true, which triggers eviction.
        if (mDatabaseFile == null) {
            mDatabaseFile = mContext.getDatabasePath("echoTrackerData");
        }

        return mDatabaseFile.exists() && mDatabaseFile.length() >= getMaxCacheSize();
    }

    private String buildEliminateSelection(List<String> eliminateList) {
        // A null selection would mean no filter; the only caller checks the list is non-empty
        // before building it.
        if (CollectionUtils.isEmpty(eliminateList)) {
            return null;
        }

        StringBuilder builder = new StringBuilder();
        // Writes one part_event=? per list entry, joined by OR, so the list itself can be passed
        // as the selection args in the same order. For example, three entries give part_event=? OR
        // part_event=? OR part_event=?.
        builder.append("part_event")
                .append("=?");

        for (int i = 1; i < eliminateList.size(); ++i) {
            builder.append(" OR ")
                    .append("part_event")
                    .append("=?");
        }

        return builder.toString();
    }

    private String buildIdsArgs(List<String> ids) {
        // Builds a SQL list literal from the ids exactly as written, e.g. [3, 7] becomes (3,7); a
        // null or empty list gives ().
        StringBuilder builder = new StringBuilder();
        builder.append("(");

        if (!CollectionUtils.isEmpty(ids)) {

            for (int i = 0; i < ids.size(); ++i) {
                builder.append(ids.get(i))
                        .append(",");
            }

            //remove last comma
            int end = builder.length() - 1;
            // Drops the comma that was appended after the last id.
            builder.replace(end, builder.length(), "");
        }

        builder.append(")");
        return builder.toString();
    }

    private List<String> queryEliminateIds(Uri uri, int size) {
        // Overload that fills the remainder from non-instant rows.
        return queryEliminateIds(uri, false, size);
    }

    //查询需要被删除的数据ID, 优先删在消除事件列表中的元素
    private List<String> queryEliminateIds(Uri uri, boolean isInstantEvent, int size) {
        // Collects up to size ids in two passes, each oldest first by created_at. The result can
        // hold fewer than size when too few rows match or a query throws, because failures are
        // logged and swallowed.
        List<String> result = new ArrayList<>();

        //优先删除消除事件列表中的事件
        List<String> eliminateList = mContextHolder.getConfig().getEliminateEventList();
        if (!CollectionUtils.isEmpty(eliminateList)) {
            Cursor cursor = null;

            try {
                // This pass has no is_instant_event condition, so eliminate-listed events of
                // either kind are picked first.
                cursor = mContentResolver.query(uri,
                        new String[]{"_id"},
                        buildEliminateSelection(eliminateList),
                        eliminateList.toArray(new String[0]),
                        "created_at ASC LIMIT " + size);

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        result.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                    }
                }
            } catch (Exception e) {
                ETLog.printStackTrace(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        //普通事件优先删除老的事件
        if (result.size() == size) {
            return result;
        } else {
            size -= result.size();
        }

        Cursor cursor = null;

        try {
            String value = isInstantEvent ? "1" : "0";

            // Excludes the ids already picked, so a row from the first pass is not returned twice.
            cursor = mContentResolver.query(uri,
                    new String[]{"_id"},
                    "is_instant_event=?"
                            + (result.isEmpty() ? "" : " AND _id not in" + buildIdsArgs(result)),
                    new String[]{value},
                    "created_at ASC LIMIT " + size);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    result.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
                }
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }


        return result;
    }

    private long getMaxCacheSize() {
        return mContextHolder.getConfig().getMaxCacheSize();
    }

    /**
     * 通过ID删除数据
     */
    public void delete(Uri uri, List<String> ids) {
        // A null or empty list is a no-op, which also keeps an empty () clause out of the SQL.
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        mContentResolver.delete(
                uri,
                "_id in" + buildIdsArgs(ids),
                null);
    }

    /**
     * Synchronized so that concurrent inserts do not run overlapping size checks and evictions.
     * Returns -1 only when storage is at the limit and no id could be picked; otherwise it returns
     * 0, even when the deletion leaves the file still at the limit.
     */
    private synchronized int delete4LowMemory(Uri uri) {
        if (belowMemThreshold()) {
            ETLog.i(TAG, "There is not enough space on the device to store events");
            List<String> ids = queryEliminateIds(uri, ELIMINATE_SIZE);
            if (ids.isEmpty()) {
                return -1;
            }

            ETLog.d("eliminate ids = " + ids);
            delete(uri, ids);
        }

        return 0;
    }

    /**
     * 插入数据
     */
    public int insert(Uri uri, ContentValues values) {
        // The insert is issued only after the eviction check passes. The Uri the provider returns
        // is discarded, so 0 means the insert was issued, not that a row was confirmed.
        if (delete4LowMemory(uri) != 0) {
            return -1;
        }


        mContentResolver.insert(uri, values);

        return 0;
    }

    /**
     * 查询需要上报的数量
     * @param uri uri
     * @param selectType 选择的类型
     */
    public int queryCount(Uri uri, int selectType) {
        String[] selectionArgs;
        switch (selectType) {
            case SELECT_TYPE_NORMAL:
                selectionArgs = new String[]{"0"};
                break;
            case SELECT_TYPE_INSTANT:
                selectionArgs = new String[]{"1"};
                break;
            default:
                selectionArgs = null;
        }

        // Both branches count reportable rows; the instant flag is added only when selectionArgs
        // were chosen above.
        if (selectionArgs != null) {
            return queryCount(uri,
                    new String[]{"_id"},
                    QUERY_REPORTABLE_INSTANT_SELECTION,
                    selectionArgs,
                    null);
        } else {
            return queryCount(uri,
                    new String[]{"_id"},
                    QUERY_REPORTABLE_EVENT_SELECTION,
                    null,
                    null);
        }
    }

    /**
     * Counts the rows the cursor reports and then closes it. A null cursor or any thrown exception
     * yields 0, so an error looks the same as an empty result.
     */
    int queryCount(Uri uri, String[] projection, String selection,
                          String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;

        try {
            cursor = mContentResolver.query(
                    uri, projection, selection, selectionArgs, sortOrder);
            if (cursor == null) {
                return 0;
            } else {
                return cursor.getCount();
            }
        } catch (Exception e) {
            ETLog.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return 0;
    }

    /**
     * 查询数据
     * @param uri uri
     * @param projection projection
     * @param selection selection
     * @param selectionArgs selectionArgs
     * @param sortOrder sortOrder
     */
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {

        // Returns the cursor still open; the caller owns it and must close it.
        return mContentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * 将处理中的事件状态重置为未处理
     */
    public void resetStatus(Uri uri) {
        ContentValues values = new ContentValues();
        // Moves every row with status 1 back to 0, so those rows match the reportable selections
        // again.
        values.put("status", 0);

        mContentResolver.update(
                uri,
                values,
                "status" + "=?",
                new String[]{String.valueOf(1)});
    }

    /**
     * 更新数据
     * @param uri uri
     * @param values values
     * @param selection selection
     * @param selectionArgs selectionArgs
     */
    public void update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        mContentResolver.update(
                uri,
                values,
                selection,
                selectionArgs);
    }

    /**
     * 根据ID更新数据
     * @param uri uri
     * @param id id
     * @param values values
     */
    public void update(Uri uri, String id, ContentValues values) {
        // A null or empty id returns without issuing an update.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        mContentResolver.update(
                uri,
                values,
                "_id" + "=?",
                new String[]{id});
    }

    /**
     * 更新上报状态
     * @param uri uri
     * @param ids ids
     * @param status status
     */
    public void updateStatus(Uri uri, List<String> ids, int status) {
        if (CollectionUtils.isEmpty(ids)) {
            return;
        }

        ContentValues values = new ContentValues();
        // Writes one status value to all listed ids in a single update call, reusing the same id
        // list literal as delete.
        values.put("status", status);

        mContentResolver.update(
                uri,
                values,
                "_id in" + buildIdsArgs(ids),
                null
        );
    }

}
