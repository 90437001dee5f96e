/*
 * Creates the tracker's SQLite database, holding one events table and one monitor table, the first
 * time it is opened. The create statements are built once from the column names in DbConstants.
 */
package com.dalmeto.android.echotracker.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmeto.android.echotracker.data.db.DbConstants.Column;
import com.dalmeto.android.echotracker.util.ETLog;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    /**
     * Defaults: is_instant_event 0, is_complete 1, status 0, is_encrypt 0. created_at and the four
     * text columns have no default, so inserts must supply them, as ProviderHelper.insertEvent
     * does.
     */
    private static final String CREATE_EVENTS_TABLE = String.format(
            "CREATE TABLE IF NOT EXISTS " + Table.EVENTS.getName()
                    + "("
                    + "%s INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "%s TEXT NOT NULL, "
                    + "%s TEXT NOT NULL, "
                    + "%s TEXT NOT NULL, "
                    + "%s TEXT NOT NULL, "
                    + "%s INTEGER NOT NULL DEFAULT 0, "
                    + "%s INTEGER NOT NULL DEFAULT 1, "
                    + "%s INTEGER NOT NULL DEFAULT 0, "
                    + "%s INTEGER NOT NULL, "
                    + "%s INTEGER NOT NULL DEFAULT 0"
                    + ");",
            Column.ID,
            Column.PART_EVENT,
            Column.CONTENT,
            Column.FORMAT,
            Column.CHANNEL,
            Column.INSTANT_EVENT,
            Column.IS_COMPLETE,
            Column.STATUS,
            Column.CREATE_AT,
            Column.IS_ENCRYPT
    );

    /**
     * A smaller row than events: no format, channel, completion or encryption columns;
     * is_instant_event and status default to 0, and created_at must be supplied.
     */
    private static final String CREATE_MONITOR_TABLE = String.format(
            "CREATE TABLE IF NOT EXISTS " + Table.MONITOR.getName()
                    + "("
                    + "%s INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "%s TEXT NOT NULL, "
                    + "%s TEXT NOT NULL, "
                    + "%s INTEGER NOT NULL DEFAULT 0, "
                    + "%s INTEGER NOT NULL DEFAULT 0, "
                    + "%s INTEGER NOT NULL"
                    + ");",
            Column.ID,
            Column.PART_EVENT,
            Column.CONTENT,
            Column.INSTANT_EVENT,
            Column.STATUS,
            Column.CREATE_AT
    );

    public DatabaseHelper(Context context) {
        super(context, DbConstants.DATABASE_NAME, null, DbConstants.DATABASE_VERSION);
    }

    /**
     * Uses CREATE TABLE IF NOT EXISTS, so running it against a database that already has the
     * tables changes nothing.
     */
    private void createTables(SQLiteDatabase database) {
        database.execSQL(CREATE_EVENTS_TABLE);
        database.execSQL(CREATE_MONITOR_TABLE);
    }

    /**
     * Runs only when the helper finds no database at version DATABASE_VERSION, including after
     * ProviderHelper closes it because the file was deleted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        ETLog.i(TAG, "create a new database");
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
