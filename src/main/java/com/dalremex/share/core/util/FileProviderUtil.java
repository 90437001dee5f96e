package com.dalremex.share.core.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for files handed to the share apps, through the app's FileProvider.
 */
public class FileProviderUtil {
    /** Default authority suffix (config provider_auth). */
    private static final String DEFAULT_AUTH = ".provider";

    /** The authority: the package name followed by the configured suffix (".provider" if none). */
    public static String getAuthority(String packageName, String providerAuth) {
        return packageName + (TextUtils.isEmpty(providerAuth) ? DEFAULT_AUTH : providerAuth);
    }

    /** An empty authority means the default one of this app. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        if (TextUtils.isEmpty(authority)) {
            authority = getAuthority(context.getPackageName(), null);
        }
        return FileProvider.getUriForFile(context, authority, file);
    }
}
