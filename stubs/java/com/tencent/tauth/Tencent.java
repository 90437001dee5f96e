package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Stand-in for the QQ open SDK's Tencent (com.tencent.tauth:qqopensdk, not served): hands the
 * share to the QQ app by a system send Intent. It never reports a completed share; a share that
 * cannot be handed over is reported through onError.
 */
public class Tencent {
    private static final String QQ = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static void setIsPermissionGranted(boolean granted) {
    }

    public static Tencent createInstance(String appId, Context context, String authority) {
        return TextUtils.isEmpty(appId) ? null : new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) {
        send(activity, params, listener);
    }

    private void send(Activity activity, Bundle params, IUiListener listener) {
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(QQ);
        String local = params.getString("imageLocalUrl");
        ArrayList<String> images = params.getStringArrayList("imageUrl");
        if (!TextUtils.isEmpty(local)) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(local));
        } else if (images != null && !images.isEmpty()) {
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.parse(images.get(0)));
        } else {
            intent.setType("text/plain");
        }
        String text = params.getString("summary", "");
        String target = params.getString("targetUrl");
        intent.putExtra(Intent.EXTRA_TITLE, params.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, target == null ? text : text + " " + target);
        intent.putExtra("appId", appId);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | NullPointerException e) {
            listener.onError(new UiError(-6, "QQ cannot receive the share", null));
        }
    }
}
