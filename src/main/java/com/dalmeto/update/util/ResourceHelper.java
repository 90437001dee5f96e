/*
 * Resolves resource ids by name in the context's own package: each public method passes a fixed
 * resource type to get, which asks Resources.getIdentifier for that name.
 */
package com.dalmeto.update.util;

import android.content.Context;

/**
 * Looks the update module's resources up by name in the app's package.
 */
public class ResourceHelper {

    /**
     * getIdentifier returns 0 when no resource of that name and type exists, and the id getters
     * hand that 0 back unchanged.
     */
    private static int get(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return get(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return get(context, name, "layout");
    }

    public static int getStyle(Context context, String name) {
        return get(context, name, "style");
    }

    /**
     * A missing string name gives id 0, which getString rejects by throwing
     * Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String name) {
        return context.getString(get(context, name, "string"));
    }
}
