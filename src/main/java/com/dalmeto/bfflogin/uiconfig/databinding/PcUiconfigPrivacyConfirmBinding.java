/*
 * Holds direct references to the views of the privacy-confirm layout, so callers avoid repeated
 * lookups. inflate inflates the layout without attaching it and adds it to the parent itself when
 * asked, then hands the result to bind. bind finds each required child by id and throws if any is
 * absent. The root view must be a RelativeLayout, because bind casts it directly.
 */
package com.dalmeto.bfflogin.uiconfig.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.bfflogin.uiconfig.R;
import com.dalmeto.bfflogin.uiconfig.widget.ProtocolTextView;

public final class PcUiconfigPrivacyConfirmBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProtocolTextView pppcProtocolTv;

    @NonNull
    public final ImageView protocolAgreeIv;

    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final View splitH;

    @NonNull
    public final View splitV;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView tvAgree;

    @NonNull
    public final TextView tvDeny;

    @NonNull
    public final LinearLayout widgetFrame;

    /**
     * The constructor is private, so instances come only from bind, after every view has been
     * found.
     */
    private PcUiconfigPrivacyConfirmBinding(@NonNull RelativeLayout rootView,
            @NonNull ProtocolTextView pppcProtocolTv, @NonNull ImageView protocolAgreeIv,
            @NonNull RelativeLayout root, @NonNull View splitH, @NonNull View splitV,
            @NonNull TextView title, @NonNull TextView tvAgree, @NonNull TextView tvDeny,
            @NonNull LinearLayout widgetFrame) {
        this.rootView = rootView;
        this.pppcProtocolTv = pppcProtocolTv;
        this.protocolAgreeIv = protocolAgreeIv;
        this.root = root;
        this.splitH = splitH;
        this.splitV = splitV;
        this.title = title;
        this.tvAgree = tvAgree;
        this.tvDeny = tvDeny;
        this.widgetFrame = widgetFrame;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // This is the same object that bind received, and it is also stored in the public root
        // field.
        return rootView;
    }

    @NonNull
    public static PcUiconfigPrivacyConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no container to build layout params for, so the layout_
        // attributes on the XML root are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PcUiconfigPrivacyConfirmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the call returns the inflated root itself; passing
        // attachToParent true with a null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.pc_uiconfig_privacy_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PcUiconfigPrivacyConfirmBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // Each lookup first stores its id in id, so a break out of this labeled block leaves id
        // naming the view that was not found.
        missingId: {
            id = R.id.pppc_protocol_tv;
            ProtocolTextView pppcProtocolTv = ViewBindings.findChildViewById(rootView, id);
            if (pppcProtocolTv == null) {
                break missingId;
            }

            id = R.id.protocol_agree_iv;
            ImageView protocolAgreeIv = ViewBindings.findChildViewById(rootView, id);
            if (protocolAgreeIv == null) {
                break missingId;
            }

            // The root is the bound view itself, cast rather than searched, so it needs no null
            // check; a root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout root = (RelativeLayout) rootView;

            id = R.id.split_h;
            View splitH = ViewBindings.findChildViewById(rootView, id);
            if (splitH == null) {
                break missingId;
            }

            id = R.id.split_v;
            View splitV = ViewBindings.findChildViewById(rootView, id);
            if (splitV == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.tv_agree;
            TextView tvAgree = ViewBindings.findChildViewById(rootView, id);
            if (tvAgree == null) {
                break missingId;
            }

            id = R.id.tv_deny;
            TextView tvDeny = ViewBindings.findChildViewById(rootView, id);
            if (tvDeny == null) {
                break missingId;
            }

            // This id comes from the platform's android.R rather than the module's R class.
            id = android.R.id.widget_frame;
            LinearLayout widgetFrame = ViewBindings.findChildViewById(rootView, id);
            if (widgetFrame == null) {
                break missingId;
            }

            // rootView is passed twice, once as the private rootView and once as the public root
            // field.
            return new PcUiconfigPrivacyConfirmBinding((RelativeLayout) rootView, pppcProtocolTv,
                    protocolAgreeIv, root, splitH, splitV, title, tvAgree, tvDeny, widgetFrame);
        }
        // This is reached only after a break. getResourceName turns the stored id into its
        // package:type/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
