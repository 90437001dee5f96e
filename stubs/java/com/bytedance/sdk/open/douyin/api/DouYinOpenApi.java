package com.bytedance.sdk.open.douyin.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;

import java.util.ArrayList;

/**
 * Stand-in for the Douyin open SDK's API (not served): a share goes to the Douyin app by a send
 * Intent naming the caller's entry activity, which gets the app's answer through handleIntent.
 */
public class DouYinOpenApi {
    private static final String AWEME = "com.ss.android.ugc.aweme";
    private final Activity activity;
    private final String clientKey;

    public DouYinOpenApi(Activity activity, String clientKey) {
        this.activity = activity;
        this.clientKey = clientKey;
    }

    /**
     * This answers true whenever the Douyin package is installed, with no check of its version,
     * unlike the SDK, which also checks that the installed app supports sharing to publish.
     */
    public boolean isAppSupportShareToPublish() {
        try {
            activity.getPackageManager().getPackageInfo(AWEME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean share(Share.Request request) {
        ArrayList<Uri> uris = new ArrayList<>();
        if (request.mMediaContent != null && request.mMediaContent.mMediaObject != null
                && request.mMediaContent.mMediaObject.mImagePaths != null) {
            for (String path : request.mMediaContent.mMediaObject.mImagePaths) {
                uris.add(Uri.parse(path));
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE).setPackage(AWEME).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
                .putExtra("_bytedance_params_client_key", clientKey)
                .putExtra("_bytedance_params_state", request.mState)
                .putExtra("_bytedance_params_from_entry", request.callerLocalEntry)
                .putExtra("_bytedance_params_share_to_publish", request.shareToPublish)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (request.shareParam != null && request.shareParam.titleObject != null) {
            intent.putExtra(Intent.EXTRA_TITLE, request.shareParam.titleObject.shortTitle)
                    .putExtra(Intent.EXTRA_TEXT, request.shareParam.titleObject.title);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** The Douyin app's answer to the entry activity: a response when it carries one. */
    public boolean handleIntent(Intent intent, IApiEventHandler handler) {
        if (intent == null || intent.getExtras() == null
                || !intent.getExtras().containsKey(BaseResp.KEY_ERROR_CODE)) {
            handler.onErrorIntent(intent);
            return false;
        }
        // Every answer becomes a plain BaseResp, never a typed response and never an onReq call,
        // unlike the SDK, which builds the response class that matches the request type.
        handler.onResp(new BaseResp(intent.getExtras()));
        return true;
    }
}
