package com.beltador.gamelib.ui.webview.fileinput;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The web pages' FileProvider (manifest, authority "&lt;package&gt;.web.fileprovider"): the
 * camera writes the photo a page asked for through its content uri.
 */
public class TakePhotoProvider extends FileProvider {

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".web.fileprovider", file);
    }
}
