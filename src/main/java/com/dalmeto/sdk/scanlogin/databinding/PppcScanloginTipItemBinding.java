/*
 * View binding for the tip-row layout. inflate inflates the layout and hands its root to bind.
 * bind finds the icon and the framework text1 view and builds the binding, or throws naming the
 * first required view it can't find.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dalmeto.sdk.scanlogin.R;

/** Typed handles to the pppc_scanlogin_tip_item layout (one tip row of the auth screen). */
public final class PppcScanloginTipItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final TextView text1;

    private PppcScanloginTipItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.icon = icon;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcScanloginTipItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false and added by hand afterwards, so the root passed to
        // bind is the row itself, not the parent.
        View root = inflater.inflate(R.layout.pppc_scanlogin_tip_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PppcScanloginTipItemBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so the exception below names the missing view, e.g.
        // text1 when icon is found but text1 isn't.
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = android.R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 != null) {
                // The root must be a LinearLayout for this cast to succeed.
                return new PppcScanloginTipItemBinding((LinearLayout) rootView, icon, text1);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
