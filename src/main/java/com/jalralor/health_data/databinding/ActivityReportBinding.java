/*
 * Binds the activity_report layout to typed fields: five children found by id, plus the
 * RelativeLayout root itself, which also serves as rlHome. inflate creates the tree and calls
 * bind. bind looks up NestedScrollView, ivCancel, recyclerViewReport, tvHistoryTitle and tvShare
 * in that order, and throws a NullPointerException naming the first absent id.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityReportBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The field is named like its type, so within this class a bare NestedScrollView followed by a
     * dot resolves to this field, not the class.
     */
    @NonNull
    public final NestedScrollView NestedScrollView;

    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final RecyclerView recyclerViewReport;

    /**
     * The same object as rootView, not a separate child, so getRoot and rlHome return one view.
     */
    @NonNull
    public final RelativeLayout rlHome;

    @NonNull
    public final TextView tvHistoryTitle;

    /**
     * Typed ImageView: the view under R.id.tvShare must be an ImageView or a subclass, or the cast
     * in bind throws ClassCastException.
     */
    @NonNull
    public final ImageView tvShare;

    private ActivityReportBinding(@NonNull RelativeLayout rootView,
                                  @NonNull NestedScrollView NestedScrollView, @NonNull ImageView ivCancel,
                                  @NonNull RecyclerView recyclerViewReport, @NonNull RelativeLayout rlHome,
                                  @NonNull TextView tvHistoryTitle, @NonNull ImageView tvShare) {
        this.rootView = rootView;
        this.NestedScrollView = NestedScrollView;
        this.ivCancel = ivCancel;
        this.recyclerViewReport = recyclerViewReport;
        this.rlHome = rlHome;
        this.tvHistoryTitle = tvHistoryTitle;
        this.tvShare = tvShare;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root, which bind needs. A true
        // attachToParent then adds the root through addView and requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_report, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityReportBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.NestedScrollView;
            NestedScrollView NestedScrollView = ViewBindings.findChildViewById(rootView, id);
            if (NestedScrollView == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.recyclerViewReport;
            RecyclerView recyclerViewReport = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewReport == null) {
                break missingId;
            }

            // There is no lookup for rlHome because the root itself is cast, so this step can
            // never break out. A root that is not a RelativeLayout throws ClassCastException here.
            RelativeLayout rlHome = (RelativeLayout) rootView;

            id = R.id.tvHistoryTitle;
            TextView tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitle == null) {
                break missingId;
            }

            id = R.id.tvShare;
            ImageView tvShare = ViewBindings.findChildViewById(rootView, id);
            if (tvShare == null) {
                break missingId;
            }

            return new ActivityReportBinding((RelativeLayout) rootView, NestedScrollView, ivCancel,
                    recyclerViewReport, rlHome, tvHistoryTitle, tvShare);
        }
        // Example: with tvShare absent, id is R.id.tvShare at the break, and its resource name
        // ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
