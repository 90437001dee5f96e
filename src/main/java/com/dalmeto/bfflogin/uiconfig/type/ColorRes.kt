/*
 * Color taken from an Android color resource id rather than a hex string. It is resolved once, at
 * construction, through Apps.getContext(), using the deprecated Resources call below API 23.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.os.Build
import com.dalmeto.sdk.util.Apps

class ColorRes(val id: Int) : HtmlColor("", id) {
    override val value =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Apps.getContext().getColor(id)
        } else {
            @Suppress("DEPRECATION")
            Apps.getContext().resources.getColor(id)
        }
}
