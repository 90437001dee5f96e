package com.dalmeto.sdk.advert.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Query;
import androidx.room.Update;

@Dao
public interface EventDao {

    /**
     * The oldest event, or null when there is none.
     */
    @Query("SELECT * FROM event ORDER BY id ASC LIMIT 1")
    Event loadFirstRow();

    @Update
    void updateEvent(Event event);

    @Delete
    void deleteEvent(Event event);
}
