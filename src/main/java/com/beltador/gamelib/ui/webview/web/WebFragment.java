package com.beltador.gamelib.ui.webview.web;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

public class WebFragment extends Fragment {
    private String launchParameters;

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return new WebViewLayout(getActivity(), this, launchParameters);
    }

    public void setLaunchParameters(String parameters) {
        this.launchParameters = parameters;
    }
}
