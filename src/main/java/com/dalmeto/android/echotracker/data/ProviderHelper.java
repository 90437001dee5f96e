/*
 * Owns the SQLite database behind the provider and carries out its inserts, bulk inserts, queries,
 * updates and deletes. Every operation first obtains the database through getWritableDatabase,
 * which reopens it if the file has disappeared and records in isDbWritable whether the last open
 * worked. Failures are logged and turned into neutral results (0, null or the URI unchanged)
 * rather than thrown. The single-row inserts fill default columns before writing, and bulkInsert
 * wraps repeated single inserts in one transaction.
 */
package com.dalmeto.android.echotracker.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.dalmeto.android.echotracker.data.db.DatabaseHelper;
import com.dalmeto.android.echotracker.data.db.DbConstants;
import com.dalmeto.android.echotracker.data.db.Format;
import com.dalmeto.android.echotracker.data.db.Table;
import com.dalmeto.android.echotracker.util.ETLog;

import java.io.File;

public class ProviderHelper {
    private static final String TAG = "ProviderHelper";

    /**
     * The DatabaseHelper for the database file named in DbConstants; the source of every
     * SQLiteDatabase used here.
     */
    private SQLiteOpenHelper mDatabaseHelper;
    /**
     * The first failed open sets this to false. After that, delete, query, update and the single
     * inserts return early unless a new open succeeds. It is cleared in getWritableDatabase on
     * every successful open and when the file is missing.
     */
    private boolean isDbWritable = true;
    /**
     * Held as the application context so the helper does not keep a shorter-lived context alive;
     * used only to locate the database file.
     */
    private Context mContext;

    public ProviderHelper(Context context) {
        this.mContext = context.getApplicationContext();
        mDatabaseHelper = new DatabaseHelper(context);
    }

    /**
     * If the file is missing, closing the helper drops its cached connection so the next open
     * re-creates the file and runs onCreate to rebuild the tables. Returns null when opening
     * throws SQLiteException.
     */
    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase database = null;
        try {
            if (!isDatabaseExist()) {
                mDatabaseHelper.close();
                isDbWritable = true;
            }
            database = mDatabaseHelper.getWritableDatabase();
            isDbWritable = true;
        } catch (SQLiteException sqe) {
            ETLog.printStackTrace(sqe);
            isDbWritable = false;
        }
        return database;
    }

    private boolean isDatabaseExist() {
        File dbFile = mContext.getDatabasePath(DbConstants.DATABASE_NAME);
        return dbFile.exists();
    }

    /**
     * Each row goes through insertEvent or insertMonitor, which get the helper's cached
     * connection, so they run inside this transaction. Their errors are swallowed, so three values
     * with one missing "content" still return 3. A null array throws at values.length, and the
     * finally block ends the transaction uncommitted.
     */
    public int bulkInsert(Table table, Uri uri, ContentValues[] values) {
        SQLiteDatabase database = null;
        int count = 0;
        try {
            database = getWritableDatabase();

            if (database == null) {
                return count;
            }

            database.beginTransaction();
            int len = values.length;
            for (int i = 0; i < len;i++) {
                if (table == Table.EVENTS) {
                    insertEvent(uri, values[i]);
                } else if (table == Table.MONITOR) {
                    insertMonitor(uri, values[i]);
                }
            }
            database.setTransactionSuccessful();
            count = len;
        } finally {
            if (database != null) {
                database.endTransaction();
            }
        }
        return count;
    }

    public int delete(String tableName, String selection, String[] selectionArgs) {
        // When an earlier open failed, one reopen is tried before giving up with 0; otherwise the
        // database is fetched again below.
        if (!isDbWritable && getWritableDatabase() == null) {
            return 0;
        }

        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                return database.delete(tableName, selection, selectionArgs);
            }
        } catch (SQLiteException sqe) {
            ETLog.printStackTrace(sqe);
        }

        return 0;
    }

    public Uri insertEvent(Uri uri, ContentValues values) {
        SQLiteDatabase database = null;
        try {
            if (!isDbWritable && getWritableDatabase() == null) {
                return uri;
            }

            database = getWritableDatabase();

            if (database == null) {
                return uri;
            }

            // Both columns are NOT NULL without defaults in the events table, so a row lacking
            // either is skipped and the URI comes back with no id.
            if (!values.containsKey(DbConstants.Column.PART_EVENT) ||
                    !values.containsKey(DbConstants.Column.CONTENT)) {
                return uri;
            }

            // These puts change the caller's ContentValues; the filled columns are NOT NULL in the
            // schema, and created_at has no default there.
            if (!values.containsKey(DbConstants.Column.FORMAT)) {
                values.put(DbConstants.Column.FORMAT, Format.JSON.getName());
            }

            if (!values.containsKey(DbConstants.Column.CHANNEL)) {
                values.put(DbConstants.Column.CHANNEL, DbConstants.DEFAULT_CHANNEL);
            }

            if (!values.containsKey(DbConstants.Column.CREATE_AT)) {
                values.put(DbConstants.Column.CREATE_AT, System.currentTimeMillis());
            }

            // The id column is passed as the null-column hack, and insert returns -1 on failure,
            // so a failed write yields a URI ending in "/-1".
            long rowId = database.insert(
                    Table.EVENTS.getName(),
                    DbConstants.Column.ID,
                    values
            );

            ETLog.d(TAG, "rowId = " + rowId);

            uri = ContentUris.withAppendedId(uri, rowId);
        } catch (Exception exception) {
            ETLog.printStackTrace(exception);
        }

        return uri;
    }

    public Uri insertMonitor(Uri uri, ContentValues values) {
        SQLiteDatabase database = null;
        try {
            if (!isDbWritable && getWritableDatabase() == null) {
                return uri;
            }

            database = getWritableDatabase();

            if (database == null) {
                return uri;
            }

            if (!values.containsKey(DbConstants.Column.PART_EVENT) ||
                    !values.containsKey(DbConstants.Column.CONTENT)) {
                return uri;
            }

            // The monitor table has no format or channel columns, so only the creation time is
            // defaulted.
            if (!values.containsKey(DbConstants.Column.CREATE_AT)) {
                values.put(DbConstants.Column.CREATE_AT, System.currentTimeMillis());
            }

            long rowId = database.insert(
                    Table.MONITOR.getName(),
                    DbConstants.Column.ID,
                    values
            );

            ETLog.d(TAG, "rowId = " + rowId);

            uri = ContentUris.withAppendedId(uri, rowId);
        } catch (Exception exception) {
            ETLog.printStackTrace(exception);
        }

        return uri;
    }

    public Cursor query(
            String table,
            String[] projection,
            String selection,
            String[] selectionArgs,
            String sortOrder) {
        if (!isDbWritable && getWritableDatabase() == null) {
            return null;
        }

        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                // No grouping or having clause is applied; the caller owns the returned cursor and
                // must close it.
                return database.query(
                        table,
                        projection,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        sortOrder
                );
            }
        } catch (SQLiteException sqe) {
            ETLog.printStackTrace(sqe);
        }
        return null;
    }

    public int update(String table,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        if (!isDbWritable && getWritableDatabase() == null) {
            return 0;
        }

        try {
            SQLiteDatabase database = getWritableDatabase();
            if (database != null) {
                // Returns the number of changed rows; a failed open or a SQLiteException yields 0.
                return database.update(
                        table,
                        values,
                        selection,
                        selectionArgs
                );
            }
        } catch (SQLiteException sqe) {
            ETLog.printStackTrace(sqe);
        }
        return 0;
    }

}
