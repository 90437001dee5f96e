/*
 * Looks up resource ids by name and type in the app's own package at run time, through
 * Resources.getIdentifier.
 */
package com.dalmeto.pay.cn.util;

import android.content.Context;

/**
 * Resources of the pay screens looked up by name in the app's package.
 */
public class ResourceHelper {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static String getString(Context context, String name) {
        // An unknown name gives id 0 here, and getString(0) then throws
        // Resources.NotFoundException.
        return context.getResources().getString(getIdentifier(context, name, "string"));
    }

    private static int getIdentifier(Context context, String name, String type) {
        // Returns 0 when no such resource exists, and getId and getLayout pass that 0 on
        // unchanged.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
