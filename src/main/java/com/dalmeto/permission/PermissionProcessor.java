/*
 * Decides whether Android runtime permissions are granted and asks for them, reporting results
 * through callbacks. checkPermission asks PermissionApiUtil whether a permission is supported.
 * When it is not, and closeTransformPolicy is not 1, storage and media permissions stand in for
 * each other, and a PermissionResult is filled with grant, requested and SDK fields.
 * requestCompliance parses a JSON request into a Compliance and runs checkPermission; for
 * ungranted permissions it builds a rationale and hands off to requestCN or requestOversea, both
 * of which reach requestPermission. requestPermission applies the same substitution, and
 * requestInner records the request, runs the rationale, registers result listeners for
 * PERMISSION_REQUEST_CODE and then asks the system.
 */
package com.dalmeto.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSON;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.CommonActivityLifecycleListener;
import com.beltador.gamelib.utils.ResUtils;
import com.dalmeto.permission.depend.ILifeCycleHelper;
import com.dalmeto.permission.depend.PermissionDepend;
import com.dalmeto.permission.dialog.ConfirmDialog;
import com.dalmeto.permission.model.Compliance;
import com.dalmeto.permission.model.PermissionResult;
import com.dalmeto.permission.rational.Rationale;
import com.dalmeto.permission.utils.AppUtilsKt;
import com.dalmeto.permission.utils.TextContentKt;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.sdk.util.i18n.I18n;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Static-only helper; every system request made here uses PERMISSION_REQUEST_CODE, and the result
 * listeners filter on that code.
 */
public class PermissionProcessor {

    /**
     * 权限请求代码
     */
    public static final int PERMISSION_REQUEST_CODE = 1121;

    /**
     * 检测权限
     *
     * @param context
     * @param checkPermission
     * @param callback
     */
    public static void checkPermission(Context context, String checkPermission,
                                       ICheckPermissionCallback callback) {
        // Passes closeTransformPolicy 0, so the storage/media substitution below is enabled.
        checkPermission(context, 0, checkPermission, callback);
    }

    /**
     * 检测权限
     *
     * @param context
     */
    public static void checkPermission(Context context,
                                       int closeTransformPolicy,
                                       String checkPermission,
                                       ICheckPermissionCallback callback) {
        // Runs before the support check, so the hasRequested lookups inside the callback read tags
        // after this migration step.
        PermissionRequestedTagManager.migratePermissionRequestedTagOn33(context);
        // The result is built and delivered inside the support callback, so the caller's callback
        // is reached only when PermissionApiUtil answers.
        PermissionApiUtil.isSupported(context, checkPermission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean isSupported) {
                // Only the two unsupported branches call setRet (with -16); every other path keeps
                // the PermissionResult's initial ret, which the message switch below then reads.
                PermissionResult result = new PermissionResult();
                if (!isSupported) {
                    // closeTransformPolicy 1 turns the substitution off; any other value,
                    // including the default 0, enables it.
                    if (closeTransformPolicy != 1) {
                        // android 13.0之前的版本, 媒体存储权限统一返回写入文件权限结果
                        if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(checkPermission) ||
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(checkPermission)) {

                            // 查看媒体的图片/视频读取权限
                            boolean hasImagesPermission = PermissionUtils.checkPermisson(
                                    context,
                                    Manifest.permission.READ_MEDIA_IMAGES
                            );

                            // Example: READ_EXTERNAL_STORAGE is unsupported, images are granted
                            // and video is not, so the response is 1 because either one is enough.
                            boolean hasVideoPermission = PermissionUtils.checkPermisson(
                                    context,
                                    Manifest.permission.READ_MEDIA_VIDEO
                            );

                            // 只要图片和视频任何有其中一个的权限的话, 都视为已授予文件读写权限
                            if (hasImagesPermission || hasVideoPermission) {
                                // A response of 1 means granted and 0 means not granted; these two
                                // values are used throughout.
                                result.setResponse(1);
                            } else {
                                result.setResponse(0);
                            }

                            // 只有读取媒体图片权限, 才代表是否请求过媒体相关权限

                            boolean isRequestedImages = PermissionUtils.hasRequested(
                                    context,
                                    android.Manifest.permission.READ_MEDIA_IMAGES
                            );
                            // The requested flag follows READ_MEDIA_IMAGES alone, so a past
                            // request for video only still reports 0 here.
                            result.setIsRequested(isRequestedImages ? 1 : 0);

                        } else if (android.Manifest.permission.READ_MEDIA_IMAGES.equals(checkPermission) ||
                                android.Manifest.permission.READ_MEDIA_VIDEO.equals(checkPermission) ||
                                android.Manifest.permission.READ_MEDIA_AUDIO.equals(checkPermission)) {

                            // 媒体类(图/视/音)权限, 以写入权限判定结果为准
                            boolean hasWritePermission = PermissionUtils.checkPermisson(
                                    context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            );

                            // All three media read permissions mirror WRITE_EXTERNAL_STORAGE, for
                            // both the grant and the requested flag.
                            result.setResponse(hasWritePermission ? 1 : 0);

                            // 写入权限请求结果, 同步影响所有媒体类权限请求结果
                            boolean isRequested = PermissionUtils.hasRequested(
                                    context,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            );

                            result.setIsRequested(isRequested ? 1 : 0);

                        } else {
                            // 对于不支持的权限, 检测是否请求过, 还是根据系统请求结果为主
                            boolean isRequested = PermissionUtils.hasRequested(context, checkPermission);
                            result.setIsRequested(isRequested ? 1 : 0);
                            // Other unsupported permissions get no response value, only the
                            // requested flag and ret -16, which becomes the "is not supported"
                            // message below.
                            result.setRet(-16);
                        }
                    } else {
                        // With substitution off, an unsupported permission reports just ret -16,
                        // with no requested flag.
                        result.setRet(-16);
                    }
                } else {
                    // 关于精准闹钟权限, 请求权限结果要调用系统API获取
                    if (Manifest.permission.SCHEDULE_EXACT_ALARM.equals(checkPermission)) {
                        // Both the app's target version and the device must be at S or higher
                        // before AlarmManager is asked; for example, target 30 on a device at 33
                        // reports 1.
                        if (AppUtilsKt.getTargetVersion(context) >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Uses the application context from Apps rather than the passed
                            // context to get the alarm service.
                            AlarmManager alarmManager = (AlarmManager) com.dalmeto.sdk.util.Apps.getApplication().getSystemService(Context.ALARM_SERVICE);
                            boolean isAllow = alarmManager.canScheduleExactAlarms();
                            result.setResponse(isAllow ? 1 : 0);
                        } else {
                            // 小于S的系统, 该权限默认授予绿色
                            result.setResponse(1);
                        }
                        // The exact-alarm branch reports isRequested 0 whatever the system answer.
                        result.setIsRequested(0);
                    } else {
                        boolean isGranted = PermissionUtils.checkPermisson(context,
                                checkPermission);
                        // Ordinary supported permissions report the live grant state and the
                        // stored requested tag.
                        result.setResponse(isGranted ? 1 : 0);

                        boolean isRequested = PermissionUtils.hasRequested(context,
                                checkPermission);
                        result.setIsRequested(isRequested ? 1 : 0);
                    }
                }
                // Both SDK fields are filled on every path, so requestCompliance can copy them
                // into the Compliance.
                result.setAndroidOsSdkInt(Build.VERSION.SDK_INT);
                result.setAndroidTargetSdkVersion(AppUtilsKt.getTargetVersion(context));
                // Only ret values -16 and 0 get a message; any other value leaves msg unset.
                switch (result.getRet()) {
                    case -16:
                        result.setMsg(checkPermission + " is not supported");
                        break;
                    case 0:
                        result.setMsg("success");
                        break;
                }
                // Called once per support answer, from whichever branch built the result.
                callback.callback(result);
            }
        });
    }

    /**
     * 申请权限
     *
     * @param topActivity
     * @param requestPermission
     * @param callback
     */
    public static void requestPermission(Activity topActivity,
                                         String requestPermission,
                                         IPermissionGrantCallback callback) {
        // Short form: substitution enabled, no rationale runnable.
        requestPermission(topActivity, 0, requestPermission, null, callback);
    }

    /**
     * permission is a JSON string parsed into a Compliance, not a bare permission name. Most
     * outcomes, denial included, arrive as onSuccess(0, json) with the granted field showing the
     * result. onFailed is used for an empty permission (-4) and for unsupported permissions other
     * than notifications (-16). requestCN also uses onFailed, with code 0, when the permission was
     * already requested.
     */
    public static void requestCompliance(String permission,
                                         ICompliancePermissionCallback callback) {

        // 步骤1: 根据接收到的参数组装参数实体
        Compliance compliance = convertToCompliance(permission);

        // dialogRationale is optional: a missing key or a parse error leaves it false.
        boolean dialogRationale = false;
        try {
            dialogRationale = new JSONObject(permission).getBoolean("dialogRationale");
        } catch (Exception e) {
        }

        // 权限值为空, 直接返回失败
        if (TextUtils.isEmpty(compliance.getPermission())) {
            // Stops before any check or request when the parsed permission field is empty or null.
            callback.onFailed(-4, "permission value is null", null);
            return;
        }

        // 步骤2: 海外版本的文件读写权限, 需要按系统版本单独判定
        if (DALREMEX.getInstance().getOversea() &&
                (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(compliance.getPermission()) ||
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(compliance.getPermission()))) {
            // On an oversea build with Android 13 or later, storage permissions are reported as
            // granted without asking the system; below 13 they fall through to the normal check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                // >= Android 13.0, 对于文件读取权限和写入权限, 应该均返回绿色

                compliance.setGranted(true);

                compliance.setAndroidOsSdkInt(Build.VERSION.SDK_INT);
                compliance.setAndroidTargetSdkVersion(AppUtilsKt.getTargetVersion(Apps.getContext()));

                // fastjson serialises the Compliance bean, so the callback receives its fields,
                // including granted and both SDK values.
                com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                callback.onSuccess(0, jObj);
                return;
            }
        }


        // 步骤3: 将 notification 映射为系统通知权限
        String requestNormalizePermission = compliance.getPermission();
        // "notification" is accepted as an alias and replaced by POST_NOTIFICATIONS before any
        // check.
        if ("notification".equals(requestNormalizePermission)) {
            requestNormalizePermission = android.Manifest.permission.POST_NOTIFICATIONS;
        }

        // Copies made effectively final so the anonymous callback and lambdas below can capture
        // them.
        String finalRequestNormalizePermission = requestNormalizePermission;
        boolean finalDialogRationale = dialogRationale;
        // The current top activity serves as the Context for the check.
        checkPermission(
                AppUtilsKt.getActivity(),
                compliance.getCloseTransformPolicy(),
                finalRequestNormalizePermission,
                new ICheckPermissionCallback() {
                    @Override
                    public void callback(PermissionResult result) {
                        Activity topActivity = AppUtilsKt.getActivity();
                        compliance.setAndroidOsSdkInt(result.getAndroidOsSdkInt());
                        compliance.setAndroidTargetSdkVersion(result.getAndroidTargetSdkVersion());
                        // -16 means unsupported. For notifications (API levels below 33 in the
                        // comments), the request is marked as made and the grant comes from
                        // areNotificationsEnabled. With no top activity, granted keeps its parsed
                        // value.
                        if (-16 == result.getRet()) {
                            if (android.Manifest.permission.POST_NOTIFICATIONS.equals(finalRequestNormalizePermission)) {
                                // 针对于android<api 33版本上的通知权限, 模拟为请求过
                                PermissionUtils.setRequests(topActivity, finalRequestNormalizePermission);

                                if (topActivity != null) {
                                    compliance.setGranted(NotificationManagerCompat.from(topActivity).areNotificationsEnabled());
                                }

                                com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                                callback.onSuccess(0, jObj);
                            } else {
                                // 针对于非notification权限, 不支持的直接上报错误
                                callback.onFailed(-16, finalRequestNormalizePermission + " is not supported", null);
                            }
                            return;
                        }

                        // Any other non-zero ret is returned as onSuccess with the Compliance
                        // unchanged and no request made.
                        if (result.getRet() != 0) {
                            com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                            callback.onSuccess(0, jObj);
                            return;
                        }

                        // Already granted: report granted without prompting.
                        if (1 == result.getResponse()) {
                            // 是否同意

                            compliance.setGranted(true);
                            com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                            callback.onSuccess(0, jObj);
                            return;
                        }

                        // A caller-supplied rationale wins, and its title stays empty. A default
                        // title and text from Rationale are used only when the caller's is blank
                        // and FORBID_DEFAULT_RATIONALE is not "true" (case-insensitive).
                        String rationaleStr = compliance.getRationale();

                        String forbidDefaultRationale = ResUtils.getStringConfig(Apps.getContext(), "FORBID_DEFAULT_RATIONALE");

                        String titleStr = "";
                        if (android.text.TextUtils.isEmpty(rationaleStr) && !"true".equalsIgnoreCase(forbidDefaultRationale)) {
                            Pair<String, String> rationaleInfo = Rationale.getTitleAndRationale(topActivity, finalRequestNormalizePermission);
                            titleStr = rationaleInfo.first;
                            rationaleStr = rationaleInfo.second;
                        }
                        // 中文地区(台湾除外)标题为空时, 使用默认标题
                        Locale locale = I18n.getLocale(Apps.getContext());
                        // Example: zh-CN with an empty title gets the fixed Chinese title; zh-TW
                        // and non-Chinese locales keep the empty title.
                        if ("zh".equals(locale.getLanguage()) && !"TW".equals(locale.getCountry()) && android.text.TextUtils.isEmpty(titleStr)) {
                            titleStr = "权限使用说明";
                        }
                        String finalRationale = rationaleStr;
                        String finalTitle = titleStr;
                        // Deferred: requestInner runs it just before the system prompt, and it
                        // shows nothing when the rationale text is empty.
                        Runnable rationaleAction = () -> {
                            if (!TextUtils.isEmpty(finalRationale)) {
                                Rationale.show(finalTitle, finalRationale, finalDialogRationale);
                            }
                        };
                        // The retry flow needs both the oversea flag and the
                        // PERMISSION_REQUEST_REFUSE_DIALOG config; otherwise requestCN is used.
                        if (DALREMEX.getInstance().getOversea() && ResUtils.getBooleanConfig(topActivity,
                                "PERMISSION_REQUEST_REFUSE_DIALOG")) {
                            requestOversea(result, compliance, finalRequestNormalizePermission, rationaleAction, callback, rationaleStr);
                        } else {
                            requestCN(result, compliance, finalRequestNormalizePermission, rationaleAction, callback);
                        }

                    }
                }
        );


    }

    /**
     * Makes at most one system prompt per permission: if the stored requested tag is 1, it returns
     * onFailed with code 0 and the current Compliance instead of prompting again.
     */
    private static void requestCN(PermissionResult result,
                                  Compliance compliance,
                                  String finalRequestNormalizePermission,
                                  Runnable rationaleAction,
                                  ICompliancePermissionCallback callback) {
        Activity topActivity = AppUtilsKt.getActivity();
        if (1 == result.getIsRequested()) {
            com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
            callback.onFailed(0, "already requested from sdk", jObj);
        } else {

            // Any result other than 0 (-1 denied, -2 empty result, -16 unsupported) is still
            // reported through onSuccess, with granted left unchanged.
            requestPermission(topActivity,
                    compliance.getCloseTransformPolicy(),
                    finalRequestNormalizePermission,
                    rationaleAction, new IPermissionGrantCallback() {
                        @Override
                        public void result(int ret) {
                            // Closes the rationale shown by rationaleAction once the system
                            // answers.
                            Rationale.dismiss();

                            if (ret == 0) {
                                compliance.setGranted(true);
                            }
                            com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                            callback.onSuccess(0, jObj);
                        }
                    });
        }
    }

    /**
     * Requests once. On denial, if the system would still show a rationale, it offers a
     * ConfirmDialog whose confirm button requests a second time. Otherwise it closes the rationale
     * and reports the ungranted Compliance.
     */
    private static void requestOversea(PermissionResult result,
                                       Compliance compliance,
                                       String finalRequestNormalizePermission,
                                       Runnable rationaleAction,
                                       ICompliancePermissionCallback callback,
                                       String rationaleStr) {
        PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), compliance.getPermission());

        Activity topActivity = AppUtilsKt.getActivity();
        IPermissionGrantCallback callbackAction = new IPermissionGrantCallback() {
            @Override
            public void result(int ret) {
                if (ret == 0) {
                    Rationale.dismiss();
                    compliance.setGranted(true);

                    com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                    callback.onSuccess(0, jObj);
                } else {
                    String permission = finalRequestNormalizePermission;
                    // When target and device are both at 13 or later, the rationale check for a
                    // storage permission uses READ_MEDIA_IMAGES instead, matching the permission
                    // requestPermission may have substituted.
                    if (AppUtilsKt.getTargetVersion(topActivity) >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                            (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) || android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))) {
                        // 仅用于判定, 以媒体图片权限代替文件读写权限
                        permission = Manifest.permission.READ_MEDIA_IMAGES;
                    }
                    // false means the system will not show its own rationale for this permission
                    // now, so no retry dialog is offered and the denial is reported at once.
                    boolean hasActionPermission = PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), permission);
                    if (!hasActionPermission) {
                        // Passes whether rationale text existed to this dismiss overload.
                        Rationale.dismiss(!TextUtils.isEmpty(rationaleStr));

                        com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                        callback.onSuccess(0, jObj);
                    } else {
                        try {
                            PermissionInfo info = null;
                            if (topActivity != null) {
                                // getPermissionInfo throws for unknown permission names, and the
                                // catch below ends the handler; the dialog appears only when the
                                // info resolves.
                                info = topActivity.getPackageManager().getPermissionInfo(finalRequestNormalizePermission, 0);
                            }
                            if (info != null) {

                                Context localeContext;
                                // The dialog's title, body and button texts come from a context
                                // built for the app's I18n locale.
                                localeContext = I18n.createLocaleContext(topActivity);
                                ConfirmDialog dialog = new ConfirmDialog(
                                        topActivity,
                                        TextContentKt.getDialogTitle(localeContext, compliance.getPermission()),
                                        TextContentKt.getDialogContent(localeContext, compliance.getPermission()),
                                        () -> {
                                            // The retry request reports its result directly, with
                                            // granted set only on 0; there is no further dialog
                                            // after a second denial.
                                            requestPermission(topActivity,
                                                    compliance.getCloseTransformPolicy(),
                                                    finalRequestNormalizePermission,
                                                    rationaleAction,
                                                    new IPermissionGrantCallback() {
                                                        @Override
                                                        public void result(int ret) {
                                                            Rationale.dismiss();

                                                            if (ret == 0) {
                                                                compliance.setGranted(true);
                                                            }
                                                            com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                                                            callback.onSuccess(0, jObj);
                                                        }
                                                    });
                                            return null;
                                        },
                                        TextContentKt.getDialogConfirmText(localeContext),
                                        TextContentKt.getDialogDenyText(localeContext)
                                );
                                // Deny button: reports the Compliance as not granted, then closes
                                // the dialog.
                                dialog.setOnCancel(() -> {
                                    // 弹框未授予, 执行授权结果回调
                                    Rationale.dismiss();
                                    com.alibaba.fastjson.JSONObject jObj = (com.alibaba.fastjson.JSONObject) JSON.toJSON(compliance);
                                    callback.onSuccess(0, jObj);

                                    dialog.dismiss();
                                    return null;
                                });
                                dialog.show();
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }

        };

        // The first request; everything above runs later from its result callback.
        requestPermission(topActivity, compliance.getCloseTransformPolicy(), finalRequestNormalizePermission, rationaleAction, callbackAction);
    }


    /**
     * True only when a top activity exists, the system would not show a rationale, and the stored
     * requested flag is 1. For example, a permission asked before and now silent gives true; one
     * never asked gives false.
     */
    private static boolean doNotDisturb(Compliance compliance,
                                        PermissionResult result) {
        Activity topActivity = AppUtilsKt.getActivity();
        if (topActivity != null) {
            boolean hasBackDonotDisturb = PermissionUtils.shouldShowRequestPermissionRationale(AppUtilsKt.getActivity(), compliance.getPermission());
            boolean isRequested = false;
            if (1 == result.getIsRequested()) {
                isRequested = true;
            }
            return !hasBackDonotDisturb && isRequested;
        } else {
            return false;
        }
    }

    /**
     * Maps the JSON request fields onto a Compliance through Gsons.
     */
    private static Compliance convertToCompliance(String jsonStr) {
        return Gsons.convert(jsonStr, Compliance.class);
    }

    /**
     * 申请权限(完整版)
     *
     * @param topActivity
     * @param closeTransformPolicy
     * @param requestPermission
     * @param rationaleRunnable
     * @param grantCallback
     */
    public static void requestPermission(Activity topActivity,
                                         int closeTransformPolicy,
                                         String requestPermission,
                                         Runnable rationaleRunnable,
                                         IPermissionGrantCallback grantCallback) {
        PermissionApiUtil.isSupported(topActivity, requestPermission, new IPermissionSupportedCallback() {
            @Override
            public void isSupported(boolean isSupported) {
                String permissionForRequest = requestPermission;
                if (!isSupported) {
                    if (closeTransformPolicy != 1) {
                        // 不支持时, 文件读写权限与媒体类权限相互转换后再请求
                        if (android.Manifest.permission.READ_EXTERNAL_STORAGE.equals(requestPermission) ||
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(requestPermission)) {
                            // Unsupported storage permissions are requested as READ_MEDIA_IMAGES,
                            // which requestInner widens to images plus video.
                            permissionForRequest = android.Manifest.permission.READ_MEDIA_IMAGES;
                        } else if (android.Manifest.permission.READ_MEDIA_IMAGES.equals(requestPermission) ||
                                android.Manifest.permission.READ_MEDIA_VIDEO.equals(requestPermission) ||
                                android.Manifest.permission.READ_MEDIA_AUDIO.equals(requestPermission)) {
                            // Unsupported media read permissions are requested as
                            // WRITE_EXTERNAL_STORAGE.
                            permissionForRequest = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
                        } else {
                            // 非媒体类权限不支持, 直接返回错误码
                            if (grantCallback != null) {
                                grantCallback.result(-16);
                            }
                            // 针对于android<api 33版本上的通知权限, 模拟为请求过
                            if (android.Manifest.permission.POST_NOTIFICATIONS.equals(permissionForRequest)) {
                                // Marks POST_NOTIFICATIONS as requested even though no system
                                // prompt is made, so later checks see it as already requested.
                                PermissionUtils.setRequests(topActivity, permissionForRequest);
                            }
                            return;
                        }
                    } else {
                        if (grantCallback != null) {
                            grantCallback.result(-16);
                        }
                        return;
                    }
                }
                requestInner(topActivity, closeTransformPolicy, permissionForRequest, rationaleRunnable, grantCallback);
            }
        });
    }

    private static void requestInner(Activity topActivity,
                                     int closeTransformPolicy,
                                     String permissionForRequest,
                                     Runnable rationaleRunnable,
                                     IPermissionGrantCallback grantCallback) {
        // The requested tags are written before the prompt, so hasRequested reports true even if
        // the user dismisses the system dialog.
        PermissionUtils.setRequests(topActivity, permissionForRequest);
        PermissionRequestedTagManager.setRequestForSpecialPermission(topActivity, permissionForRequest);
        // 媒体图片/视频权限需要一起批量申请
        String[] finalPermission = new String[]{permissionForRequest};
        // Images and video are asked for together. The grant result below reads grantResults[0],
        // which is READ_MEDIA_IMAGES; so a request for video alone with images granted and video
        // denied reports 0.
        if (Manifest.permission.READ_MEDIA_IMAGES.equals(permissionForRequest) ||
                Manifest.permission.READ_MEDIA_VIDEO.equals(permissionForRequest)) {
            finalPermission = new String[]{
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
            };
        }

        // Runs the rationale before the system dialog appears, so it can be on screen while the
        // user decides.
        if (rationaleRunnable != null) {
            rationaleRunnable.run();
        }

        // The PermissionDepend lifecycle helper is optional; when present it gets its own listener
        // for PERMISSION_REQUEST_CODE that maps results to 0, -1 or -2.
        ILifeCycleHelper lifeCycle = PermissionDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.registerListener(new ILifeCycleHelper.ILifeCycleCallback() {
                @Override
                public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                    switch (requestCode) {
                        case PERMISSION_REQUEST_CODE:
                            // Empty arrays are what Android delivers when the request interaction
                            // is interrupted; that case becomes -2.
                            if (permissions.length > 0) {
                                boolean granted = grantResults.length > 0 &&
                                        grantResults[0] == PackageManager.PERMISSION_GRANTED;
                                if (grantCallback != null) {
                                    grantCallback.result(granted ? 0 : -1);
                                }
                            } else {
                                if (grantCallback != null) {
                                    grantCallback.result(-2);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        // Stores grantCallback in TransferStation.INSTANCE alongside the listeners below.
        TransferStation.INSTANCE.setPermissionCallback(grantCallback);
        // This listener removes itself when it sees PERMISSION_REQUEST_CODE, so it handles a
        // single result; other request codes leave it registered.
        DALREMEX.getInstance().addActivityLifeCycleListener(new CommonActivityLifecycleListener() {
            @Override
            public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
                PGLog.d("requestPermission: onRequestPermissionsResult " + requestCode + " " + permissions.length + " " + grantResults.length);
                switch (requestCode) {
                    case PERMISSION_REQUEST_CODE:
                        DALREMEX.getInstance().removeActivityLifeCycleListener(this);
                        if (permissions.length > 0) {
                            boolean granted = grantResults.length > 0 &&
                                    grantResults[0] == PackageManager.PERMISSION_GRANTED;
                            if (grantCallback != null) {
                                grantCallback.result(granted ? 0 : -1);
                            }
                        } else {
                            if (grantCallback != null) {
                                grantCallback.result(-2);
                            }
                        }
                        break;
                }
            }
        });
        // Registration happens above, before the system request, so a result that arrives right
        // away still finds the listeners.
        PermissionUtils.requestPermission(
                topActivity,
                PERMISSION_REQUEST_CODE,
                finalPermission
        );
    }

}
