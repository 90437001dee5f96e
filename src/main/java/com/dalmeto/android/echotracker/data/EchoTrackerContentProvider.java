/*
 * Exposes the tracker's events and monitor tables to other components as a content provider.
 * onCreate builds the authority from the package name and registers one path per table in a shared
 * UriMatcher. Each operation matches the incoming URI to a table and hands the work to a
 * ProviderHelper, which owns the database. URIs that match neither path get a neutral result: 0
 * rows, a null cursor, the URI unchanged, or the base class's bulk insert.
 */
package com.dalmeto.android.echotracker.data;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;

import com.dalmeto.android.echotracker.data.db.Table;

public class EchoTrackerContentProvider extends ContentProvider {
    public static final String NAME = "EchoTrackerContentProvider";

    private ProviderHelper mProviderHelper;

    /**
     * Static, so every provider instance shares it; it stays empty, and every match() returns
     * NO_MATCH, until onCreate has called addURI.
     */
    private static final UriMatcher mUriMatcher;
    static {
        mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    }

    /**
     * The path segment is the table's own name, so a URI's last segment selects the table that
     * ProviderHelper writes to.
     */
    private void addURI(String authority) {
        mUriMatcher.addURI(authority, Table.EVENTS.getName(), UriCode.EVENTS);
        mUriMatcher.addURI(authority, Table.MONITOR.getName(), UriCode.MONITOR);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Both table branches report the count from ProviderHelper, which is the array length once
        // the transaction commits, whether or not each row was stored.
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                return mProviderHelper.bulkInsert(Table.EVENTS, uri, values);
            case UriCode.MONITOR:
                return mProviderHelper.bulkInsert(Table.MONITOR, uri, values);
            default:
                return super.bulkInsert(uri, values);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                return mProviderHelper.delete(Table.EVENTS.getName(), selection, selectionArgs);
            case UriCode.MONITOR:
                return mProviderHelper.delete(Table.MONITOR.getName(), selection, selectionArgs);
            default:
                return 0;
        }
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is declared for either path.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // A null or empty ContentValues comes back as the same URI, with no database access and no
        // row id appended.
        if (values == null || values.size() == 0) {
            return uri;
        }

        // On a match the returned URI has the new row id appended, e.g. ".../events-path/7"; an
        // unmatched URI is returned as given.
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                uri = mProviderHelper.insertEvent(uri, values);
                break;
            case UriCode.MONITOR:
                uri = mProviderHelper.insertMonitor(uri, values);
            default:
                break;
        }

        return uri;
    }

    @Override
    public boolean onCreate() {
        Context context = getContext();
        // With no context the helper is never created and no paths are registered, so every later
        // call falls through to its default branch.
        if (context != null) {
            String packName = context.getApplicationContext().getPackageName();
            mProviderHelper = new ProviderHelper(context);
            // For package "a.b" the authority is "a.b.EchoTrackerContentProvider", the same one
            // UriProvider builds, so URIs from there match here.
            String authoritiesName = packName + "." + NAME;
            addURI(authoritiesName);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                return mProviderHelper.query(
                        Table.EVENTS.getName(),
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );
            case UriCode.MONITOR:
                return mProviderHelper.query(
                        Table.MONITOR.getName(),
                        projection,
                        selection,
                        selectionArgs,
                        sortOrder
                );
            default:
                return null;
        }
    }

    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        switch (mUriMatcher.match(uri)) {
            case UriCode.EVENTS:
                return mProviderHelper.update(Table.EVENTS.getName(), values, selection, selectionArgs);
            case UriCode.MONITOR:
                return mProviderHelper.update(Table.MONITOR.getName(), values, selection, selectionArgs);
            default:
                return 0;
        }
    }

}
