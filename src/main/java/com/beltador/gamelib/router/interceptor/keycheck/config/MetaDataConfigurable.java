/*
 * Reads the application's manifest meta-data once into a Bundle and answers key checks from that
 * process-wide instance. A missing package or absent meta-data leaves an empty Bundle, so every
 * key reads as not configured.
 */
package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;

/**
 * Keys from the application's manifest meta-data. A key counts only with a non-empty value.
 */
public class MetaDataConfigurable extends Configurable {

    private static volatile MetaDataConfigurable instance;

    private final Bundle metaData;

    private MetaDataConfigurable(Context context) {
        Bundle data = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            data = info.metaData;
        } catch (PackageManager.NameNotFoundException ignore) {
        }
        metaData = data == null ? new Bundle() : data;
    }

    /**
     * Double-checked on the volatile field, so only the first caller's context is used and later
     * contexts are ignored.
     */
    public static MetaDataConfigurable getInstance(Context context) {
        if (instance == null) {
            synchronized (MetaDataConfigurable.class) {
                if (instance == null) {
                    instance = new MetaDataConfigurable(context);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isConfigured(String key) {
        Object value = metaData.get(key);
        // Any non-null value whose text is non-empty counts, so an integer 0 ("0") or a boolean
        // false ("false") is configured.
        return value != null && !String.valueOf(value).isEmpty();
    }

    @Override
    public String location() {
        return "meta-data";
    }
}
