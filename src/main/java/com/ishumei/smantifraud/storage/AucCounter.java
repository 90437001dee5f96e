/*
 * Increments a counter kept in the "auc" preferences file once per process, then keeps returning
 * that same number.
 */
package com.ishumei.smantifraud.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class AucCounter {
    private static int cachedCount = 0;

    public static int nextCount(Context context) {
        if (context == null) {
            return 0;
        }
        // Zero means not yet loaded, so with 4 stored the first call saves and returns 5 and later
        // calls return 5 without touching storage; a failure returns 0 and the next call retries.
        if (cachedCount != 0) {
            return cachedCount;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("auc", Context.MODE_PRIVATE);
            int i = sharedPreferences.getInt("auc", 0) + 1;
            sharedPreferences.edit().putInt("auc", i).apply();
            cachedCount = i;
            return i;
        } catch (Exception unused) {
            return 0;
        }
    }
}
