/*
 * Room query interface over the download table; AppDatabase_Impl creates its DownloadDao_Impl
 * through downloadDao.
 */
package com.beltador.gamelib.utils.download;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DownloadDao {
    @Query("SELECT * FROM " + AppDatabase.TB_DOWNLOAD)
    List<DownloadInfo> getAll();

    @Query("SELECT * FROM " + AppDatabase.TB_DOWNLOAD + " WHERE download_id IN (:downloadIds)")
    List<DownloadInfo> loadAllByDownloadIds(int[] downloadIds);

    @Query("SELECT * FROM " + AppDatabase.TB_DOWNLOAD + " WHERE cp_id IN (:cpIds)")
    List<DownloadInfo> getByCpIds(String[] cpIds);

    /**
     * Returns null when no row has this cp_id.
     */
    @Query("SELECT * FROM " + AppDatabase.TB_DOWNLOAD + " WHERE cp_id = :cpId LIMIT 1")
    DownloadInfo getByCpId(String cpId);

    /**
     * download_id is not unique in the schema, so when several rows match only one of them is
     * returned.
     */
    @Query("SELECT * FROM " + AppDatabase.TB_DOWNLOAD + " WHERE download_id = :downloadId")
    DownloadInfo getByDownloadId(long downloadId);

    /**
     * REPLACE removes any row with the same cp_id before inserting, so this call also serves as an
     * update.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrReplace(DownloadInfo downloadInfo);

    /**
     * Returns the inserted row ids in argument order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long[] insertAll(DownloadInfo... downloadInfo);

    /**
     * Deletes the row whose cp_id, the primary key, matches the argument.
     */
    @Delete
    void delete(DownloadInfo downloadInfo);
}
