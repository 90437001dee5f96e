/*
 * Base class of the network diagnoses. Subclasses fill a row and send it, and the static helpers
 * give them logging, event ids and the upload to the TLog URL that DALREMEX supplies.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import android.text.TextUtils;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.proguard.RxCallback;
import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.dalmeto.sdk.log.XLog;

/**
 * One network diagnosis: fills a log row with device data and the measured figures, then sends it
 * to the TLog server.
 */
public abstract class Diagnosis {

    /**
     * Prefix for every message written through log().
     */
    private static final String TAG = "NetworkDiagnosis";

    public abstract void initDeviceData();

    public abstract void initDiagnosisData();

    public abstract void sendLog();

    public static void log(String msg) {
        XLog.d(TAG + ": " + msg);
    }

    public static long randomId() {
        return TLogUtil.createEventId();
    }

    public static void sendToRemoteTlog(String log) {
        String url = DALREMEX.getInstance().getTlogUrl();
        // Nothing is sent when no TLog URL is configured or when the log is null.
        if (TextUtils.isEmpty(url) || log == null) {
            return;
        }
        log("send: " + log);
        RetrofitClient.create(TlogApi.class).sendTlog(url, log).subscribe(RxCallback.notCare());
    }
}
