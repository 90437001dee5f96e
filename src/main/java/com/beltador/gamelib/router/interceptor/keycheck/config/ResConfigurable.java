/*
 * Looks a key up as a resource name of the given type in the app's own package.
 */
package com.beltador.gamelib.router.interceptor.keycheck.config;

import android.content.Context;
import android.content.res.Resources;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;

/**
 * Keys defined as resources of one type in the application's package. A string must not be empty.
 */
public class ResConfigurable extends Configurable {

    private final Context context;
    private final String type;

    public ResConfigurable(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    @Override
    public boolean isConfigured(String key) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(key, type, context.getPackageName());
        // getIdentifier gives 0 when no such resource exists.
        if (id == 0) {
            return false;
        }
        // Only strings must be non-empty; for any other type, e.g. "integer", the resource
        // existing is enough, whatever its value.
        return !"string".equals(type) || resources.getString(id).length() > 0;
    }

    @Override
    public String location() {
        return "res/" + type;
    }
}
