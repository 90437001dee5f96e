/*
 * Shares content to QQ and QQ Zone on behalf of the plugin layer. init must run first: it sets up
 * one Tencent client, held in a static field that every instance shares, and stores the callback
 * and two settings from ShareInitParams. Each share overload checks that the client exists and
 * that QQ is installed, then switches on the numeric share type. It either fills a Bundle for a
 * Tencent SDK call or sends a plain Android send Intent aimed at QQ. The two overloads run the
 * same branches, one on ShareData and one on XShareData.
 */
package com.dalremex.qq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;
import com.dalmeto.sdk.util.Apps;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

public class QQShare extends AbstractPluginShare {
    /**
     * Static, so it is shared by every instance. It stays null until init runs, and both share
     * overloads fail with -1 in that case.
     */
    private static Tencent mTencent;
    private IPluginShareCallBack mShareCallBack;
    private String WBShare_Redirect_URL;//微博分享回调地址，也用作QQ分享的默认跳转地址
    /**
     * Used only by the local video branch, where it is appended straight to the package name to
     * form the FileProvider authority.
     */
    private String PROVIDER_AUTH;


    /**
     * Stores the callback before anything else, because every failure path in share reports
     * through it.
     */
    @Override
    public void init(IPluginShareCallBack shareCallBack, ShareInitParams initParams) {
        mShareCallBack = shareCallBack;
        //设定已同意QQ安全中心获取设备信息的授权
        Tencent.setIsPermissionGranted(true);
        // The authority is built by FileProviderUtil from the package name and the configured
        // provider auth. The local video branch instead concatenates them directly.
        mTencent = Tencent.createInstance(initParams.getQQAppKey(), DALREMEX.getInstance().getApplication(), FileProviderUtil.getAuthority(DALREMEX.getInstance().getApplication().getPackageName(), initParams.getProviderAuth()));
        WBShare_Redirect_URL = initParams.getWBRedirectUrl();
        PROVIDER_AUTH = initParams.getProviderAuth();
    }

    /**
     * Runs two guards, then builds a params Bundle for the branch that matches
     * shareData.getType(). A type outside 8, 9, 10, 20, 21 and 32 does nothing and calls no
     * callback.
     */
    @Override
    public void share(ShareData shareData) {
        // Reached when init was never called on any instance. Code -1 is reported.
        if (mTencent == null) {
            PGLog.d("qq api init error");
            mShareCallBack.onShareFailed(-1, "qq api init error");
            return;
        }
        // Code -3 marks QQ as not installed, so callers can tell it apart from the -1 failures.
        if (!mTencent.isQQInstalled(DALREMEX.getInstance().getActivity())) {
            PGLog.d("UNIShare QQ没有安装");
            mShareCallBack.onShareFailed(-3, "qq uninstall");
            return;
        }
        // Only onError reaches mShareCallBack, with code -1 and the SDK's code and message joined
        // by a space. Completion, cancel and warnings are only logged.
        IUiListener iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                PGLog.d("UNIShare QQ share complete");
            }

            @Override
            public void onError(UiError uiError) {
                mShareCallBack.onShareFailed(-1, uiError.errorCode + " " + uiError.errorMessage);
                PGLog.d("UNIShare QQ share fail," + "code  = " + uiError.errorCode + " " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                PGLog.d("UNIShare QQ share cancel");
            }

            @Override
            public void onWarning(int i) {
                PGLog.d("UNIShare QQ share onWarning " + i);
            }
        };
        Bundle params = new Bundle();
        if (shareData.getType() == 8) {//QQ分享网络图片
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            params.putString("imageUrl", shareData.getPicturePath());

            // An empty or null web URL falls back to the redirect URL from init. For example, a
            // getWebUrl() of "" sends WBShare_Redirect_URL as targetUrl.
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, iUiListener);
        } else if (shareData.getType() == 9) {//QQ分享本地图片
            // The picture path is turned into a local path first. If the result is empty, the
            // branch skips the SDK call and reports nothing.
            String path = ToolUtil.getLocalPath(shareData.getPicturePath());
            if (!TextUtils.isEmpty(path)) {
                params.putString("imageLocalUrl", path);
                params.putInt("req_type", 5);
                params.putString("summary", shareData.getDescription());
                mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, iUiListener);
            }
        } else if (shareData.getType() == 10) {//QQ空间分享网页
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            // QQ Zone takes a list for imageUrl, so the single picture path is wrapped in a
            // one-element list.
            ArrayList<String> al = new ArrayList<>();
            al.add(shareData.getPicturePath());
            params.putStringArrayList("imageUrl", al);
            mTencent.shareToQzone(DALREMEX.getInstance().getActivity(), params, iUiListener);
        } else if (shareData.getType() == 21) {//QQ分享本地视频
            // Types 21 and 20 bypass the Tencent SDK. They start an Activity directly, so
            // iUiListener is never called and no result reaches the callback.
            Activity context = DALREMEX.getInstance().getActivity();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            // The picture path field carries the video file's path here. It is exposed as a
            // content URI through FileProvider so that QQ can read it.
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(context, context.getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath())));
            //屏蔽无关应用，只发往QQ
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            // The chooser is titled "分享至"; the explicit class name set above picks the QQ Activity
            // that receives the share.
            context.startActivity(Intent.createChooser(intent, "分享至"));
        } else if (shareData.getType() == 20) {//QQ分享文本
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getText());
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        } else if (shareData.getType() == 32) {//QQ空间上传图片，可以上传多张
            params.putInt("req_type", 3);
            params.putString("summary", shareData.getDescription());
            ArrayList<String> arrayList = new ArrayList<>();
            // A non-empty image list wins, and each entry is converted to a local path. For
            // example, three entries give three paths and the picture path is ignored. With no
            // list and no picture path, an empty list is still sent.
            if (shareData.getImageList() != null && shareData.getImageList().length > 0) {
                for (String str : shareData.getImageList()) {
                    arrayList.add(ToolUtil.getLocalPath(str));
                }
            } else {
                if (!TextUtils.isEmpty(shareData.getPicturePath())) {
                    arrayList.add(ToolUtil.getLocalPath(shareData.getPicturePath()));
                }
            }
            params.putStringArrayList("imageUrl", arrayList);
            // This branch takes its Activity from Apps.getActivity(), not from the DALREMEX
            // instance used by the other branches.
            mTencent.publishToQzone(Apps.getActivity(), params, iUiListener);

        }
    }

    /**
     * Mirrors share(ShareData) branch for branch, with the same type numbers, fallbacks and error
     * codes. A change to one overload usually needs the same change in the other.
     */
    @Override
    public void share(XShareData shareData) {
        if (mTencent == null) {
            PGLog.d("qq api init error");
            mShareCallBack.onShareFailed(-1, "qq api init error");
            return;
        }
        if (!mTencent.isQQInstalled(DALREMEX.getInstance().getActivity())) {
            PGLog.d("UNIShare QQ没有安装");
            mShareCallBack.onShareFailed(-3, "qq uninstall");
            return;
        }
        IUiListener iUiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                PGLog.d("UNIShare QQ share complete");
            }

            @Override
            public void onError(UiError uiError) {
                mShareCallBack.onShareFailed(-1, uiError.errorCode + " " + uiError.errorMessage);
                PGLog.d("UNIShare QQ share fail," +
                        "code  = " + uiError.errorCode + " " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                PGLog.d("UNIShare QQ share cancel");
            }

            @Override
            public void onWarning(int i) {
                PGLog.d("UNIShare QQ share onWarning " + i);
            }
        };
        Bundle params = new Bundle();
        if (shareData.getType() == 8) {//QQ分享网络图片
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            params.putString("imageUrl", shareData.getPicturePath());

            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, iUiListener);
        } else if (shareData.getType() == 9) {//QQ分享本地图片
            String path = ToolUtil.getLocalPath(shareData.getPicturePath());
            if (!TextUtils.isEmpty(path)) {
                params.putString("imageLocalUrl", path);
                params.putInt("req_type", 5);
                params.putString("summary", shareData.getDescription());
                mTencent.shareToQQ(DALREMEX.getInstance().getActivity(), params, iUiListener);
            }
        } else if (shareData.getType() == 10) {//QQ空间分享网页
            params.putInt("req_type", 1);
            params.putString("title", shareData.getTitle());
            params.putString("summary", shareData.getDescription());
            if (!TextUtils.isEmpty(shareData.getWebUrl())) {
                params.putString("targetUrl", shareData.getWebUrl());
            } else {
                params.putString("targetUrl", WBShare_Redirect_URL);
            }
            ArrayList<String> al = new ArrayList<>();
            al.add(shareData.getPicturePath());
            params.putStringArrayList("imageUrl", al);
            mTencent.shareToQzone(DALREMEX.getInstance().getActivity(), params, iUiListener);
        } else if (shareData.getType() == 21) {//QQ分享本地视频
            Activity context = DALREMEX.getInstance().getActivity();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, FileProviderUtil.getUriForFile(context, context.getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath())));
            //屏蔽无关应用，只发往QQ
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            context.startActivity(Intent.createChooser(intent, "分享至"));
        } else if (shareData.getType() == 20) {//QQ分享文本
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            intent.putExtra(Intent.EXTRA_TEXT, shareData.getText());
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        } else if (shareData.getType() == 32) {//QQ空间上传图片，可以上传多张
            params.putInt("req_type", 3);
            params.putString("summary", shareData.getDescription());
            ArrayList<String> arrayList = new ArrayList<>();
            if (shareData.getImageList() != null && shareData.getImageList().length > 0) {
                for (String str : shareData.getImageList()) {
                    arrayList.add(ToolUtil.getLocalPath(str));
                }
            } else {
                if (!TextUtils.isEmpty(shareData.getPicturePath())) {
                    arrayList.add(ToolUtil.getLocalPath(shareData.getPicturePath()));
                }
            }
            params.putStringArrayList("imageUrl", arrayList);
            mTencent.publishToQzone(Apps.getActivity(), params, iUiListener);

        }
    }
}
