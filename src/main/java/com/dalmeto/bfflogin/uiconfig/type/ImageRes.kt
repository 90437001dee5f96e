/*
 * Image from a drawable resource id. getDrawable loads it by id and ignores the empty path.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.content.Context
import android.graphics.drawable.Drawable

class ImageRes(val id: Int) : ImagePath("") {
    override fun getDrawable(context: Context): Drawable = context.getDrawable(id)!!
}
