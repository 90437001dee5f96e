/*
 * Shows a web page inside a DialogFragment. The page's launch parameters are a JSON string given
 * through setParameters; the string is saved to the instance state and restored in onCreate.
 * onCreateDialog builds the dialog from a factory, using one set through setDialogFactory or else
 * one built from the parsed parameters. With neither, it falls back to the platform's default
 * dialog. onCreateView supplies a WebViewLayout built from the same string.
 */
package com.beltador.gamelib.ui.webview.web;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.ui.dialog.DialogFactory;
import com.beltador.gamelib.ui.webview.OpenWebParams;

public class WebDialogFragment extends DialogFragment {
    private DialogFactory dialogFactory;
    private String mLaunchParameters;
    private static final String KEY_LAUNCH_PARAMETERS = "launch_parameters";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when the field is still null, so a value set through setParameters before
        // recreation wins over the saved copy.
        if (savedInstanceState != null && mLaunchParameters == null) {
            mLaunchParameters = savedInstanceState.getString(KEY_LAUNCH_PARAMETERS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_LAUNCH_PARAMETERS, mLaunchParameters);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // An explicitly set factory takes precedence; a factory built from the parameters is
        // cached in the field and reused on later calls.
        if (dialogFactory == null && mLaunchParameters != null) {
            dialogFactory = DialogFactories.createWebViewDialogFactory(JSON.parseObject(mLaunchParameters, OpenWebParams.class));
        }
        if (dialogFactory == null) {
            return super.onCreateDialog(savedInstanceState);
        }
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
