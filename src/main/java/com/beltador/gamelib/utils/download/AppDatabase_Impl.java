/*
 * Concrete AppDatabase that tells Room how to create, open, check and clear the download table.
 * createOpenHelper wires a RoomOpenHelper delegate into the configured SQLite helper factory. The
 * delegate creates tables on first open, runs registered callbacks, and checks an existing table
 * against the expected columns. The identity hash written to room_master_table is checked on open,
 * so a stored schema that does not match is detected. Invalidation tracking watches the download
 * table, and downloadDao lazily creates one shared DownloadDao_Impl.
 */
package com.beltador.gamelib.utils.download;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  private volatile DownloadDao _downloadDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 must equal the @Database version. The two hash strings after the delegate
    // are what RoomOpenHelper checks the stored identity against.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // cp_id is the primary key, so a second row with the same cp_id conflicts; url and dest
        // may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `download` (`cp_id` TEXT NOT NULL, `download_id` INTEGER NOT NULL, `url` TEXT, `dest` TEXT, PRIMARY KEY(`cp_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"875166d5a9fd4d9b412fda1cf9b12afc\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `download`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is recorded and invalidation tracking initialised before registered
        // callbacks run, so callbacks can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each column gives name, type, not-null flag and primary-key position; cp_id is the only
        // key column, at position 1.
        final HashMap<String, TableInfo.Column> _columnsDownload = new HashMap<String, TableInfo.Column>(4);
        _columnsDownload.put("cp_id", new TableInfo.Column("cp_id", "TEXT", true, 1));
        _columnsDownload.put("download_id", new TableInfo.Column("download_id", "INTEGER", true, 0));
        _columnsDownload.put("url", new TableInfo.Column("url", "TEXT", false, 0));
        _columnsDownload.put("dest", new TableInfo.Column("dest", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDownload = new TableInfo("download", _columnsDownload, _foreignKeysDownload, _indicesDownload);
        final TableInfo _existingDownload = TableInfo.read(_db, "download");
        // Any difference in columns, foreign keys or indices from the live table stops the open
        // with IllegalStateException.
        if (! _infoDownload.equals(_existingDownload)) {
          throw new IllegalStateException("Migration didn't properly handle download(com.beltador.gamelib.utils.download.DownloadInfo).\n"
                  + " Expected:\n" + _infoDownload + "\n"
                  + " Found:\n" + _existingDownload);
        }
      }
    }, "875166d5a9fd4d9b412fda1cf9b12afc", "968da4430dfd9cee738a6e3df8b57497");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "download");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Rows are deleted inside a transaction. Afterwards the write-ahead log is checkpointed and
    // VACUUM reclaims space. VACUUM is skipped while a caller's outer transaction is still open,
    // because SQLite rejects VACUUM inside a transaction.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `download`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DownloadDao downloadDao() {
    // Double-checked lazy creation: the volatile field lets later calls skip locking once a
    // DownloadDao_Impl exists.
    if (_downloadDao != null) {
      return _downloadDao;
    } else {
      synchronized(this) {
        if(_downloadDao == null) {
          _downloadDao = new DownloadDao_Impl(this);
        }
        return _downloadDao;
      }
    }
  }
}
