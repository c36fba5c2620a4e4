/*
 * Binds the data_detail_fragment layout, a RelativeLayout root with nine child views, to typed
 * public fields, among them a DataProgressView and a plain View. Only the three-argument inflate
 * exists, so callers must always give a parent and say whether to attach. inflate passes the
 * created root to bind. bind finds each child by id in field order and throws a
 * NullPointerException naming the first absent id.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.JalralorSmart.view.DataProgressView;
import com.jalralor.health_data.R;

public final class DataDetailFragmentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * The field is named after its type, so inside this class DataProgressView followed by a dot
     * means this field, and the class must be reached by its full name.
     */
    @NonNull
    public final DataProgressView DataProgressView;

    @NonNull
    public final ImageView ivDataDetailTop;

    @NonNull
    public final RelativeLayout rlWaterTips;

    @NonNull
    public final TextView tvDataDetailBottom;

    @NonNull
    public final TextView tvDataDetailContent;

    @NonNull
    public final TextView tvDataDetailValue;

    @NonNull
    public final TextView tvWaterTips;

    /**
     * Typed RelativeLayout: the view under R.id.viewDetailBottom must be one, or bind throws
     * ClassCastException.
     */
    @NonNull
    public final RelativeLayout viewDetailBottom;

    /**
     * Typed as plain View, so any view type under R.id.viewDetailStroke passes bind's cast; only
     * its absence fails.
     */
    @NonNull
    public final View viewDetailStroke;

    /**
     * Private: only bind constructs it, passing views already null-checked.
     */
    private DataDetailFragmentBinding(@NonNull RelativeLayout rootView,
                                      @NonNull DataProgressView DataProgressView, @NonNull ImageView ivDataDetailTop,
                                      @NonNull RelativeLayout rlWaterTips, @NonNull TextView tvDataDetailBottom,
                                      @NonNull TextView tvDataDetailContent, @NonNull TextView tvDataDetailValue,
                                      @NonNull TextView tvWaterTips, @NonNull RelativeLayout viewDetailBottom,
                                      @NonNull View viewDetailStroke) {
        this.rootView = rootView;
        this.DataProgressView = DataProgressView;
        this.ivDataDetailTop = ivDataDetailTop;
        this.rlWaterTips = rlWaterTips;
        this.tvDataDetailBottom = tvDataDetailBottom;
        this.tvDataDetailContent = tvDataDetailContent;
        this.tvDataDetailValue = tvDataDetailValue;
        this.tvWaterTips = tvWaterTips;
        this.viewDetailBottom = viewDetailBottom;
        this.viewDetailStroke = viewDetailStroke;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DataDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is false so inflate returns this layout's root for bind, while parent still
        // supplies LayoutParams of its type. addView then attaches the root on request and needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.data_detail_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DataDetailFragmentBinding bind(@NonNull View rootView) {
        // After a break, id still holds the id whose lookup returned null.
        int id;
        missingId:
        {
            id = R.id.DataProgressView;
            // findChildViewById returns null when no view under rootView has the id; a view of
            // another type throws ClassCastException on this assignment.
            DataProgressView DataProgressView = ViewBindings.findChildViewById(rootView, id);
            if (DataProgressView == null) {
                break missingId;
            }

            id = R.id.ivDataDetailTop;
            ImageView ivDataDetailTop = ViewBindings.findChildViewById(rootView, id);
            if (ivDataDetailTop == null) {
                break missingId;
            }

            id = R.id.rlWaterTips;
            RelativeLayout rlWaterTips = ViewBindings.findChildViewById(rootView, id);
            if (rlWaterTips == null) {
                break missingId;
            }

            id = R.id.tvDataDetailBottom;
            TextView tvDataDetailBottom = ViewBindings.findChildViewById(rootView, id);
            if (tvDataDetailBottom == null) {
                break missingId;
            }

            id = R.id.tvDataDetailContent;
            TextView tvDataDetailContent = ViewBindings.findChildViewById(rootView, id);
            if (tvDataDetailContent == null) {
                break missingId;
            }

            id = R.id.tvDataDetailValue;
            TextView tvDataDetailValue = ViewBindings.findChildViewById(rootView, id);
            if (tvDataDetailValue == null) {
                break missingId;
            }

            id = R.id.tvWaterTips;
            TextView tvWaterTips = ViewBindings.findChildViewById(rootView, id);
            if (tvWaterTips == null) {
                break missingId;
            }

            id = R.id.viewDetailBottom;
            RelativeLayout viewDetailBottom = ViewBindings.findChildViewById(rootView, id);
            if (viewDetailBottom == null) {
                break missingId;
            }

            id = R.id.viewDetailStroke;
            View viewDetailStroke = ViewBindings.findChildViewById(rootView, id);
            if (viewDetailStroke == null) {
                break missingId;
            }

            // The cast needs a RelativeLayout root, or it throws ClassCastException.
            return new DataDetailFragmentBinding((RelativeLayout) rootView, DataProgressView, ivDataDetailTop,
                    rlWaterTips, tvDataDetailBottom, tvDataDetailContent, tvDataDetailValue, tvWaterTips,
                    viewDetailBottom, viewDetailStroke);
        }
        // Example: if viewDetailStroke alone is absent, the eight earlier lookups succeed and id
        // is R.id.viewDetailStroke at the break. The message then ends with that id's name in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
