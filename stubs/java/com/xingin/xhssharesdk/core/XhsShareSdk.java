package com.xingin.xhssharesdk.core;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk, not served): a note goes to the
 * Xiaohongshu app by a send Intent; only a note that cannot be handed over is reported (onError).
 */
public class XhsShareSdk {
    private static String appKey;
    private static XhsShareCallback callback;

    public static void registerApp(Context context, String key, XhsShareGlobalConfig config, XhsShareRegisterCallback cb) {
        if (TextUtils.isEmpty(key)) {
            cb.onError(-1, "app key is empty", null);
            return;
        }
        appKey = key;
        cb.onSuccess();
    }

    public static void setShareCallback(XhsShareCallback cb) {
        callback = cb;
    }

    public static String shareNote(Context context, XhsNote note) {
        String sessionId = UUID.randomUUID().toString();
        ArrayList<Uri> uris = new ArrayList<>();
        if (note.imageInfo != null) {
            for (XhsImageResourceBean bean : note.imageInfo.images) {
                uris.add(bean.uri);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage("com.xingin.xhs").setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .putExtra(Intent.EXTRA_TITLE, note.title)
                .putExtra(Intent.EXTRA_TEXT, note.content)
                .putExtra("appKey", appKey)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError2(sessionId, -10000001, -1, "xhs cannot receive the note", e);
            }
        }
        return sessionId;
    }
}
