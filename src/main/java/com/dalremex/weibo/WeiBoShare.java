/*
 * Connects Weibo sharing and Weibo authorization to a share-plugin framework. init must run first:
 * it stores the callback and the params, then creates and registers an IWBAPI against the current
 * DALREMEX activity, and hooks activity results so the SDK can finish authorization. Both share
 * overloads run the same checks, then either build a WeiboMultiMessage from text, an optional
 * image and an optional super topic, or send a video through a plain Android intent. wbAuth
 * registers the API again if the current activity's class has changed, and reports the outcome to
 * Unity on one fixed route.
 */
package com.dalremex.weibo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.DALREMEXCompat;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.lifecycle.ActivityLifecycleDelegate;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.dalremex.share.core.util.ToolUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.SuperGroupObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.content.FileProvider;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

import java.io.File;
import java.util.ArrayList;

/**
 * Weibo share plugin; every method reads the current activity from DALREMEX, so one must be
 * attached whenever these methods run.
 */
public class WeiBoShare extends AbstractPluginShare {

    /**
     * Set in init; the shown methods report only failures through it, never success.
     */
    private IPluginShareCallBack mShareCallBack;
    /**
     * Used twice: as the redirect URL of the AuthInfo, and as the actionUrl of every text object
     * built by getTextObj.
     */
    private String WBShare_Redirect_URL;
    /**
     * Suffix appended to the package name to form the file-provider authority for video shares
     * only; image shares use a separate ".fileprovider" authority.
     */
    private String PROVIDER_AUTH;
    private String WBShare_APP_ID;
    /**
     * Class name of the activity the current mIWBAPI was registered with; it is empty until init
     * runs, and wbAuth compares against it.
     */
    private String mCurrentRegActivity = "";
    /**
     * Null until init runs; both share methods fail with -1 while it is null.
     */
    private IWBAPI mIWBAPI;

    @Override
    public void init(IPluginShareCallBack callBack, ShareInitParams params) {
        this.mShareCallBack = callBack;
        this.WBShare_Redirect_URL = params.getWBRedirectUrl();
        PROVIDER_AUTH = params.getProviderAuth();
        WBShare_APP_ID = params.getWBAppId();
        // Requires DALREMEX to hold a live activity. The API is created and registered against that
        // activity, and its class name is recorded here.
        mCurrentRegActivity = DALREMEX.getInstance().getActivity().getLocalClassName();
        AuthInfo authInfo = new AuthInfo(DALREMEX.getInstance().getActivity(), WBShare_APP_ID, WBShare_Redirect_URL, "all");
        mIWBAPI = WBAPIFactory.createWBAPI(DALREMEX.getInstance().getActivity());
        mIWBAPI.registerApp(DALREMEX.getInstance().getActivity(), authInfo);

        // Without this listener, authorizeCallback never sees activity results, so an
        // authorization started in wbAuth could not complete.
        DALREMEXCompat.addActivityLifeCycleListener(new ActivityLifecycleDelegate() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (mIWBAPI != null) {
                    mIWBAPI.authorizeCallback(activity, requestCode, resultCode, data);
                }
            }
        });
    }

    @Override
    public void share(ShareData shareData) {
        // Captured once and passed to shareMessage, while the lookups below query DALREMEX again
        // each time.
        final Activity activity = DALREMEX.getInstance().getActivity();
        // Logs each signing signature of the host package; a NameNotFoundException is only
        // printed, and sharing goes on.
        try {
            PackageManager packageManager = DALREMEX.getInstance().getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DALREMEX.getInstance().getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (int j = 0; j < packageInfo.signatures.length; j++) {
                Signature sig = packageInfo.signatures[j];
                byte[] bytes = sig.toByteArray();
                if (bytes != null) {
                    String sign = sig.toCharsString();
                    PGLog.d("unishare sign = " + sign);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Checks run in order: no API gives -1, then Weibo app not installed gives -3; each
        // failure returns before any message is built.
        if (mIWBAPI == null) {
            PGLog.d("weibo api init error");
            mShareCallBack.onShareFailed(-1, "weibo api init error");
            return;
        }
        if (!mIWBAPI.isWBAppInstalled()) {
            PGLog.d("UNIShare 微博没有安装");
            mShareCallBack.onShareFailed(-3, "weibo uninstall");
            return;
        }
        if (shareData.getType() == 6) { //微博文本
            PGLog.d("UNIShare 调用微博文本,参数");
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj(shareData);
            // A super topic is attached only when the version check passes and the topic is
            // non-empty; a section name is added only together with a topic.
            if (SdkVersion.ge("1.7.6")) { // call after sdk 1.7.6
                if (!TextUtils.isEmpty(shareData.getSuperTopic())) {
                    SuperGroupObject superGroupObject = new SuperGroupObject();
                    superGroupObject.sgName = shareData.getSuperTopic();
                    if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                        superGroupObject.secName = shareData.getSuperSection();
                    }
                    weiboMessage.superGroupObject = superGroupObject;
                }
            }

            // The result of this call is not reported through mShareCallBack by the shown code.
            mIWBAPI.shareMessage(activity, weiboMessage, false);
        } else if (shareData.getType() == 7) {
            PGLog.d("UNIShare 调用微博文本+图片");
            // An empty or null picture path fails with -4 and nothing is shared.
            if (TextUtils.isEmpty(shareData.getPicturePath())) {
                mShareCallBack.onShareFailed(-4, "picture path is null");
            } else {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = getTextObj(shareData);
                String picturePath = shareData.getPicturePath();
                // Local paths go through a FileProvider URI (multi-image); URLs are downloaded
                // into a bitmap (single image). Only one of the two fields is set.
                if (!ToolUtil.isUrl(picturePath)) {
                    weiboMessage.multiImageObject = createWeiboMultiImageObject(shareData.getPicturePath());
                } else {
                    weiboMessage.imageObject = createWeiboImageObject(shareData.getPicturePath());
                }
                // Both builders return null on failure, for example a local file outside the
                // supported directories or Android below N; that case is reported as -1.
                if (weiboMessage.multiImageObject == null && weiboMessage.imageObject == null) {
                    mShareCallBack.onShareFailed(-1, "get picture error");
                } else {
                    if (SdkVersion.ge("1.7.6")) { // call after sdk 1.7.6
                        if (!TextUtils.isEmpty(shareData.getSuperTopic())) {
                            SuperGroupObject superGroupObject = new SuperGroupObject();
                            superGroupObject.sgName = shareData.getSuperTopic();
                            if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                                superGroupObject.secName = shareData.getSuperSection();
                            }
                            weiboMessage.superGroupObject = superGroupObject;
                        }
                    }

                    mIWBAPI.shareMessage(activity, weiboMessage, false);
                }
            }

        } else if (shareData.getType() == 23) {
            // Video branch: the picture path is used as the video file, and no callback is made on
            // this path. Example authority: package "com.example.game" plus PROVIDER_AUTH ".share"
            // gives "com.example.game.share".
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            Uri contactUri = FileProviderUtil.getUriForFile(DALREMEX.getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath()));
            intent.putExtra(Intent.EXTRA_STREAM, contactUri);
            // Limits the chooser to the Weibo package, so only Weibo handles the send.
            intent.setPackage("com.sina.weibo");
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        }
    }

    /**
     * Same flow and the same error codes as the ShareData overload, for XShareData; changes to one
     * should be made in the other as well.
     */
    @Override
    public void share(XShareData shareData) {
        final Activity activity = DALREMEX.getInstance().getActivity();
        try {
            PackageManager packageManager = DALREMEX.getInstance().getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(DALREMEX.getInstance().getActivity().getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (int j = 0; j < packageInfo.signatures.length; j++) {
                Signature sig = packageInfo.signatures[j];
                byte[] bytes = sig.toByteArray();
                if (bytes != null) {
                    String sign = sig.toCharsString();
                    PGLog.d("unishare sign = " + sign);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (mIWBAPI == null) {
            PGLog.d("weibo api init error");
            mShareCallBack.onShareFailed(-1, "weibo api init error");
            return;
        }
        if (!mIWBAPI.isWBAppInstalled()) {
            PGLog.d("UNIShare 微博没有安装");
            mShareCallBack.onShareFailed(-3, "weibo uninstall");
            return;
        }
        if (shareData.getType() == 6) { //微博文本
            PGLog.d("UNIShare 调用微博文本,参数");
            WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
            weiboMessage.textObject = getTextObj(shareData);
            if (SdkVersion.ge("1.7.6")) { // call after sdk 1.7.6
                if (!TextUtils.isEmpty(shareData.getSuperTopic())) {
                    SuperGroupObject superGroupObject = new SuperGroupObject();
                    superGroupObject.sgName = shareData.getSuperTopic();
                    if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                        superGroupObject.secName = shareData.getSuperSection();
                    }
                    weiboMessage.superGroupObject = superGroupObject;
                }
            }

            mIWBAPI.shareMessage(activity, weiboMessage, false);
        } else if (shareData.getType() == 7) {
            PGLog.d("UNIShare 调用微博文本+图片");
            if (TextUtils.isEmpty(shareData.getPicturePath())) {
                mShareCallBack.onShareFailed(-4, "picture path is null");
            } else {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                weiboMessage.textObject = getTextObj(shareData);
                String picturePath = shareData.getPicturePath();
                if (!ToolUtil.isUrl(picturePath)) {
                    weiboMessage.multiImageObject = createWeiboMultiImageObject(shareData.getPicturePath());
                } else {
                    weiboMessage.imageObject = createWeiboImageObject(shareData.getPicturePath());
                }
                if (weiboMessage.multiImageObject == null && weiboMessage.imageObject == null) {
                    mShareCallBack.onShareFailed(-1, "get picture error");
                } else {
                    if (SdkVersion.ge("1.7.6")) { // call after sdk 1.7.6
                        if (!TextUtils.isEmpty(shareData.getSuperTopic())) {
                            SuperGroupObject superGroupObject = new SuperGroupObject();
                            superGroupObject.sgName = shareData.getSuperTopic();
                            if (!TextUtils.isEmpty(shareData.getSuperSection())) {
                                superGroupObject.secName = shareData.getSuperSection();
                            }
                            weiboMessage.superGroupObject = superGroupObject;
                        }
                    }

                    mIWBAPI.shareMessage(activity, weiboMessage, false);
                }
            }

        } else if (shareData.getType() == 23) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("video/*");
            Uri contactUri = FileProviderUtil.getUriForFile(DALREMEX.getInstance().getActivity(), DALREMEX.getInstance().getActivity().getPackageName() + PROVIDER_AUTH, new File(shareData.getPicturePath()));
            intent.putExtra(Intent.EXTRA_STREAM, contactUri);
            intent.setPackage("com.sina.weibo");
            DALREMEX.getInstance().getActivity().startActivity(Intent.createChooser(intent, "分享至"));
        }
    }

    public void wbAuth() {
        final Activity activity = DALREMEX.getInstance().getActivity();
        // Registers the API again when the current activity differs from the one used at
        // registration. For example, if init ran on activity A and wbAuth is called from B, a new
        // IWBAPI is created and registered on B, and B's name is stored.
        if (!mCurrentRegActivity.equals(DALREMEX.getInstance().getActivity().getLocalClassName())) {
            AuthInfo authInfo = new AuthInfo(DALREMEX.getInstance().getActivity(), WBShare_APP_ID, WBShare_Redirect_URL, "all");
            mIWBAPI = WBAPIFactory.createWBAPI(DALREMEX.getInstance().getActivity());
            mIWBAPI.registerApp(DALREMEX.getInstance().getActivity(), authInfo);
            mCurrentRegActivity = DALREMEX.getInstance().getActivity().getLocalClassName();
        }

        // Reached when no API exists at this point; Unity gets -1 "init error".
        if (mIWBAPI == null) {
            DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-1, "init error"));
            return;
        }
        // Outcomes: an error gives -1 with the error code and message, a cancel gives -2, and
        // success gives the JSON {"ret":0,"nickname":...} with the token's screen name.
        mIWBAPI.authorizeClient(activity,
                new WbAuthListener() {

                    @Override
                    public void onError(final UiError error) {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-1, error.errorCode + "  " + error.errorMessage));
                    }

                    @Override
                    public void onComplete(Oauth2AccessToken token) {
                        JSONObject result = new JSONObject();
                        result.put("ret", Integer.valueOf(0));
                        result.put("nickname", token.getScreenName());
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", result.toJSONString());
                    }

                    @Override
                    public void onCancel() {
                        DALREMEX.getInstance().sendCB2Unity("papersdk://api/share/follow", new BaseResult(-2, "cancel"));
                    }

                });
    }

    /**
     * Builds the text part: the share text, an empty title, and the redirect URL as actionUrl; the
     * XShareData overload below does the same.
     */
    private TextObject getTextObj(ShareData mShareData) {
        TextObject textObject = new TextObject();
        textObject.text = mShareData.getText();
        textObject.title = "";
        textObject.actionUrl = WBShare_Redirect_URL;
        return textObject;

    }

    private TextObject getTextObj(XShareData mShareData) {
        TextObject textObject = new TextObject();
        textObject.text = mShareData.getText();
        textObject.title = "";
        textObject.actionUrl = WBShare_Redirect_URL;
        return textObject;

    }

    /**
     * Returns null when the bitmap cannot be obtained, which the caller treats as a picture error.
     */
    private ImageObject createWeiboImageObject(String picUrl) {
        ImageObject imageObject = null;
        PGLog.d("weibo share picture with bitmap");
        Bitmap bmp = setShareBitmap(picUrl);
        if (bmp == null) {
            return null;
        } else {
            imageObject = new ImageObject();
            imageObject.setImageData(bmp);
            return imageObject;
        }
    }

    /**
     * Local paths are decoded from disk, and BitmapFactory.decodeFile yields null for a missing or
     * unreadable file; URLs are fetched through ToolUtil.getBitmap.
     */
    private Bitmap setShareBitmap(String picUrl) {
        Bitmap bitmap;
        if (!ToolUtil.isUrl(picUrl)) {
            File file = new File(picUrl);
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        } else {
            bitmap = ToolUtil.getBitmap(picUrl);
        }
        return bitmap;
    }

    /**
     * Returns null for a URL, a null application context, Android below N (API 24), or a path that
     * isSupportedPathForWeibo rejects; otherwise it returns a one-element list holding a content
     * URI.
     */
    private static MultiImageObject createWeiboMultiImageObject(String filePath) {
        MultiImageObject multiImageObject = null;
        Context context = DALREMEX.getInstance().getApplication();
        if (!ToolUtil.isUrl(filePath)) {
            if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (isSupportedPathForWeibo(context, filePath)) {
                    PGLog.d("weibo share picture with fileprovider");
                    File file = new File(filePath);
                    // This authority must match a FileProvider declared for the package; it is
                    // fixed and separate from PROVIDER_AUTH.
                    String authority = context.getPackageName() + ".fileprovider";
                    Uri shareUri = FileProvider.getUriForFile(context, authority, file);
                    // Grants the Weibo package read access to this URI so it can open the file
                    // after the share starts.
                    context.grantUriPermission("com.sina.weibo", shareUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    multiImageObject = new MultiImageObject();
                    ArrayList<Uri> imgList = new ArrayList<>();
                    imgList.add(shareUri);
                    multiImageObject.imageList = imgList;
                    PGLog.d("weibo uri: " + shareUri.toString());
                }
            }
        }

        return multiImageObject;
    }

    /**
     * Accepts paths that start with the app-specific external files or cache directory as resolved
     * at runtime, or with the literal /sdcard/Android/data/<package>/files or /cache prefixes. For
     * example, "/sdcard/Android/data/com.example/files/a.png" passes even when getExternalFilesDir
     * reports another mount path. Only the prefix is checked; the file's existence is not.
     */
    private static boolean isSupportedPathForWeibo(Context context, String filePath) {
        String pkgName = context.getPackageName();
        String sdcardFilesPath = String.format("/sdcard/Android/data/%s/files", pkgName);
        String sdcardCachePath = String.format("/sdcard/Android/data/%s/cache", pkgName);
        if (context.getExternalFilesDir(null) != null
                && filePath.startsWith(context.getExternalFilesDir(null).getPath())) {
            return true;
        } else if (context.getExternalCacheDir() != null
                && filePath.startsWith(context.getExternalCacheDir().getPath())) {
            return true;
        } else if (filePath.startsWith(sdcardFilesPath) || filePath.startsWith(sdcardCachePath)) {
            return true;
        }
        return false;
    }

}
