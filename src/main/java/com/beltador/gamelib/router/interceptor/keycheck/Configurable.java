package com.beltador.gamelib.router.interceptor.keycheck;

import android.content.Context;

import com.beltador.gamelib.router.interceptor.keycheck.config.ClientPropertyConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.MetaDataConfigurable;
import com.beltador.gamelib.router.interceptor.keycheck.config.ResConfigurable;

/**
 * A place where keys can be configured (manifest meta-data, client config, resources).
 */
public abstract class Configurable {

    /**
     * Builds the place a key_config "define" names: type "meta-data", "property", or "res" with
     * the resource type as path (e.g. "string"). Any other type gives null, which the key check
     * reports as not configured.
     */
    public static Configurable create(Context context, String type, String path) {
        if ("meta-data".equals(type)) {
            return MetaDataConfigurable.getInstance(context);
        }
        if ("property".equals(type)) {
            return new ClientPropertyConfigurable(context);
        }
        if ("res".equals(type)) {
            return new ResConfigurable(context, path);
        }
        return null;
    }

    public abstract boolean isConfigured(String key);

    /**
     * Names the place for the messages of the key check.
     */
    public abstract String location();
}
