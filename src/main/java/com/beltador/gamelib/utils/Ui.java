/*
 * Converts dp to pixels with the system display density. At density 2.75, dp(4) gives 11 and dp(1)
 * rounds 2.75 up to 3.
 */
package com.beltador.gamelib.utils;

import android.content.res.Resources;

public class Ui {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dp(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
