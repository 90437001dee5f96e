package com.beltador.pcsdktp.paperlogin;

import android.content.Context;

/**
 * Resource ids by name in the app's package (0 when the name is unknown).
 */
public class ResourceHelper {
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
