/*
 * Binds the QR scan layout's six child views, including the QrScanView, to typed fields. inflate
 * creates the tree without attaching it, optionally adds it to a parent, and passes the root to
 * bind. bind requires all six child views and stops at the first one it cannot find, reporting
 * that view's resource name in a NullPointerException. All fields are non-null and fixed once the
 * private constructor runs.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.qrcode.QrScanView;
import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginQrBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView pop;

    @NonNull
    public final QrScanView pppcScanloginScan;

    @NonNull
    public final RelativeLayout pppcScanloginTitleBar;

    @NonNull
    public final ImageView service;

    /**
     * Found by the framework's android.R.id.title, not by this package's ids.
     */
    @NonNull
    public final TextView title;

    private PppcScanloginQrBinding(@NonNull RelativeLayout rootView, @NonNull ImageView back,
            @NonNull TextView pop, @NonNull QrScanView pppcScanloginScan,
            @NonNull RelativeLayout pppcScanloginTitleBar, @NonNull ImageView service,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.back = back;
        this.pop = pop;
        this.pppcScanloginScan = pppcScanloginScan;
        this.pppcScanloginTitleBar = pppcScanloginTitleBar;
        this.service = service;
        this.title = title;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcScanloginQrBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is created without container layout params and left
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcScanloginQrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is passed only so the root's layout params match its type. attachToRoot is false,
        // and the root is added below only when attachToParent is true, which then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.pppc_scanlogin_qr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcScanloginQrBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id, which names it in the error.
        int id;
        missingId: {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.pop;
            TextView pop = ViewBindings.findChildViewById(rootView, id);
            if (pop == null) {
                break missingId;
            }

            id = R.id.pppc_scanlogin_scan;
            QrScanView pppcScanloginScan = ViewBindings.findChildViewById(rootView, id);
            if (pppcScanloginScan == null) {
                break missingId;
            }

            id = R.id.pppc_scanlogin_title_bar;
            RelativeLayout pppcScanloginTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (pppcScanloginTitleBar == null) {
                break missingId;
            }

            id = R.id.service;
            ImageView service = ViewBindings.findChildViewById(rootView, id);
            if (service == null) {
                break missingId;
            }

            // Uses the platform id, so the layout's title view must carry @android:id/title for
            // this lookup to succeed.
            id = android.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only once all six lookups return views. The cast needs the layout's root to
            // be a RelativeLayout.
            return new PppcScanloginQrBinding((RelativeLayout) rootView, back, pop,
                    pppcScanloginScan, pppcScanloginTitleBar, service, title);
        }
        // For example, if service is missing, back, pop, the scan view and the title bar are
        // found, the block breaks with id set to R.id.service, and the message carries that
        // resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
