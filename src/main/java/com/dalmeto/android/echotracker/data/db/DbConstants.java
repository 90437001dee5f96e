/*
 * Shared constants for the tracker database: its file name and version, the default channel,
 * integer values for the status, completion and encryption columns, result codes, and the column
 * names used by both the schema and the provider.
 */
package com.dalmeto.android.echotracker.data.db;

public class DbConstants {
    /**
     * Used both to open the database and by ProviderHelper to check that the file still exists.
     */
    public static final String DATABASE_NAME = "echoTrackerData";

    public static final int DATABASE_VERSION = 1;

    public static final String DEFAULT_CHANNEL = "qos";

    /**
     * STATUS_NORMAL, COMPLETE and UNENCRYPTED equal the column defaults in the schema (0, 1 and
     * 0).
     */
    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_UPLOADING = 1;

    public static final int COMPLETE = 1;

    public static final int BUSINESS_INCOMPLETE = 2;

    public static final int SYSTEM_INCOMPLETE = 3;

    public static final int UNENCRYPTED = 0;

    public static final int ENCRYPTION = 1;

    public static final int DATABASE_MEMORY_LIMIT_EXCEEDED_ERROR_CODE = -1;

    public static final int SUCCESS_CODE = 0;

    /**
     * The same names appear in the CREATE statements and in the ContentValues keys that
     * ProviderHelper checks, so renaming one changes both.
     */
    public interface Column {
        String ID = "_id";
        String PART_EVENT = "part_event";
        String CONTENT = "content";
        String FORMAT = "format";
        String CHANNEL = "channel";
        String INSTANT_EVENT = "is_instant_event";
        String IS_COMPLETE = "is_complete";

        String STATUS = "status";
        String CREATE_AT = "created_at";

        String IS_ENCRYPT = "is_encrypt";
    }

}
