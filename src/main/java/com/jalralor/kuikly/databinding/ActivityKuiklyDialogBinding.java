/*
 * Binds the activity_kuikly_dialog layout, a RelativeLayout root holding one FrameLayout, into
 * typed fields. The inflate overloads build the tree and hand it to bind. bind finds the
 * FrameLayout by id among the root's descendants and throws NullPointerException with the id's
 * resource name when it is missing.
 */
package com.jalralor.kuikly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.kuikly.R;

@SuppressWarnings("StaticFinalBuilder")
public final class ActivityKuiklyDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout frameLayout;

    @NonNull
    public final RelativeLayout main;

    private ActivityKuiklyDialogBinding(@NonNull final RelativeLayout rootView, @NonNull final FrameLayout frameLayout,
            @NonNull final RelativeLayout main) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.main = main;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityKuiklyDialogBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKuiklyDialogBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches the view itself. When attachToParent is true, the addView
        // below does it, so parent must then be non-null.
        final View root = inflater.inflate(R.layout.activity_kuikly_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityKuiklyDialogBinding bind(@NonNull final View rootView) {
        final int interimInt0 = R.id.frameLayout;
        final FrameLayout frameLayout =
                (FrameLayout) ViewBindings.findChildViewById(rootView, interimInt0);
        if (frameLayout == null) {
            final String interimString0 = rootView.getResources().getResourceName(interimInt0);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString0));
        }

        // main is the root itself, not a child, so main and getRoot return the same object. A root
        // of any other type throws ClassCastException here.
        final RelativeLayout main = (RelativeLayout) rootView;

        return new ActivityKuiklyDialogBinding((RelativeLayout) rootView, frameLayout, main);
    }
}
