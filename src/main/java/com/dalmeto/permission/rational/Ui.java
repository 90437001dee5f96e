/*
 * Size helper for RationaleStyle; e.g. 8 dp at density 2.75 rounds to 22 px.
 */
package com.dalmeto.permission.rational;

import android.content.Context;

class Ui {
    /**
     * Density-independent pixels to pixels, rounded.
     */
    static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
