/*
 * Hooks app start-up: it registers a database listener, two activity lifecycle callbacks, a global
 * RxJava error handler and itself as a router interceptor. For the login UI config route, entering
 * starts parsing the params on a pool thread. The matching result is held on another pool thread
 * until that parse ends, then sent through PRouterCompat.callback, either unchanged or as an
 * error. error, finished and callbackConsumed carry this hand-off between threads. It also marks
 * three login activity classes in DeDup.LOGIN while their windows are attached.
 */
package com.beltador.pcsdktp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.activity.AuthWebVeiwActivity;
import com.beltador.compat.router.RouterCompat;
import com.beltador.compat.router.RouterInterceptor;
import com.beltador.compat.wrapper.WindowCallbackWrapper;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.callback.ApplicationLCListener;
import com.beltador.gamelib.utils.Results;
import com.beltador.pcsdktp.compat.OneKeyLoginLifecycleCallbacks;
import com.beltador.pcsdktp.compat.UiConfig;
import com.beltador.pcsdktp.compat.dedup.DeDup;
import com.beltador.pcsdktp.history.LitePalDatabaseListener;
import com.dalmeto.pcsdktp.xsdk.PRouterCompat;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.litepal.LitePal;

public class BeltadorInitializer implements ApplicationLCListener, Application.ActivityLifecycleCallbacks, RouterInterceptor {

    /**
     * Two threads, so the result task can spin on one while the parse task runs on the other.
     */
    private final Executor executor = Executors.newScheduledThreadPool(2);
    /**
     * Volatile so the waiting thread sees the parse thread's outcome; it is written before
     * finished is set to true.
     */
    private volatile Throwable error = null;
    /**
     * Set to true by the parse task, polled by the result task, and reset to false after each
     * callback so the next round waits again.
     */
    private final AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Cleared on each enter and set once the callback is sent, so a second result for the same
     * round is passed through rather than sent twice.
     */
    private final AtomicBoolean callbackConsumed = new AtomicBoolean();

    @Override
    public void onCreate(Application application) {
        LitePal.registerDatabaseListener(LitePalDatabaseListener.INSTANCE);
        application.registerActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(new OneKeyLoginLifecycleCallbacks());
        // Replaces RxJava's default handling of errors it cannot deliver; such errors are only
        // printed.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        RouterCompat.addInterceptor(this);
    }

    @Override
    public boolean interceptOnEnter(final String route, final String params) {
        if ("papersdk://api/account/login/ui/config".equals(route)) {
            callbackConsumed.set(false);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        UiConfig uiConfig = JSON.parseObject(params, UiConfig.TYPE);
                        BeltadorSDK.setUiConfig(uiConfig);
                        // Clears an error left over from an earlier round.
                        error = null;
                    } catch (Throwable e) {
                        error = e;
                    }
                    finished.set(true);
                }
            });
        }
        return false;
    }

    @Override
    public boolean interceptOnResult(final String route, final String routeContent) {
        if ("papersdk://api/account/login/ui/config".equals(route)) {
            if (callbackConsumed.get()) {
                return false;
            }
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // Busy-waits on the pool thread until the parse task sets finished.
                    while (!finished.get()) {
                        //noop
                    }
                    PGLog.d(String.format("%s intercept finish", "papersdk://api/account/login/ui/config"));
                    callbackConsumed.set(true);
                    if (error != null) {
                        PRouterCompat.callback(route, Results.error(-4, error.getMessage()));
                    } else {
                        PRouterCompat.callback(route, routeContent);
                    }
                    // Resets the shared state so the next enter and result pair starts fresh.
                    finished.set(false);
                    error = null;
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void onTerminate() {

    }

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        Class<? extends Activity> clazz = activity.getClass();
        // Classes are compared exactly, so subclasses of these activities are not marked.
        if (clazz == LoginAuthActivity.class
                || clazz == AuthWebVeiwActivity.class
                || clazz == com.cmic.sso.sdk.view.LoginAuthActivity.class) {
            DeDup.LOGIN.remark(activity);
            Window window = activity.getWindow();
            // Wrapping the window callback removes the mark when the window detaches, even before
            // the activity is destroyed.
            window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
                @Override
                public void onDetachedFromWindow() {
                    DeDup.LOGIN.unRemark(activity);
                    super.onDetachedFromWindow();
                }
            });
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Runs for every destroyed activity, not only the three login classes.
        DeDup.LOGIN.unRemark(activity);
    }

    static String displayMetricsJson;

}
