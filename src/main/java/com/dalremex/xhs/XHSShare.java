/*
 * Connects the game SDK's share plugin interface to the Xhs share SDK. init registers the app with
 * the SDK and stores the plugin callback, and each share overload turns share data into an XhsNote
 * of title, text and images, then launches it from the current activity. Before launching, a share
 * installs a static SDK callback that maps SDK error codes to the plugin's failure codes and
 * clears itself once an outcome arrives. Those codes are -1 for generic or repeated, -3 for app
 * missing or too old, and -4 for bad parameters. init must run first, since every result goes
 * through the callback it stores. Share start, share end and a failed init are also sent through
 * onReport.
 */
package com.dalremex.xhs;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.BuildConfig;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ShareData;
import com.dalremex.share.core.AbstractPluginShare;
import com.dalremex.share.core.base.ShareInitParams;
import com.dalremex.share.core.inter.IPluginShareCallBack;
import com.dalremex.share.core.model.XShareData;
import com.dalremex.share.core.util.FileProviderUtil;
import com.xingin.xhssharesdk.XhsShareSdkTools;
import com.xingin.xhssharesdk.callback.XhsShareCallback;
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback;
import com.xingin.xhssharesdk.core.XhsShareSdk;
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig;
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo;
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean;
import com.xingin.xhssharesdk.model.sharedata.XhsNote;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share plugin for the Xhs channel; one instance keeps the callback from init and uses it for all
 * later results and reports.
 */
public class XHSShare extends AbstractPluginShare {

    /**
     * Set by init and read by every SDK callback handler and share path; it holds null until init
     * has run.
     */
    private IPluginShareCallBack mShareCallBack;

    @Override
    public void init(IPluginShareCallBack callBack, ShareInitParams shareInitParams) {
        mShareCallBack = callBack;
        // The current activity is used here only to get the package name for the FileProvider
        // authority below.
        Context context = DALREMEX.getInstance().getActivity();

        // The authority built below is package name plus ".dalremex.provider". It must match a
        // FileProvider declared for the app, or the SDK cannot read local images handed to it as
        // content URIs.
        XhsShareSdk.registerApp(
                DALREMEX.getInstance().getApplication(), // application
                shareInitParams.getXHSAppKey(), // 填入你在开放平台申请下来的appkey
                new XhsShareGlobalConfig().setNeedRegisterReceiverWithOutsideActivity(true)
                        .setEnableLog(true) // 开启日志打印
                        .setClearCacheWhenShareComplete(true) // 分享完成后清理缓存
                        .setFileProviderAuthority(context.getPackageName() + ".dalremex.provider"),
                new XhsShareRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        mShareCallBack.onInitSuccess();
                    }

                    // A failed registration goes out two ways: onInitFailed gets the raw SDK code
                    // and message, and the same pair is sent as a JSON payload with errorCode and
                    // errorMessage keys under report event 27 with action InitShare.
                    @Override
                    public void onError(int code, String errMessage, Exception e) {
                        mShareCallBack.onInitFailed(code, errMessage);
                        JSONObject jo = new JSONObject();
                        jo.put("errorCode", code);
                        jo.put("errorMessage", errMessage);
                        mShareCallBack.onReport(27, "InitShare", "", "failed", jo.toJSONString(), "");
                    }
                });
    }

    /**
     * Entry for ShareData; unlike the XShareData overload it does no installation check up front,
     * so a missing app is reported only through the SDK error callback.
     */
    @Override
    public void share(ShareData data) {
        // The callback is registered before the version check and parameter validation, so it is
        // already in place when shareNote starts; each outcome handler removes it again.
        XhsShareSdk.setShareCallback(new XhsShareCallback() {
            @Override
            public void onSuccess(String shareId) {
                mShareCallBack.onShareSuccess(0, shareId);
                mShareCallBack.onReport(27, "EndShare", "papersdk://api/share", "success", "", shareId);
                // Clearing the SDK's static callback after the outcome keeps this handler from
                // also receiving the result of a later share.
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onError(String shareId, int code, String message, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + code + " msg = " + message);
                // Codes not listed fall to default and keep these initial values, so an unknown
                // code such as -10000099 ends as onShareFailed(0, "").
                int share_error_code = 0;
                String share_error_msg = "";
                switch (code) {
                    case -10000001:// ERROR（错误）
                    case -10000005:// INSTANCE_DESTROYED（相关的 XhsShareSdk 已销毁）
                    case -10000006:// SHARE_FAILED（分享失败，通用错误）
                    case -10000007:// USER_UNDEFINED（全局用户数据未定义）
                    case -10000008:// MEDIA_INFO_UNDEFINED（全局媒体数据未定义）
                        share_error_code = -1;
                        share_error_msg = "发布失败，请重试或联系客服";
                        break;
                    case -10000009:// XHS_UNINSTALLED（小红书未安装）
                    case -10000003:// XHS_TOO_LOW：（小红书过低）
                        share_error_code = -3;
                        share_error_msg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -10000004:// PARAM_INVALID（入参错误）
                        share_error_code = -4;
                        share_error_msg = "参数错误";
                        break;
                    // A repeated share maps to the same -1 as generic failures and differs only in
                    // its message.
                    case -10000002:// SHARE_REPEATED（重复分享）
                        share_error_code = -1;
                        share_error_msg = "重复分享，请耐心稍后再试";
                        break;
                    default:
                        break;
                }
                mShareCallBack.onShareFailed(share_error_code, share_error_msg);
                XhsShareSdk.setShareCallback(null);
            }

            // Only XyErrorCode is switched on; the extra code argument is neither logged nor
            // mapped.
            @Override
            public void onError2(String sessionId, int XyErrorCode, int code, String message, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + XyErrorCode + " msg = " + message);
                int share_error_code = 0;
                String share_error_msg = "";
                switch (XyErrorCode) {
                    case -20100007:
                        share_error_code = -1;
                        share_error_msg = "重复分享，请耐心稍后再试";
                        break;
                    case -20100001:
                        share_error_code = -3;
                        share_error_msg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100019:
                    case -20100002:
                        share_error_code = -3;
                        share_error_msg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100003:
                    case -20100004://入参不正确
                        share_error_code = -4;
                        share_error_msg = "参数错误";
                        break;
                    // These listed cases change nothing because they fall into default, so every
                    // unlisted XyErrorCode also becomes -1 with the generic message, unlike
                    // onError, where unknown codes give 0 and an empty message.
                    case -20100008:
                    case -20100014:
                    case -34000:
                    case -20100016:
                    default:
                        share_error_code = -1;
                        share_error_msg = "发布失败，请重试或联系客服";
                        break;
                }
                mShareCallBack.onShareFailed(share_error_code, share_error_msg);
                XhsShareSdk.setShareCallback(null);
            }
        });
        if (SdkVersion.lt("1.9.6.7") || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.7")
                || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.8")) {
            mShareCallBack.onShareFailed(-9, "not support");
            return;
        } else {
            // At least one image source is required, either a non-empty image list or a non-empty
            // picture path; title and text are optional.
            if ((data.getImageList() == null || data.getImageList().length == 0)
                    && TextUtils.isEmpty(data.getPicturePath())) {
                mShareCallBack.onShareFailed(-4, "参数错误");
            } else {
                XhsNote note = new XhsNote();
                // An empty title or text is left unset on the note rather than passed on as an
                // empty string.
                if (!TextUtils.isEmpty(data.getTitle())) {
                    note.setTitle(data.getTitle());
                }
                if (!TextUtils.isEmpty(data.getText())) {
                    note.setContent(data.getText());
                }
                List<XhsImageResourceBean> imageList = new ArrayList<>();
                int count = 0;
                // The image list takes priority whenever it has entries. picturePath is used only
                // when the list is null or empty, and the check above guarantees it is non-empty
                // here.
                if (data.getImageList() == null || data.getImageList().length == 0) {
                    // isUrl sorts each source. A web URL goes to the SDK as a remote resource.
                    // Anything else is treated as a local file path and wrapped as a content URI
                    // through FileProviderUtil.
                    if (isUrl(data.getPicturePath())) {
                        imageList.add(XhsImageResourceBean.fromUrl(data.getPicturePath()));
                    } else {
                        imageList.add(new XhsImageResourceBean(
                                FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(), "",
                                        new File(data.getPicturePath()))));
                    }
                } else {
                    for (String path : data.getImageList()) {
                        // count is tested before adding, so only positions 0 through 8 are taken:
                        // a list of 12 paths yields 9 images and drops the last 3.
                        if (count > 8) {
                            break;
                        }
                        if (isUrl(path)) {
                            imageList.add(XhsImageResourceBean.fromUrl(path));
                        } else {
                            imageList.add(new XhsImageResourceBean(
                                    FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(), "",
                                            new File(path))));
                        }
                        count++;
                    }
                }
                // The note gets at least one image here, because this branch runs only when the
                // list has an entry or the picture path is set.
                note.setImageInfo(new XhsImageInfo(imageList));
                // shareNote launches the share and returns an id at once, which StartShare reports
                // now; the outcome arrives later through the callback set above.
                String shareId = XhsShareSdk.shareNote(DALREMEX.getInstance().getActivity(), note);
                mShareCallBack.onReport(27, "StartShare", "papersdk://api/share", "success", "", shareId);
            }
        }
    }

    /**
     * Follows the same flow as the ShareData overload, but checks installation first and fails
     * with -3 before any SDK callback is registered or the version is checked.
     */
    @Override
    public void share(XShareData data) {
        if (!XhsShareSdkTools.isXhsInstalled(DALREMEX.getInstance().getApplication())) {
            PGLog.d("UNIShare 小红书没有安装");
            mShareCallBack.onShareFailed(-3, "xiaohongshu not installed");
            return;
        }
        // From here on the body matches the ShareData overload line for line, so any change to
        // error mapping, the image cap or reporting must be made in both.
        XhsShareSdk.setShareCallback(new XhsShareCallback() {
            @Override
            public void onSuccess(String shareId) {
                mShareCallBack.onShareSuccess(0, shareId);
                mShareCallBack.onReport(27, "EndShare", "papersdk://api/share", "success", "", shareId);
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onError(String shareId, int code, String message, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + code + " msg = " + message);
                int share_error_code = 0;
                String share_error_msg = "";
                switch (code) {
                    case -10000001:// ERROR（错误）
                    case -10000005:// INSTANCE_DESTROYED（相关的 XhsShareSdk 已销毁）
                    case -10000006:// SHARE_FAILED（分享失败，通用错误）
                    case -10000007:// USER_UNDEFINED（全局用户数据未定义）
                    case -10000008:// MEDIA_INFO_UNDEFINED（全局媒体数据未定义）
                        share_error_code = -1;
                        share_error_msg = "发布失败，请重试或联系客服";
                        break;
                    case -10000009:// XHS_UNINSTALLED（小红书未安装）
                    case -10000003:// XHS_TOO_LOW：（小红书过低）
                        share_error_code = -3;
                        share_error_msg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -10000004:// PARAM_INVALID（入参错误）
                        share_error_code = -4;
                        share_error_msg = "参数错误";
                        break;
                    case -10000002:// SHARE_REPEATED（重复分享）
                        share_error_code = -1;
                        share_error_msg = "重复分享，请耐心稍后再试";
                        break;
                    default:
                        break;
                }
                mShareCallBack.onShareFailed(share_error_code, share_error_msg);
                XhsShareSdk.setShareCallback(null);
            }

            @Override
            public void onError2(String sessionId, int XyErrorCode, int code, String message, Throwable throwable) {
                PGLog.d("xhs share failed,code = " + XyErrorCode + " msg = " + message);
                int share_error_code = 0;
                String share_error_msg = "";
                switch (XyErrorCode) {
                    case -20100007:
                        share_error_code = -1;
                        share_error_msg = "重复分享，请耐心稍后再试";
                        break;
                    case -20100001:
                        share_error_code = -3;
                        share_error_msg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100019:
                    case -20100002:
                        share_error_code = -3;
                        share_error_msg = "请检查小红书是否已安装，或升级小红书版本号";
                        break;
                    case -20100003:
                    case -20100004://入参不正确
                        share_error_code = -4;
                        share_error_msg = "参数错误";
                        break;
                    case -20100008:
                    case -20100014:
                    case -34000:
                    case -20100016:
                    default:
                        share_error_code = -1;
                        share_error_msg = "发布失败，请重试或联系客服";
                        break;
                }
                mShareCallBack.onShareFailed(share_error_code, share_error_msg);
                XhsShareSdk.setShareCallback(null);
            }
        });
        // Here an unsupported SDK version is detected only after the installation check has
        // passed.
        if (SdkVersion.lt("1.9.6.7") || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.7")
                || SdkVersion.eq(BuildConfig.SDK_VERSION, "1.9.8")) {
            mShareCallBack.onShareFailed(-9, "not support");
            return;
        } else {
            if ((data.getImageList() == null || data.getImageList().length == 0)
                    && TextUtils.isEmpty(data.getPicturePath())) {
                mShareCallBack.onShareFailed(-4, "参数错误");
            } else {
                XhsNote note = new XhsNote();
                if (!TextUtils.isEmpty(data.getTitle())) {
                    note.setTitle(data.getTitle());
                }
                if (!TextUtils.isEmpty(data.getText())) {
                    note.setContent(data.getText());
                }
                List<XhsImageResourceBean> imageList = new ArrayList<>();
                int count = 0;
                if (data.getImageList() == null || data.getImageList().length == 0) {
                    if (isUrl(data.getPicturePath())) {
                        imageList.add(XhsImageResourceBean.fromUrl(data.getPicturePath()));
                    } else {
                        imageList.add(new XhsImageResourceBean(
                                FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(), "",
                                        new File(data.getPicturePath()))));
                    }
                } else {
                    for (String path : data.getImageList()) {
                        // Same nine-image cap as the other overload: positions 0 to 8 are added,
                        // and the loop stops once count reaches 9.
                        if (count > 8) {
                            break;
                        }
                        if (isUrl(path)) {
                            imageList.add(XhsImageResourceBean.fromUrl(path));
                        } else {
                            imageList.add(new XhsImageResourceBean(
                                    FileProviderUtil.getUriForFile(DALREMEX.getInstance().getApplication(), "",
                                            new File(path))));
                        }
                        count++;
                    }
                }
                note.setImageInfo(new XhsImageInfo(imageList));
                String shareId = XhsShareSdk.shareNote(DALREMEX.getInstance().getActivity(), note);
                mShareCallBack.onReport(27, "StartShare", "papersdk://api/share", "success", "", shareId);
            }
        }
    }

    /**
     * Uses Android's Patterns.WEB_URL and requires the whole string to match; the picturePath
     * caller reaches this only after its emptiness check has ruled out null.
     */
    private boolean isUrl(String path) {
        return Patterns.WEB_URL.matcher(path).matches();
    }
}
