/*
 * Stores the string in a private SharedPreferences file, and subclasses name the file and the key.
 * Reads and writes both look up the preferences through the shared app context. They do nothing
 * when the name, key or context is missing.
 */
package com.ishumei.smantifraud.storage2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ishumei.smantifraud.storage.AppState;

abstract class SharedPrefsStringStore extends SafeStringStore {

    protected abstract String getPrefsName();

    protected abstract String getKey();

    private static SharedPreferences getPrefs(String name) {
        Context context = AppState.context;
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public String doRead() {
        String data;
        try {
            // When the name, key or context is missing, this returns null rather than an empty
            // string. get passes that null on, because it maps only exceptions to an empty string.
            data = null;
            String name = getPrefsName();
            String key = getKey();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(key)) {
                SharedPreferences prefs = getPrefs(name);
                if (prefs != null) {
                    // A key that was never written reads as an empty string.
                    data = prefs.getString(key, "");
                }
            }
        } catch (Exception ignored) {
            data = "";
        }
        return data;
    }

    @Override
    public void doWrite(String data) {
        try {
            String name = getPrefsName();
            String key = getKey();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(key)) {
                SharedPreferences prefs = getPrefs(name);
                if (prefs != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(key, data);
                    // apply commits to disk asynchronously, so a set can return before the value
                    // is persisted.
                    editor.apply();
                }
            }
        } catch (Exception ignored) {

        }
    }

}
