/*
 * Looks up resource ids by name and type in the given context's own package through
 * Resources.getIdentifier, which returns 0 when nothing matches.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

public class ResourceHelper {
    public static int getId(Context mContext, String name, String defType) {
        return mContext.getResources().getIdentifier(name, defType, mContext.getPackageName());
    }
    public static int getId(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "id", mContext.getPackageName());
    }

    public static int getAnimId(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "anim", mContext.getPackageName());
    }

    public static int getDrawableId(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "drawable", mContext.getPackageName());
    }

    public static int getLayoutId(Context mContext, String name) {
        return mContext.getResources().getIdentifier(name, "layout", mContext.getPackageName());
    }

    /**
     * An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException, so the
     * name must exist as a string resource.
     */
    public static String getString(Context mContext, String name) {
        return mContext.getResources().getString(mContext.getResources().getIdentifier(name, "string", mContext.getPackageName()));
    }
}
