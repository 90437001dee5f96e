/*
 * Persists an increasing sequence number in the "seq" preferences file, and also stores int values
 * under keys chosen by callers. A single lazily created instance opens the preferences from the
 * AppState context. If that context was null at creation, reads return null or 0 and writes are
 * skipped for as long as the instance lives. nextSeq loads the stored string once, then increments
 * in memory and writes each new value back as a decimal string.
 */
package com.ishumei.smantifraud.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ishumei.smantifraud.util.StringHelper;

public final class SequenceStore {
    private static final String seqKey = "seq";
    private static SequenceStore instance = null;
    private int counter = 0;
    private SharedPreferences prefs;

    private SequenceStore() {
        Context context = AppState.getContext();
        if (context != null) {
            this.prefs = context.getSharedPreferences("seq", Context.MODE_PRIVATE);
        }
    }

    /**
     * Both the method and the inner block lock the class, so concurrent first calls cannot create
     * two instances.
     */
    public static synchronized SequenceStore getInstance() {
        SequenceStore sequenceStore;
        synchronized (SequenceStore.class) {
            if (instance == null) {
                instance = new SequenceStore();
            }
            sequenceStore = instance;
        }
        return sequenceStore;
    }

    private String loadStoredSeq() {
        String str = null;
        try {
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences != null) {
                str = sharedPreferences.getString("seq", null);
            }
        } catch (Exception e) {
        }
        return str;
    }

    private void saveSeq(String str) {
        try {
            SharedPreferences sharedPreferences = this.prefs;
            if (sharedPreferences != null) {
                SharedPreferences.Editor edit = sharedPreferences.edit();
                edit.putString("seq", str);
                edit.apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A missing key and absent preferences both read as 0.
     */
    public final int getStoredInt(String str) {
        SharedPreferences sharedPreferences = this.prefs;
        return sharedPreferences != null ? sharedPreferences.getInt(str, 0) : 0;
    }

    public final void putStoredInt(String str, int i) {
        if (this.prefs == null) {
            return;
        }
        try {
            SharedPreferences.Editor edit = this.prefs.edit();
            edit.putInt(str, i);
            edit.apply();
        } catch (Throwable unused) {
        }
    }

    public final synchronized String nextSeq() {
        // Zero means the stored value has not been loaded: a stored "41" makes the first call
        // return "42", while a missing or unparsable value starts the count at "1".
        if (this.counter == 0) {
            String loadStoredSeq = loadStoredSeq();
            if (!StringHelper.isEmpty(loadStoredSeq)) {
                try {
                    this.counter = Integer.parseInt(loadStoredSeq);
                } catch (Exception unused) {
                }
            }
        }
        this.counter++;
        // apply writes asynchronously, so the returned number may not be on disk yet if the
        // process ends right away.
        saveSeq("" + this.counter);
        return "" + this.counter;
    }
}
