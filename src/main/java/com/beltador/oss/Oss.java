/*
 * Uploads a file to object storage in two HTTP steps: it first obtains an authorization (target
 * address, form parameters, extra headers and result URL), reusing a serialized credential when
 * one is accepted or else requesting one from the BFF service, and then posts the file as
 * multipart form data to that address. Content URIs are first copied into the app's external files
 * directory, so the upload always reads a local file. The blocking upload returns an UploadResult
 * holding the final URL, expiry, serialized credential and response. The callback and async
 * variants wrap it, the async one on RxJava's io scheduler.
 */
package com.beltador.oss;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.gamelib.Plugin.PCUser;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.oss.callback.OssCallback;
import com.beltador.oss.io.BigFileRequestBody;
import com.beltador.oss.ret.AcquireResult;
import com.beltador.oss.ret.UploadResult;
import com.beltador.oss.util.LogUtil;
import com.beltador.oss.util.NetworkModule;
import com.dalmeto.bfflogin.imp.InitService;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.bff.Result;
import com.dalmeto.sdk.oss.api.model.FileElement;
import com.dalmeto.sdk.oss.concurrent.UploadExecutor;
import com.dalmeto.sdk.oss.util.TrackUtils;
import com.dalmeto.sdk.oss.util.Utils;
import com.dalmeto.sdk.util.Apps;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The oss(Object Storage Service) upload.
 * <br><br>
 * oss operation key operations:<br>
 * (1) Pass in the file you want to upload to get the authorization information
 * (2) According to the authorization parameters to upload
 */
public class Oss {

	public static final String TAG = "Oss";

	/**
	 * Throws even when reached by reflection, so the class only holds static methods.
	 */
	private Oss() {
		throw new AssertionError("no instance");
	}

	private static Application getApplication() {
		return Apps.getApplication();
	}

	//values
	public static final MediaType FORM_DATA = MediaType.parse("multipart/form-data");
	/**
	 * Shared TLog handle built on the SDK background executor; upload uses it only for the device
	 * id sent with the authorization request.
	 */
	static TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());


	/**
	 * Upload the specified file: obtain (or reuse) the authorization, then post the file to the returned address.
	 * @param fileElement to be uploaded file
	 */
	
	public static UploadResult upload(FileElement fileElement) throws IOException {
		// A path without a leading slash is treated as a URI string, such as a content URI, and is
		// replaced on the caller's FileElement by the path of a local copy, so the passed element
		// is changed.
		if (!fileElement.getFilePath().startsWith("/")) {
			String formPath = fileElement.getFilePath();
			fileElement.setFilePath(copyToExternalFilesDir(formPath));
		}

		File uploadFile = new File(fileElement.getFilePath());

		UploadResult uploadResult = new UploadResult();
		//【1】Obtain the authorization parameters before upload
		AcquireResult acquireResult = null;
		//check local cache
		boolean isCache = false;
		// A serialized credential carried by the element is reused when UploadExecutor accepts it;
		// otherwise a fresh authorization is requested below.
		acquireResult = UploadExecutor.getReuseAuthCredential(fileElement.getAuthCredential());
		isCache = UploadExecutor.checkAuthCredential(acquireResult);
		if (!isCache){
			//not exist cache, get acquire from bff
			long authSeconds = Utils.currentTimeSeconds();
			String authExtend = "";
			// The extend value is computed unless the channel is in the configured no-MD5 list; an
			// empty list means every channel gets it.
			if (Utils.isEmpty(InitService.getOssNoMd5ChanneList()) || !InitService.getOssNoMd5ChanneList().contains(fileElement.getChannelId())){
				//need md5
				authExtend = Utils.getExtendString(fileElement.getFilePath(), authSeconds);
			}
			String originalFilename = uploadFile.getName();
			String zoneId = "";
			String roleId = "";
			// Without game data, role and zone are sent as empty strings.
			GameData gameData = GameUtil.getInstance().getGameData();
			if (gameData != null){
				zoneId = gameData.getZoneId();
				roleId = gameData.getRoleId();
			}
			Call<Result<AcquireResult>> acquireCall = NetworkModule.createBff(OssApi.class).acquire(
					PCUser.getInstance().getNid(),
					PCUser.getInstance().getToken(),
					fileElement.getChannelId(),
					fileElement.getCategory(),
					fileElement.getFileExtension(),
					fileElement.getFileName(),
					api.deviceId2(),
					authExtend,
					authSeconds,
					originalFilename,
					roleId, zoneId);
			// Synchronous call that blocks the current thread, which is why uploadAsync moves the
			// whole upload to the io scheduler; network failures propagate as IOException.
			Response<Result<AcquireResult>> acquireResponse = acquireCall.execute();
			Result<AcquireResult> acquireResult2 = acquireResponse.body();

			// A missing body, a BFF error flag or empty data each end the upload here; code and
			// message come from the BFF result when present, otherwise from the HTTP response.
			if (acquireResult2 == null || acquireResult2.getError() || acquireResult2.getData() == null) {
				int errorCode = (acquireResult2 != null)? acquireResult2.getCode():acquireResponse.code();
				String errorInfo = (acquireResult2 != null)? acquireResult2.getInfo():acquireResponse.message();
				TrackUtils.trackAuthorizationError(errorCode, errorInfo);
				//no data got from bff, mark this upload result is error
				okhttp3.Response response404 = acquireResponse.raw().newBuilder()
						.body(ResponseBody.create(JSON.toJSONString(acquireResult2), null))
						.code(404)
						.message("NOT FOUND")
						.build();

				// Retrofit's Response.error rejects a successful raw response, so the raw response
				// is rebuilt with code 404 and the BFF result as JSON body; callers then receive
				// an unsuccessful response instead of an exception.
				return uploadResult.setResponse(Response.error(response404.peekBody(Integer.MAX_VALUE), response404));
			}

			acquireResult = acquireResult2.getData();
		}

		// The authorization params become the upload's form fields and also supply the Expires
		// value.
		final Map<String, String> dataMap = acquireResult.getParams();
		uploadResult.setUrl(acquireResult.getUrl());
		uploadResult.setExpires(dataMap.get("Expires"));
		//cache auth credential
		uploadResult.setAuthCredential(JSON.toJSONString(acquireResult));


		// Entries with null values are dropped here, see toRequestBody.
		final Map<String, RequestBody> params = toRequestBody(dataMap);

		// Files of 10 MiB (10,485,760 bytes) or more are streamed through BigFileRequestBody,
		// which reports progress to uploadProgress; smaller files use a plain file body.
		final boolean bigFile = uploadFile.length() >= SIZE_10M;

		RequestBody requestBody;
		if(bigFile) {
			requestBody = new BigFileRequestBody(uploadFile, FORM_DATA, Oss::uploadProgress);
		} else {
			requestBody = RequestBody.create(uploadFile, FORM_DATA);
		}

		// The file is sent in the form field named file, with the local file name as its filename.
		final MultipartBody.Part part = MultipartBody.Part.createFormData("file", uploadFile.getName(), requestBody);

		//【2】Identify whether to enable version control based on the returned data? The final URL is different
		Call<String> putObjectCall = NetworkModule.create(OssApi.class).putObject(acquireResult.getAddress(), params, part, acquireResult.getAddHeader());
		Response<String> putObjectResponse = putObjectCall.execute();
		if (putObjectResponse.isSuccessful()){
			// With versioning on and a non-empty x-oss-version-id header, the header value is
			// added to the result URL as a versionId query parameter; otherwise the URL stays as
			// the authorization returned it.
			if (acquireResult.isEnableVersion()) {
				//enable version control
				String ossVersionId = putObjectResponse.headers().get("x-oss-version-id");
				if (!TextUtils.isEmpty(ossVersionId)) {
					String url = uploadResult.getUrl();
					final Map<String, Object> maps = new HashMap<>();
					maps.put("versionId", ossVersionId);
					uploadResult.setUrl(Utils.addQueryParamsWithUri(url, maps));
				}
			}
		}else{
			// A failed upload is only tracked; the unsuccessful response is still returned in the
			// result, not thrown.
			TrackUtils.trackOssUploadError(putObjectResponse.code(), putObjectResponse.message());
		}

		return uploadResult.setResponse(putObjectResponse);
	}

	/*
	 * Copy the content behind the uri to getExternalFilesDir, and use the file path to upload
	 */
	private static String copyToExternalFilesDir(String uriFormPath) throws IOException {
		// The copy is named after the URI's last path segment, so two URIs ending in the same
		// segment write to the same file, the later one replacing the earlier.
		final Uri uri = Uri.parse(uriFormPath);
		Context context = getApplication();
		final File externalFilesDir = context.getExternalFilesDir(null);
		final File file = new File(externalFilesDir, uri.getLastPathSegment());
		LogUtil.formatLog("copying %s to %s", uriFormPath, file);
		MessageDigest messageDigest = null;
		// If MD5 is unavailable the digest stays null and the copy goes ahead without it.
		try {
			messageDigest = MessageDigest.getInstance("md5");
		} catch(NoSuchAlgorithmException e) {
			LogUtil.log(e);
		}
		// Both streams are closed by try-with-resources even when reading or writing throws; the
		// loop copies 8096-byte chunks until read returns no more bytes.
		try(InputStream inputStream = context.getContentResolver().openInputStream(uri);
			FileOutputStream outputStream = new FileOutputStream(file)) {
			byte[] buff = new byte[8096];
			int len;
			while((len = inputStream.read(buff)) > 0) {
				outputStream.write(buff, 0, len);

				if(LogUtil.debugLog && null != messageDigest) {
					messageDigest.update(buff, 0, len);
				}
			}
		}

		if(null != messageDigest) {
			// BigInteger renders the digest as unsigned hex without zero padding, so the string
			// can be shorter than 32 characters.
			String md5 = new BigInteger(1, messageDigest.digest()).toString(16);
			LogUtil.formatLog("%s md5: %s", file, md5);
		}
		LogUtil.formatLog("copy success", uriFormPath, file);
		return file.getAbsolutePath();
	}

	/**
	 * Logs, for example, 5 MiB written of 20 MiB as 25.00%.
	 */
	private static void uploadProgress(long written, long total) {
		LogUtil.formatLog("upload progress %s/%s, %.2f%%",
				LogUtil.formatSize(written), LogUtil.formatSize(total),
				written * 100d / total);
	}

	//callback

	/**
	 * Upload the specified file and report the result to the callback
	 */
	public static void upload(FileElement fileElement, OssCallback<UploadResult> callback) {
		// Either onNext or onError is called, then onComplete in every case, including after an
		// error.
		try {
			UploadResult response = upload(fileElement);
			callback.onNext(response);
		} catch(Exception err) {
			LogUtil.log(err);
			TrackUtils.trackError(0, -1, err.getMessage());
			callback.onError(err);
		} finally {
			callback.onComplete();
		}
	}

	/**
	 * Upload the specified file on the io scheduler
	 */
	public static void uploadAsync(FileElement fileElement, OssCallback<UploadResult> callback) {
        // Returns at once; the blocking upload and all callbacks run on an RxJava io thread, not
        // the caller's.
        Schedulers.io().scheduleDirect(() -> upload(fileElement, callback));
	}

	/**
	 * HashMap<String, String> transfer to Map<String, RequestBody>
	 */
	static Map<String, RequestBody> toRequestBody(Map<String, String> requestDataMap) {
		final Map<String, RequestBody> requestBodyMap = new HashMap<>();

		// Each non-null value becomes a multipart/form-data text body under the same key; null
		// values are skipped.
		for (Map.Entry<String, String> entry : requestDataMap.entrySet()) {
			final String key = entry.getKey();
			final Object value = entry.getValue();
			if (value == null) continue;
			RequestBody requestBody = RequestBody.create(FORM_DATA, String.valueOf(value));
			requestBodyMap.put(key, requestBody);
		}
		return requestBodyMap;
	}

	/**
	 * Turn on debug information printing
	 *
	 * @param debug {@code true} enable {@code false} disable
	 */
	public static void setDebug(boolean debug) {
		LogUtil.setDebugLog(debug);
	}

	/**
	 * 10 * 1024 * 1024 = 10,485,760 bytes, the threshold for streaming uploads.
	 */
	private static final int SIZE_10M = 10 * 1024 * 1024;

	/**
	 * Calls Throwable.addSuppressed on arg0 with arg1 through reflection; if the method is missing
	 * or the call fails, the exception is swallowed and nothing happens.
	 */
	public static void addSuppressedException(Throwable arg0, Throwable arg1) {
		try { Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class).invoke(arg0, arg1); } catch (Exception ignored){};
	}
}
