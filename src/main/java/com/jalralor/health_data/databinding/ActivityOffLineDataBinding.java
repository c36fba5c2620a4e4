/*
 * Binds the activity_off_line_data layout, a RelativeLayout root holding seven child views, to
 * typed public fields. The inflate methods create the tree and call bind. bind finds each child by
 * id in field order and stops at the first absent id with a NullPointerException carrying that
 * id's resource name. A binding therefore exists only with all seven views present and of the
 * declared types.
 */
package com.jalralor.health_data.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalralor.health_data.R;

public final class ActivityOffLineDataBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btOffLineDelete;

    @NonNull
    public final Button btOffLineDistribution;

    /**
     * This is the same id name, ivCancel, as in the history binding; each bind searches only its
     * own root, so the two lookups never meet.
     */
    @NonNull
    public final ImageView ivCancel;

    @NonNull
    public final LinearLayout llOffLine;

    @NonNull
    public final RecyclerView recyclerViewOffLine;

    /**
     * Here tvEditConfirm is typed Button, so the view under this id in this layout must be a
     * Button or a subclass, since the lookup result is cast to that type.
     */
    @NonNull
    public final Button tvEditConfirm;

    @NonNull
    public final Button tvHistoryTitle;

    /**
     * Private: bind is the only caller, and it passes views already checked for null.
     */
    private ActivityOffLineDataBinding(@NonNull RelativeLayout rootView, @NonNull Button btOffLineDelete,
                                       @NonNull Button btOffLineDistribution, @NonNull ImageView ivCancel,
                                       @NonNull LinearLayout llOffLine, @NonNull RecyclerView recyclerViewOffLine,
                                       @NonNull Button tvEditConfirm, @NonNull Button tvHistoryTitle) {
        this.rootView = rootView;
        this.btOffLineDelete = btOffLineDelete;
        this.btOffLineDistribution = btOffLineDistribution;
        this.ivCancel = ivCancel;
        this.llOffLine = llOffLine;
        this.recyclerViewOffLine = recyclerViewOffLine;
        this.tvEditConfirm = tvEditConfirm;
        this.tvHistoryTitle = tvHistoryTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityOffLineDataBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityOffLineDataBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // With attachToRoot false, inflate returns the layout root rather than the parent, so bind
        // always receives the root; addView then attaches it when asked.
        View root = inflater.inflate(R.layout.activity_off_line_data, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityOffLineDataBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Lookups run in field order; if several views are absent, only the first, here
            // btOffLineDelete, is reported.
            id = R.id.btOffLineDelete;
            Button btOffLineDelete = ViewBindings.findChildViewById(rootView, id);
            if (btOffLineDelete == null) {
                break missingId;
            }

            id = R.id.btOffLineDistribution;
            Button btOffLineDistribution = ViewBindings.findChildViewById(rootView, id);
            if (btOffLineDistribution == null) {
                break missingId;
            }

            id = R.id.ivCancel;
            ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
            if (ivCancel == null) {
                break missingId;
            }

            id = R.id.llOffLine;
            LinearLayout llOffLine = ViewBindings.findChildViewById(rootView, id);
            if (llOffLine == null) {
                break missingId;
            }

            id = R.id.recyclerViewOffLine;
            RecyclerView recyclerViewOffLine = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewOffLine == null) {
                break missingId;
            }

            id = R.id.tvEditConfirm;
            Button tvEditConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvEditConfirm == null) {
                break missingId;
            }

            id = R.id.tvHistoryTitle;
            Button tvHistoryTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvHistoryTitle == null) {
                break missingId;
            }

            // The cast needs a RelativeLayout root, or it throws ClassCastException.
            return new ActivityOffLineDataBinding((RelativeLayout) rootView, btOffLineDelete, btOffLineDistribution,
                    ivCancel, llOffLine, recyclerViewOffLine, tvEditConfirm, tvHistoryTitle);
        }
        // Example: if every view but tvHistoryTitle is found, id ends as R.id.tvHistoryTitle and
        // the message names it in package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
