/*
 * Sends SDK analytics through two paths. The routerReport overloads all funnel into one cached
 * TLog "SDKRouterEvent" record. The send*TLog methods instead build a log string lazily through
 * LogGetter and post it to the Tlog URL on a shared background executor. The singleton instance
 * and the static executor are shared by all callers, and trackEvent reuses that executor to call
 * an IAnalytics implementation off the caller's thread.
 */
package com.beltador.gamelib.proguard;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.base.IAnalytics;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.constant.TLogConstant;
import com.beltador.gamelib.model.api.TlogApi;
import com.beltador.gamelib.model.bean.ChargeEntity;
import com.beltador.gamelib.model.helper.TLogHelper;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.helper.LogTestHelper;
import com.dalmeto.tlog.TLog;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Since("1.9.6")
public class PCAnalyseHelper {

    /**
     * With core size 0 and an unbounded LinkedBlockingQueue, ThreadPoolExecutor starts a single
     * worker and adds more only if the queue rejects a task, which this queue never does. Tasks
     * therefore run one at a time in submission order, and the worker ends after 5 idle minutes.
     */
    private static final Executor executor = new ThreadPoolExecutor(0, 5,
            5, TimeUnit.MINUTES,
            new LinkedBlockingQueue<>());

    /**
     * Passes an empty router name. The next overload passes a null String openId, and every
     * overload ends in the String-openId variant.
     */
    public void routerReport(String eventValue7, String eventResult, String extra, int eventValue1, int eventValue2) {
        routerReport("", eventValue7, eventResult, extra, eventValue1, eventValue2);
    }

    public void routerReport(String routerName, String eventValue7, String eventResult, String extra, int eventValue1, int eventValue2) {
        routerReport(routerName, eventValue7, eventResult, extra, eventValue1, eventValue2, (String) null);
    }

    /**
     * 如果无openId，传入NULL的Long
     */
    @Since("1.9.6.8")
    public void routerReport(String routerName, String eventValue7, String eventResult, String extra, int eventValue1, int eventValue2, Long openId) {
        // A null Long becomes a null String rather than the text "null".
        routerReport(routerName, eventValue7, eventResult, extra, eventValue1, eventValue2, openId == null ? null : openId.toString());
    }

    @Since("2.0.5")
    public void routerReport(String routerName, String eventValue7, String eventResult, String extra, int eventValue1, int eventValue2, String openId) {
        TLog.newBuilder("SDKRouterEvent")
                .setParameter("eventValue7", eventValue7)
                .setParameter("routerName", routerName)
                .setParameter("eventResult", eventResult)
                .setParameter("extra", extra)
                .setParameter("eventValue1", eventValue1)
                .setParameter("eventValue2", eventValue2)
                .setParameter("openId", openId)
                .cache(true)
                .setCacheType(TLogType.SdkRouterEvent)
                .create()
                .reportTLog();
    }

    //region 单实例
    private static final PCAnalyseHelper instance = new PCAnalyseHelper();

    /**
     * The instance is created eagerly. The class has no instance fields, only the static executor,
     * so every caller shares it.
     */
    public static PCAnalyseHelper getInstance() {
        return instance;
    }
    //endregion 单实例

    //region Tlog
    private static void sendTlog(LogGetter getter) {
        // Without a Tlog URL nothing is queued and the getter is never called, so the log string
        // is never built.
        if (TextUtils.isEmpty(DALREMEX.getInstance().getTlogUrl()))
            return;
        // Inside the task the URL is read again, and getter.getLog() runs twice: once for the send
        // and once for the test-log call.
        executor.execute(() -> {
            RetrofitClient
                    .create(TlogApi.class)
                    .sendTlog(DALREMEX.getInstance().getTlogUrl(), getter.getLog())
                    .subscribe(RxCallback.notCare());
            LogTestHelper.sendTestLogGet(getter.getLog());
        });
    }

    public void registerReport(String routerName, String eventResult, String extra, int eventValue1, int eventValue2, Long openId) {
        // Reuses the router event with eventValue7 set to the literal "Regitser".
        routerReport(routerName, "Regitser", eventResult, extra, eventValue1, eventValue2, openId);
    }

    /**
     * 上报charge的TLog
     *
     * @param chargeEntity 充值Bean
     * @param state        充值的成功失败类型
     */
    public void sendChargeTLog(ChargeEntity chargeEntity,
                               @TLogConstant.ChargeState int state,
                               int code) {
        // A null entity is dropped before anything is queued.
        if (chargeEntity == null) {
            return;
        }
        // The lambda captures the entity, state and code, and the charge string is built on the
        // executor thread.
        sendTlog(() -> TLogHelper.getChargeString(
                DALREMEX.getInstance().getApplication(),
                chargeEntity,
                state,
                code));
    }

    /**
     * 上报Login的TLog
     */
    public void sendLoginTLog(Map<String, Object> params) {
        // The lambda holds the caller's map itself, and TLogHelper receives it only when the task
        // runs.
        sendTlog(() -> TLogHelper.getLoginLog(params));
    }

    public void sendLoginUITLog(Map<String, Object> params) {
        sendTlog(() -> TLogHelper.getPaperLoginUILog(params));
    }

    public void sendOpenGameTLog(Context context) {
        sendTlog(() -> TLogHelper.getSessionString(context, 1));
    }

    public void sendRouterTLog(Map<String, Object> params) {
        sendTlog(() -> TLogHelper.getPaperRouterLog(params));
    }

    public void trackEvent(IAnalytics analytics,
                           String label,
                           String value,
                           int number) {
        // Shares the queue with the Tlog sends, so the event runs after any sends queued before
        // it.
        executor.execute(() -> analytics.trackEvent(label, value, number));
    }


    /**
     * Defers building the log text until the executor task runs, and only once a Tlog URL is set.
     */
    interface LogGetter {
        String getLog();
    }

    //endregion Tlog
}
