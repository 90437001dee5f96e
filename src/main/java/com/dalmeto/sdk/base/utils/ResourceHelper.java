package com.dalmeto.sdk.base.utils;

import android.content.Context;

/**
 * Looks up resource names in the app's own package; 0 when not found.
 */
public class ResourceHelper {
    public static int getId(Context context, String name, String defType) {
        return context.getResources().getIdentifier(name, defType, context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }
}
