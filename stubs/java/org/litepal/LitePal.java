package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal (org.litepal, a JCenter library Maven Central does not serve): only the
 * members the project calls. initialize keeps the context, as LitePal does before it opens the
 * database configured in assets/litepal.xml.
 */
public class LitePal {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
