package com.bilibili.bplus.followingshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bilibili.bplus.followingshare.api.entity.AppInfo;
import com.bilibili.bplus.followingshare.api.entity.MediaRequest;

import java.io.File;
import java.util.ArrayList;

/**
 * Stand-in for the Bilibili dynamic share SDK (com.bilibili.bplus.followingshare, not served):
 * the dynamic goes to the Bilibili app by a send Intent. Success is never reported; a dynamic that
 * cannot be handed over is reported as failed.
 */
public class BiliDynamicShare {
    private static final String BILI = "tv.danmaku.bili";

    public static boolean hasSupportShareApp(Context context) {
        try {
            context.getPackageManager().getPackageInfo(BILI, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void shareMedia(Activity activity, MediaRequest request, DynamicShareListener listener, AppInfo appInfo) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (request.localImages != null) {
            for (String path : request.localImages) {
                uris.add(path.startsWith("content:") ? Uri.parse(path) : Uri.fromFile(new File(path)));
            }
        }
        Intent intent = new Intent(uris.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
                .setPackage(BILI)
                .setType(uris.isEmpty() ? "text/plain" : "image/*")
                .putExtra(Intent.EXTRA_TEXT, request.inputContent)
                .putExtra("from", request.from)
                .putExtra("client_id", appInfo.clientId)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!uris.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | NullPointerException e) {
            listener.onShareFailed(-1, "bilibili cannot receive the share");
        }
    }
}
