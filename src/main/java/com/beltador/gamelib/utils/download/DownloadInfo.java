/*
 * Room entity for one row of the `download` table, linking a cp_id key to a download id, a source
 * URL and a destination.
 */
package com.beltador.gamelib.utils.download;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import org.jetbrains.annotations.NotNull;

@Entity(tableName = "download")
public class DownloadInfo {

    @PrimaryKey
    @ColumnInfo(name = "cp_id")
    @NotNull
    public String cpId = "";

    @ColumnInfo(name = "download_id")
    public long downloadId;

    @ColumnInfo(name = "url")
    public String url;

    @ColumnInfo(name = "dest")
    public String dest;
}
