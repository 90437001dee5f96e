package com.dalmeto.ad.analytics.common.api.protocol;

import android.content.Context;

import com.dalmeto.ad.analytics.common.api.InitCallback;
import com.dalmeto.ad.analytics.common.api.StartupParams;

/**
 * One analytics platform. PaperAdAnalytics starts it with the application, initializes it and hands
 * it every tracked event (the startup keys serve platforms not packaged here); a platform ignores the platform types that are not its own.
 */
public abstract class AbstractAdAnalytics {
    private Context mContext;

    public final void startup(Context context, StartupParams params) {
        mContext = context;
        onAppStartup();
    }

    protected Context getContext() {
        return mContext;
    }

    protected abstract void onAppStartup();

    public abstract void init(InitCallback callback);

    public abstract void track(int platformType, String eventName, String eventValue);
}
