/*
 * Binds the h300_homepage layout, a RelativeLayout root with one FrameLayout container, into typed
 * fields. inflate builds the tree from the layout resource and delegates to bind. bind finds the
 * container by id and throws NullPointerException carrying the id's resource name if it is
 * missing. Only the three-argument inflate is offered, so callers always state the parent and
 * whether to attach.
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
public final class H300HomepageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final FrameLayout hrContainer;

    private H300HomepageBinding(@NonNull final RelativeLayout rootView,
            @NonNull final FrameLayout hrContainer) {
        this.rootView = rootView;
        this.hrContainer = hrContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static H300HomepageBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // The inflater never attaches; the explicit addView below does, so a true attachToParent
        // needs a non-null parent.
        final View root = inflater.inflate(R.layout.h300_homepage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static H300HomepageBinding bind(@NonNull final View rootView) {
        final int interimInt0 = R.id.hr_container;
        final FrameLayout hrContainer =
                (FrameLayout) ViewBindings.findChildViewById(rootView, interimInt0);
        if (hrContainer == null) {
            final String interimString0 =
                    rootView.getResources().getResourceName(interimInt0);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString0));
        }

        // The root cast means bind accepts only a RelativeLayout root and throws
        // ClassCastException otherwise, even after the container was found.
        return new H300HomepageBinding((RelativeLayout) rootView, hrContainer);
    }
}
