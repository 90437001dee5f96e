/*
 * Contract for an analytics plugin. Events are tracked by key, with optional data and an
 * AnalyseType category. The V198 additions cover initialisation, application creation and an
 * activation event answered through ICallback.
 */
package com.beltador.gamelib.Plugin.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.annotation.Version;
import com.beltador.gamelib.constant.AnalyseType;

public interface IAnalytics extends IPlugin {

    void trackEvent(@NonNull String key, @Nullable String data, @AnalyseType int type);

    @Since(Version.V198)
    void init();

    @Since(Version.V198)
    void onApplicationCreate(Context context);

    @Since(Version.V198)
    void onActiveEvent(ICallback callback);
}
