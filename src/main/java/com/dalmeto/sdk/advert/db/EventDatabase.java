package com.dalmeto.sdk.advert.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * Room database of the ad events (its generated EventDatabase_Impl comes from the advert
 * module's build, which is not in the tree).
 */
@Database(entities = {Event.class}, version = 1, exportSchema = false)
public abstract class EventDatabase extends RoomDatabase {
    private static volatile EventDatabase sInstance;

    public abstract EventDao eventDao();

    public static EventDatabase getDatabase(Context context) {
        if (sInstance == null) {
            synchronized (EventDatabase.class) {
                if (sInstance == null) {
                    sInstance = Room.databaseBuilder(context.getApplicationContext(), EventDatabase.class, "advert_event.db").build();
                }
            }
        }
        return sInstance;
    }
}
