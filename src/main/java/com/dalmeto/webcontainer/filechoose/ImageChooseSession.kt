/*
 * Lets a WebView page get an image either from the camera or from the gallery, after the user
 * picks one of the two in a dialog. chooseFile stores the WebView callback and shows the dialog.
 * The camera branch, and the gallery branch unless the oversea flag is set, first send a JSON
 * consent request to the permission getter. They then start an activity with request code 999
 * (camera) or 960 (gallery). The host must pass the activity result on to onActivityResult, which
 * turns it into a Uri array for the stored callback; for the camera, the output Uri waits in
 * imageUri between launch and result.
 */
package com.dalmeto.webcontainer.filechoose

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.FileProvider

import com.alibaba.fastjson.JSONObject
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.beltador.gamelib.DALREMEX
import com.dalmeto.permission.rational.Rationale
import com.dalmeto.sdk.util.Apps
import com.dalmeto.webcontainer.R
import com.dalmeto.webcontainer.depend.IPermissionComplianceCallback
import com.dalmeto.webcontainer.depend.IPermissionGetter
import com.dalmeto.webcontainer.depend.WebDepend
import com.dalmeto.webcontainer.utils.safeAsInt

import java.io.File

class ImageChooseSession: IFileChooseSession {

    /**
     * The WebView callback from the latest chooseFile; cancel, permission denial and
     * onActivityResult all answer through it, with null on cancel or denial.
     */
    var callback: ValueCallback<Array<Uri>>? = null
    /**
     * Where the camera is told to write the photo; set in takePhoto and read back when the 999
     * result arrives, since the camera writes to it rather than returning the image in data.
     */
    var imageUri: Uri? = null

    override fun chooseFile(webView: WebView,
                            fileChooserParams: WebChromeClient.FileChooserParams,
                            filePathCallback: ValueCallback<Array<Uri>>): Boolean {
        callback = filePathCallback
        // Item order matters: index 0 opens the camera and index 1 the gallery in the click
        // handler below.
        val chooseItems = arrayOf(webView.context.getString(R.string.lib_web_select_take_photo), webView.context.getString(R.string.lib_web_select_picture))
        val activity = webView.context

        (activity as? Activity)?.let { activity ->
            AlertDialog.Builder(activity)
                .setOnCancelListener { callback?.onReceiveValue(null) }
                .setItems(chooseItems) { dialog, which ->
                    when (which) {
                        0 -> takePhoto(activity)
                        1 -> chooseFromAlbum(activity)
                    }
                }.show()
        }
        return true
    }

    /**
     * Any request code other than 960 or 999, or a result that is not OK, still calls the
     * callback, but with an empty array rather than null.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uriList = ArrayList<Uri>()
        // 960: picked from the album
        if (requestCode == 960) {
            if (resultCode == Activity.RESULT_OK) {
                val dataString = data?.dataString
                val clipData = data?.clipData
                // Multi-item picks come in clipData; the single data Uri is used only when
                // clipData gave nothing, so one pick is not added twice.
                if (clipData != null) {
                    for (i in 0 until clipData.itemCount) {
                        val uri = clipData.getItemAt(i).uri
                        uriList.add(uri)
                    }
                }
                if (uriList.isEmpty()) {
                    if (dataString != null) {
                        uriList.add(Uri.parse(dataString))
                    }
                }
            }
        // 999: taken with the camera
        } else if (requestCode == 999) {
            if (resultCode == Activity.RESULT_OK) {
                imageUri?.let {
                    uriList.add(it)
                }
            }
        }
        callback?.onReceiveValue(uriList.toTypedArray())
    }

    private fun takePhoto(activity: Activity) {
        val cp = JSONObject()
        cp.put("permission", Manifest.permission.CAMERA)
        cp.put("rationale", Rationale.getRationale(Apps.getContext(), Manifest.permission.CAMERA))
        val complianceParams = cp.toJSONString()
        val permissionGetter: IPermissionGetter? = WebDepend.permissionGetter
        permissionGetter?.complianceRequest(complianceParams, object : IPermissionComplianceCallback {
            override fun onResult(resultJsonString: String) {
                // The consent reply is JSON whose "response" field is read as an int; a
                // non-numeric value becomes 0 through safeAsInt and counts as refused.
                val element: JsonElement = Gson().fromJson(resultJsonString, JsonObject::class.java).get("response")
                // a response of 1 means the permission was granted
                if (element.safeAsInt() == 1) {
                    // Named by the current time in millis, as <millis>.jpg, inside the app's
                    // external files subdirectory "web".
                    val outputImage = File(activity.getExternalFilesDir("web"), System.currentTimeMillis().toString() + ".jpg")
                    imageUri = Uri.fromFile(outputImage)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        imageUri = getUriForFile(activity, outputImage)
                    }
                    chooseImageFromCamera(activity, imageUri)
                } else {
                    showToast(Manifest.permission.CAMERA)
                    callback?.onReceiveValue(null)
                }
            }
        })
    }

    internal fun chooseImageFromCamera(activity: Activity?, imageUri: Uri?) {
        val intentCamera = Intent()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intentCamera.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intentCamera.action = MediaStore.ACTION_IMAGE_CAPTURE
        imageUri?.let { intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri) }
        // Request code 999 is what onActivityResult matches to return imageUri.
        activity?.startActivityForResult(intentCamera, 999)
    }

    internal fun getUriForFile(context: Context, file: File): Uri {
        // The authority must equal the one a FileProvider is registered under, else
        // FileProvider.getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "${context.packageName}.web.fileprovider", file)
    }

    private fun chooseFromAlbum(activity: Activity) {
        val cp = JSONObject()
        cp.put("permission", Manifest.permission.READ_MEDIA_IMAGES)
        cp.put("rationale", Rationale.getRationale(Apps.getContext(), Manifest.permission.READ_MEDIA_IMAGES))
        val complianceParams = cp.toJSONString()
        val permissionGetter: IPermissionGetter? = WebDepend.permissionGetter

        // With the oversea flag set, the picker opens straight away, skipping the
        // READ_MEDIA_IMAGES consent request and any denial path.
        if (DALREMEX.getInstance().oversea) {
            val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
            photoPickerIntent.type = "image/*"
            activity.startActivityForResult(photoPickerIntent, 960)
        } else {
            permissionGetter?.complianceRequest(complianceParams, object : IPermissionComplianceCallback {
                override fun onResult(resultJsonString: String) {
                    val element: JsonElement = Gson().fromJson(resultJsonString, JsonObject::class.java).get("response")

                    if (element.safeAsInt() == 1) {
                        // Same picker and request code 960 as the oversea branch, launched only
                        // after consent.
                        val photoPickerIntent = Intent(Intent.ACTION_GET_CONTENT)
                        photoPickerIntent.type = "image/*"
                        activity.startActivityForResult(photoPickerIntent, 960)
                    } else {
                        showToast(Manifest.permission.READ_MEDIA_IMAGES)
                        callback?.onReceiveValue(null)
                    }
                }
            })
        }
    }
}
