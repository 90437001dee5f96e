/*
 * Gets the Firebase Analytics app instance id entirely through reflection, so Firebase is an
 * optional dependency. Its presence is probed once in a static block and reported by hasEnv.
 * onInitialize requests the id, which arrives asynchronously as a Task, and attaches a dynamically
 * generated OnCompleteListener. When the task completes, the listener reads the result, stores it
 * in a volatile field and dispatches it as FIREBASE_ID; until then getValue returns null.
 */
package com.dalmeto.sdk.device.info.provider.impl;

import android.content.Context;

import com.beltador.gamelib.internal.SdkExecutors;
import com.dalmeto.sdk.device.info.api.provider.IdType;
import com.dalmeto.sdk.device.info.provider.AbsProvider;
import com.dalmeto.sdk.device.info.provider.ProviderManager;
import com.dalmeto.sdk.device.info.util.DLog;
import com.dalmeto.sdk.device.info.util.Utils;
import com.dalmeto.sdk.util.Apps;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.Executor;

/**
 * Firebase - App Instance ID
 * <br><br>
 * 通过FirebaseAnalytics#getAppInstanceId获取
 * <br><br>
 * IdType：IdType.FIREBASE_ID
 */
public class FirebaseIdProvider extends AbsProvider<String> {

    private static final String FIREBASE_ANALYTICS = "com.google.firebase.analytics.FirebaseAnalytics";

    private static volatile boolean sHasEnv = false;

    static {
        try {
            Class.forName(FIREBASE_ANALYTICS);
            sHasEnv = true;
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
            sHasEnv = false;
        }
    }

    private volatile String mFirebaseId;

    @Override
    public boolean hasEnv() {
        return sHasEnv;
    }

    @Override
    public void onInitialize() {
        super.onInitialize();

        try {
            Class<?> FirebaseAnalyticsClass = Class.forName(FIREBASE_ANALYTICS);
            Method getInstance = FirebaseAnalyticsClass.getDeclaredMethod("getInstance", Context.class);
            Object FirebaseAnalytics = getInstance.invoke(null, Apps.getApplication());
            Method getAppInstanceId = FirebaseAnalyticsClass.getDeclaredMethod("getAppInstanceId");
            Object task = getAppInstanceId.invoke(FirebaseAnalytics);
            // The Task type is taken from the method's declared return type, and
            // OnCompleteListener is looked up in that same package, so no task class name is
            // hard-coded.
            Class<?> TaskClass = getAppInstanceId.getReturnType();
            String packageName = TaskClass.getPackage().getName();
            Class<?> OnCompleteListenerClass = Class.forName(packageName + ".OnCompleteListener");
            Method getResult = TaskClass.getDeclaredMethod("getResult");

            // The proxy handles any interface method the same way. A failed task makes getResult
            // throw, which is logged and leaves mFirebaseId unset and undispatched.
            Object OnCompleteListener = Proxy.newProxyInstance(FirebaseIdProvider.class.getClassLoader(),
                    new Class[]{OnCompleteListenerClass}, (proxy, method, args) -> {
                        Object ret;
                        try {
                            ret = getResult.invoke(task);
                        } catch (Throwable e) {
                            DLog.w(e);
                            return null;
                        }
                        mFirebaseId = Utils.formattedId(ret);
                        ProviderManager.getInstance().dispatchId(IdType.FIREBASE_ID, mFirebaseId);
                        DLog.d("firebase uid(onComplete): " + mFirebaseId);
                        return null;
                    });
            Method addOnCompleteListener = TaskClass.getDeclaredMethod("addOnCompleteListener", Executor.class, OnCompleteListenerClass);
            // Passing the SDK executor makes the completion callback run on that executor's
            // thread.
            addOnCompleteListener.invoke(task, SdkExecutors.getDefaultExecutorService(), OnCompleteListener);

            DLog.d("wait for Task#addOnCompleteListener(Executor, OnCompleteListener<ResultT>)");
        } catch (ClassNotFoundException e) {
            DLog.w("ClassNotFoundException: " + e.getMessage());
        } catch (Throwable e) {
            // Any other reflective failure, such as a missing method, is logged, and the id is
            // never set.
            DLog.w(e);
        }
    }

    @Override
    public String getValue() {
        return mFirebaseId;
    }
}
