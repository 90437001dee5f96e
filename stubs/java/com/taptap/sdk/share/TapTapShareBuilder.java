package com.taptap.sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for TapSDK's share builder (com.taptap.sdk:tap-share, not served): the post goes to
 * the TapTap app by a send Intent. share answers 0 when the app took it, -1 when TapTap is not
 * installed, -2 when it could not take it.
 */
public class TapTapShareBuilder {
    private static final String TAPTAP = "com.taptap";
    private String title;
    private String contents;
    private ArrayList<Uri> images = new ArrayList<>();

    public TapTapShareBuilder addTitle(String title) { this.title = title; return this; }

    public TapTapShareBuilder addContents(String contents) { this.contents = contents; return this; }

    public TapTapShareBuilder addFooterImageUrls(ArrayList<Uri> images) { this.images = images; return this; }

    public TapTapShareBuilder build() { return this; }

    public int share(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(TAPTAP, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage(TAPTAP).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, images)
                .putExtra(Intent.EXTRA_TITLE, title)
                .putExtra(Intent.EXTRA_TEXT, contents)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
            return 0;
        } catch (ActivityNotFoundException e) {
            return -2;
        }
    }
}
