package com.dalremex.share.core.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.dalremex.share.core.model.XShareData;
import com.dalmeto.sdk.util.Apps;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * Helpers of the share plugins: installed apps, URLs, pictures.
 */
public class ToolUtil {

    /** Whether the package is installed (the manifest's queries make share apps visible). */
    public static boolean isAPPInstalled(String packageName) {
        try {
            Apps.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** A unique transaction id for a WeChat request of the given kind. */
    public static String buildTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /** The picture at a URL (loaded through the image loader's caches), null if it cannot be had. */
    public static Bitmap getBitmap(String url) {
        try {
            return ImageLoader.getInstance().loadImageSync(url);
        } catch (Throwable e) {
            return null;
        }
    }

    /** A local file path for a picture: a URL is loaded into the disk cache and that file given. */
    public static String getLocalPath(String path) {
        if (!isUrl(path)) {
            return path;
        }
        if (getBitmap(path) == null) {
            return "";
        }
        File file = ImageLoader.getInstance().getDiskCache().get(path);
        return file != null && file.exists() ? file.getAbsolutePath() : "";
    }

    /** JPEG bytes of the bitmap, the quality lowered until they fit in maxKb kilobytes. */
    public static byte[] bitmapBytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /** Whether a share app may read the file: it lies in this app's external files or cache dir. */
    public static boolean isSupportedSharedFilePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Context context = Apps.getContext();
        File files = context.getExternalFilesDir(null);
        File cache = context.getExternalCacheDir();
        return (files != null && path.startsWith(files.getAbsolutePath()))
                || (cache != null && path.startsWith(cache.getAbsolutePath()));
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("share", text));
    }

    /** Opens the url in the app that handles it; false when none can. */
    public static boolean launchPageByUrl(String url) {
        Activity activity = Apps.getActivity();
        if (activity == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** The url with its a_code parameter set to aCode (replacing one it had). */
    public static String appendWebUrl(String url, String aCode) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(aCode)) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?a_code=" + aCode;
        }
        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();
        String query = uri.getEncodedQuery();
        if (query != null) {
            for (String part : query.split("&")) {
                if (!part.isEmpty() && !"a_code".equals(part.split("=", 2)[0])) {
                    sb.append(part).append("&");
                }
            }
        }
        sb.append("a_code=").append(aCode);
        return uri.buildUpon().encodedQuery(sb.toString()).build().toString();
    }

    public static void appendACode(XShareData shareData, String aCode) {
        shareData.setWebUrl(appendWebUrl(shareData.getWebUrl(), aCode));
    }
}
