/*
 * Static string get and set over one Persistence that is looked up when the class loads; it holds
 * the cached auth record and the client secret.
 */
package com.dalmeto.login.apple;

import com.dalmeto.sdk.util.persis.Persistence;
import com.dalmeto.sdk.util.persis.PersistenceKt;

public class PreferUtil {
    private static Persistence s_persistence = PersistenceKt.findPersistence();

    public static void setString(String key, String value) {
        s_persistence.putString(key, value);
    }

    public static String getString(String key, String defaultValue) {
        return s_persistence.getString(key, defaultValue);
    }
}
