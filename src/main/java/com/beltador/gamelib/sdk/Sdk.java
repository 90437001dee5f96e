/*
 * Static entry points for the host Application. attachBaseContext sets up DALREMEX, logging and
 * other components, then onCreate starts the remaining modules and records the start time. Both
 * run under the class lock and return at once after a completed run, keyed on volatile flags. The
 * class also hands out the two lifecycle listener forms and defines the log nodes. Every log line
 * is recorded through SdkLogRecoder, and it is printed only when the local level or the server log
 * switch allows.
 */
package com.beltador.gamelib.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.beltador.eki_library.log.LogNode;
import com.beltador.eki_library.log.LogUtil;
import com.beltador.eki_library.log.LogWrapper;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PluginFactory;
import com.beltador.gamelib.Plugin.PluginManager;
import com.beltador.gamelib.advert.AdvertManager;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.callback.ActivityLifecycleListener;
import com.beltador.gamelib.echotracker.ETInitializer;
import com.beltador.gamelib.internal.DALREMEXOnFetchClientConfigListener;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.utils.ResUtils;
import com.beltador.gamelib.utils.RetrofitClientManager;
import com.beltador.gamelib.utils.logcat.LogcatUtils;
import com.beltador.gamelib.utils.logcat.SdkLogRecoder;
import com.beltador.gamelib.utils.logger.FileLogListener;
import com.beltador.gamelib.utils.tlog.TLogInitial;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.dalmeto.sdk.log.XLog;
import com.dalmeto.sdk.util.SdkUtil;

import org.litepal.LitePal;

@Since("2.0.2")
public class Sdk {
    private static final String TAG = "DALREMEX";
    /**
     * Each flag is set only after every step of its method succeeds, so a run that throws leaves
     * it false and the next call repeats all steps. volatile lets the getters read the flags
     * without the lock.
     */
    private static volatile boolean baseContextAttached;
    private static volatile boolean onCreated;
    /**
     * Stays 0 until onCreate runs.
     */
    private static long sdkTimeMillis;

    public static ActivityLifecycleListener delegateListener() {
        return new ActivityLifecycleDelegate();
    }

    @Since("2.0.2")
    public static long getSdkTimeMillis() {
        return sdkTimeMillis;
    }

    public static boolean isBaseContextAttached() {
        return baseContextAttached;
    }

    public static boolean isOnCreated() {
        return onCreated;
    }

    public static ActivityLifecycleListener proxyListener() {
        return ActivityLifecycleInvocationHandler.proxyInstance();
    }

    /**
     * MultiDex.install runs before most SDK classes are touched, since on older platforms classes
     * in secondary dex files cannot load before it.
     */
    public static synchronized void attachBaseContext(Application application, Context baseContext) {
        if (baseContextAttached) return;

        SdkUtil.init(application);
        MultiDex.install(application);

        DALREMEX instance = DALREMEX.getInstance();
        instance.setApplication(application);
        instance.addOnFetchConfigListener(new DALREMEXOnFetchClientConfigListener());
        instance.addOnFetchConfigListener(new DALREMEX.InternalOnFetchClientConfigListener());

        PGLog.setApplication(application);
        PGLog.init(instance.isDebugMode(application), TAG, new FileLogListener());

        LogWrapper logger = new SdkLogNode();
        logger.setNext(new ExceptionNode());
        PGLog.setLogNode(logger);

        XLog.init();
        XLog.setLogNode(new SdkLogNodeV2());

        RetrofitClientManager.setupRetrofitClient(application);
        PluginFactory.getInstance().loadPluginInfo(baseContext);

        ResUtils.fetchConfig(baseContext);

        // DALREMEX gets the base context only after all setup above is done.
        instance.onAttachBaseContext(baseContext);
        baseContextAttached = true;
    }

    /**
     * Does not check baseContextAttached, so call order is left to the caller; the timestamp is
     * taken before any module starts.
     */
    public static synchronized void onCreate(Application application) {
        if (onCreated) return;
        sdkTimeMillis = System.currentTimeMillis();

        ETInitializer.onAppCreate(application);
        PCPrefer.initialize(application);
        DALREMEX.getInstance().onApplicationCreate(application);
        LitePal.initialize(application);
        Qos.init(application);
        LogcatUtils.writeLocalLog(application);
        PluginManager.onApplicationCreate(application);
        TLogInitial.init();
        AdvertManager.applicationOnCreate(application);

        onCreated = true;
    }

    /**
     * Not guarded by a flag; each call is forwarded.
     */
    public static void onTerminate(Application application) {
        DALREMEX.getInstance().onTerminate();
    }

    /**
     * False until a server config has been fetched; only a logSwitch of exactly 1 turns printing
     * on.
     */
    private static boolean serverConfigEnablePrintLog() {
        ServerConfig config = DALREMEX.getInstance().getServerConfig();
        return config != null && config.getLogSwitch() == 1;
    }

    /**
     * Records every line through SdkLogRecoder, then prints it through DeveloperNode only when
     * LogUtil allows the priority or the server switch is on.
     */
    public static class SdkLogNode extends PGLog.DeveloperNode {
        @Override
        public void println(int priority, String tag, String msg, Throwable tr) {
            SdkLogRecoder.println(priority, tag, msg, tr);
            if (LogUtil.printLog(priority) || serverConfigEnablePrintLog()) {
                super.println(priority, tag, msg, tr);
            }
        }
    }

    /**
     * Counterpart for XLog that prints straight to android.util.Log. It writes the message and the
     * stack trace as separate entries and skips a null message.
     */
    public static class SdkLogNodeV2 extends com.dalmeto.sdk.log.LogWrapper {
        @Override
        public void println(int priority, String tag, String msg, Throwable tr) {
            SdkLogRecoder.println(priority, tag, msg, tr);
            if (XLog.shouldPrintLog(priority) || serverConfigEnablePrintLog()) {
                if (msg != null) {
                    Log.println(priority, tag, msg);
                }
                if (tr != null) {
                    Log.println(priority, tag, Log.getStackTraceString(tr));
                }
            }
        }
    }

    /**
     * Set after SdkLogNode in the PGLog chain. It writes only the stack trace of a throwable and
     * ignores lines without one.
     */
    public static class ExceptionNode implements LogNode {

        @Override
        public void println(int priority, String tag, String msg, Throwable tr) {
            if (tr != null) {
                Log.println(priority, tag, Log.getStackTraceString(tr));
            }
        }
    }
}
