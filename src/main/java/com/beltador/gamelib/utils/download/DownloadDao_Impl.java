/*
 * Implements DownloadDao over the `download` table. Two statement adapters are built once in the
 * constructor: an INSERT OR REPLACE that writes all four columns and a DELETE keyed by cp_id. Each
 * write runs inside its own transaction on the shared RoomDatabase. Each read acquires a
 * RoomSQLiteQuery, binds its arguments, runs it, and maps every cursor row through
 * cursorToDownloadInfo. The cursor is closed and the pooled statement released in a finally block,
 * so both happen even when mapping throws.
 */
package com.beltador.gamelib.utils.download;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public class DownloadDao_Impl implements DownloadDao {
  /**
   * Database shared by both adapters and every query; all transactions here begin and end on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DownloadInfo> __insertionAdapterOfDownloadInfo;

  private final EntityDeletionOrUpdateAdapter<DownloadInfo> __deletionAdapterOfDownloadInfo;

  public DownloadDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDownloadInfo = new EntityInsertionAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Because cp_id is the primary key, OR REPLACE swaps out an existing row with the same
        // cp_id instead of failing, so both insert methods also act as updates.
        return "INSERT OR REPLACE INTO `download`(`cp_id`,`download_id`,`url`,`dest`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadInfo entity) {
        // Bind positions 1 to 4 must follow the column order in the INSERT text above. Null fields
        // are bound as SQL NULL through bindNull rather than passed to bindString.
        if (entity.cpId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.cpId);
        }
        // downloadId is a primitive long, so it is always bound, and it is 0 if never set.
        statement.bindLong(2, entity.downloadId);
        if (entity.url == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.url);
        }
        if (entity.dest == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.dest);
        }
      }
    };
    this.__deletionAdapterOfDownloadInfo = new EntityDeletionOrUpdateAdapter<DownloadInfo>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only; the other fields of the passed entity are ignored, so
        // an object with just cpId set is enough.
        return "DELETE FROM `download` WHERE `cp_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DownloadInfo entity) {
        if (entity.cpId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.cpId);
        }
      }
    };
  }

  /**
   * Looks each column up by name. A column absent from the cursor (index -1) leaves that field at
   * its default: cpId "", downloadId 0, url and dest null.
   */
  private DownloadInfo cursorToDownloadInfo(Cursor c) {
    final int _cursorIndexOfCpId = c.getColumnIndex("cp_id");
    final int _cursorIndexOfDownloadId = c.getColumnIndex("download_id");
    final int _cursorIndexOfUrl = c.getColumnIndex("url");
    final int _cursorIndexOfDest = c.getColumnIndex("dest");

    final DownloadInfo _item = new DownloadInfo();
    if (_cursorIndexOfCpId != -1) {
      _item.cpId = c.getString(_cursorIndexOfCpId);
    }
    if (_cursorIndexOfDownloadId != -1) {
      _item.downloadId = c.getLong(_cursorIndexOfDownloadId);
    }
    if (_cursorIndexOfUrl != -1) {
      _item.url = c.getString(_cursorIndexOfUrl);
    }
    if (_cursorIndexOfDest != -1) {
      _item.dest = c.getString(_cursorIndexOfDest);
    }
    return _item;
  }

  @Override
  public long[] insertAll(final DownloadInfo... downloadInfos) {
    // One transaction covers the whole batch. If any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the batch.
    __db.beginTransaction();
    final long[] _result;
    try {
      // Returns one row id per entity, in input order; empty varargs yields an empty array.
      _result = __insertionAdapterOfDownloadInfo.insertAndReturnIdsArray(downloadInfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void insertOrReplace(final DownloadInfo downloadInfo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfDownloadInfo.insert(downloadInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final DownloadInfo downloadInfo) {
    __db.beginTransaction();
    try {
      // The count of affected rows is discarded; a cp_id not in the table simply deletes nothing.
      __deletionAdapterOfDownloadInfo.handle(downloadInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DownloadInfo> getAll() {
    final String _sql = "SELECT * FROM download";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Sizes the list to the row count so adding rows never regrows it.
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadInfo _item = cursorToDownloadInfo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> loadAllByDownloadIds(final int[] downloadId) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Builds one placeholder per element; for example {5, 9} gives "IN (?,?)" with 5 bound at
    // index 1 and 9 at index 2.
    _stringBuilder.append("SELECT * FROM download WHERE download_id IN (");
    final int _inputSize = downloadId.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (int _item : downloadId) {
      // Each int id is widened to long for binding against the download_id column.
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadInfo _item_1 = cursorToDownloadInfo(_cursor);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DownloadInfo> getByCpIds(final String[] cpIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM download WHERE cp_id IN (");
    final int _inputSize = cpIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : cpIds) {
      // A null element is bound as NULL, but `cp_id IN (NULL)` never matches in SQL, so null
      // entries add no rows.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<DownloadInfo> _result = new ArrayList<DownloadInfo>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DownloadInfo _item_1 = cursorToDownloadInfo(_cursor);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfo getByCpId(final String cpId) {
    final String _sql = "SELECT * FROM download WHERE cp_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null cpId binds NULL, and `cp_id = NULL` matches nothing, so the method then returns null.
    if (cpId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cpId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final DownloadInfo _result;
      // moveToFirst is false when no row matched, and the method returns null; callers must handle
      // that.
      if (_cursor.moveToFirst()) {
        _result = cursorToDownloadInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public DownloadInfo getByDownloadId(final long id) {
    // download_id is not the key and this query has no LIMIT; if several rows share the id, only
    // the first row the cursor yields is returned.
    final String _sql = "SELECT * FROM download WHERE download_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final DownloadInfo _result;
      if (_cursor.moveToFirst()) {
        _result = cursorToDownloadInfo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
