/*
 * Room database holding one download table of DownloadInfo rows, reached through a single
 * process-wide instance from getInstance and its DownloadDao.
 */
package com.beltador.gamelib.utils.download;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = {DownloadInfo.class}, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    // volatile so the double-checked lock in getInstance publishes a fully built instance to other
    // threads.
    private static volatile AppDatabase db;

    public static final String DB_NAME = "paper.db";
    public static final String TB_DOWNLOAD = "download";


    public abstract DownloadDao downloadDao();

    public static AppDatabase getInstance(Context context) {
        if (null == db) {
            synchronized (AppDatabase.class) {
                if (null == db) {
                    // The application context is used so the database holds no Activity. Later
                    // calls ignore whatever context is passed in.
                    db = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DB_NAME).build();
                }
            }
        }
        return db;
    }
}
