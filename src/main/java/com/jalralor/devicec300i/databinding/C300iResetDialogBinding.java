/*
 * Binds five child views of a dialog layout with a RelativeLayout root: cancel and confirm
 * controls, an ImageView, a title and a content text. bind finds each one by id in order and
 * builds the binding only when all five are present. Otherwise it throws an exception naming the
 * first missing id.
 */
package com.jalralor.devicec300i.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class C300iResetDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * btnCancel and btnConfirm are declared as TextView despite the btn prefix. The layout views
     * with these ids need only be a TextView or a subclass, so a Button also satisfies the cast.
     */
    @NonNull
    public final TextView btnCancel;

    @NonNull
    public final TextView btnConfirm;

    @NonNull
    public final ImageView ivReset;

    @NonNull
    public final TextView tvAppUpdateTitle;

    @NonNull
    public final TextView tvResetContent;

    private C300iResetDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnCancel,
                                    @NonNull TextView btnConfirm,
                                    @NonNull ImageView ivReset,
                                    @NonNull TextView tvAppUpdateTitle,
                                    @NonNull TextView tvResetContent) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.ivReset = ivReset;
        this.tvAppUpdateTitle = tvAppUpdateTitle;
        this.tvResetContent = tvResetContent;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static C300iResetDialogBinding bind(@NonNull View rootView) {
        int id;
        // Each guard leaves id pointing at the view that failed. If only ivReset is missing,
        // btnCancel and btnConfirm are found, tvAppUpdateTitle and tvResetContent are skipped, and
        // the message names ivReset.
        missingId: {
            id = R.id.btnCancel;
            TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btnConfirm;
            TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.ivReset;
            ImageView ivReset = ViewBindings.findChildViewById(rootView, id);
            if (ivReset == null) {
                break missingId;
            }

            id = R.id.tvAppUpdateTitle;
            TextView tvAppUpdateTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAppUpdateTitle == null) {
                break missingId;
            }

            id = R.id.tvResetContent;
            TextView tvResetContent = ViewBindings.findChildViewById(rootView, id);
            if (tvResetContent == null) {
                break missingId;
            }

            // The root cast comes last, so a root that is not a RelativeLayout fails with
            // ClassCastException only after every child has been found.
            return new C300iResetDialogBinding((RelativeLayout) rootView, btnCancel, btnConfirm,
                    ivReset, tvAppUpdateTitle, tvResetContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
