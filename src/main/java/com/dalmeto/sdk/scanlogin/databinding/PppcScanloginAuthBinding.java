/*
 * Binds the views of the scan-login authorization layout to typed fields, so callers can reach
 * them without repeated lookups. The inflate overloads build the layout's view tree and pass its
 * root to bind. bind looks up each child by id in a fixed order and builds the binding only once
 * every required view is found. Of the thirteen child fields, only guideLine may be null, and the
 * title view is found under the platform's title id rather than this package's ids.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.bfflogin.uiconfig.widget.ProtocolTextView;
import com.dalmeto.sdk.scanlogin.R;

/**
 * Holds view references only, and every field is set once in the private constructor, which is
 * reached only through bind.
 */
public final class PppcScanloginAuthBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ScrollView authInfo;

    @NonNull
    public final ImageView back;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final ImageView check;

    /**
     * Nullable because bind does not require the guide_line view, so callers must check it before
     * use.
     */
    @Nullable
    public final TextView guideLine;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView info;

    @NonNull
    public final Button login;

    @NonNull
    public final TextView pop;

    @NonNull
    public final ProtocolTextView protocol;

    @NonNull
    public final RelativeLayout protocolsLayout;

    @NonNull
    public final LinearLayout tips;

    /**
     * Looked up by android.R.id.title, so the layout must give this view the framework's title id.
     */
    @NonNull
    public final RelativeLayout title;

    private PppcScanloginAuthBinding(@NonNull LinearLayout rootView, @NonNull ScrollView authInfo,
            @NonNull ImageView back, @NonNull TextView cancel, @NonNull ImageView check,
            @Nullable TextView guideLine, @NonNull ImageView icon, @NonNull TextView info,
            @NonNull Button login, @NonNull TextView pop, @NonNull ProtocolTextView protocol,
            @NonNull RelativeLayout protocolsLayout, @NonNull LinearLayout tips,
            @NonNull RelativeLayout title) {
        this.rootView = rootView;
        this.authInfo = authInfo;
        this.back = back;
        this.cancel = cancel;
        this.check = check;
        this.guideLine = guideLine;
        this.icon = icon;
        this.info = info;
        this.login = login;
        this.pop = pop;
        this.protocol = protocol;
        this.protocolsLayout = protocolsLayout;
        this.tips = tips;
        this.title = title;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcScanloginAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PppcScanloginAuthBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params for the
        // root from the parent's type while keeping the tree detached, so bind always receives the
        // layout's own root.
        View root = inflater.inflate(R.layout.pppc_scanlogin_auth, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcScanloginAuthBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id, which names it in the error.
        int id;
        missingId: {
            id = R.id.auth_info;
            ScrollView authInfo = ViewBindings.findChildViewById(rootView, id);
            if (authInfo == null) {
                break missingId;
            }

            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(rootView, id);
            if (back == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.check;
            ImageView check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }

            // Optional view: may be absent from the layout.
            id = R.id.guide_line;
            TextView guideLine = ViewBindings.findChildViewById(rootView, id);

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.info;
            TextView info = ViewBindings.findChildViewById(rootView, id);
            if (info == null) {
                break missingId;
            }

            id = R.id.login;
            Button login = ViewBindings.findChildViewById(rootView, id);
            if (login == null) {
                break missingId;
            }

            id = R.id.pop;
            TextView pop = ViewBindings.findChildViewById(rootView, id);
            if (pop == null) {
                break missingId;
            }

            id = R.id.protocol;
            ProtocolTextView protocol = ViewBindings.findChildViewById(rootView, id);
            if (protocol == null) {
                break missingId;
            }

            id = R.id.protocols_layout;
            RelativeLayout protocolsLayout = ViewBindings.findChildViewById(rootView, id);
            if (protocolsLayout == null) {
                break missingId;
            }

            id = R.id.tips;
            LinearLayout tips = ViewBindings.findChildViewById(rootView, id);
            if (tips == null) {
                break missingId;
            }

            // The framework's id is used here instead of this package's R, so a layout that gives
            // the title a local id would fail at this step.
            id = android.R.id.title;
            RelativeLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Reached only when all twelve required lookups succeed. The cast needs the layout's
            // root to be a LinearLayout, and any other root throws ClassCastException.
            return new PppcScanloginAuthBinding((LinearLayout) rootView, authInfo, back, cancel,
                    check, guideLine, icon, info, login, pop, protocol, protocolsLayout, tips,
                    title);
        }
        // id still holds the first missing view's id. For example, if icon is absent, the lookups
        // for auth_info through check succeed, guide_line is not checked, and the message names
        // icon's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
