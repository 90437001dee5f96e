/*
 * Nine-patch image from a drawable resource id. It is loaded by id, not by path.
 */
package com.dalmeto.bfflogin.uiconfig.type

import android.content.Context
import android.graphics.drawable.Drawable

class NinePatchImageRes(val id: Int) : NinePatchImagePath("") {
    override fun getDrawable(context: Context): Drawable = context.getDrawable(id)!!
}
