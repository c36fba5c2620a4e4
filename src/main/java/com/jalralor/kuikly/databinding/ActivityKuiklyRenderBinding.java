/*
 * Binds the activity_kuikly_render layout into final typed fields: a FrameLayout root holding a
 * container, error and loading views and an ImageView. inflate creates the tree and passes it to
 * bind. bind resolves the four children by id in a fixed order and throws NullPointerException
 * naming the first id it cannot find, so a layout missing any of them never yields a partial
 * binding. The root is stored twice, as rootView for getRoot and as flDm.
 */
package com.jalralor.kuikly.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.kuikly.R;

@SuppressWarnings("StaticFinalBuilder")
public final class ActivityKuiklyRenderBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout flDm;

    @NonNull
    public final FrameLayout hrContainer;

    @NonNull
    public final View hrError;

    @NonNull
    public final View hrLoading;

    @NonNull
    public final ImageView ivTest;

    private ActivityKuiklyRenderBinding(@NonNull final FrameLayout rootView,
            @NonNull final FrameLayout flDm, @NonNull final FrameLayout hrContainer,
            @NonNull final View hrError, @NonNull final View hrLoading,
            @NonNull final ImageView ivTest) {
        this.rootView = rootView;
        this.flDm = flDm;
        this.hrContainer = hrContainer;
        this.hrError = hrError;
        this.hrLoading = hrLoading;
        this.ivTest = ivTest;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityKuiklyRenderBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityKuiklyRenderBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // attachToParent is applied by hand after inflation, so parent must be non-null when it is
        // true. When it is false, parent only supplies layout parameters for the root.
        final View root = inflater.inflate(R.layout.activity_kuikly_render, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityKuiklyRenderBinding bind(@NonNull final View rootView) {
        // flDm is the root itself, not a child, so the root must be a FrameLayout or this cast
        // throws ClassCastException before any lookup.
        final FrameLayout flDm = (FrameLayout) rootView;

        // findChildViewById searches only below the root. On a miss, the id is turned into its
        // resource name, for example one ending in id/hr_container, so the message names the
        // missing view.
        final int interimInt0 = R.id.hr_container;
        final FrameLayout hrContainer =
                (FrameLayout) ViewBindings.findChildViewById(rootView, interimInt0);
        if (hrContainer == null) {
            final String interimString0 = rootView.getResources().getResourceName(interimInt0);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString0));
        }

        final int interimInt1 = R.id.hr_error;
        // hrError and hrLoading are kept as plain View, so any widget type in the layout is
        // accepted here without a cast.
        final View hrError = ViewBindings.findChildViewById(rootView, interimInt1);
        if (hrError == null) {
            final String interimString1 = rootView.getResources().getResourceName(interimInt1);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString1));
        }

        final int interimInt2 = R.id.hr_loading;
        final View hrLoading = ViewBindings.findChildViewById(rootView, interimInt2);
        if (hrLoading == null) {
            final String interimString2 = rootView.getResources().getResourceName(interimInt2);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString2));
        }

        final int interimInt3 = R.id.ivTest;
        final ImageView ivTest = (ImageView) ViewBindings.findChildViewById(rootView, interimInt3);
        if (ivTest == null) {
            final String interimString3 = rootView.getResources().getResourceName(interimInt3);
            throw new NullPointerException("Missing required view with ID: ".concat(interimString3));
        }

        // rootView is cast again for the getRoot field, giving the same object as flDm.
        return new ActivityKuiklyRenderBinding((FrameLayout) rootView, flDm,
                hrContainer, hrError, hrLoading,
                ivTest);
    }
}
