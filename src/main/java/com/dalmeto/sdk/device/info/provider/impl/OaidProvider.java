/*
 * Fetches the OAID through the Oaid library by trying certificate sources in turn, and publishes
 * the first usable id. onInitialize clears the cached value and, when a certificate is needed,
 * starts a remote certificate download. It then runs init on the default executor. init tries an
 * asset certificate, a file in the files dir and the download task until Oaid.init reports
 * INIT_OK_SYNC or INIT_OK_ASYNC. If no attempt succeeds, it calls Oaid.initDevice. Every listener
 * is recorded in a static list, and its callbacks run under the class lock.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.gamelib.internal.SdkExecutors;
import com.dalmeto.oaid.CertReader;
import com.dalmeto.oaid.ErrorCode;
import com.dalmeto.oaid.IdSupplier;
import com.dalmeto.oaid.IdentifierListener;
import com.dalmeto.oaid.Oaid;
import com.dalmeto.oaid.OaidLog;
import com.dalmeto.oaid.cert.AssetsCertReader;
import com.dalmeto.oaid.cert.FileCertReader;
import com.dalmeto.oaid.internal.Util;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.remote.FetchRemoteCertTask;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;
import com.dalmeto.sdk.util.persis.XPref;

import java.io.File;
import java.util.ArrayList;

public class OaidProvider extends AbsProvider<String> {
	public static final String LATEST_CERT_PEM = "latest.cert.pem";
	/**
	 * Static so the nested listener can set it; it is null until an id is accepted or a fallback
	 * is settled, and each onInitialize resets it to null.
	 */
	private static volatile String sOaid;
	private FetchRemoteCertTask mFetchRemoteCertTask;

	public OaidProvider() {
	}

	@Override
	public boolean hasEnv() {
		return !TextUtils.isEmpty(Oaid.getVersion().trim());
	}

	@Override
	public void onInitialize() {
		super.onInitialize();
		sOaid = null;
		OaidLog.i(String.format("oaid need cert? %s", Oaid.getNeedCert()));
		mFetchRemoteCertTask = new FetchRemoteCertTask(Apps.getApplication());
		if (Oaid.getNeedCert()) {
			SdkExecutors.getDefaultExecutorService().execute(mFetchRemoteCertTask);
		}
		SdkExecutors.getDefaultExecutorService().execute(() -> {
			init(Apps.getContext());
		});
	}

	@Override
	public String getValue() {
		return sOaid;
	}

	private synchronized void init(Context context) {
		File filesDir = context.getFilesDir();
		final String certPathname = new File(filesDir, LATEST_CERT_PEM).getAbsolutePath();
		final CertReader[] certReaders = new CertReader[3];
		final String assetCertPathname = String.format("pppc/cert/%s.cert.pem", context.getPackageName());
		certReaders[0] = new AssetsCertReader(assetCertPathname);
		certReaders[1] = new FileCertReader(certPathname);
		certReaders[2] = mFetchRemoteCertTask;

		// If Oaid.init throws, ret keeps the previous attempt's code (0 on the first attempt), and
		// that code is still checked below.
		int ret = 0;
		MyIdentifierListener.initFinished = false;
		for (CertReader certReader : certReaders) {
			if (certReader == null) {
				continue;
			}
			Oaid.setCertReader(certReader);
			MyIdentifierListener listener = MyIdentifierListener.newInstance();
			try {
				ret = Oaid.init(context.getApplicationContext(), listener);
				DLog.d("Oaid init msa return: " + ErrorCode.of(ret));
			} catch (Throwable e) {
				DLog.w("Oaid init error: ", Util.source(e));
			}
			ErrorCode errorCode = ErrorCode.of(ret);
			if (errorCode == ErrorCode.INIT_OK_SYNC || errorCode == ErrorCode.INIT_OK_ASYNC) {
				break;
			} else {
				// A failed attempt may never call back, so its listener is marked as answered;
				// otherwise settleFallback, which waits for every listener, could never proceed.
				listener.oaidGranted = true;
			}
		}
		// Setting initFinished under the class lock keeps it from interleaving with onSupport;
		// after a successful init, listeners that already answered without an effective id can
		// settle a fallback here.
		synchronized (MyIdentifierListener.class) {
			MyIdentifierListener.initFinished = true;
			if (ErrorCode.isSuccess(ret)) {
				MyIdentifierListener.settleFallback(null);
			}
		}
		// The device-level init runs only when no certificate attempt succeeded, and its listener
		// is added to the shared list too.
		if (!ErrorCode.isSuccess(ret)) {
			try {
				ret = Oaid.initDevice(context.getApplicationContext(), MyIdentifierListener.newInstance());
				DLog.d("Oaid init device return: " + ErrorCode.of(ret));
			} catch (Throwable t) {
				Util.source(t).printStackTrace();
			}
		}
	}

	static class MyIdentifierListener implements IdentifierListener {
		static volatile boolean initFinished;

		private volatile String oaid;
		private volatile boolean oaidGranted;
		private static final ArrayList<MyIdentifierListener> listeners = new ArrayList<>();

		public static synchronized MyIdentifierListener newInstance() {
			MyIdentifierListener listener = new MyIdentifierListener();
			listeners.add(listener);
			return listener;
		}

		private static volatile String effectiveId;

		@Override
		public void onSupport(boolean supported, IdSupplier idSupplier) {
			synchronized (MyIdentifierListener.class) {
				onSupportInternal(supported, idSupplier);
			}
		}

		/**
		 * The first effective id wins, and later callbacks are only logged. An ineffective id is
		 * kept on the listener and triggers settleFallback only after init has finished.
		 */
		private void onSupportInternal(boolean supported, IdSupplier idSupplier) {
			final String oaid = idSupplier.getOAID();
			this.oaidGranted = true;
			this.oaid = oaid;
			if (effectiveId != null) {
				DLog.d("oaid granted:" + sOaid + ", ignore this callback:" + oaid);
			} else if (Utils.isEffectiveId(oaid)) {
				effectiveId = oaid;
				sOaid = oaid;
				dispatchId(oaid);
				DLog.d("===================onSupport oaid:" + sOaid);
			} else if (initFinished && effectiveId == null) {
				settleFallback(oaid);
			}
		}

		/**
		 * Returns early unless every recorded listener has answered. It then takes the first
		 * effective id in creation order, and sOaid gets the formatted result, which comes from
		 * null when no listener has an effective id.
		 */
		private static void settleFallback(String oaid) {
			if (effectiveId != null) {
				return;
			}
			String finalId = null;
			boolean allListenerCallback = true;
			for (MyIdentifierListener listener : listeners) {
				allListenerCallback &= listener.oaidGranted;
			}
			if (!allListenerCallback) {
				return;
			}
			for (MyIdentifierListener listener : listeners) {
				if (Utils.isEffectiveId(listener.oaid)) {
					finalId = listener.oaid;
					dispatchId(listener.oaid); //优先使用msa oaid并且持久化
					break;
				}
			}
			sOaid = Utils.formattedId(finalId);
			DLog.d("===================onSupport oaid:" + oaid);
		}


		/**
		 * Publishes the current sOaid as IdType.OAID. It writes the given id to XPref only when no
		 * effective id is stored there yet, so an earlier saved value is kept.
		 */
		private static void dispatchId(String oaid) {
			ProviderManager.getInstance().dispatchId(IdType.OAID, sOaid);
			final String oaidFromSp = XPref.getOaid();
			if (!Utils.isEffectiveId(oaidFromSp) && Utils.isEffectiveId(oaid)) {
				DLog.d("oaid save: " + oaid);
				XPref.setOaid(oaid);
			}
		}

	}
}
