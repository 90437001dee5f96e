/*
 * Turns denied permissions into user-facing tips. getPermissionPrompt maps each permission to a
 * message, and the accept type decides between album and file wording for storage and media
 * permissions. shouldShowTips toasts each distinct tip.
 */
package com.beltador.gamelib.ui.webview.fileinput;

import android.Manifest;
import android.content.Context;

import com.beltador.gamelib.R;
import com.beltador.gamelib.utils.PermissionUtils;
import com.beltador.gamelib.utils.Res;
import com.beltador.gamelib.utils.ToastUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * @Description: [输入文件权限]
 */
public class InputFilePermissions {

    /**
     * Returns null for a null or unknown permission, and shouldShowTips skips those.
     */
    private static String getPermissionPrompt(AcceptType acceptType, String permission) {
        if (permission == null) {
            return null;
        }
        switch (permission) {
            case Manifest.permission.CAMERA:
                return Res.getString(R.string.dalremex_webview_denie_access_camera);
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.READ_MEDIA_IMAGES:
                // For IMAGE inputs a storage or media denial reads as album access; any other type
                // reads as file access.
                if (acceptType == AcceptType.IMAGE) {
                    return Res.getString(R.string.dalremex_webview_denie_access_album);
                } else {
                    return Res.getString(R.string.dalremex_webview_denie_access_file);
                }
            case Manifest.permission.RECORD_AUDIO:
                return Res.getString(R.string.dalremex_webview_denie_access_mi);
            default:
                return null;
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return PermissionUtils.checkPermisson(context, permission);
    }

    public static boolean shouldShowTips(Context context, AcceptType acceptType, String... permissions) {
        // The insertion-ordered set drops repeated tips: for an IMAGE input,
        // WRITE_EXTERNAL_STORAGE and READ_MEDIA_IMAGES both give the album tip, so only one toast
        // shows.
        Set<String> tips = new LinkedHashSet<>();
        for (String p : permissions) {
            String tip = getPermissionPrompt(acceptType, p);
            if (tip != null) {
                tips.add(tip);
            }
        }
        // False when no permission produced a tip, in which case nothing is shown.
        if (tips.isEmpty()) {
            return false;
        }
        for (String tip : tips) {
            ToastUtils.bottomToastOnUiThread(context, tip);
        }
        return true;
    }
}
