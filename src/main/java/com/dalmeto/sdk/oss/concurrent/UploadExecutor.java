/*
 * Uploads one local file in two steps. First it gets an upload credential, which holds the target
 * address, form params and public URL. It reuses the JSON credential stored on the task's file
 * element, or, if that is unusable, calls the acquire endpoint with login and game-role data. It
 * then posts the file as a multipart form to the credential's address. execute() runs both network
 * calls synchronously on the calling thread and returns an UploadTaskResult with the URL, expiry
 * and serialized credential, or an error code. execute() checks isCancelled() between steps, and
 * cancel() aborts whichever Retrofit call is stored in the fields.
 */
package com.dalmeto.sdk.oss.concurrent;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.oss.OssApi;
import com.beltador.oss.ret.AcquireResult;
import com.beltador.oss.util.LogUtil;
import com.beltador.oss.util.NetworkModule;
import com.dalmeto.bfflogin.imp.InitService;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.oss.api.model.FileElement;
import com.dalmeto.sdk.oss.model.TaskModel;
import com.dalmeto.sdk.oss.model.UploadTaskResult;
import com.dalmeto.sdk.oss.util.Constants;
import com.dalmeto.sdk.oss.util.Constants.ErrorMsg;
import com.dalmeto.sdk.oss.util.OssLog;
import com.dalmeto.sdk.oss.util.TrackUtils;
import com.dalmeto.sdk.oss.util.Utils;
import com.dalmeto.user.api.IUserInfoService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 上传任务执行器
 */
public class UploadExecutor extends AbsUploadExecutor {
    /**
     * Media type shared by the file part and by every form field built in toRequestBody.
     */
    public static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");
    static TLogApi api = TLogCompat.getApi();
    /**
     * Key in the credential params map whose value is copied into the result's expiry.
     */
    private static final String KEY_EXPIRES = "Expires";
    private TaskModel mTaskModel;
    /**
     * Kept so cancel() can abort the acquire request; it is only assigned when no reusable
     * credential was found.
     */
    private Call<Result<AcquireResult>> mAcquireCall;
    /**
     * Volatile so that a cancel() running on another thread sees the call assigned by execute().
     */
    private volatile Call<String> mUploadCall;
    /**
     * Last logged progress percentage, so the progress listener logs only after roughly 10-point
     * steps.
     */
    private double mPreProgress = 0.0;

    public UploadExecutor(TaskModel taskModel) {
        this.mTaskModel = taskModel;
    }

    public TaskModel getTaskModel() {
        return mTaskModel;
    }

    @Override
    public UploadTaskResult execute() throws Exception {
        // The result starts with ret 0 (success). Each early return sets a code: -17 for a missing
        // file, -18 for a file over the limit, -2 for a cancel, or a server or HTTP code.
        UploadTaskResult result = new UploadTaskResult();
        // The real file path is preferred, with the plain file path used when it is empty.
        String filePath = mTaskModel.file.getRealFilePath();
        if (TextUtils.isEmpty(filePath)) {
            filePath = mTaskModel.file.getFilePath();
        }
        File uploadFile = new File(filePath);
        OssLog.d("filePath = " + uploadFile);
        if (!uploadFile.exists()) {
            return result.error(-17, ErrorMsg.FILE_NOT_FOUND);
        }
        // sizeLimited is in megabytes, and 0 or a negative value disables the check. For example,
        // 5 gives 5*1024*1024 = 5242880 bytes; the long literals keep the product from overflowing
        // int.
        if (mTaskModel.sizeLimited > 0) {
            if (uploadFile.length() > mTaskModel.sizeLimited * 1024L * 1024L) {
                return result.error(-18, ErrorMsg.EXCEED_FILE_LIMIT);
            }
        }

        FileElement file = mTaskModel.file;
        // A credential from an earlier result is reused only if it parses and passes
        // checkAuthCredential; otherwise a fresh one is requested below. Its expiry is not checked
        // here.
        AcquireResult acquireResult = getReuseAuthCredential(file.getAuthCredential());
        if (!checkAuthCredential(acquireResult)) {
            String nid = "";
            String tex = "";
            // Login data comes from the user info service when it exists and has login info; a
            // missing service, missing login info or any throwable falls back to PCUser.
            try {
                IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
                if (userInfoService != null && (userInfoService.getLoginInfo() != null)) {
                    nid = userInfoService.getLoginInfo().getNid();
                    tex = userInfoService.getLoginInfo().getToken();
                } else {
                    nid = PCUser.getInstance().getNid();
                    tex = PCUser.getInstance().getToken();
                }
            } catch (Throwable e) {
                nid = PCUser.getInstance().getNid();
                tex = PCUser.getInstance().getToken();
            }
            // The same seconds timestamp goes to the acquire call and to the key for the extend
            // string, so both must use this one value.
            long currentTimestamp = Utils.currentTimeSeconds();
            String extendString = "";
            //无需md5的渠道无需计算md5
            if (Utils.isEmpty(InitService.getOssNoMd5ChanneList()) || !InitService.getOssNoMd5ChanneList().contains(file.getChannelId())) {
                extendString = Utils.getExtendString(filePath, currentTimestamp);
            }
            String fileName = uploadFile.getName();
            String zoneId = "";
            String roleId = "";
            GameData gameData = GameUtil.getInstance().getGameData();
            if (gameData != null) {
                zoneId = gameData.getZoneId();
                roleId = gameData.getRoleId();
            }
            mAcquireCall = NetworkModule.createBff(OssApi.class).acquire(
                    nid,
                    tex,
                    file.getChannelId(),
                    file.getCategory(),
                    file.getFileExtension(),
                    file.getFileName(),
                    api.deviceId2(),
                    extendString,
                    currentTimestamp,
                    fileName,
                    roleId,
                    zoneId
            );
            // Blocks the calling thread until the acquire response arrives; any exception thrown
            // here propagates out of execute().
            Response<Result<AcquireResult>> response = mAcquireCall.execute();
            Result<AcquireResult> authResult = response.body();
            // With no parsed body, the HTTP status and message are used; with a business error,
            // the server's code and info are used. Both are tracked as authorization errors (type
            // 1).
            if (authResult == null || authResult.getError()) {
                int code = authResult != null ? authResult.getCode() : response.code();
                String info = authResult != null ? authResult.getInfo() : response.message();
                TrackUtils.trackAuthorizationError(code, info);
                return result.error(code, info);
            }

            acquireResult = authResult.getData();
            // ret becomes the HTTP status, for example 200, which still reads as failure because
            // only 0 means success.
            if (acquireResult == null) {
                TrackUtils.trackAuthorizationError(response.code(), ErrorMsg.RESPONSE_DATA_IS_NULL);
                return result.error(response.code(), ErrorMsg.RESPONSE_DATA_IS_NULL);
            }
        }

        // These fields are set before the upload, and error() does not clear them, so a failed
        // upload result still carries the credential JSON.
        Map<String, String> authData = acquireResult.getParams();
        result.setUrl(
                acquireResult.getUrl()
        ).setExpires(
                authData.get(KEY_EXPIRES)
        ).setAuthCredential(
                JSON.toJSONString(acquireResult)
        );

        // Cancellation check between the acquire step and the upload step.
        if (isCancelled()) {
            return result.error(-2, ErrorMsg.CANCEL_UPLOAD);
        }

        long uploadStart = SystemClock.elapsedRealtime();
        Map<String, RequestBody> body = toRequestBody(authData);
        //ProgressRequestBody对RequestBody进行包装
        ProgressRequestBody requestBody = new ProgressRequestBody(uploadFile, FORM_DATA, (progress, total) -> {
            double rate = progress * 100.0 / total;
            if (rate - mPreProgress >= 10 || rate >= 100) {
                OssLog.d(String.format("%s : upload progress %s/%s, %.2f%%", uploadFile.getPath(), LogUtil.formatSize(progress), LogUtil.formatSize(total), rate));
                mPreProgress = rate;
            }
        });

        //根据上面的requestBody封装成上传文件数据对应的Part
        MultipartBody.Part fileBody = MultipartBody.Part.createFormData("file", uploadFile.getName(), requestBody);
        OssApi ossApi;
        // A positive per-file timeout is raised to at least MIN_TIMEOUT (1 becomes 3); 0 or a
        // negative value uses the default client.
        int timeout = mTaskModel.file.getTimeout();
        if (timeout > 0) {
            timeout = Math.max(timeout, Constants.MIN_TIMEOUT);
            ossApi = NetworkModule.create(OssApi.class, timeout);
        } else {
            ossApi = NetworkModule.create(OssApi.class);
        }
        // Posts the credential's form fields, the file part and the credential's extra headers to
        // the credential address.
        mUploadCall = ossApi.putObject(acquireResult.getAddress(), body, fileBody, acquireResult.getAddHeader());
        // Checked again because a cancel() that ran before this assignment found mUploadCall null
        // and could not abort it.
        if (isCancelled()) {
            mUploadCall.cancel();
            return result.error(-2, ErrorMsg.CANCEL_UPLOAD);
        }
        Response<String> response = mUploadCall.execute();
        if (response.isSuccessful()) {
            // When versioning is enabled and the response has a version header, the URL gets a
            // versionId query parameter, for example a/b.png becomes a/b.png?versionId=v1.
            if (acquireResult.isEnableVersion()) {
                String versionId = response.headers().get(Constants.KEY_X_OSS_VERSION_ID);
                if (!TextUtils.isEmpty(versionId)) {
                    String url = result.getUrl();
                    Map<String, Object> params = new HashMap<>();
                    params.put(Constants.QUERY_KEY_VERSION_ID, versionId);
                    result.setUrl(Utils.addQueryParamsWithUri(url, params));
                }
            }
            OssLog.d(uploadFile.getPath() + "  upload time cost:" + (SystemClock.elapsedRealtime() - uploadStart));
            return result.success();
        }
        // Non-2xx responses are tracked as upload errors (type 2), and ret becomes the HTTP
        // status.
        TrackUtils.trackOssUploadError(response.code(), response.message());
        return result.error(response.code(), response.message());
    }

    /**
     * 检查上次的结果能否被重用
     */
    public static boolean checkAuthCredential(AcquireResult result) {
        // A credential is reusable only if url, address and params are all non-empty; expiry is
        // not considered.
        if (result == null) {
            return false;
        }

        boolean hasUrl = !TextUtils.isEmpty(result.getUrl());
        boolean hasAddress = !TextUtils.isEmpty(result.getAddress());
        boolean hasAuthParams = !Utils.isEmpty(result.getParams());
        return hasUrl && hasAddress && hasAuthParams;
    }

    /**
     * 获取重用之前的编码
     *
     * @param authCredential 上次的数据
     * @return 返回一个可能可用的数据
     */
    public static AcquireResult getReuseAuthCredential(String authCredential) {
        // Returns null for an empty string or unparseable JSON (the parse error is logged), which
        // makes execute() request a new credential.
        AcquireResult result = null;
        if (!TextUtils.isEmpty(authCredential)) {
            try {
                result = JSON.parseObject(authCredential, AcquireResult.class);
            } catch (Exception e) {
                OssLog.printStackTrace(e);
            }
        }

        return result;
    }

    /**
     * 取消执行Acquire的call和putObject的call
     */
    @Override
    public void cancel() {
        // super.cancel() runs first so the isCancelled() checks in execute() see the flag; then
        // any stored in-flight calls are aborted.
        super.cancel();
        if (mAcquireCall != null) {
            mAcquireCall.cancel();
        }
        if (mUploadCall != null) {
            mUploadCall.cancel();
        }
    }

    /**
     * 转成{@link RequestBody}
     */
    static Map<String, RequestBody> toRequestBody(Map<String, String> url) {
        // Entries with null values are skipped; each remaining value becomes a form-data body
        // keyed by its param name.
        Map<String, RequestBody> map = new HashMap<>();
        for (Map.Entry<String, String> entry : url.entrySet()) {
            String key = entry.getKey();
            Object valueObj = entry.getValue();
            if (valueObj == null) {
                continue;
            }
            RequestBody valueBody = RequestBody.create(FORM_DATA, String.valueOf(valueObj));
            map.put(key, valueBody);
        }
        return map;
    }
}
