/*
 * Reports a dialog fragment's start and its dismissal to one optional StateCallback, which is set
 * before the fragment is shown.
 */
package com.beltador.gamelib.ui.fragment;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * Dialog fragment shown by {@link DialogFragmentCenter}; tells its StateCallback when it is shown
 * and dismissed.
 */
public class BaseDialogFragment extends DialogFragment {

    public interface StateCallback {
        void onShow(BaseDialogFragment fragment);

        void onDismiss(BaseDialogFragment fragment);
    }

    /**
     * Null means nothing is reported; the callback is held until it is replaced.
     */
    private StateCallback mStateCallback;

    public void setStateCallback(StateCallback callback) {
        mStateCallback = callback;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts again, e.g. on return from the background, so
        // onShow can come more than once before onDismiss.
        if (mStateCallback != null) {
            mStateCallback.onShow(this);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mStateCallback != null) {
            mStateCallback.onDismiss(this);
        }
    }
}
