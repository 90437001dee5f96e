/*
 * Shows a short, localized toast explaining which permission was denied. It builds a
 * locale-specific context from the app context through I18n.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.widget.Toast
import com.dalmeto.sdk.util.Apps
import com.dalmeto.sdk.util.i18n.I18n
import com.dalmeto.webcontainer.R

fun showToast(permission: String) {
    val context = I18n.createLocaleContext(Apps.getContext())
    // Only camera, write-storage and read-media-images have a message; any other permission string
    // shows nothing.
    when(permission) {
        Manifest.permission.CAMERA -> {
            val toastMsg = context.getString(R.string.dalremex_webview_denie_access_camera)
            Toast.makeText(context, toastMsg,Toast.LENGTH_SHORT).show()
        }
        Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
            val toastMsg = context.getString(R.string.lib_web_toast_permission_storage)
            Toast.makeText(context, toastMsg,Toast.LENGTH_SHORT).show()
        }
        Manifest.permission.READ_MEDIA_IMAGES -> {
            val toastMsg = context.getString(R.string.lib_web_toast_permission_image)
            Toast.makeText(context, toastMsg,Toast.LENGTH_SHORT).show()
        }
    }
}
