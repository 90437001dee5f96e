/*
 * Wraps the no-permission layout, whose root view is also the only bound view. inflate builds the
 * tree detached, optionally adds it to a parent, and then calls bind. bind makes no id lookup and
 * simply casts the root.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginNopermissionBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, since the layout's root is the bound view and no child search is
     * made.
     */
    @NonNull
    public final RelativeLayout nopermission;

    private PppcScanloginNopermissionBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout nopermission) {
        this.rootView = rootView;
        this.nopermission = nopermission;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcScanloginNopermissionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcScanloginNopermissionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only, and the root is attached below only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.pppc_scanlogin_nopermission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcScanloginNopermissionBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast throws ClassCastException if the root is not a RelativeLayout. No id is
        // checked, so any RelativeLayout root is accepted.
        RelativeLayout nopermission = (RelativeLayout) rootView;

        return new PppcScanloginNopermissionBinding((RelativeLayout) rootView, nopermission);
    }
}
