package com.beltador.gamelib.ui.webview.web;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.beltador.gamelib.ui.dialog.DialogFactory;

public class WebDialogFragment extends DialogFragment {
    private DialogFactory dialogFactory;
    private String mLaunchParameters;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return dialogFactory.create(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return new WebViewLayout(getActivity(), this, mLaunchParameters);
    }

    public void setDialogFactory(DialogFactory dialogFactory) {
        this.dialogFactory = dialogFactory;
    }

    public void setParameters(String params) {
        this.mLaunchParameters = params;
    }
}
