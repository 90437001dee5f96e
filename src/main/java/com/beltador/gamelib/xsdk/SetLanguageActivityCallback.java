package com.beltador.gamelib.xsdk;

import android.app.Activity;
import android.content.res.Configuration;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.LanguageUtils;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

/**
 * Reapplies the language on resume, focus change and configuration change, each time to the
 * activity DALREMEX holds rather than the one passed in.
 */
public class SetLanguageActivityCallback extends SimpleActivityCallback {
    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), false);
    }

    @Override
    public void onResume(Activity activity) {
        LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), false);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), false);
    }
}
