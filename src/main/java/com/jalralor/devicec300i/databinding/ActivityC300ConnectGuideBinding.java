/*
 * Wraps the inflated C300 connect-guide layout and gives typed access to its ConstraintLayout root
 * and seven child views. Either inflate overload inflates the layout and passes its root to bind,
 * or a caller may call bind directly on an inflated view. bind fetches each child by id in a fixed
 * order and returns a fully populated instance. If any lookup returns null, it throws a
 * NullPointerException carrying that view's resource name.
 */
package com.jalralor.devicec300i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.devicec300i.R;

public final class ActivityC300ConnectGuideBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button btC300GuideNext;

    @NonNull
    public final ImageView ivBindGuide;

    @NonNull
    public final ImageFilterView ivBindGuideBseries;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final TextView tvC300GuideCheck;

    @NonNull
    public final TextView tvC300iGuideTitle;

    /**
     * Although it has a tv prefix, this field is typed as Button, so the view with this id in the
     * layout must be a Button or a subclass of it.
     */
    @NonNull
    public final Button tvTitle;

    private ActivityC300ConnectGuideBinding(@NonNull ConstraintLayout rootView, @NonNull Button btC300GuideNext,
            @NonNull ImageView ivBindGuide, @NonNull ImageFilterView ivBindGuideBseries, @NonNull ImageView ivCancel,
            @NonNull TextView tvC300GuideCheck, @NonNull TextView tvC300iGuideTitle, @NonNull Button tvTitle) {
        this.rootView = rootView;
        this.btC300GuideNext = btC300GuideNext;
        this.ivBindGuide = ivBindGuide;
        this.ivBindGuideBseries = ivBindGuideBseries;
        this.ivCancel = ivCancel;
        this.tvC300GuideCheck = tvC300GuideCheck;
        this.tvC300iGuideTitle = tvC300iGuideTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityC300ConnectGuideBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attach off, so the returned root is not in any hierarchy
        // yet.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityC300ConnectGuideBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach off gives the root layout params that suit parent without
        // adding it. The manual addView below runs only when attachToParent is true, and in that
        // case a null parent fails there.
        View root = inflater.inflate(R.layout.activity_c300_connect_guide, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityC300ConnectGuideBinding bind(@NonNull View rootView) {
        // id holds the last looked-up view id, reported if that view is missing.
        int id;
        // Each failed lookup breaks out here with id holding the view that was not found. Because
        // the checks are ordered, a layout missing both ivCancel and tvTitle reports ivCancel.
        missingId: {
            id = R.id.btC300GuideNext;
            Button btC300GuideNext = ViewBindings.findChildViewById(rootView, id);
            if (btC300GuideNext == null) {
                break missingId;
            }

            id = R.id.ivBindGuide;
            ImageView ivBindGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivBindGuide == null) {
                break missingId;
            }

            id = R.id.ivBindGuideBseries;
            // The returned view is cast to the declared type at this assignment, so a view with
            // this id that is not an ImageFilterView throws ClassCastException instead of
            // returning null.
            ImageFilterView ivBindGuideBseries = ViewBindings.findChildViewById(rootView, id);
            if (ivBindGuideBseries == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.tvC300GuideCheck;
            TextView tvC300GuideCheck = ViewBindings.findChildViewById(rootView, id);
            if (tvC300GuideCheck == null) {
                break missingId;
            }

            id = R.id.tvC300iGuideTitle;
            TextView tvC300iGuideTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvC300iGuideTitle == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            Button tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This point is reached only after all seven lookups succeed. The cast requires the
            // layout root to be a ConstraintLayout.
            return new ActivityC300ConnectGuideBinding((ConstraintLayout) rootView, btC300GuideNext, ivBindGuide,
                    ivBindGuideBseries, ivCancel, tvC300GuideCheck, tvC300iGuideTitle, tvTitle);
        }
        // The id is turned into its resource name so the exception message names the view that was
        // not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
