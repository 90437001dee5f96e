package org.litepal.tablemanager.callback;

/** Stand-in for LitePal's database create/upgrade callback. */
public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
