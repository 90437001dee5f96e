/*
 * Downloads a certificate from a server, caches it as a PEM file in the app's files directory, and
 * serves later reads from that file. run() raises the busy flag and calls downloadCert(), which
 * sends the MD5 of the local file with the app id, package name and OAID version. The reply
 * overwrites the file only when it succeeded, carries a checksum different from the local one and
 * has a non-empty certificate. read() waits while the flag is set, then reads the same path
 * through FileCertReader.
 */
package com.dalmeto.sdk.device.info.remote;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.FileCertReader;
import com.dalmeto.sdk.base.utils.AppUtil;
import com.dalmeto.sdk.device.info.util.EncryptUtils;
import com.dalmeto.sdk.device.info.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class FetchRemoteCertTask implements Runnable, CertReader {
	/**
	 * Set by run() before the request and cleared on completion, on request error, or when
	 * downloadCert() throws synchronously; read() spins on it.
	 */
	private final AtomicBoolean isDownloading = new AtomicBoolean();
	private final String certPathname;

	public FetchRemoteCertTask(Context context) {
		File file = new File(context.getFilesDir(), "latest.cert.pem");
		certPathname = file.getAbsolutePath();
	}

	@Override
	public void run() {
		try {
			isDownloading.set(true);
			downloadCert();
		} catch (Exception ignore) {
			isDownloading.set(false);
		}
	}

	public void downloadCert() {
		// Stays null when the file is missing or unreadable, so the request goes without a
		// checksum, because Retrofit omits null query values.
		String checkSum = null;
		try {
			String local = FileUtil.readUtf(certPathname);
			checkSum = EncryptUtils.md5(local);
			OaidLog.i(String.format("local checksum=%s", checkSum));
		} catch (Exception e) {
			OaidLog.d(e.getMessage());
		}
		// Effectively final copy so the subscriber lambda can compare against it.
		String finalCheckSum = checkSum;
		// subscribeOn(Schedulers.io()) makes this return at once, so the flag stays set until a
		// terminal callback runs.
		RetrofitClient.create(OaidCert.class)
				.fetchCert(AppUtil.getAppId(), AppUtil.getPackageName(), checkSum, Oaid.getVersion())
				.subscribeOn(Schedulers.io())
				.subscribe(result -> {
					boolean dispatchNewCert = result != null && result.isSuccess() && !Objects.equals(result.checksum, finalCheckSum)
							&& !TextUtils.isEmpty(result.certificate);
					String certificate = null;
					if (dispatchNewCert) {
						OaidLog.i(String.format("dispatched local checksum=%s, server checksum=%s", finalCheckSum, result.checksum));
						certificate = result.certificate;
					}
					if (TextUtils.isEmpty(certificate) || !dispatchNewCert) {
						OaidLog.i("fetch certificate/oaid/get finished");
					} else {
						try {
							FileUtil.writeUtf(certPathname, certificate);
							OaidLog.i("save cert success");
						} catch (Exception e) {
							OaidLog.d("save cert error!", e);
						}
					}
				}, throwable -> {
					// Clearing the flag here is what releases a read() blocked on a failed
					// request.
					OaidLog.d("save cert error!", throwable);
					isDownloading.set(false);
				}, () -> isDownloading.set(false));
	}

	/**
	 * Busy-waits on the calling thread with no timeout, so a request that never terminates blocks
	 * the caller.
	 */
	@Override
	public String read(Context context) {
		// wait until a running download has finished
		while (isDownloading.get()) {
		}
		return new FileCertReader(certPathname).read(context);
	}

	public interface OaidCert {
		@GET("/v1/certificate/oaid/get")
		Observable<CertResult> fetchCert(@Query("clientid") int clientid,
										 @Query("package") String packageName,
										 @Query("checksum") String checkSum,
										 @Query("oaidversion") String oaidVersion);
	}

	/**
	 * JSON body of the certificate endpoint, with the success fields inherited from BaseSvrResult.
	 */
	public static class CertResult extends BaseSvrResult {
		@JSONField(name = "certificate")
		public String certificate;

		@JSONField(name = "checksum")
		public String checksum;
	}
}
