/*
 * Binds the single gallery container of the gallery layout. Unlike the other bindings, inflate
 * always adds the layout's contents directly into the given parent and then binds against that
 * parent. The binding's root is therefore the caller's container, not a view created from the
 * layout.
 */
package com.dalmeto.sdk.scanlogin.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalmeto.sdk.scanlogin.R;

public final class PppcScanloginGalleryBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final LinearLayout gallery;

    private PppcScanloginGalleryBinding(@NonNull View rootView, @NonNull LinearLayout gallery) {
        this.rootView = rootView;
        this.gallery = gallery;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static PppcScanloginGalleryBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the layout is inflated into it and it becomes the binding's
        // root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the contents to parent. Its return value is not kept,
        // because the lookup runs on parent itself.
        inflater.inflate(R.layout.pppc_scanlogin_gallery, parent);
        return bind(parent);
    }

    @NonNull
    public static PppcScanloginGalleryBinding bind(@NonNull View rootView) {
        int id = R.id.gallery;
        LinearLayout gallery = ViewBindings.findChildViewById(rootView, id);
        if (gallery == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        return new PppcScanloginGalleryBinding(rootView, gallery);
    }
}
