/*
 * Embeds a WebViewLayout as a plain Fragment's view, passing it the JSON launch-parameter string
 * set through setLaunchParameters.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class WebFragment extends Fragment {
    private static final String KEY_LAUNCH_PARAMETERS = "launchParameters";
    private String launchParameters;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // After recreation the field is null, so the string is read back from the state written in
        // onSaveInstanceState and the same page is rebuilt.
        if (launchParameters == null && savedInstanceState != null) {
            launchParameters = savedInstanceState.getString(KEY_LAUNCH_PARAMETERS);
        }
        return new WebViewLayout(getActivity(), this, launchParameters);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LAUNCH_PARAMETERS, launchParameters);
    }

    public void setLaunchParameters(String parameters) {
        this.launchParameters = parameters;
    }
}
